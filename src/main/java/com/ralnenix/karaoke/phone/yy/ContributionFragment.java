/*
 * consumes holds the latest ranking whether or not the page is built yet: setConsumes replaces its
 * contents and, once onCreate has made the list, refills the list from it, while onCreate loads
 * whatever was held before it ran. ConsumeItem is one row; the item listener makes one per row and
 * setModel fills it, showing the place as the row's position plus one.
 */
package com.ralnenix.karaoke.phone.yy;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;

import com.ralnenix.kalaoke.interfaces.model.yy.IYYConsumesModel;
import com.ralnenix.karaoke.impls.ui.base.UITextView;
import com.ralnenix.karaoke.impls.ui.widget.BaseListItemView;
import com.ralnenix.karaoke.impls.ui.widget.RecyclerViewWithData;
import com.ralnenix.karaoke.interfaces.ui.widget.list.IListViewItemListener;
import com.ralnenix.karaoke.interfaces.ui.widget.list.IUIRecyclerViewWithData;
import com.ralnenix.karaoke.interfaces.ui.widget.list.item.IUIListItem;
import com.ralnenix.karaoke.phone.BaseFragment;
import com.ralnenix.karaoke.util.TextStyler;

import java.util.ArrayList;
import java.util.List;

/**
 * The contribution page of the YY room: the consumption ranking the room pushes, each push
 * replacing the last. Rows show the place, the nick and the total spent.
 */
public class ContributionFragment extends BaseFragment {
    private RecyclerViewWithData<IYYConsumesModel> listView;
    protected ArrayList<IYYConsumesModel> consumes = new ArrayList<IYYConsumesModel>();

    /**
     * Harmless before onCreate; the ranking held is loaded there.
     */
    public void setConsumes(List<IYYConsumesModel> list) {
        // Copies the entries into the fragment's own list, so later changes to the caller's list
        // do not reach it; a null list leaves the ranking empty.
        consumes.clear();
        if (list != null) {
            consumes.addAll(list);
        }
        // listView is null before onCreate; its data is cleared first so the old rows are not kept
        // beside the new ones.
        if (listView != null) {
            listView.getData().clear();
            listView.addItems(consumes);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        listView = new RecyclerViewWithData<IYYConsumesModel>(getActivity());
        listView.setSize(-1, -1);
        listView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        listView.setMode(IUIRecyclerViewWithData.Mode.DISABLED);
        rootView.addChild(listView);
        listView.setItemListener(new IListViewItemListener() {
            @Override
            public IUIListItem<?> getListItem() {
                return new ConsumeItem(getActivity());
            }
        });
        // Only a ranking pushed before onCreate is loaded here; later pushes go through
        // setConsumes.
        if (consumes.size() > 0) {
            listView.addItems(consumes);
        }
    }

    public class ConsumeItem extends BaseListItemView<IYYConsumesModel> {
        private UITextView rankView;
        private UITextView nameView;
        private UITextView totalView;

        public ConsumeItem(Context context) {
            super(context);

            rankView = new UITextView(context);
            // the id the name is laid out after
            rankView.setViewId(1);
            rankView.setPadding(29, 16, 50, -2);
            TextStyler.applyStyle(rankView, 1);
            addChildAtRule(rankView, 15);

            nameView = new UITextView(context);
            nameView.setPadding(0, 16, 600, -2);
            nameView.setSingleLine();
            TextStyler.applyStyle(nameView, 13);
            // The 1 here is the rank view's id, so the nick is laid out after the place, with
            // getLeft2 of the rank view as the further argument; setSingleLine above keeps a long
            // nick to one line.
            addChildWithMargins(nameView, 15, 1, rankView.getLeft2());

            totalView = new UITextView(context);
            totalView.setPadding(0, 16, -2, -2);
            // as far from the row's right edge as the place is from its left
            totalView.setRightMargin(29);
            TextStyler.applyStyle(totalView, 20);
            addChildAtRule(totalView, 15, 11);
        }

        @Override
        public void setModel(IYYConsumesModel model) {
            super.setModel(model);
            // getPosition() + 1 is added as ints before the "" turns it into text, so the first
            // row, at position 0, shows "1".
            rankView.setText(getPosition() + 1 + "");
            nameView.setText(model.getNick());
            totalView.setText(model.getConsumeTotal());
        }
    }
}

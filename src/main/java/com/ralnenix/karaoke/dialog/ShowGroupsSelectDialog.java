/*
 * Lets the user choose at most one family from a list and confirm it. Selection lives in two
 * places: each model's tag, a Boolean reset to false at construction, and selectedIndex, which is
 * -1 when nothing is chosen. A row tap toggles its tag, clears the others and redraws the list.
 * Commit calls setFamilyState(id, -1) on every other family, closes the dialog and passes the
 * chosen model to OnFamilySelectedListener.
 */
package com.ralnenix.karaoke.dialog;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralnenix.common.zdyView.BaseListItem;
import com.ralnenix.common.zdyView.IListViewItemListener;
import com.ralnenix.common.zdyView.RecycleViewWithData;
import com.ralnenix.kalaok.R;
import com.ralnenix.karaoke.interfaces.model.IFamilyAllInfoModel;
import com.ralnenix.karaoke.interfaces.ui.widget.list.IUIRecyclerViewWithData;
import com.ralnenix.karaoke.phone.me.chat.controller.FamilyController;
import com.ralnenix.karaoke.phone.util.LoadingViews;

import java.util.ArrayList;

import me.lxw.dtl.scale.ScreenAdapter;

public class ShowGroupsSelectDialog extends BaseDialog implements View.OnClickListener {

    ArrayList<IFamilyAllInfoModel> families = new ArrayList<>();
    /**
     * -1 means nothing is selected, and commit does nothing while it is negative. Otherwise it is
     * a position in families.
     */
    int selectedIndex = -1;
    FamilyController familyController;

    View contentView;
    ImageView closeButton;
    RecycleViewWithData listView;
    Button commitButton;

    public ShowGroupsSelectDialog(Context context, ArrayList<IFamilyAllInfoModel> list, FamilyController controller) {
        super(context);

        // The caller's list is kept, and every model's tag is overwritten with false, so the list
        // must be non-null. Later tag changes are visible to the caller's models.
        families = list;
        this.familyController = controller;
        for (IFamilyAllInfoModel family : families) {
            family.setTag(false);
        }

        contentView = ScreenAdapter.inflateView(R.layout.activity_groupselect_dialog_layout, (ViewGroup) null);
        setContentView(contentView);

        closeButton = (ImageView) contentView.findViewById(R.id.close_dialog_iv);
        closeButton.setOnClickListener(this);
        initListView(contentView);

        commitButton = (Button) contentView.findViewById(R.id.commit_btn);
        commitButton.setOnClickListener(this);
    }

    private void initListView(View rootView) {
        listView = (RecycleViewWithData) rootView.findViewById(R.id.family_select_listView);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        listView.setLayoutManager(linearLayoutManager);
        listView.setAutoScrollToBottom(false);
        listView.setMode(IUIRecyclerViewWithData.Mode.DISABLED);
        LoadingViews.setupRefresh(listView);
        listView.setItemListener(new IListViewItemListener() {
            @Override
            public BaseListItem<?> getListItem() {
                final SelectGroupItem item = new SelectGroupItem(getContext());
                item.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // single selection: toggling one item clears all the others
                        item.getData().setTag(!(Boolean) item.getData().getTag());
                        if ((Boolean) item.getData().getTag()) {
                            // The row index must match the position in families, since commit uses
                            // selectedIndex to read from families directly.
                            selectedIndex = item.getIndex();
                            for (int i = 0; i < families.size(); i++) {
                                if (i != item.getIndex()) {
                                    families.get(i).setTag(false);
                                }
                            }
                        } else {
                            selectedIndex = -1;
                        }

                        // refresh rebinds the rows, so setData redraws each icon from its model's
                        // current tag.
                        listView.onComplete();
                        listView.refresh();
                    }
                });

                return item;
            }
        });

        listView.setData(families);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.close_dialog_iv:
                if (isShowing()) {
                    dismiss();
                }
                break;

            case R.id.commit_btn:
                // Commit is ignored until a row has been selected.
                if (selectedIndex < 0) {
                    return;
                }
                if (null == families || selectedIndex > families.size()) {
                    return;
                }

                // Dismissal happens in this loop and again after it, so the dialog closes on
                // every commit even with no controller or no other family.
                for (int i = 0; i < families.size(); i++) {
                    if (i != selectedIndex && null != familyController) {
                        // Every family except the chosen one gets state -1. For example, three
                        // families with index 1 chosen update the families at positions 0 and 2.
                        familyController.setFamilyState(families.get(i).getId(), -1);

                        if (isShowing()) {
                            dismiss();
                        }
                    }
                }
                if (isShowing()) {
                    dismiss();
                }

                if (null != familySelectListener) {
                    // The listener fires after dismissal, with the model at selectedIndex.
                    familySelectListener.onFamilySelected(families.get(selectedIndex));
                }
                break;
        }
    }

    public void setOnSelectFamilyListener(OnFamilySelectedListener listener) {
        familySelectListener = listener;
    }

    @Override
    public void show() {
        super.show();
        getWindow().setWindowAnimations(R.style.alertWindowAnim);
    }


    public interface OnFamilySelectedListener {
        public void onFamilySelected(IFamilyAllInfoModel familyModel);
    }


    /**
     * Optional. Without it, commit still updates the other families' states and closes the dialog.
     */
    OnFamilySelectedListener familySelectListener;

    public class SelectGroupItem extends BaseListItem<IFamilyAllInfoModel> {
        ImageView icon;
        TextView nameText;

        public SelectGroupItem(Context context) {
            super(context);

            initView(context);
        }

        private void initView(Context context) {
            View itemView = ScreenAdapter.inflateView(R.layout.select_group_item_layout, (ViewGroup) null);
            this.addView(itemView);
            // The row height of 94 is converted by ScreenAdapter.scale for the current screen.
            itemView.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ScreenAdapter.scale(94)));
            icon = (ImageView) itemView.findViewById(R.id.select_icon_iv);
            nameText = (TextView) itemView.findViewById(R.id.family_name_tv);
        }

        @Override
        public void setData(IFamilyAllInfoModel familyModel) {
            super.setData(familyModel);
            if (null == familyModel) {
                return;
            }
            // Picks one drawable when the tag is true and the other when it is false. The tag is
            // unboxed, so it must hold a Boolean, which the constructor's reset ensures for the
            // list it was given.
            icon.setImageResource((Boolean) familyModel.getTag() ? R.drawable.k40_tongyong_gxtb_dj : R.drawable.k40_tongyong_gxtb_wdj);
            nameText.setText(familyModel.getName());
        }
    }

}

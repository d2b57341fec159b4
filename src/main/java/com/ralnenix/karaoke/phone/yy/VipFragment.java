/*
 * Keeps a ranked list of nobles and guardians for a live room. Both add methods map each entry's
 * source grade onto one shared grade scale and a rank icon, add the entry to the nobles list if it
 * is not already there, then sort by grade and refresh the list view. NobleItem shows each row's
 * position, rank icon and nick. The refresh path tolerates calls before onCreate, which then
 * pushes whatever has gathered.
 */
package com.ralnenix.karaoke.phone.yy;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;

import com.ralnenix.kalaok.R;
import com.ralnenix.kalaoke.impls.model.yy.YYNoblesModel;
import com.ralnenix.kalaoke.interfaces.model.yy.IYYGuardiansModel;
import com.ralnenix.kalaoke.interfaces.model.yy.IYYNoblesModel;
import com.ralnenix.karaoke.impls.ui.base.UILabel;
import com.ralnenix.karaoke.impls.ui.base.UITextView;
import com.ralnenix.karaoke.impls.ui.base.ResourceUtil;
import com.ralnenix.karaoke.impls.ui.widget.BaseListItemView;
import com.ralnenix.karaoke.impls.ui.widget.AvatarImageView;
import com.ralnenix.karaoke.impls.ui.widget.RecyclerViewWithData;
import com.ralnenix.karaoke.interfaces.ui.widget.list.IListViewItemListener;
import com.ralnenix.karaoke.interfaces.ui.widget.list.IUIRecyclerViewWithData;
import com.ralnenix.karaoke.interfaces.ui.widget.list.item.IUIListItem;
import com.ralnenix.karaoke.phone.BaseFragment;
import com.ralnenix.karaoke.util.TextStyler;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class VipFragment extends BaseFragment {
    private RecyclerViewWithData<IYYNoblesModel> listView;
    private UITextView loadingView;
    int[] guardianIcons, nobleIcons;

    protected ArrayList<IYYNoblesModel> nobles = new ArrayList<IYYNoblesModel>();

    /**
     * An empty list changes nothing, so the loading text and the list keep their state. The null
     * checks let adds arrive before onCreate has built the views.
     */
    private void refreshList() {
        if (nobles.size() > 0) {
            if (loadingView != null)
                loadingView.setVisible(false);

            if (listView != null)
                listView.setItems(nobles);
        }
    }

    public void addNobles(List<IYYNoblesModel> iyyNoblesModels) {
        if (iyyNoblesModels == null || iyyNoblesModels.size() == 0) {
            return;
        }
        for (int i = 0; i < iyyNoblesModels.size(); i++) {
            IYYNoblesModel model = iyyNoblesModels.get(i);

            // Noble grades 1 to 7 become 1, 2, 6, 7, 8, 9 and 10, leaving 3 to 5 for guardians.
            // After sorting, the two top noble grades come first, then guardians, then the
            // remaining nobles. Any other grade is kept as is and no rank icon is set.
            switch (model.getGrade()) {
                case 1:
                    model.setGrade(1);
                    model.setRank(R.drawable.wang1);
                    break;
                case 2:
                    model.setGrade(2);
                    model.setRank(R.drawable.gong1);
                    break;
                case 3:
                    model.setGrade(6);
                    model.setRank(R.drawable.hou1);
                    break;
                case 4:
                    model.setGrade(7);
                    model.setRank(R.drawable.bo1);
                    break;
                case 5:
                    model.setGrade(8);
                    model.setRank(R.drawable.zi1);
                    break;
                case 6:
                    model.setGrade(9);
                    model.setRank(R.drawable.nan1);
                    break;

                case 7:
                    model.setGrade(10);
                    model.setRank(R.drawable.xun1);
                    break;

                default:
                    break;
            }

            // Duplicates are found with the model's equals, so whether a repeated noble is skipped
            // depends on that method.
            if(!nobles.contains(model)) {
                nobles.add(model);
            }
            // Sort and refresh run once per entry, not once per batch. Collections.sort is stable,
            // so entries with equal grades keep their order of arrival.
            Collections.sort(nobles, new NobleComparator());
            refreshList();
        }
    }

    public void addGuardians(List<IYYGuardiansModel> iyyGuardiansModelses) {
        if (iyyGuardiansModelses == null || iyyGuardiansModelses.size() == 0) {
            return;
        }

        for (int i = 0; i < iyyGuardiansModelses.size(); i++) {
            // Each guardian is copied into a new noble model carrying only its nick, grade, rank
            // and uid.
            IYYNoblesModel model = new YYNoblesModel();
            model.setNick(iyyGuardiansModelses.get(i).getNick());
            // Guardian grades are reversed onto 5, 4 and 3: grade 1 becomes 5 and grade 3 becomes
            // 3, so a grade 3 guardian sorts before a grade 1 one. Other grades leave grade and
            // rank unset here.
            switch (iyyGuardiansModelses.get(i).getGrade()) {
                case 1:
                    model.setGrade(5);
                    model.setRank(R.drawable.shouhuzhe001);
                    break;
                case 2:
                    model.setGrade(4);
                    model.setRank(R.drawable.shouhuzhe002);
                    break;
                case 3:
                    model.setGrade(3);
                    model.setRank(R.drawable.shouhuzhe003);
                    break;
                default:
                    break;
            }
            model.setUid(iyyGuardiansModelses.get(i).getUid());

            // A fresh model is created for every guardian, so this check skips it only if the
            // model's equals matches an existing entry.
            if(!nobles.contains(model)) {
                nobles.add(model);
            }
            Collections.sort(nobles, new NobleComparator());
            refreshList();
        }
    }

    /**
     * Each uid is matched against every entry by parsing the entry's uid string as an int, which
     * throws NumberFormatException for a non-numeric uid. The list view is not refreshed here.
     */
    public void removeNobles(List<Integer> uids) {
        int uid;

        for (int j = 0; j < uids.size(); j++) {
            for (int i = 0; i < nobles.size(); i++) {
                IYYNoblesModel iyyNoblesModel = nobles.get(i);

                if (uids != null && iyyNoblesModel != null) {
                    uid = Integer.parseInt(iyyNoblesModel.getUid());

                    if (uid == uids.get(j)) {
                        nobles.remove(i);
                        // Stepping i back after a removal keeps the loop from skipping the entry
                        // that slid into slot i.
                        i--;
                    }
                }

            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        listView = new RecyclerViewWithData<IYYNoblesModel>(getActivity());
        listView.setSize(-1, -1);
        listView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        listView.setMode(IUIRecyclerViewWithData.Mode.DISABLED);
        rootView.addChild(listView);
        listView.setItemListener(new IListViewItemListener() {
            @Override
            public IUIListItem<?> getListItem() {
                return new NobleItem(getActivity());
            }
        });
        // Entries gathered before the view existed are shown at once.
        if (nobles.size() > 0)
            listView.setItems(nobles);

        loadingView = new UITextView(getActivity());
        loadingView.setTextStyle(30, Color.BLACK);
        loadingView.setSize(-2, -2);
        loadingView.setText(ResourceUtil.getString(R.string.data_loading));
        loadingView.setVisible(false);
        rootView.addChildAtRule(loadingView, 13);

        guardianIcons = new int[]{R.drawable.shouhuzhe001, R.drawable.shouhuzhe002, R.drawable.shouhuzhe003};
        nobleIcons = new int[]{R.drawable.wang1, R.drawable.gong1, R.drawable.hou1, R.drawable.bo1, R.drawable.zi1
                , R.drawable.nan1, R.drawable.xun1};
    }

    /**
     * Orders by ascending grade, so lower grade numbers sit at the top. A null on either side
     * compares as equal.
     */
    class NobleComparator implements Comparator<Object> {
        @Override
        public int compare(Object lhs, Object rhs) {
            if (lhs == null || rhs == null) {
                return 0;
            }
            IYYNoblesModel lhs1 = (IYYNoblesModel) lhs;
            IYYNoblesModel rhs1 = (IYYNoblesModel) rhs;
            if (lhs1.getGrade() > rhs1.getGrade()) {
                return 1;
            }
            if (lhs1.getGrade() < rhs1.getGrade()) {
                return -1;
            } else {
                return 0;
            }
        }
    }

    /**
     * Row view whose context must be an Activity, since the constructor casts it; the item
     * listener passes getActivity().
     */
    public class NobleItem extends BaseListItemView<IYYNoblesModel> {
        Activity activity;
        UITextView rankView;
        private AvatarImageView avatarView;
        private UITextView nameView;

        public NobleItem(Context context) {
            super(context);
            this.activity = (Activity) context;
            setVisibility(-1);

            rankView = new UITextView(context);
            rankView.setPadding(29, 16, 50, -2);
            rankView.setViewId(100);
            TextStyler.applyStyle(rankView, 1);
            addChildAtRule(rankView, 15);

            avatarView = new AvatarImageView(context);
            avatarView.setViewId(1111);
            avatarView.setPadding(10, 18, 125, 101);
            addChildWithMargins(avatarView, 15, 1, rankView.getLeft2());

            nameView = new UILabel(context);
            nameView.setSingleLine();
            nameView.setTextStyle(3, 46, 0xff000000);
            nameView.setViewId(2);
            nameView.setSingleLine();
            nameView.setEllipsize(TextUtils.TruncateAt.END);
            nameView.setPadding(0, 16, 700, -2);

            addChildWithMargins(nameView, 15, 1, avatarView.getLeft2());

            UITextView divider = new UITextView(context);
            divider.setPadding(0, 10, -1, 1);
            divider.setVisibility(0xffdddddd);
            addChildWithMargins(divider, 12, 1, avatarView.getLeft2());
        }

        @Override
        public void setModel(IYYNoblesModel modelase) {
            super.setModel(modelase);

            // The rank shown is the list position plus one, so it follows the sorted order rather
            // than any value on the model.
            rankView.setText(getPosition() + 1 + "");

            // The drawable is cleared before the rank icon is set, so the image shown comes only
            // from this model's getRank.
            avatarView.setImageDrawable((Drawable) null);
            avatarView.setImageRes(modelase.getRank());
            nameView.setText(modelase.getNick());
        }

    }
}

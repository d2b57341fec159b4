/*
 * Shows singers grouped by the first letter of their filter key, with a side index that scrolls
 * the list to a touched letter. onCreate reads the name and the parceled singers from the
 * arguments, builds the title bar, list, side bar and its text view, then sorts singers with
 * SingerComparator and hands it to the list. getSectionForPosition and getPositionForSection both
 * index into singers, so they match list rows only because the sort runs before setItems. Both
 * helpers also rewrite filter keys on the shared models, and SingerListItem relies on that when it
 * picks its header text. Tapping a row passes that row's id and name to the page switcher.
 */
package com.ralnenix.karaoke.phone.kmusic;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;

import com.ralnenix.kalaok.R;
import com.ralnenix.karaoke.impls.ui.base.ResourceUtil;
import com.ralnenix.karaoke.impls.ui.base.UILinearLayout;
import com.ralnenix.karaoke.impls.ui.base.UIRelativeLayout;
import com.ralnenix.karaoke.impls.ui.base.UITextView;
import com.ralnenix.karaoke.impls.ui.SideBarView;
import com.ralnenix.karaoke.impls.ui.widget.BaseListItem2;
import com.ralnenix.karaoke.impls.ui.widget.RecyclerViewWithData;
import com.ralnenix.karaoke.impls.ui.widget.TitleBarView;
import com.ralnenix.karaoke.impls.ui.widget.UISideBar;
import com.ralnenix.karaoke.interfaces.controller.IPageSwitcher;
import com.ralnenix.karaoke.interfaces.model.IRegionSingerModel;
import com.ralnenix.karaoke.interfaces.ui.base.IUIViewBase;
import com.ralnenix.karaoke.interfaces.ui.widget.IUIBaseTitleView;
import com.ralnenix.karaoke.interfaces.ui.widget.list.IListViewItemListener;
import com.ralnenix.karaoke.interfaces.ui.widget.list.IUIRecyclerViewWithData;
import com.ralnenix.karaoke.interfaces.ui.widget.list.item.IUIListItem;
import com.ralnenix.karaoke.phone.BaseFragment;
import com.ralnenix.karaoke.phone.util.ActivityPageSwitcher;
import com.ralnenix.karaoke.util.TextStyler;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class RegionSingerFiltrateFragment extends BaseFragment {

    RecyclerViewWithData<IRegionSingerModel> singerList;
    IUIBaseTitleView titleBar;
    IPageSwitcher pageSwitcher;
    SideBarView sideBarLayout;
    UISideBar sideBar;
    String name;
    private RegionSingerFiltrateFragment.SingerComparator sortComparator;
    /**
     * onCreate replaces this list with the parceled "singerList" argument, which is null when that
     * key is absent. The empty list stays only when there are no arguments at all.
     */
    ArrayList<IRegionSingerModel> singers = new ArrayList<IRegionSingerModel>();

    /**
     * Despite the parameter name, this takes a list index. It returns the upper-cased first char
     * of that entry's key, widened to int, or -1 for a null model or a null or blank key. For
     * example, the key "beta" gives 'B', which is 66.
     */
    public int getSectionForPosition(int section) {

        IRegionSingerModel singerModelAtPostion = singers.get(section);
        if (singerModelAtPostion == null || singerModelAtPostion.getFilterKey() == null ||
                singerModelAtPostion.getFilterKey().trim().equals(""))
            return -1;
        else {
            // A key that does not start with a-zA-Z or '#' gets "#" prepended in place on the
            // shared model, so its section becomes '#'. For example, "1abc" becomes "#1abc".
            if (!singerModelAtPostion.getFilterKey().substring(0, 1).matches("[a-zA-Z#]")) {
                singerModelAtPostion.setFilterKey("#".concat(singerModelAtPostion.getFilterKey()));
            }
            char firstCharOfFilterkey = singerModelAtPostion.getFilterKey().toUpperCase().charAt(0);
            return firstCharOfFilterkey;
        }
    }

    /**
     * Scans singers from index 0 and returns the first index whose upper-cased first key char
     * equals section, or -1 if none does. A null model or blank key returns its index as soon as
     * the scan reaches it, whatever section is sought. After the sort such entries sit in the
     * trailing '#' group, so a letter present in the list is found first. A letter absent from the
     * list returns the first blank entry if one exists, and -1 otherwise.
     */
    public int getPositionForSection(int section) {
        for (int i = 0; i < singers.size(); i++) {
            IRegionSingerModel singerModelAtPostion = singers.get(i);
            if (singerModelAtPostion == null || singerModelAtPostion.getFilterKey() == null ||
                    singerModelAtPostion.getFilterKey().trim().equals(""))
                return i;
            else {
                String filterKey = singerModelAtPostion.getFilterKey();
                // Unlike getSectionForPosition, this check trims the first char. A key starting
                // with a space therefore yields "" here, fails the match and also gets "#"
                // prepended.
                if (!singerModelAtPostion.getFilterKey().substring(0, 1).trim().matches("[a-zA-Z#]")) {
                    singerModelAtPostion.setFilterKey("#".concat(filterKey));
                }
                char firstCharOfFilterkey = singerModelAtPostion.getFilterKey().toUpperCase().charAt(0);
                if (firstCharOfFilterkey == section) {
                    return i;
                }
            }
        }
        return -1;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            name = getArguments().getString("name");
            singers = getArguments().getParcelableArrayList("singerList");
        }
        pageSwitcher = new ActivityPageSwitcher(getActivity());
        sortComparator = new SingerComparator();
        titleBar = new TitleBarView(getActivity(), IUIBaseTitleView.TITLE.USE_NOTIFICATION);

        // The name becomes a text button only when it is neither null nor empty.
        if (!TextUtils.isEmpty(name))
            titleBar.addTextButton(name);

        titleBar.addImageButton(new int[]{R.drawable.k40_tongyong_dbbt_fh_wdj});
        titleBar.setViewId(131);
        titleBar.setTitleListener(new IUIBaseTitleView.IUIBaseTitleListener() {
            @Override
            public void onLeftClick(IUIViewBase iuiViewBase) {
                goBack();
            }

            @Override
            public void onRightClick(IUIViewBase iuiViewBase) {
            }

        });
        rootView.addChild(titleBar);

        singerList = new RecyclerViewWithData<IRegionSingerModel>(getActivity());
        singerList.setSize(-1, -2);
        singerList.setMode(IUIRecyclerViewWithData.Mode.DISABLED);
        singerList.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        singerList.setItemListener(new IListViewItemListener() {

            @Override
            public IUIListItem<?> getListItem() {
                final SingerListItem listItem = new SingerListItem(getActivity());
                listItem.setOnClickListener(new IUIViewBase.OnClickListener() {

                    @Override
                    public void onClick(IUIViewBase iuiViewBase) {
                        // listItem is final, so the listener reads the model the row holds at
                        // click time, not the one it showed first. The id and name go to
                        // popPageStrPair with an empty third string.
                        pageSwitcher.popPageStrPair(listItem.getModel().getId(), listItem.getModel().getName(), "");
                    }
                });
                return listItem;
            }
        });
        singerList.setPosition(3, titleBar.getLeft2());
        rootView.addChild(singerList);

        sideBarLayout = new SideBarView(getActivity());
        sideBarLayout.setViewId(87);
        sideBarLayout.setPadding(0, 20, 60, -2);
        sideBarLayout.setMinWidth(13);
        sideBarLayout.setPadding(20);
        sideBarLayout.setBackground(ResourceUtil.createRoundedDrawable(getActivity(),
                getResources().getColor(R.color.kmusic_indexaz),
                0,
                R.color.transparent,
                20, 20, 20, 20));

        rootView.addChildWithBounds(sideBarLayout,
                -1,
                11,
                rootView.getLeft2(),
                3,
                titleBar.getLeft2());
        // This cast needs SideBarView's native view to be a UISideBar, and anything else throws
        // ClassCastException here.
        sideBar = (UISideBar) sideBarLayout.getNativeView();
        UITextView dialogText = new UITextView(getActivity());
        dialogText.setViewId(88);
        dialogText.setSize(200, 200);
        dialogText.setElevation(17);
        TextStyler.applyStyle(dialogText, 8);
        dialogText.setTextColor(Color.argb(0xa9, 0xa9, 0xa9, 0x05));
        dialogText.setLayoutWeight(8);
        rootView.addChildWithMargins(dialogText, -1, 13, rootView.getLeft2());
        // dialogText is attached to rootView above and also handed to the side bar here.
        sideBar.setTextView(dialogText);

        sideBar.setOnTouchingLetterChangedListener(new UISideBar.OnTouchingLetterChangedListener() {
            @Override
            public void onTouchingLetterChanged(String s) {
                // The touched letter's first char is passed in as the section, for example 'C' as
                // 67. A result of -1 means no row matched, and the list keeps its current
                // position.
                int position = getPositionForSection(s.charAt(0));
                if (position != -1) {
                    singerList.scrollToIndex(position);
                }
            }
        });

        // singers is null here when the arguments carried no "singerList", and the list then gets
        // no items.
        if (singers != null) {
            // Sorting happens before setItems so that list positions and indices in singers follow
            // the same order. The sort reorders the argument list in place.
            Collections.sort(singers, sortComparator);
            singerList.setItems(singers);
        }
    }

    /**
     * Compares case-insensitively on the first letter, so "amy" and "Amy" tie. A tie returns 0,
     * and Collections.sort keeps tied entries in their incoming order. For example, "bob", "1x",
     * "Amy" sort to "Amy", "bob", "1x", because the keys are 'B', '#' and 'A'.
     */
    public class SingerComparator implements Comparator {
        // entries without a leading a-zA-Z letter are grouped under "#" and sorted last
        public int compareByFilterKey(IRegionSingerModel x, IRegionSingerModel y) {
            String lhsKey = "#";
            String rhsKey = "#";
            // missing or blank filter key
            if (x == null || x.getFilterKey() == null || x.getFilterKey().trim().equals(""))
                lhsKey = "#";
            else
                // use the first letter if it is a-zA-Z
                if (x.getFilterKey().substring(0, 1).matches("[a-zA-Z]"))
                    lhsKey = x.getFilterKey().substring(0, 1).toUpperCase();

            // missing or blank filter key
            if (y == null || y.getFilterKey() == null || y.getFilterKey().trim().equals(""))
                rhsKey = "#";
            else
                // use the first letter if it is a-zA-Z
                if (y.getFilterKey().substring(0, 1).matches("[a-zA-Z]"))
                    rhsKey = y.getFilterKey().substring(0, 1).toUpperCase();

            // The both-"#" case must be checked before the one-sided checks. Otherwise two '#'
            // keys would return -1 each way and break the comparator's symmetry.
            if (lhsKey.equals("#") && rhsKey.equals("#"))
                return 0;
            if (rhsKey.equals("#"))
                return -1;
            if (lhsKey.equals("#"))
                return 1;

            // Two letter keys are compared as one-char upper-case strings, so only the first
            // letter decides the order.
            return lhsKey.compareTo(rhsKey);
        }

        @Override
        public int compare(Object x, Object y) {
            // Comparator is used as a raw type, so any element that is not an IRegionSingerModel
            // throws ClassCastException in this cast.
            return compareByFilterKey((IRegionSingerModel) x, (IRegionSingerModel) y);
        }
    }

    /**
     * A list row with a header strip holding a letter label above a content area. setModel decides
     * on each bind whether this row gets the header form.
     */
    public class SingerListItem extends BaseListItem2<IRegionSingerModel> {

        UILinearLayout header;
        UITextView letterLabel;

        public SingerListItem(Context context) {
            super(context);
            letterLabel = new UITextView(context);
            letterLabel.setViewId(356);
            letterLabel.setPadding(36, 0, -2, -2);
            letterLabel.setText("A");
            TextStyler.applyStyle(letterLabel, 3);
            letterLabel.setTypeface(Typeface.DEFAULT_BOLD);
            // header is assigned only in initViews, so this line relies on initViews having run
            // inside super(context). For the same reason, header must not get a field initializer:
            // it would run after super() and overwrite the view built there.
            header.addChildAtOffset(letterLabel, 0, 16);
        }

        // the letter header is shown only on the first item of each letter group
        @Override
        public void setModel(IRegionSingerModel singerModel) {
            super.setModel(singerModel);
            // getPosition indexes into the fragment's singers. This call therefore also applies
            // the in-place "#" prefix to that entry's key.
            int sectionForPosition = getSectionForPosition(getPosition());

            // A row is the first of its group when the scan for its section returns its own
            // position. For example, with sorted keys "Amy", "Ann", "bob", row 1 has section 'A'
            // and the scan returns 0, so row 1 takes the else branch. Row 2 has section 'B' and
            // the scan returns 2, so row 2 takes this branch.
            if (getPosition() == getPositionForSection(sectionForPosition)) {
                header.setLayoutWeight(0);
                // With a null or blank key letterLabel shows "#", the group the comparator
                // sorts such entries into.
                if (singerModel == null || singerModel.getFilterKey() == null || singerModel.getFilterKey().trim().equals(""))
                    letterLabel.setText("#");
                else {
                    // If singerModel is the entry getSectionForPosition just read, a key like
                    // "1abc" has already become "#1abc", and the label shows "#".
                    letterLabel.setText(singerModel.getFilterKey().substring(0, 1).toUpperCase());
                }
            } else {
                header.setLayoutWeight(8);
            }
        }

        @Override
        protected void initViews() {
            this.setBackgroundColor(Color.WHITE);

            // header is built before contentLayout because the content's placement refers to
            // header.getLeft2().
            header = new UILinearLayout(getContext());
            header.setViewId(355);
            header.setSize(-1, 56);
            header.setBackgroundColor(getContext().getResources().getColor(R.color.kmusic_sort_bg));
            this.addChild(header);

            contentLayout = new UIRelativeLayout(getContext());
            contentLayout.setViewId(357);
            contentLayout.setSize(-1, 172);
            contentLayout.setBackgroundColor(Color.WHITE);
            this.addChildWithMargins(contentLayout, -1, 3, header.getLeft2());
        }
    }
}

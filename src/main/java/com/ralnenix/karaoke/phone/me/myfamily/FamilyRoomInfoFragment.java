/*
 * Shows one family's details as a vertical list whose items are the row indexes 0 to n-1, one for
 * each string in the family_lists array. onCreate reads the group id from the fragment arguments,
 * builds the title bar, member-count text and list, then asks the controller to load the room
 * info. When the info arrives, onRoomInfoLoaded stores it in familyInfo, fills the title and
 * count, and pushes the index list into the view. Each row's type is chosen from its index. The
 * image row and the info rows read their values from the shared familyInfo field as they are
 * bound.
 */
package com.ralnenix.karaoke.phone.me.myfamily;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.ralnenix.kalaok.R;
import com.ralnenix.karaoke.impls.controller.myfamily.FamilyRoomInfoController;
import com.ralnenix.karaoke.impls.model.FamilyAllInfoModel;
import com.ralnenix.karaoke.impls.ui.base.ResourceUtil;
import com.ralnenix.karaoke.impls.ui.base.UILinearLayout;
import com.ralnenix.karaoke.impls.ui.base.UIRelativeLayout;
import com.ralnenix.karaoke.impls.ui.base.UITextView;
import com.ralnenix.karaoke.impls.ui.widget.AdItemView;
import com.ralnenix.karaoke.impls.ui.widget.BaseListItemView;
import com.ralnenix.karaoke.impls.ui.widget.RecyclerViewWithData;
import com.ralnenix.karaoke.impls.ui.widget.TitleBarView;
import com.ralnenix.karaoke.impls.ui.widget.UILabelViewGroup;
import com.ralnenix.karaoke.interfaces.controller.IPageSwitcher;
import com.ralnenix.karaoke.interfaces.controller.myfamily.IFamilyRoomInfoFragmentController;
import com.ralnenix.karaoke.interfaces.model.IFamilyAllInfoModel;
import com.ralnenix.karaoke.interfaces.model.IFamilyLabelModel;
import com.ralnenix.karaoke.interfaces.ui.base.IUIViewBase;
import com.ralnenix.karaoke.interfaces.ui.widget.IUIBaseTitleView;
import com.ralnenix.karaoke.interfaces.ui.widget.IUIEmptyView;
import com.ralnenix.karaoke.interfaces.ui.widget.list.IListViewItemWithTypeListener;
import com.ralnenix.karaoke.interfaces.ui.widget.list.IUIRecyclerViewWithData;
import com.ralnenix.karaoke.interfaces.ui.widget.list.item.IUIListItem;
import com.ralnenix.karaoke.phone.BaseFragment;
import com.ralnenix.karaoke.phone.comment.LabelView;
import com.ralnenix.karaoke.phone.util.ActivityPageSwitcher;
import com.ralnenix.karaoke.phone.util.AppHelper;
import com.ralnenix.karaoke.phone.util.LoadingViews;
import com.ralnenix.karaoke.util.TextStyler;
import com.ralnenix.karaoke.util.Toasts;

import java.util.ArrayList;
import java.util.List;

public class FamilyRoomInfoFragment extends BaseFragment {

    FamilyRoomInfoController controller;

    IPageSwitcher pageSwitcher;


    IUIRecyclerViewWithData<Integer> listView;

    UILinearLayout contentView;


    IUIEmptyView netErrorView;
    IUIEmptyView noDataView;

    String[] listNames;

    ArrayList<Integer> indexes;

    private TitleBarView titleView;

    private UITextView countView;
    int groupId = 123;
    int isManager = 0;

    IFamilyAllInfoModel familyInfo = null;


    /**
     * Existing items are removed unless the list is refreshing, then the full index list is set
     * again. onRoomInfoLoaded is the only caller here, so rows are bound only after familyInfo has
     * been assigned.
     */
    private void refreshList() {

        if (!listView.isRefreshing()) {
            listView.removeAllItems();
        }

        listView.setItems(indexes);
    }

    public void initTitleBar() {
        titleView = new TitleBarView(getActivity(), IUIBaseTitleView.TITLE.USE_NOTIFICATION);
        titleView.setViewId(8070);
        titleView.setSize(-1, -2);
        // The title starts empty; onRoomInfoLoaded adds the family name once the data arrives.
        String title = "";
        titleView.addTextButton(title);
        TextStyler.applyStyle(titleView, 6);

        titleView.addImageButton(new int[]{R.drawable.k40_tongyong_dbbt_fh_wdj});
        titleView.setVisibility(0);
        rootView.addChild(titleView);

        titleView.setTitleListener(new IUIBaseTitleView.IUIBaseTitleListener() {
            @Override
            public void onLeftClick(IUIViewBase u) {
                handleBack();
            }

            @Override
            public void onRightClick(IUIViewBase u) {
                controller.openMenu();
            }
        });

    }

    public void initList() {


        listView = new RecyclerViewWithData<Integer>(getActivity());
        listView.setViewId(455);
        listView.setSize(-1, -1);
        listView.setMode(IUIRecyclerViewWithData.Mode.DISABLED);

        listView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));

        netErrorView = LoadingViews.createDefaultEmptyView(getActivity(), ResourceUtil.getString(R.string.net_error_empty_text), true);
        noDataView = LoadingViews.createDefaultEmptyView(getActivity(), ResourceUtil.getString(R.string.selected_no_xgxx_tip), false);

        contentView.addChild(listView);


        // Tapping the list's empty state loads the room info again through the controller.
        listView.setEmptyClickListener(new IUIRecyclerViewWithData.IEmptyClickListener() {
            @Override
            public void onEmptyClick() {
                controller.loadRoomInfo();
            }
        });


        listView.setLoadingView(LoadingViews.createLoadingView(getActivity(), ResourceUtil.getString(R.string.loading_tip)));

        listView.clear();

        listView.setItemWithTypeListener(new IListViewItemWithTypeListener<Integer>() {

            @Override
            public int getItemTypeCount() {
                return 3;
            }

            // Row 0 is the header image, row 5 holds the labels, the rest are text rows
            @Override
            public int getItemType(Integer index) {

                // Examples: index 0 gives type 0, index 5 gives type 1, and index 3 or 6 gives
                // type 2.
                if (index == 0) {
                    return 0;
                }
                if (index == 5) {
                    return 1;
                }
                return 2;
            }

            @Override
            public IUIListItem<Integer> createItem(int type) {

                // Type 0 gets a fixed-height image row. Types 1 and 2 both get an InfoRowItem,
                // whose constructor builds either the label group or the value text from the type.
                if (type == 0) {
                    IUIListItem<Integer> imgItem = new ImageRowItem(getActivity());
                    imgItem.setSize(-1, 810);
                    return imgItem;
                }
                IUIListItem<Integer> helpItem = new InfoRowItem(getActivity(), type);
                return helpItem;
            }
        });

    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        // The length of this array sets how many rows the list has, and its strings become the row
        // titles.
        listNames = getContext().getResources().getStringArray(R.array.family_lists);

        // getArguments must not be null here. If "groupId" is absent, getInt returns 0, which
        // replaces the initial value.
        Bundle bundle = getArguments();
        groupId = bundle.getInt("groupId");


        pageSwitcher = new ActivityPageSwitcher(getActivity());

        // One Integer per name: for example, seven names give the items 0 through 6. Each row's
        // model is its own index.
        indexes = new ArrayList<Integer>();
        for (int i = 0; i < listNames.length; i++) {
            indexes.add(i);
        }


        rootView.setVisibility(getResources().getColor(R.color.family_bg));
        contentView = new UILinearLayout(getActivity());
        contentView.setSize(-1, -1);

        rootView.addChild(contentView);


        // The title bar must exist before countView is added, because countView is positioned
        // against titleView.
        initTitleBar();


        countView = new UITextView(getActivity());
        countView.setSize(-2, -2);
        countView.setText("");
        TextStyler.applyStyle(countView, 7);
        rootView.addChildWithRule(countView, 14, rootView.getLeft2(), 3, titleView.getLeft2());

        // initList needs contentView, created above, to hold the list.
        initList();


        controller = new FamilyRoomInfoController();
        controller.setControllerListener(new IFamilyRoomInfoFragmentController.IFamilyRoomInfoFragmentControllerListener() {
            @Override
            public void showLoading() {

            }

            @Override
            public void onRoomInfoLoaded(IFamilyAllInfoModel mode) {
                familyInfo = new FamilyAllInfoModel();
                familyInfo = mode;
                isManager = familyInfo.getIsManager();
                titleView.addTextButton(familyInfo.getName().trim());
                countView.setText(String.format(ResourceUtil.getString(R.string.the_number_of), familyInfo.getNum()));
                refreshList();
            }

            @Override
            public void showError(String error) {
                // The empty-string concatenation turns a null error into the text "null" instead
                // of failing. The toast is placed 32 units below the title bar's height.
                Toasts.showToast(getActivity(), "" + error, titleView.getTitleHeight() + 32);
            }

            @Override
            public void hideLoading() {

            }

            @Override
            public IPageSwitcher getPageSwitcher() {
                return pageSwitcher;
            }

            @Override
            public int getRoomCount() {
                return groupId;
            }
        });
        controller.loadRoomInfo();
    }


    /**
     * Header row for index 0: a single full-width image of the family.
     */
    public class ImageRowItem extends BaseListItemView<Integer> {

        AdItemView imageView;

        Context context;

        int imageHeight = 810;

        public int unusedSize = 210;

        public ImageRowItem(Context context) {
            super(context);

            this.context = context;

            UIRelativeLayout imageRow = new UIRelativeLayout(this.context);
            this.addChild(imageRow);

            imageView = new AdItemView(this.context);
            imageView.setSize(-1, imageHeight);
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            imageRow.addChild(imageView);

        }

        @Override
        public void setModel(Integer index) {
            super.setModel(index);
            // The family image is loaded with a default drawable as the fallback. This relies on
            // familyInfo being set before the row is bound.
            imageView.setImage(familyInfo.getImage(), R.drawable.k40_tongyong_mrbjtp_hs);
        }
    }


    /**
     * Text row for every index except 0. Type 1 builds a wrapping row with a label group, and any
     * other type builds a single value text view. Only the matching view is created, so the other
     * stays null.
     */
    public class InfoRowItem extends BaseListItemView<Integer> {

        UIRelativeLayout headerRow;
        UITextView titleLabel;
        UITextView valueView, divider;

        UILabelViewGroup labelGroup;

        Context context;


        public InfoRowItem(Context context, int type) {
            super(context);

            this.context = context;

            headerRow = new UIRelativeLayout(this.context);
            // Every row starts at 128 tall with a bottom divider. Type 1 switches to wrap content
            // with 128 as the minimum, so long label lists can grow the row.
            headerRow.setSize(-1, 128);
            headerRow.setVisibility(-1);
            this.addChild(headerRow);

            titleLabel = new UITextView(this.context);
            titleLabel.setPadding(36, 0, 288, -2);
            titleLabel.setViewId(100);
            titleLabel.setSingleLine(true);
            titleLabel.setBackgroundResource(0);
            titleLabel.setEllipsizeEnd();
            TextStyler.applyStyle(titleLabel, 2);
            titleLabel.setElevation(16);

            headerRow.addChildAtRule(titleLabel, 15);

            if (type == 1) {
                headerRow.setSize(-1, -2);
                headerRow.getNativeView().setMinimumHeight(128);
                titleLabel.setPadding(36, 0, 276, -2);
                UIRelativeLayout labelRow = new UIRelativeLayout(this.context);
                labelRow.setSize(-2, -2);
                labelRow.setMargins(0, 0, 0, 20);
                headerRow.addChildWithMargins(labelRow, 15, 1, titleLabel.getLeft2());

                labelRow.setVisibility(-1);
                labelGroup = new UILabelViewGroup(this.context);
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(-2, -2);
                labelRow.addChildWithParams(labelGroup, layoutParams);
            } else {
                valueView = new UITextView(this.context);
                valueView.setSize(-2, -2);
                TextStyler.applyStyle(valueView, 1);
                valueView.setElevation(16);
                valueView.setMinWidth(72);
                valueView.setMaxLines(2);
                valueView.setEllipsizeEnd();
                valueView.setBackgroundResource(0);

                headerRow.addChildWithMargins(valueView, 15, 1, titleLabel.getLeft2());
            }


            divider = new UITextView(this.context);
            divider.setPadding(36, 0, -1, 1);
            divider.setVisibility(0xffdddddd);
            headerRow.addChildAtRule(divider, 12);


        }

        @Override
        public void setModel(Integer model) {
            super.setModel(model);

            // The title comes from the adapter position rather than the model. Because the items
            // are the indexes themselves, both give the same entry of listNames.
            titleLabel.setText(listNames[getPosition()]);

            // Cases 1 to 4 and 6 write to valueView, which exists only in type 2 rows. Case 5 uses
            // labelGroup, which exists only in the type 1 row, matching getItemType's choice for
            // index 5. Other indexes get only their title.
            switch (model) {
                case 1: {

                    headerRow.setMinHeight(36);
                    valueView.setText(familyInfo.getName());

                }
                break;
                case 2: {
                    valueView.setText(familyInfo.getId() + "");
                }
                break;
                case 3: {

                    headerRow.setMinHeight(36);
                    valueView.setText(familyInfo.getBulletin());

                }
                break;
                case 4: {

                    headerRow.setMinHeight(36);
                    valueView.setText(familyInfo.getLocation());
                }

                break;
                case 5: {
                    // Old labels are removed first so that rebinding the row does not pile up
                    // duplicate labels.
                    labelGroup.removeAllViews();
                    addLabels(familyInfo.getLabels());
                }
                break;
                case 6: {
                    // An add limit of 0 shows the "anyone may join" text; any other value shows
                    // the "administrator approval" text.
                    valueView.setText(familyInfo.getAddLimit() == 0 ? ResourceUtil.getString(R.string.allow_all_people_join) : ResourceUtil.getString(R.string.administrator_approval_join));
                }
                break;
                default:
                    break;
            }

        }

        public void addLabels(List<IFamilyLabelModel> list) {
            // One margin-params object is shared by every label, giving each a 10-unit left and
            // top margin. An empty list adds nothing.
            ViewGroup.MarginLayoutParams params = new ViewGroup.MarginLayoutParams(-2, -2);
            params.leftMargin = 10;
            params.topMargin = 10;
            for (int i = 0; i < list.size(); i++) {
                IFamilyLabelModel l = list.get(i);
                LabelView label =
                        new LabelView(getActivity(), l.getName(), AppHelper.parseColor(l.getColor()), 0);
                labelGroup.addView(label.getNativeView(), params);

            }
        }
    }


}

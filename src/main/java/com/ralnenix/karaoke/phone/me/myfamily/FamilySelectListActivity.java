package com.ralnenix.karaoke.phone.me.myfamily;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.ralnenix.kalaok.R;
import com.ralnenix.karaoke.data.KaraokeFactory;
import com.ralnenix.karaoke.dialog.ConfirmDialog;
import com.ralnenix.karaoke.impls.controller.FamilySelectListController;
import com.ralnenix.karaoke.impls.ui.base.ResourceUtil;
import com.ralnenix.karaoke.impls.ui.base.UIImageView;
import com.ralnenix.karaoke.impls.ui.base.UILinearLayout;
import com.ralnenix.karaoke.impls.ui.base.UIRelativeLayout;
import com.ralnenix.karaoke.impls.ui.base.UITextView;
import com.ralnenix.karaoke.impls.ui.widget.BaseListItemView;
import com.ralnenix.karaoke.impls.ui.widget.RecyclerViewWithData;
import com.ralnenix.karaoke.impls.ui.widget.RemoteImageView;
import com.ralnenix.karaoke.impls.ui.widget.TitleBarView;
import com.ralnenix.karaoke.interfaces.controller.IFamilySelectListActivityController;
import com.ralnenix.karaoke.interfaces.controller.IPageSwitcher;
import com.ralnenix.karaoke.interfaces.model.IFamilyAllInfoModel;
import com.ralnenix.karaoke.interfaces.ui.base.IUIImageView;
import com.ralnenix.karaoke.interfaces.ui.base.IUIViewBase;
import com.ralnenix.karaoke.interfaces.ui.widget.IUIBaseTitleView;
import com.ralnenix.karaoke.interfaces.ui.widget.list.IListViewItemListener;
import com.ralnenix.karaoke.interfaces.ui.widget.list.IUIRecyclerViewWithData;
import com.ralnenix.karaoke.interfaces.ui.widget.list.item.IUIListItem;
import com.ralnenix.karaoke.phone.BaseActivity;
import com.ralnenix.karaoke.phone.util.ActivityPageSwitcher;
import com.ralnenix.karaoke.phone.util.LoadingViews;
import com.ralnenix.karaoke.util.TextStyler;
import com.ralnenix.karaoke.util.Toasts;

import java.util.ArrayList;

public class FamilySelectListActivity extends BaseActivity {

    IFamilySelectListActivityController controller;
    TitleBarView titleView;

    RecyclerViewWithData<IFamilyAllInfoModel> familyList;

    UITextView headerLayout;

    int familyId;
    ConfirmDialog confirmDialog;

    /**
     * 添加头部栏
     */
    public void initTitleView() {
        titleView = new TitleBarView(this, IUIBaseTitleView.TITLE.USE_NOTIFICATION);
        titleView.setTitle(getString(R.string.familySelect_title));
        titleView.setLeftIcons(new int[]{});
        titleView.setViewId(8023);
        root.addChild(titleView);
        titleView.setTitleListener(new IUIBaseTitleView.IUIBaseTitleListener() {

            @Override
            public void onLeftClick(IUIViewBase v) {
                controller.refresh();
            }

            @Override
            public void onRightClick(IUIViewBase v) {
            }
        });
    }

    /**
     * 头部标明 有什么好处 如何获取
     */
    public void initHeaderView() {
        //角标
        UIImageView rightImg = new UIImageView(this);
        rightImg.setViewId(41);
        rightImg.setMarginsAndSize(0, 24, 180, 180);
        rightImg.setImageDrawable(getResources().getDrawable(R.drawable.k40_tongyong_dtt_6));
        root.addChild(rightImg, -1, RelativeLayout.BELOW, titleView.getViewId(), RelativeLayout.CENTER_HORIZONTAL, root.getViewId());

        //选择家族的好处
        UITextView textView1 = new UITextView(this);
        textView1.setViewId(42);
        textView1.setMarginsAndSize(0, 24, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        TextStyler.applyStyle(textView1, 3);
        textView1.setText(getString(R.string.familySelect_top_info1));
        root.addChild(textView1, -1, RelativeLayout.BELOW, rightImg.getViewId(), RelativeLayout.CENTER_HORIZONTAL, root.getViewId());

        //如何选择家族
        UITextView textview2 = new UITextView(this);
        textview2.setViewId(43);
        textview2.setSize(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        TextStyler.applyStyle(textview2, 3);
        textview2.setText(getString(R.string.familySelect_top_info2));
        root.addChild(textview2, -1, RelativeLayout.BELOW, textView1.getViewId(),
                RelativeLayout.CENTER_HORIZONTAL, root.getViewId());

        //分割线
        headerLayout = new UITextView(this);
        headerLayout.setViewId(44);
        headerLayout.setMarginsAndSize(0, 24, LayoutParams.MATCH_PARENT, 24);
        headerLayout.setBackgroundColor(0xffdddddd);
        root.addChildWithAnchor(headerLayout, -1, RelativeLayout.BELOW, textview2.getViewId());
    }

    /**
     * 列表
     */
    public void initListView() {
        familyList = new RecyclerViewWithData<IFamilyAllInfoModel>(this);
        familyList.setSize(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        familyList.setMode(IUIRecyclerViewWithData.Mode.BOTH);
        LoadingViews.setupRefresh(familyList);


        familyList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));

        familyList.setEmptyView(LoadingViews.createDefaultEmptyView(this, ResourceUtil.getString(R.string.net_error_empty_text), true));
        familyList.setEmptyClickListener(new IUIRecyclerViewWithData.IEmptyClickListener() {
            @Override
            public void onEmptyClick() {
                controller.init();
            }
        });
        familyList.setLoadingView(LoadingViews.createLoadingView(this, ResourceUtil.getString(R.string.loading_tip)));
        familyList.clear();

        familyList.setRefreshListener(new IUIRecyclerViewWithData.IRecyclerViewRefreshListener() {

            @Override
            public void onRefresh() {
                controller.applyToFamily(0, 20, familyId);
            }

            @Override
            public void onLoadMore() {
                controller.updateMember(familyList.getData().size(), 20, familyId);
            }
        });


        familyList.setItemListener(new IListViewItemListener() {
            @Override
            public IUIListItem<IFamilyAllInfoModel> getListItem() {
                final FamilyListItem item = new FamilyListItem(FamilySelectListActivity.this);
                item.setOnClickListener(new IUIViewBase.OnClickListener() {
                    @Override
                    public void onClick(IUIViewBase view) {
                        controller.selectFamily(item.getModel().getId());
                    }
                });
                return item;
            }
        });

        root.addChildWithAnchor(familyList, -1, RelativeLayout.BELOW, headerLayout.getViewId());

    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        familyId = KaraokeFactory.getInstance().getLoginFactory().getLoginManager().getLoginModel().getUserModel().getId();
        initTitleView();
        initHeaderView();
        initListView();
        confirmDialog = new ConfirmDialog(this);
        controller = new FamilySelectListController();
        controller.setListener(new IFamilySelectListActivityController.IFamilySelectListActivityControllerListener() {
            @Override
            public void onLoading() {
            }

            @Override
            public void onFamilySelected(final int familyId) {
                confirmDialog.setMessageWithGravity(ResourceUtil.getString(R.string.select_the_family), 1);
                confirmDialog.setButtonListener(new ConfirmDialog.ButtonClickListener() {
                    @Override
                    public void onLeftClicked(IUIViewBase v) {
                        confirmDialog.dismiss();
                    }

                    @Override
                    public void onRightClicked(IUIViewBase v) {
                        controller.deleteFamily(familyId);
                    }
                });
                confirmDialog.show();
            }

            @Override
            public void onError(String error) {
                Toasts.showToast(getBaseContext(), "" + error);
            }

            @Override
            public void showFamilies(ArrayList<IFamilyAllInfoModel> models, String loadType) {
                if (loadType.equals("refresh")) {
                    familyList.setItems(models);
                } else {
                    familyList.addItems(models);
                }
            }

            @Override
            public void onSuccess() {
                if (confirmDialog.isShowing()) {
                    confirmDialog.dismiss();
                }
                Toasts.showToast(getBaseContext(), ResourceUtil.getString(R.string.exclusive_family_selection_success));
            }

            @Override
            public IPageSwitcher getPageSwitcher() {
                return new ActivityPageSwitcher(FamilySelectListActivity.this);
            }

            @Override
            public int getFamilyType() {
                return familyId;
            }
        });
        controller.init();
    }


    public class FamilyListItem extends BaseListItemView<IFamilyAllInfoModel> {

        UIRelativeLayout cardLayout = new UIRelativeLayout(getItemContext());

        RemoteImageView avatarView;
        UIImageView rankIcon;
        UIImageView crownIcon;

        UILinearLayout infoLayout;
        UITextView nameView;
        UITextView userNameView;
        UIRelativeLayout rightLayout;
        UITextView numView;
        UITextView valueView;

        public FamilyListItem(Context context) {
            super(context);
            cardLayout.setBackgroundColor(Color.rgb(255, 255, 255));
            cardLayout.setSize(LayoutParams.WRAP_CONTENT, 220);
            addChild(cardLayout);

            UIRelativeLayout imgLayout = new UIRelativeLayout(getItemContext());
            imgLayout.setMarginsAndSize(28, 0, 255, 220);
            imgLayout.setViewId(2312);
            cardLayout.addChild(imgLayout);

            avatarView = new RemoteImageView(getItemContext());
            avatarView.setMarginsAndSize(6, 0, 234, 172);
            avatarView.setScaleType(ImageView.ScaleType.FIT_XY);
            avatarView.setViewId(100);
            imgLayout.addChildWithRule(avatarView, RelativeLayout.CENTER_VERTICAL);

            rankIcon = new UIImageView(getItemContext());
            rankIcon.setMarginsAndSize(28, 0, 243, 180);
            cardLayout.addChildWithRule(rankIcon, RelativeLayout.CENTER_VERTICAL);

            crownIcon = new UIImageView(getItemContext());
            crownIcon.setSize(72, 72);
            cardLayout.addChild(crownIcon,
                    RelativeLayout.ALIGN_RIGHT,
                    imgLayout.getViewId(),
                    RelativeLayout.ALIGN_BOTTOM, imgLayout.getViewId());


            infoLayout = new UILinearLayout(getItemContext());
            infoLayout.setMarginsAndSize(28, 0, -1, -1);
            infoLayout.setVertical(true);
            infoLayout.setGravity(16);
            cardLayout.addChildWithAnchor(infoLayout,
                    0, 1, imgLayout.getViewId());

            nameView = new UITextView(getItemContext());
            nameView.setSize(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            TextStyler.applyStyle(nameView, 1);
            infoLayout.addChild(nameView);

            userNameView = new UITextView(getItemContext());
            userNameView.setMarginsAndSize(0, 6, -2, -2);
            TextStyler.applyStyle(userNameView, 12);
            infoLayout.addChild(userNameView);


            rightLayout = new UIRelativeLayout(getItemContext());
            rightLayout.setMarginsAndSize(0, 6, -1, -2);
            infoLayout.addChild(rightLayout);

            UIImageView bitImg2 = new UIImageView(getItemContext());
            bitImg2.setSize(48, 48);
            bitImg2.setViewId(10);
            bitImg2.setGravity(16);
            bitImg2.setImageResource(R.drawable.k40_tongyong_rsxtb);
            rightLayout.addChild(bitImg2);

            numView = new UITextView(getItemContext());
            numView.setMarginsAndSize(12, 0, -2, -2);
            numView.setViewId(20);
            TextStyler.applyStyle(numView, 12);
            rightLayout.addChildWithAnchor(numView, 0, 1, bitImg2.getViewId());

            UIImageView bitImg3 = new UIImageView(getItemContext());
            bitImg3.setMarginsAndSize(190, 0, 48, 48);
            bitImg3.setViewId(30);
            bitImg3.setGravity(16);
            bitImg3.setImageResource(R.drawable.k40_tongyong_jzjftb);
            rightLayout.addChildWithAnchor(bitImg3, 0, 1, numView.getViewId());

            valueView = new UITextView(getItemContext());
            valueView.setMarginsAndSize(12, 0, -2, -2);
            TextStyler.applyStyle(valueView, 12);
            rightLayout.addChildWithAnchor(valueView, 0, 1, bitImg3.getViewId());

            UITextView lineView = new UITextView(getItemContext());
            lineView.setMarginsAndSize(28, 0, -1, 1);
            lineView.setBackgroundColor(0xffdddddd);
            cardLayout.addChildWithAnchor(lineView, 12, 1, imgLayout.getViewId());
        }


        @Override
        public void setModel(IFamilyAllInfoModel model) {
            super.setModel(model);
            avatarView.loadImage(model.getImage(), R.drawable.k40_tongyong_hdfmmrt);
            nameView.setText(model.getName());

            userNameView.setText(model.getUser().getName());
            numView.setText(model.getNum() + "");
            valueView.setText(model.getValue() + "");

            rankIcon.setVisibility(8);
            crownIcon.setVisibility(8);
        }
    }

}

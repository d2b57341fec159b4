package com.ralnenix.karaoke.phone.me.myfamily;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.Gravity;
import android.view.ViewGroup.LayoutParams;
import android.widget.RelativeLayout;

import com.ralnenix.kalaok.R;
import com.ralnenix.karaoke.data.KaraokeFactory;
import com.ralnenix.karaoke.dialog.ConfirmDialog;
import com.ralnenix.karaoke.dialog.MenuListDialog;
import com.ralnenix.karaoke.impls.chatdb.NotificationListener;
import com.ralnenix.karaoke.impls.controller.myfamily.FamilyMembersController;
import com.ralnenix.karaoke.impls.ui.base.ResourceUtil;
import com.ralnenix.karaoke.impls.ui.base.UITextView;
import com.ralnenix.karaoke.impls.ui.widget.FamilyMemberItemView;
import com.ralnenix.karaoke.impls.ui.widget.RecyclerViewWithData;
import com.ralnenix.karaoke.impls.ui.widget.TitleBarView;
import com.ralnenix.karaoke.interfaces.controller.IPageSwitcher;
import com.ralnenix.karaoke.interfaces.controller.myfamily.IFamilyMembersActivityController;
import com.ralnenix.karaoke.interfaces.model.IFamilyMemberModel;
import com.ralnenix.karaoke.interfaces.ui.base.IUIViewBase;
import com.ralnenix.karaoke.interfaces.ui.widget.IUIBaseTitleView;
import com.ralnenix.karaoke.interfaces.ui.widget.IUIEmptyView;
import com.ralnenix.karaoke.interfaces.ui.widget.IUIFamilyMemberItem;
import com.ralnenix.karaoke.interfaces.ui.widget.dialog.IListDialog;
import com.ralnenix.karaoke.interfaces.ui.widget.dialog.IMenuDialog;
import com.ralnenix.karaoke.interfaces.ui.widget.list.IListViewItemListener;
import com.ralnenix.karaoke.interfaces.ui.widget.list.IUIRecyclerViewWithData;
import com.ralnenix.karaoke.interfaces.ui.widget.list.item.IUIListItem;
import com.ralnenix.karaoke.phone.BaseActivity;
import com.ralnenix.karaoke.phone.notification.MessageManager;
import com.ralnenix.karaoke.phone.util.ActivityPageSwitcher;
import com.ralnenix.karaoke.phone.util.LoadingViews;
import com.ralnenix.karaoke.util.TextStyler;
import com.ralnenix.karaoke.util.Toasts;

import java.util.ArrayList;

public class FamilyMembersActivity extends BaseActivity {


    TitleBarView titleView;
    UITextView familyNewButton;
    RecyclerViewWithData<IFamilyMemberModel> memberList;
    IMenuDialog menuDialog;
    IFamilyMembersActivityController controller;
    IUIEmptyView emptyView;
    int groupId = 123;
    ConfirmDialog confirmDialog;
    private NotificationListener notificationListener;
    private boolean onlyAt;

    public void initTitle() {

        titleView = new TitleBarView(this, IUIBaseTitleView.TITLE.NO_USE_NOTIFICATION);
        titleView.setTitle(onlyAt ? ResourceUtil.getString(R.string.choose_at_body) : ResourceUtil.getString(R.string.family_group));
        titleView.setLeftIcons(new int[]{R.drawable.k40_tongyong_dbbt_fh_wdj});
        titleView.setViewId(8023);
        root.addChild(titleView);

        familyNewButton = new UITextView(this);
        familyNewButton.setViewId(1992);
        familyNewButton.setLayout(0, 38, 16, 16);
        familyNewButton.setSingleLine();
        familyNewButton.setTextSize(20);
        familyNewButton.setVisible(false);
        familyNewButton.setGravity(Gravity.CENTER);
        familyNewButton.setBackground(ResourceUtil.createRoundDrawable(this, Color.RED, 0, 0, 360));
        TextStyler.applyStyle(familyNewButton, 18);
        root.addChildAtRule(familyNewButton, RelativeLayout.ALIGN_PARENT_RIGHT);
    }

    IUIFamilyMemberItem<IFamilyMemberModel> createMemberItem() {
        final IUIFamilyMemberItem<IFamilyMemberModel> item = new FamilyMemberItemView(getBaseContext(), new FamilyMemberItemView.RoleProvider() {
            @Override
            public int getRole() {
                return myRole;
            }
        });


        if (onlyAt) {
            item.setOnClickListener(new IUIViewBase.OnClickListener() {
                @Override
                public void onClick(IUIViewBase view) {
                    //跳转并返回@用户id
                    if (item.getModel().getUser().getId() != KaraokeFactory.getInstance().getLoginFactory().getLoginManager().getUserId()) {
                        Intent data = new Intent();
                        data.putExtra("", item.getModel().getUser().getId());
                        data.putExtra("nickname", item.getModel().getUser().getNickname());
                        setResult(Activity.RESULT_OK, data);
                        FamilyMembersActivity.this.finish();
                    } else {
                        Toasts.showToast(FamilyMembersActivity.this, ResourceUtil.getString(R.string.can_not_at_self), titleView.getViewHeight() + 32);
                    }
                }
            });
        } else {
            item.setOnClickListener(new IUIViewBase.OnClickListener() {
                @Override
                public void onClick(IUIViewBase view) {
                    if (item.getModel().getUser().getId() != KaraokeFactory.getInstance().getLoginFactory().getLoginManager().getUserId()) {
                        controller.addMember(item.getModel().getUser());
                    }
                }
            });

            item.setHeadClick(new IUIViewBase.OnClickListener() {
                @Override
                public void onClick(IUIViewBase view) {
                    controller.removeUser(item.getModel().getUser());
                }
            });
            item.setSettingClick(new IUIViewBase.OnClickListener() {
                @Override
                public void onClick(IUIViewBase view) {
                    controller.showMemberDetail(item.getModel());
                }
            });
        }
        return item;
    }

    int myRole = -1;

    public void initList() {


        memberList = new RecyclerViewWithData<IFamilyMemberModel>(this);
        memberList.setViewId(858);
        memberList.setLayoutSize(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        memberList.setMode(IUIRecyclerViewWithData.Mode.BOTH);
        LoadingViews.setupRefresh(memberList);

        memberList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        emptyView = LoadingViews.createDefaultEmptyView(this, ResourceUtil.getString(R.string.net_error_empty_text), true);
        root.addChildWithMargins(memberList, LayoutParams.MATCH_PARENT, 3, titleView.getLeft2());
        memberList.setEmptyClickListener(new IUIRecyclerViewWithData.IEmptyClickListener() {

            @Override
            public void onEmptyClick() {
                controller.init();
            }
        });
        memberList.setLoadingView(LoadingViews.createLoadingView(this, ResourceUtil.getString(R.string.loading_tip)));
        memberList.clear();

        memberList.setRefreshListener(new IUIRecyclerViewWithData.IRecyclerViewRefreshListener() {
            @Override
            public void onRefresh() {
                controller.loadMoreMembers();
            }

            @Override
            public void onLoadMore() {
                controller.showTab(memberList.getData().size());
            }
        });
        memberList.setItemListener(new IListViewItemListener() {
            @Override
            public IUIListItem getListItem() {
                IUIFamilyMemberItem<IFamilyMemberModel> item = createMemberItem();
                return item;
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        groupId = getIntent().getExtras().getInt("groupId");
        onlyAt = getIntent().getBooleanExtra("onlyAt", false);
        confirmDialog = new ConfirmDialog(this);
        initTitle();
        initList();
        controller = new FamilyMembersController();
        controller.setControllerListener(new IFamilyMembersActivityController.IFamilyMembersActivityControllerListener() {
            @Override
            public void showLoading() {
            }

            @Override
            public IPageSwitcher getPageSwitcher() {
                return new ActivityPageSwitcher(FamilyMembersActivity.this);
            }

            @Override
            public int getMemberCount() {
                return groupId;
            }

            @Override
            public void onTabChanged(int state) {

                switch (state) {

                    case 0:
                        Toasts.showToast(FamilyMembersActivity.this, getResources().getString(R.string.family_out_success), titleView.getViewHeight() + 32);
                        break;
                    case 1:
                        Toasts.showToast(FamilyMembersActivity.this, getResources().getString(R.string.ascension_administrator_success), titleView.getViewHeight() + 32);
                        break;
                    case 2:
                Toasts.showToast(FamilyMembersActivity.this, getResources().getString(R.string.demotion_ordinary_success), titleView.getViewHeight() + 32);
                        break;
                }
                memberList.completeRefresh();
            }

            @Override
            public void onMembersLoaded(int indexStart, ArrayList<IFamilyMemberModel> members) {
                memberList.completeLoadMore();
                if (indexStart == 0) {
                    memberList.setItems(members);

                    if (!onlyAt && KaraokeFactory.getInstance().getLoginFactory().getLoginManager().isLogin()) {
                        for (IFamilyMemberModel item : members) {
                            if (item.getUser().getId() == KaraokeFactory.getInstance().getLoginFactory().getLoginManager().getUserId()) {
                                if (item.getIsManager() == 1) {
                                    myRole = 1;
                                } else if (item.getIsManager() == 2) {
                                    myRole = 2;
                                } else {
                                    myRole = -1;
                                    continue;
                                }
                                titleView.setRightText(ResourceUtil.getString(R.string.pending_audit));
                                break;
                            }
                        }
                    }
                    titleView.setTitleListener(new IUIBaseTitleView.IUIBaseTitleListener() {
                        @Override
                        public void onLeftClick(IUIViewBase view) {
                            controller.loadMembers();
                        }

                        @Override
                        public void onRightClick(IUIViewBase view) {
                            if (!onlyAt) {
                                controller.refreshMembers();
                            }
                        }
                    });
                } else {
                    memberList.addItems(members);
                }

                if (members.isEmpty() || members == null || members.size() == 0) {
                    if (memberList.isRefreshing()) {
                        memberList.setEmptyView(emptyView);
                        memberList.showLoading();
                    } else {
                        Toasts.showToast(FamilyMembersActivity.this, ResourceUtil.getString(R.string.selected_noMoreData_tip), titleView.getViewHeight() + 32);
                    }
                }
            }

            @Override
            public void onMemberSelected(final IFamilyMemberModel member) {

                menuDialog = new MenuListDialog(FamilyMembersActivity.this);

                switch (myRole) {
                    case 1:
                        if (member.getIsManager() == 2) {
                            menuDialog.setItems(new String[]{ResourceUtil.getString(R.string.kick_out_family), ResourceUtil.getString(R.string.down_to_ordinary_members)});
                        } else {
                            menuDialog.setItems(new String[]{ResourceUtil.getString(R.string.kick_out_family), ResourceUtil.getString(R.string.up_to_ordinary_members)});
                        }
                        break;
                    case 2:
                        menuDialog.setItems(new String[]{ResourceUtil.getString(R.string.kick_out_family)});
                        break;
                }
                menuDialog.setListener(new IListDialog.IListDialogListener() {
                    @Override
                    public void onItemSelected(int position) {
                        switch (position) {
                            case 0:
                                confirmDialog.setMessage(String.format(ResourceUtil.getString(R.string.sure_kick_out_family), member.getUser().getNickname()));
                                confirmDialog.setButtonTexts(new String[]{ResourceUtil.getString(R.string.ty_qx), ResourceUtil.getString(R.string.ty_qd)});
                                confirmDialog.setButtonListener(new ConfirmDialog.ButtonClickListener() {
                                    @Override
                                    public void onLeftClicked(IUIViewBase view) {
                                        confirmDialog.dismiss();
                                    }

                                    @Override
                                    public void onRightClicked(IUIViewBase view) {
                                        controller.updateMemberRole(member.getUser().getId(), groupId);
                                        confirmDialog.dismiss();

                                    }
                                });
                                confirmDialog.show();
                                break;
                            case 1:

                                if (member.getIsManager() == 2) {
                                    controller.filterMembers(member.getUser().getId(), groupId, 1);
                                } else if(member.getIsManager() == 3){
                                    controller.filterMembers(member.getUser().getId(), groupId, 0);
                                }

                                break;

                        }
                        menuDialog.dismiss();
                    }
                });
                menuDialog.show();

            }

            @Override
            public void showError(String message) {
                memberList.completeLoadMore();
                if (memberList.isRefreshing()) {
                    memberList.setEmptyView(emptyView);
                    memberList.showLoading();
                } else {
                    Toasts.showToast(FamilyMembersActivity.this, "" + message, 156);
                }
            }

            @Override
            public void hideLoading() {
            }
        });

        notificationListener = new NotificationListener() {

            @Override
            public void onNotificationType(NotificationListener.NotificationType type) {

                if (type.getType() == 13) {
                    familyNewButton.setVisible(MessageManager.getInstance().getUnreadCount(NotificationListener.NotificationType.family_new) > 0);
                }
            }
        };

        MessageManager.getInstance().addMessageHandler(notificationListener);

        controller.init();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        MessageManager.getInstance().removeMessageHandler(notificationListener);
    }

    @Override
    protected void onResume() {
        super.onResume();
        familyNewButton.setVisible(MessageManager.getInstance().getUnreadCount(NotificationListener.NotificationType.family_new) > 0);
    }
}

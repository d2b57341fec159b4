package com.ralnenix.karaoke.phone.me.myfamily;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.system.text.ShortMessage;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.twitter.Twitter;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.ralnenix.kalaok.R;
import com.ralnenix.log.Logger;
import com.ralnenix.karaoke.config.BuildInfo;
import com.ralnenix.karaoke.data.KaraokeFactory;
import com.ralnenix.karaoke.dialog.ConfirmDialog;
import com.ralnenix.karaoke.dialog.MenuListDialog;
import com.ralnenix.karaoke.impls.chatdb.ChatDatabase;
import com.ralnenix.karaoke.impls.chatdb.DoneCallback;
import com.ralnenix.karaoke.impls.chatdb.NotificationListener;
import com.ralnenix.karaoke.impls.controller.FamilyController;
import com.ralnenix.karaoke.impls.model.FamilyAllInfoModel;
import com.ralnenix.karaoke.impls.ui.base.DividerView;
import com.ralnenix.karaoke.impls.ui.base.ResourceUtil;
import com.ralnenix.karaoke.impls.ui.base.UIImageView;
import com.ralnenix.karaoke.impls.ui.base.UILinearLayout;
import com.ralnenix.karaoke.impls.ui.base.UIRelativeLayout;
import com.ralnenix.karaoke.impls.ui.base.UITextView;
import com.ralnenix.karaoke.impls.ui.dialog.InviteFriendDialog;
import com.ralnenix.karaoke.impls.ui.widget.BaseListItemView;
import com.ralnenix.karaoke.impls.ui.widget.FamilyHeaderView;
import com.ralnenix.karaoke.impls.ui.widget.RecyclerViewWithData;
import com.ralnenix.karaoke.impls.ui.widget.RemoteImageView;
import com.ralnenix.karaoke.impls.ui.widget.TitleBarView;
import com.ralnenix.karaoke.impls.ui.widget.UILabelViewGroup;
import com.ralnenix.karaoke.interfaces.controller.IPageSwitcher;
import com.ralnenix.karaoke.interfaces.controller.myfamily.IFamilyInfoActivityController;
import com.ralnenix.karaoke.interfaces.model.IFamilyAllInfoModel;
import com.ralnenix.karaoke.interfaces.model.IFamilyLabelModel;
import com.ralnenix.karaoke.interfaces.ui.base.IUIViewBase;
import com.ralnenix.karaoke.interfaces.ui.dialog.IInviteFriendDialog;
import com.ralnenix.karaoke.interfaces.ui.widget.IUIBaseTitleView;
import com.ralnenix.karaoke.interfaces.ui.widget.IUIEmptyView;
import com.ralnenix.karaoke.interfaces.ui.widget.IUIFamilyHomeItem;
import com.ralnenix.karaoke.interfaces.ui.widget.dialog.IListDialog;
import com.ralnenix.karaoke.interfaces.ui.widget.dialog.IMenuDialog;
import com.ralnenix.karaoke.interfaces.ui.widget.list.IListViewItemWithTypeListener;
import com.ralnenix.karaoke.interfaces.ui.widget.list.IListViewOnItemClickListener;
import com.ralnenix.karaoke.interfaces.ui.widget.list.IUIRecyclerViewWithData;
import com.ralnenix.karaoke.interfaces.ui.widget.list.item.IUIListItem;
import com.ralnenix.karaoke.phone.BaseActivity;
import com.ralnenix.karaoke.phone.comment.LabelView;
import com.ralnenix.karaoke.phone.mainpage.InviteWeiboEditActivity;
import com.ralnenix.karaoke.phone.me.CallFriendActivity;
import com.ralnenix.karaoke.phone.newlives.zego.SignKeyProvider;
import com.ralnenix.karaoke.phone.newlives.zego.ZegoLiveRoomManager;
import com.ralnenix.karaoke.phone.notification.MessageManager;
import com.ralnenix.karaoke.phone.util.ActivityPageSwitcher;
import com.ralnenix.karaoke.phone.util.AppHelper;
import com.ralnenix.karaoke.phone.util.LoadingViews;
import com.ralnenix.karaoke.phone.util.RightClickNotifier;
import com.ralnenix.karaoke.phone.util.ShakeHelper;
import com.ralnenix.karaoke.phone.util.ShareHelper;
import com.ralnenix.karaoke.umeng.UmengAnalytics;
import com.ralnenix.karaoke.util.MainThreadDispatcher;
import com.ralnenix.karaoke.util.TextStyler;
import com.ralnenix.karaoke.util.Toasts;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.assist.ViewScaleType;
import com.nostra13.universalimageloader.core.imageaware.NonViewAware;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public class FamilyInfoActivity extends BaseActivity {

    String[] menuTitles;
    ArrayList<MemberEntry> memberItems;

    int[] menuIcons = new int[]{
            0, 1, 2,
            R.drawable.k40_jz_jzql,
            R.drawable.k40_jz_jzlgf,
            R.drawable.k40_jz_hzcy,
            R.drawable.k40_jz_yqhy,
            R.drawable.k40_jz_jzewm,
            R.drawable.k40_jz_xxmdr,
            R.drawable.k40_jz_jb
    };
    private TitleBarView titleBar;
    IUIRecyclerViewWithData<MemberEntry> memberList;
    UILinearLayout contentView;
    private FamilyHeaderView headerItemView;

    private UITextView memberCountView;
    UIImageView bulletinArrow;
    UITextView bulletinText;
    UIRelativeLayout bulletinGroup;
    UILabelViewGroup labelGroup;
    int[] labelBackgrounds = new int[]{
            R.drawable.family_label1_bg,
            R.drawable.family_label2_bg,
            R.drawable.family_label3_bg,
            R.drawable.family_label4_bg,
            R.drawable.family_label5_bg,
            R.drawable.family_label6_bg,
            R.drawable.family_label7_bg,
            R.drawable.family_label8_bg,
    };
    String[] labelTexts = new String[]{
            "",
            "",
            "",
            "",
            "",
            "",
            "",
            "",

            "",
            ""
    };

    int groupId = -1;

    ArrayList<IUIFamilyHomeItem> homeItems = new ArrayList<IUIFamilyHomeItem>();

    int userRole = 0;//1-房主;2-管理员;3-成员;0-游客

    IInviteFriendDialog inviteDialog;
    FamilyController.Impl controller;

    IMenuDialog<String> menuDialog;

    IFamilyAllInfoModel familyInfo = null;

    PlatformActionListener shareListener;

    String shareUrl = "";

    IPageSwitcher pageSwitcher;
    ConfirmDialog confirmDialog;

    IUIEmptyView netErrorEmptyView;
    IUIEmptyView noDataEmptyView;
    IUIEmptyView messageEmptyView;

    private boolean showMessage = false;
    private boolean fromMyFamily = false;
    private boolean fromChat = false;
    Bitmap shareBitmap;
    String[] shareNames;

    int[] shareIcons = new int[]{
            R.drawable.k40_tongyong_fxqd_tlsl,
            R.drawable.k40_tongyong_fxqd_wx,
            R.drawable.k40_tongyong_fxqd_pyq,
            R.drawable.k40_tongyong_fxqd_qq,
            R.drawable.k40_tongyong_fxqd_qqkj,
            R.drawable.k40_tongyong_fxqd_xlwb,
            R.drawable.k40_tongyong_fxqd_sjtxl};
    private NotificationListener notificationListener;
    private DoneCallback familyChangeListener;
    private DisplayImageOptions imageOptions;

    private void shareTo(int index, String title, String imageUrl, String message) {
        if (index != 0) {
            if (index == 1) {
                UmengAnalytics.reportEvent(getBaseContext(), "");

                ShareHelper.shareToPlatform(false, Wechat.NAME, new Platform.ShareParams(), title, shareUrl, shareBitmap, message, null, shareListener);
            } else if (index == 2) {
                UmengAnalytics.reportEvent(getBaseContext(), "");

                ShareHelper.shareToPlatform(false, WechatMoments.NAME, new Platform.ShareParams(), title, shareUrl, shareBitmap, message, null, shareListener);

            } else if (index == 3) {
                UmengAnalytics.reportEvent(getBaseContext(), "");

                ShareHelper.shareToPlatform(false, QQ.NAME, new Platform.ShareParams(), title, shareUrl, imageUrl, message, shareListener);
            } else if (index == 4) {
                UmengAnalytics.reportEvent(getBaseContext(), "");
                ShareHelper.shareToPlatform(false, QZone.NAME, new Platform.ShareParams(), title, shareUrl, imageUrl, message, shareListener);
            } else if (index == 6) {
                UmengAnalytics.reportEvent(getBaseContext(), "");
                Platform.ShareParams sp = new Platform.ShareParams();
                sp.setText(message + " " + familyInfo.getShareUrl());
                ShareHelper.shareBySms(sp, shareListener);
            } else if (index == 7) {
                ShareHelper.shareToPlatform(false, Twitter.NAME, new Twitter.ShareParams(), title, shareUrl, imageUrl, message, shareListener);
            }
        } else {
            UmengAnalytics.reportEvent(getBaseContext(), "");
            Intent intent = new Intent(FamilyInfoActivity.this, CallFriendActivity.class);
            intent.putExtra("id", groupId);
            intent.putExtra("type", 2);
            startActivityForResult(intent, 290);
        }
    }

    private void showShareToast(Platform plat, String shareUrl) {
        if (plat == null) {
            return;
        }

        if (QQ.NAME.equals(plat.getName())) {
            controller.shareFamily(FamilyInfoActivity.this, ResourceUtil.getString(R.string.share_qq), shareUrl);
        } else if (QZone.NAME.equals(plat.getName())) {
            controller.shareFamily(FamilyInfoActivity.this, ResourceUtil.getString(R.string.share_qzone), shareUrl);
        } else if (SinaWeibo.NAME.equals(plat.getName())) {
            controller.shareFamily(FamilyInfoActivity.this, ResourceUtil.getString(R.string.share_sina), shareUrl);
        } else if (ShortMessage.NAME.equals(plat.getName())) {
            controller.shareFamily(FamilyInfoActivity.this, ResourceUtil.getString(R.string.share_shortmessage), shareUrl);
        } else if (Wechat.NAME.equals(plat.getName()) || WechatMoments.NAME.equals(plat.getName())) {
            controller.shareFamily(FamilyInfoActivity.this, ResourceUtil.getString(R.string.share_weixin), shareUrl);
        }
    }


    private void showOperationMenu(final IFamilyAllInfoModel model) {
        menuDialog = new MenuListDialog(this);

        String[] items = new String[2];
        ensureConfirmDialog();

        switch (userRole) {
            case 0:
                items = new String[]{
                        ResourceUtil.getString(R.string.join_the_family)
                };

                menuDialog.setListener(new IListDialog.IListDialogListener() {
                    public void onItemSelected(int index) {
                        if (index == 0) {
                            controller.quitFamily();
                        }
                        menuDialog.dismiss();
                    }
                });
                break;
            case 1:
                items = new String[]{
                        ResourceUtil.getString(R.string.update_family_message),
                        ResourceUtil.getString(R.string.the_dissolution_of_family)
                };
                menuDialog.setListener(new IListDialog.IListDialogListener() {
                    @Override
                    public void onItemSelected(int index) {
                        if (index == 0) {
                            Logger.i("toFamilyUpdate", "model=" + model.getBulletin());
                            RightClickNotifier.getInstance().setListener(new RightClickNotifier.RightClickListener() {
                                @Override
                                public void onRightClick(final CharSequence name) {
                                    Logger.i("onRightClick", "1name-sequence:" + name.toString());
                                    MainThreadDispatcher.postTask(new Runnable() {
                                        @Override
                                        public void run() {
                                            Toasts.showToast(FamilyInfoActivity.this, getResources().getString(R.string.family_info_updatasuccess), titleBar.getBarHeight() + 24);
                                        }
                                    });
                                }
                            });
                            pageSwitcher.showFamilyPageWithTab(model, 288);
                        } else if (index == 1) {
                            confirmDialog.setMessage(ResourceUtil.getString(R.string.break_up_the_family));
                            confirmDialog.setButtonListener(new ConfirmDialog.ButtonClickListener() {

                                @Override
                                public void onRightClicked(IUIViewBase button) {
                                    controller.dismissFamily();
                                }

                                @Override
                                public void onLeftClicked(IUIViewBase button) {
                                    confirmDialog.dismiss();
                                }
                            });

                            confirmDialog.show();
                        }
                        menuDialog.dismiss();
                    }

                });
                break;
            case 2:
                items = new String[]{
                        ResourceUtil.getString(R.string.update_family_message),
                        ResourceUtil.getString(R.string.exit_the_family)
                };

                menuDialog.setListener(new IListDialog.IListDialogListener() {
                    @Override
                    public void onItemSelected(int index) {
                        if (index == 0) {
                            pageSwitcher.showFamilyPageWithTab(model, 288);
                        } else if (index == 1) {
                            confirmDialog.setMessage(ResourceUtil.getString(R.string.sign_out_the_family));
                            confirmDialog.setButtonListener(new ConfirmDialog.ButtonClickListener() {

                                @Override
                                public void onRightClicked(IUIViewBase button) {
                                    controller.dismissFamily();
                                }

                                @Override
                                public void onLeftClicked(IUIViewBase button) {
                                    confirmDialog.dismiss();
                                }
                            });

                            confirmDialog.show();
                        }
                        menuDialog.dismiss();
                    }
                });
                break;
            case 3:
                items = new String[]{
                        ResourceUtil.getString(R.string.view_family_informaion),
                        ResourceUtil.getString(R.string.exit_the_family)
                };
                menuDialog.setListener(new IListDialog.IListDialogListener() {
                    @Override
                    public void onItemSelected(int index) {
                        if (index == 0) {
                            pageSwitcher.showFamilyPageWithTab(model, 288);
                        } else if (index == 1) {
                            confirmDialog.setMessage(ResourceUtil.getString(R.string.sign_out_the_family));
                            confirmDialog.setButtonListener(new ConfirmDialog.ButtonClickListener() {

                                @Override
                                public void onRightClicked(IUIViewBase button) {
                                    controller.dismissFamily();
                                }

                                @Override
                                public void onLeftClicked(IUIViewBase button) {
                                    confirmDialog.dismiss();
                                }
                            });

                            confirmDialog.show();
                        }
                        menuDialog.dismiss();
                    }
                });
                break;
        }
        menuDialog.setItems(items);
    }

    private void loadFamilyImage() {
        if (familyInfo == null) {
            return;
        }

        NonViewAware request = new NonViewAware(familyInfo.getImage(), new ImageSize(150, 150), ViewScaleType.CROP);
        ImageLoader.getInstance().displayImage(familyInfo.getImage(), request, imageOptions, new ImageSize(150, 150), null, null);
    }

    private void ensureConfirmDialog() {
        if (confirmDialog == null) {
            confirmDialog = new ConfirmDialog(this);
            confirmDialog.setButtonTexts(new String[]{ResourceUtil.getString(R.string.ty_qx), ResourceUtil.getString(R.string.ty_qd)});
        }

    }

    private void ensureInviteDialog() {
        if (inviteDialog == null) {
            inviteDialog = new InviteFriendDialog(this, shareNames, shareIcons);
            inviteDialog.setInviteFriendDialogListener(new IInviteFriendDialog.IInviteFriendDialogListener() {
                @Override
                public void onClose() {
                    inviteDialog.dismiss();
                }

                @Override
                public void onInviteClick(int index) {
                    if (index == 5) {
                        final String title = ResourceUtil.getString(R.string.tlkg_family);
                        final String url = familyInfo.getShareUrl();
                        final String iconUrl = familyInfo.getImage();
                        familyInfo.getName();
                        final String message = ResourceUtil.getString(R.string.im_join) + familyInfo.getName() + ResourceUtil.getString(R.string.join_family_id) + familyInfo.getId() + ResourceUtil.getString(R.string.family_hurry_up_findme);

                        new ActivityPageSwitcher(FamilyInfoActivity.this);

                        if (ShareHelper.isAuthorized(SinaWeibo.NAME)) {
                            UmengAnalytics.reportEvent(getBaseContext(), "");
                            Intent intent = new Intent(FamilyInfoActivity.this, InviteWeiboEditActivity.class);
                            intent.putExtra("titleurl", url);
                            intent.putExtra("", iconUrl);
                            intent.putExtra("title", title);
                            intent.putExtra("text", message);
                            intent.putExtra("type", 4);
                            intent.putExtra("platname", SinaWeibo.NAME);
                            startActivityForResult(intent, 273);
                        } else {
                            ShareHelper.authorizeWithoutListener(SinaWeibo.NAME);
                        }
                    } else {
                        shareWithLoadedImage(groupId, index);
                    }
                }
            });
        }
    }

    private void refreshMembers() {
        if (!memberList.isRefreshing()) {
            memberList.removeAllItems();
        }
        memberList.setItems(memberItems);

        refreshBadges();
    }

    private void refreshBadges() {
        if (memberItems != null) {
            if (memberItems.size() > 3) {
                if (familyInfo != null) {
                    memberItems.get(3).setBadgeCount(MessageManager.getInstance().getUnreadCount(familyInfo.getId()));
                }

                memberList.setPageSize(3);
            }

            if (memberItems.size() > 5) {
                memberItems.get(5).setBadgeCount(MessageManager.getInstance().getTypeUnreadCount(NotificationListener.NotificationType.family_new));
                memberList.setPageSize(5);
            }
        }
    }

    private void buildMemberItems() {
        memberItems = new ArrayList<MemberEntry>();
        for (int index = 0; index < menuIcons.length; index++) {
            MemberEntry item = new MemberEntry();
            item.setIconRes(menuIcons[index]);
            item.setTitle(menuTitles[index]);
            item.setType(index);
            memberItems.add(item);
        }

    }

    public void initTitleBar() {
        int[] colors = new int[3];
        colors[0] = 0x7f000000;// 上
        colors[1] = 0x3f000000;// 中
        colors[2] = 0x0000000;// 下
        GradientDrawable gd = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,
                colors);
        gd.setShape(GradientDrawable.RECTANGLE);

        titleBar = new TitleBarView(this, IUIBaseTitleView.TITLE.NO_USE_NOTIFICATION);
        titleBar.setViewId(8070);
        titleBar.setSize(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        titleBar.setTitle("");

        TextStyler.applyStyle(titleBar, 6);

        titleBar.setLeftIcons(new int[]{R.drawable.k40_tongyong_dbbt_fh_wdj});
        titleBar.setRightIcons(new int[]{R.drawable.k40_tongyong_dbbt_gd_wdj});

        titleBar.setBgDrawable(gd);
        root.addChild(titleBar);


        titleBar.setTitleListener(new IUIBaseTitleView.IUIBaseTitleListener() {
            @Override
            public void onLeftClick(IUIViewBase button) {
                controller.loadFamilyInfo();
            }

            @Override
            public void onRightClick(IUIViewBase button) {
                if (null == familyInfo) {
                    return;
                }
                controller.refreshInfo();
            }

        });
    }

    public void shareWithLoadedImage(int groupId, final int index) {
        final String title = ResourceUtil.getString(R.string.tlkg_family);
        shareUrl = familyInfo.getShareUrl();
        final String imageUrl = familyInfo.getImage();
        final String message = ResourceUtil.getString(R.string.im_join) + familyInfo.getName() + ResourceUtil.getString(R.string.join_family_id) + familyInfo.getId() + ResourceUtil.getString(R.string.family_hurry_up_findme);

        NonViewAware request = new NonViewAware(imageUrl, new ImageSize(150, 150), ViewScaleType.CROP);
        ImageLoader.getInstance().displayImage(imageUrl,
                request,
                imageOptions,
                new ImageSize(150, 150),
                new ImageLoadingListener() {
                    @Override
                    public void onLoadingStarted(String s, View view) {

                    }

                    @Override
                    public void onLoadingFailed(String s, View view, FailReason failReason) {

                    }

                    @Override
                    public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                        if (null != FamilyInfoActivity.this && !FamilyInfoActivity.this.isFinishing()) {
                            shareBitmap = bitmap;
                            shareTo(index, title, imageUrl, message);
                        }
                    }

                    @Override
                    public void onLoadingCancelled(String s, View view) {

                    }
                },
                null);
    }

    public void onShareFailed(Platform platform, int action, Throwable t) {
        ShareHelper.showShareError(this, action, t);
    }

    public void initMemberList() {
        memberList = new RecyclerViewWithData<MemberEntry>(this);
        memberList.setViewId(455);
        memberList.setSize(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
        memberList.setMode(IUIRecyclerViewWithData.Mode.DISABLED);
        memberList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));

        netErrorEmptyView = LoadingViews.createDefaultEmptyView(this, ResourceUtil.getString(R.string.net_error_empty_text), true);
        noDataEmptyView = LoadingViews.createDefaultEmptyView(this, ResourceUtil.getString(R.string.selected_no_xgxx_tip), false);

        contentView.addChild(memberList);
        memberList.setEmptyView(netErrorEmptyView);
        memberList.setEmptyView(noDataEmptyView);

        memberList.setEmptyClickListener(new IUIRecyclerViewWithData.IEmptyClickListener() {
            @Override
            public void onEmptyClick() {
                controller.reloadFamilyInfo();
            }
        });

        memberList.setLoadingView(LoadingViews.createLoadingView(this, ResourceUtil.getString(R.string.loading_tip)));
        memberList.clear();
        memberList.setItemWithTypeListener(new IListViewItemWithTypeListener<MemberEntry>() {
            @Override
            public int getItemTypeCount() {
                return menuIcons.length;
            }

            @Override
            public IUIListItem<MemberEntry> createItem(int type) {
                switch (type) {
                    case 0:
                        HeaderItemView item = new HeaderItemView(FamilyInfoActivity.this);
                        item.setSize(ViewGroup.LayoutParams.FILL_PARENT, 810);
                        return item;
                    case 1:
                    case 2:
                        return new InfoItemView(FamilyInfoActivity.this, type);

                    case 3:
                    case 4:
                    case 5:
                    case 6:
                    case 7:
                    case 8:
                    case 9:
                        return new MemberItemView(FamilyInfoActivity.this);

                    default:
                        return null;
                }

            }

            @Override
            public int getItemType(MemberEntry item) {
                return item.getType();
            }
        });

        memberList.setItemClickListener(new IListViewOnItemClickListener() {
            @Override
            public void onItemClick(int index) {
                int flag = index;
                switch (flag) {
                    case 1:
                        ShakeHelper.getInstance().setListener(new ShakeHelper.ShakeClickListener() {
                            @Override
                            public void onClick(CharSequence name) {
                                bulletinText.setText(name.toString().trim());
                            }
                        });
                        pageSwitcher.refreshPageUrlPair(ResourceUtil.getString(R.string.family_bulletin), bulletinText.getText().toString());
                        break;
                    case 3:
                        if (KaraokeFactory.getInstance().getLoginFactory().getLoginManager().isLoggedIn()) {
                            if (userRole == 0) {
                                Toasts.showToast(FamilyInfoActivity.this, ResourceUtil.getString(R.string.you_not_family_group), titleBar.getBarHeight() + 24);
                                return;
                            }

                            controller.openFamilyChat(groupId, familyInfo.getName());
                        } else {
                            pageSwitcher.showSuccessPage();
                        }

                        break;
                    case 4: {
                        int liveRoomId = familyInfo.getLiveRoomModel().getId();
                        controller.updateFamilySettings(liveRoomId, familyInfo.getLiveRoomModel().getName(), 0, true, familyInfo.getIsManager(), familyInfo.getId());
                        break;
                    }
                    case 5:
                        controller.setFamilyId(groupId);
                        break;
                    case 6:
                        if (KaraokeFactory.getInstance().getLoginFactory().getLoginManager().isLoggedIn()) {
                            controller.removeMember(groupId);
                        } else {
                            pageSwitcher.showSuccessPage();
                        }
                        break;
                    case 7:
                        controller.showFamilyInfo(familyInfo);
                        break;
                    case 8:
                        if (familyInfo.getIsShield() == 2) {
                            if (controller != null) {
                                controller.updateFamilyStatus(groupId, 1);
                            }
                        } else {
                            if (controller != null) {
                                controller.updateFamilyStatus(groupId, 2);
                            }
                        }
                        break;

                    case 9:
                        if (pageSwitcher == null) {
                            pageSwitcher = new ActivityPageSwitcher(FamilyInfoActivity.this);
                        }
                        pageSwitcher.refreshPagePair(groupId, 6);
                        break;

                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data != null) {
            String result = data.getStringExtra("result");
            if (requestCode == 290) {
                String text = "";
                if (result.equals("success")) {
                    text = getResources().getString(R.string.invite_succeed);
                } else if ("fail".equals(result)) {
                    text = getResources().getString(R.string.invite_failed);
                } else {
                    return;
                }
                Toasts.showToast(this, text, 100);

            } else if (requestCode == 273) {
                String text = "";
                if (result.equals("success")) {
                    text = getResources().getString(R.string.invite_succeed);
                } else if (result.equals("error")) {
                    text = getResources().getString(R.string.invite_failed);
                } else {
                    return;
                }
                Toasts.showToast(this, text, 100);
            }
        } else if (requestCode == 288) {
            if (controller != null)
                controller.reloadFamilyInfo();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        menuTitles = getBaseContext().getResources().getStringArray(R.array.family_list);

        if (BuildInfo.channelCode.equals("") && BuildInfo.appId.equals("139")) {
            shareIcons = new int[]{
                    R.drawable.k40_tongyong_fxqd_tlsl,
                    R.drawable.k40_tongyong_fxqd_wx,
                    R.drawable.k40_tongyong_fxqd_pyq,
                    R.drawable.k40_tongyong_fxqd_qq,
                    R.drawable.k40_tongyong_fxqd_qqkj,
                    R.drawable.k40_tongyong_fxqd_xlwb,
                    R.drawable.k40_tongyong_fxqd_twitter
            };
            shareNames = getBaseContext().getResources().getStringArray(R.array.share_list_hw);
        } else {
            shareIcons = new int[]{
                    R.drawable.k40_tongyong_fxqd_tlsl,
                    R.drawable.k40_tongyong_fxqd_wx,
                    R.drawable.k40_tongyong_fxqd_pyq,
                    R.drawable.k40_tongyong_fxqd_qq,
                    R.drawable.k40_tongyong_fxqd_qqkj,
                    R.drawable.k40_tongyong_fxqd_xlwb
            };
            shareNames = getBaseContext().getResources().getStringArray(R.array.share_list);
        }

        groupId = getIntent().getExtras().getInt("groupId");
        showMessage = getIntent().getBooleanExtra("showMsg", false);
        fromMyFamily = getIntent().getBooleanExtra("myFamily", false);
        fromChat = getIntent().getBooleanExtra("isFromChat", false);

        if (!showMessage) {
            menuTitles = Arrays.copyOf(menuTitles, menuTitles.length - 2);
            menuIcons = Arrays.copyOf(menuIcons, menuIcons.length - 2);
        }

        pageSwitcher = new ActivityPageSwitcher(FamilyInfoActivity.this);
        root.setBgColor(getResources().getColor(R.color.family_bg));
        contentView = new UILinearLayout(this);
        contentView.setSize(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
        root.addChild(contentView);

        imageOptions = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .considerExifParams(true)
                .build();

        initTitleBar();

        buildMemberItems();

        memberCountView = new UITextView(this);
        memberCountView.setSize(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        memberCountView.setText("");
        TextStyler.applyStyle(memberCountView, 7);
        root.addChild(memberCountView, 14, root.getViewId(), 3, titleBar.getViewId());


        SignKeyProvider.init();
        initMemberList();


        ensureInviteDialog();
        shareListener = new PlatformActionListener() {
            public void onError(final Platform platform, int action,
                                Throwable t) {
                onShareFailed(platform, action, t);
            }

            public void onComplete(final Platform platform, int action,
                                   HashMap<String, Object> res) {
                if (action == 9 && (!ShortMessage.NAME.equals(platform.getName()))) {
                    Toasts.showToast(FamilyInfoActivity.this, ResourceUtil.getString(R.string.share_completed), titleBar.getBarHeight() + 24);
                }

                MainThreadDispatcher.postTask(new Runnable() {
                    @Override
                    public void run() {
                        showShareToast(platform, shareUrl);
                    }

                });
            }

            public void onCancel(Platform platform, int action) {
                Toasts.showToast(FamilyInfoActivity.this, getResources().getString(R.string.share_cancel), titleBar.getBarHeight() + 24);
            }
        };

        controller = new FamilyController.Impl();
        controller.setControllerListener(new IFamilyInfoActivityController.IFamilyInfoActivityControllerListener() {
            @Override
            public void showLoading() {

            }

            @Override
            public void onFamilyInfoLoaded(IFamilyAllInfoModel model) {
                familyInfo = new FamilyAllInfoModel();
                familyInfo = model;
                userRole = familyInfo.getIsManager();
                showOperationMenu(model);
                titleBar.setTitle(" " + familyInfo.getName());
                memberCountView.setText(String.format(ResourceUtil.getString(R.string.the_number_of), familyInfo.getNum()));
                refreshMembers();
                loadFamilyImage();
            }

            @Override
            public void showError(String error) {
                Toasts.showToast(FamilyInfoActivity.this, "" + error, titleBar.getBarHeight() + 32);
            }

            @Override
            public void hideLoading() {

            }

            @Override
            public void onFamilyInfoUpdated(IFamilyAllInfoModel model) {
                familyInfo = model;
                userRole = familyInfo.getIsManager();

                headerItemView.setActionState(0);
                showOperationMenu(model);

                memberList.setPageSize(3);
                memberList.setPageSize(5);
                memberList.setPageSize(6);
            }

            @Override
            public void onFamilyActionFailed(String errorMsg) {
                familyInfo = null;
                messageEmptyView = LoadingViews.createRetryEmptyView(FamilyInfoActivity.this, errorMsg, false,
                        "", R.drawable.k40_tongyong_tstp_wlbt);
                memberList.setEmptyView(messageEmptyView);
                memberList.showEmptyView(messageEmptyView);

                if (!fromChat) {
                    finish();
                }
            }

            @Override
            public IPageSwitcher getPageSwitcher() {
                return pageSwitcher;
            }

            @Override
            public void onNameChanged(String message) {
                Toasts.showToast(FamilyInfoActivity.this, "" + message, titleBar.getBarHeight() + 24);
            }

            @Override
            public void onFamilyQuit() {
                if (menuDialog != null && !menuDialog.isShowing()) {
                    menuDialog.show();
                }
            }

            @Override
            public void onJoinResult(String message) {
                Toasts.showToast(FamilyInfoActivity.this, "" + message, titleBar.getBarHeight() + 24);
                if (familyInfo != null) {
                    familyInfo.setIsShield(familyInfo.getIsShield() == 1 ? 2 : 1);

                    ChatDatabase.setNoDisturb(groupId, familyInfo.getIsShield() == 1 ? 0 : 1);
                }
                memberList.setPageSize(8);
            }

            @Override
            public int getMemberCount(){
                return groupId;
            }

            @Override
            public void onShareResult(String message) {
                Toasts.showToast(FamilyInfoActivity.this, "" + message, titleBar.getBarHeight() + 24);
            }

            @Override
            public boolean isOwner() {
                return showMessage;
            }

            @Override
            public boolean isMember() {
                return fromMyFamily;
            }


            @Override
            public void onRefreshed() {
                inviteDialog.show();
            }

            @Override
            public void onDismissed() {
                setResult(RESULT_OK);
                MessageManager.getInstance().clearUnread(NotificationListener.NotificationType.family_new);
            }
        });

        familyChangeListener = new DoneCallback() {
            @Override
            public void onDone() {
                refreshBadges();
            }
        };
        MessageManager.getInstance().addFriendListener(familyChangeListener);

        notificationListener = new NotificationListener() {
            @Override
            public void onNotificationType(NotificationType type) {
                refreshBadges();
            }
        };
        MessageManager.getInstance().addMessageHandler(notificationListener);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        MessageManager.getInstance().removeFriendListener(familyChangeListener);
        MessageManager.getInstance().removeMessageHandler(notificationListener);
        RightClickNotifier.getInstance().setListener(null);
        ShakeHelper.getInstance().setListener(null);
        ZegoLiveRoomManager.getInstance().release();
    }

    @Override
    protected void onResume() {
        super.onResume();
        controller.reloadFamilyInfo();

        refreshBadges();
    }

    public class MemberItemView extends BaseListItemView<MemberEntry> {
        UIRelativeLayout rootLayout;
        UIImageView iconView;
        UITextView titleView;
        UIImageView arrowView;
        UITextView badgeView;
        UIImageView toggleView;
        DividerView dividerView;

        public MemberItemView(Context context) {
            super(context);

            rootLayout = new UIRelativeLayout(context);
            rootLayout.setBgColor(Color.WHITE);
            rootLayout.setSize(ViewGroup.LayoutParams.FILL_PARENT, 129);
            addChild(rootLayout);

            UIRelativeLayout iconLayout = new UIRelativeLayout(context);
            iconLayout.setSize(168, ViewGroup.LayoutParams.FILL_PARENT);
            iconLayout.setViewId(1681);
            rootLayout.addChild(iconLayout);

            iconView = new UIImageView(context);
            iconView.setSize(64, 64);
            iconLayout.addChild(iconView, 13);

            arrowView = new UIImageView(context);
            arrowView.setSize(72, 72);
            arrowView.setViewId(1990);
            arrowView.setRightMargin(32);
            arrowView.setBackgroundResource(R.drawable.k40_tongyong_xyjt_dj);
            arrowView.addRule(11);
            rootLayout.addChild(arrowView, 15);

            titleView = new UITextView(context);
            titleView.setSize(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            titleView.setLeftMargin(0);
            titleView.setViewId(1991);
            TextStyler.applyStyle(titleView, 1);
            rootLayout.addChild(titleView, 15, 1, iconLayout.getViewId());

            badgeView = new UITextView(context);
            badgeView.setViewId(1992);
            badgeView.setFrame(20, 38, 52, 52);
            badgeView.setSingleLine();
            badgeView.setTextGravity(Gravity.CENTER);
            badgeView.setBgDrawable(ResourceUtil.createShapeDrawable(context, Color.RED, 0, 0, 360));
            TextStyler.applyStyle(badgeView, 18);
            rootLayout.addChild(badgeView, -1, 1, titleView.getViewId());

            toggleView = new UIImageView(context);
            toggleView.setViewId(1993);
            toggleView.setSize(150, 90);
            toggleView.setRightMargin(32);
            toggleView.setViewVisibility(View.GONE);
            toggleView.setImageRes(R.drawable.k40_tongyong_kg_g);
            rootLayout.addChild(toggleView, 15, 11);

            dividerView = new DividerView(getItemContext());
            dividerView.setFrame(168, 126, ViewGroup.LayoutParams.FILL_PARENT, 2);
            dividerView.setBgColor(0xffdddddd);
            rootLayout.addChild(dividerView, 12);
        }

        @Override
        public void setModel(MemberEntry model) {
            super.setModel(model);

            int index = getPosition();
            titleView.setText(model.getTitle());
            iconView.setImageRes(model.getIconRes());
            arrowView.setViewVisibility(View.VISIBLE);
            if (model.getBadgeCount() > 0 && userRole != 0) {
                if (index == 5) {
                    badgeView.setFrame(0, 38, 16, 16);
                    badgeView.setText("");
                } else {
                    badgeView.setFrame(20, 38, 52, 52);
                    if (model.getBadgeCount() <= 99) {
                        badgeView.setText(String.valueOf(model.getBadgeCount()));
                    } else {
                        badgeView.setText(String.valueOf(99));
                    }
                }
                badgeView.setShown(true);
            } else {
                badgeView.setShown(false);
            }

            if (index == 3) {
                toggleView.setViewVisibility(View.GONE);
                rootLayout.setBottomMargin(36);
                if (userRole != 0) {
                    arrowView.setViewVisibility(View.VISIBLE);
                    rootLayout.setViewVisibility(View.VISIBLE);

                } else {
                    arrowView.setViewVisibility(View.GONE);
                    rootLayout.setViewVisibility(View.GONE);
                }
            } else if (index == 4) {
                toggleView.setViewVisibility(View.GONE);
                arrowView.setViewVisibility(View.VISIBLE);
                if (userRole != 0) {
                    rootLayout.setBottomMargin(0);
                    dividerView.setViewVisibility(View.VISIBLE);
                } else {
                    dividerView.setViewVisibility(View.GONE);
                    rootLayout.setBottomMargin(36);
                }
            } else if (index == 5) {
                toggleView.setViewVisibility(View.GONE);
                arrowView.setViewVisibility(View.VISIBLE);
                rootLayout.setBottomMargin(36);
                titleView.setText(String.format(ResourceUtil.getString(R.string.hurry_family_group), familyInfo.getNum()));
            } else if (index == 6) {
                toggleView.setViewVisibility(View.GONE);
                arrowView.setViewVisibility(View.VISIBLE);
                if (userRole != 0) {
                    rootLayout.setViewVisibility(View.VISIBLE);
                } else {
                    rootLayout.setViewVisibility(View.GONE);
                }
            } else if (index == 8) {
                arrowView.setViewVisibility(View.GONE);
                toggleView.setViewVisibility(View.VISIBLE);

                if (familyInfo != null && familyInfo.getIsShield() == 2) {
                    toggleView.setImageRes(R.drawable.k40_tongyong_kg_k);
                } else {
                    toggleView.setImageRes(R.drawable.k40_tongyong_kg_g);
                }
            } else if (index == 9) {
                arrowView.setViewVisibility(View.VISIBLE);
                toggleView.setViewVisibility(View.GONE);
                if (familyInfo != null && familyInfo.getIsShield() == 2) {
                    toggleView.setImageRes(R.drawable.k40_tongyong_kg_k);
                } else {
                    toggleView.setImageRes(R.drawable.k40_tongyong_kg_g);
                }
            }

            if (showMessage) {
                if (index == 3 || index == 7) {
                    rootLayout.setShown(false);
                } else {
                    rootLayout.setShown(true);
                }

                if (index == 4) {
                    rootLayout.setBottomMargin(36);
                    dividerView.setViewVisibility(View.GONE);
                }
            }
        }
    }

    public class InfoItemView extends BaseListItemView<MemberEntry> {
        Context context;

        public InfoItemView(Context context, int type) {
            super(context);

            this.context = context;
            if (type == 1) {
                bulletinGroup = new UIRelativeLayout(context);
                bulletinGroup.setViewId(8049);
                bulletinGroup.setFrame(0, 0, ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                bulletinGroup.setPaddings(36, 36, 24, 24);
                addChild(bulletinGroup);
                bulletinGroup.setBgColor(Color.WHITE);

                UITextView label = new UITextView(context);
                label.setViewId(8064);
                label.setSize(ViewGroup.LayoutParams.WRAP_CONTENT, 54);
                label.setText(ResourceUtil.getString(R.string.family_bulletin));
                TextStyler.applyStyle(label, 2);
                bulletinGroup.addChild(label);

                bulletinText = new UITextView(context);
                bulletinText.setFrame(0, 6, ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                bulletinText.setMaxLines(3);
                bulletinText.setText("");
                TextStyler.applyStyle(bulletinText, 1);
                bulletinText.setEllipsizeEnd();
                bulletinText.setRightMargin(36);
                bulletinGroup.addChild(bulletinText, -1, 3, label.getViewId());

                bulletinArrow = new UIImageView(context);
                bulletinArrow.setSize(72, 72);
                bulletinArrow.setBackgroundResource(R.drawable.k40_tongyong_xyjt_dj);

                bulletinGroup.addChild(bulletinArrow, -1, 11, bulletinGroup.getViewId(), 15, bulletinGroup.getViewId());

                bulletinGroup.setOnClickListener(new IUIViewBase.OnClickListener() {
                    @Override
                    public void onClick(IUIViewBase button) {
                        controller.editBulletin(bulletinText.getText().toString());
                    }
                });
            } else if (type == 2) {
                UIRelativeLayout labelsGroup = new UIRelativeLayout(context);
                labelsGroup.setFrame(0, 36, ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                labelsGroup.setPaddings(12, 12, 24, 24);
                addChild(labelsGroup);
                labelsGroup.setBgColor(Color.WHITE);

                UITextView label = new UITextView(context);
                label.setViewId(8049);
                label.setFrame(24, 0, ViewGroup.LayoutParams.WRAP_CONTENT, 54);
                label.setText(ResourceUtil.getString(R.string.family_label));
                TextStyler.applyStyle(label, 2);
                labelsGroup.addChild(label);

                UIRelativeLayout labelContainer = new UIRelativeLayout(context);
                labelContainer.setSize(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                labelGroup = new UILabelViewGroup(context);
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

                labelContainer.addNativeView(labelGroup, params);
                labelsGroup.addChild(labelContainer, -1, 3, label.getViewId());
            }
        }

        @Override
        public void setModel(MemberEntry model) {
            super.setModel(model);
            if (getPosition() == 1) {
                bulletinText.setText(familyInfo.getBulletin());
            } else if (getPosition() == 2) {
                labelGroup.removeAllViews();
                addLabels(familyInfo.getLabels());
            }
        }

        public void addLabels(List<IFamilyLabelModel> labels) {
            ViewGroup.MarginLayoutParams params = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.leftMargin = 24;
            params.topMargin = 10;

            for (int i = 0; i < labels.size(); i++) {
                IFamilyLabelModel model = labels.get(i);
                LabelView itemView = new LabelView(FamilyInfoActivity.this, model.getName(), AppHelper.parseColor(labelTexts[i]), 0);
                labelGroup.addView(itemView.getNativeView(), params);
            }
        }

    }

    public class HeaderItemView extends BaseListItemView<MemberEntry> {
        int headerHeight = 810;
        Context context;

        RemoteImageView backgroundView;

        public HeaderItemView(Context context) {
            super(context);
            this.context = context;
            UIRelativeLayout rootLayout = new UIRelativeLayout(this.context);
            addChild(rootLayout);

            backgroundView = new RemoteImageView(this.context);
            backgroundView.setSize(ViewGroup.LayoutParams.FILL_PARENT, headerHeight);
            backgroundView.setScaleType(ImageView.ScaleType.FIT_XY);
            rootLayout.addChild(backgroundView);


            headerItemView = new FamilyHeaderView(this.context);
            headerItemView.setFrame(0, headerHeight - headerItemView.viewHeight, ViewGroup.LayoutParams.FILL_PARENT, headerItemView.viewHeight);
            rootLayout.addChild(headerItemView);

            headerItemView.getActionButton().setOnClickListener(new IUIViewBase.OnClickListener() {
                @Override
                public void onClick(IUIViewBase button) {
                    // ignore rapid repeated taps
                    if (!AppHelper.isRapidClick()) {
                        if (userRole == 0) {
                            controller.quitFamily();
                        } else if (userRole == 2 || userRole == 3) {
                            confirmDialog.setMessage(ResourceUtil.getString(R.string.sign_out_the_family));
                            confirmDialog.setButtonListener(new ConfirmDialog.ButtonClickListener() {

                                @Override
                                public void onRightClicked(IUIViewBase button) {
                                    controller.dismissFamily();
                                }

                                @Override
                                public void onLeftClicked(IUIViewBase button) {
                                    confirmDialog.dismiss();
                                }
                            });

                            confirmDialog.show();
                        }
                    }
                }
            });
        }

        @Override
        public void setModel(MemberEntry model) {
            super.setModel(model);

            backgroundView.loadImage(familyInfo.getImage(), R.drawable.k40_tongyong_mrbjtp_hs);
            headerItemView.setFamilyInfo(familyInfo);
            headerItemView.setHeadClickListener(new IUIViewBase.OnClickListener() {
                @Override
                public void onClick(IUIViewBase button) {
                    if (KaraokeFactory.getInstance().getLoginFactory().getLoginManager().getUserId() != familyInfo.getUser().getId()) {
                        String strRole = "";
                        if (familyInfo.getUser().getAttest() == 0) {
                            strRole = "";
                        } else if (familyInfo.getUser().getAttest() == 1) {
                            strRole = "";
                        }
                        pageSwitcher.showPageWithThreeStrings(familyInfo.getUser().getId(), familyInfo.getUser().getName(), strRole, "");
                    }
                }
            });
        }
    }

    public class MemberEntry {
        int iconRes;
        String title;
        int type;
        int badgeCount = 0;

        boolean selected = false;

        public int getBadgeCount() {
            return badgeCount;
        }

        public void setBadgeCount(int badgeCount) {
            this.badgeCount = badgeCount;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public int getIconRes() {
            return iconRes;
        }

        public void setIconRes(int iconRes) {
            this.iconRes = iconRes;
        }

        public String getTitle() {
            return title;
        }

        public void setType(int type) {
            this.type = type;
        }

        public int getType() {
            return type;
        }
    }
}

/*
 * Shows one community activity's page, with a title bar and a pull-to-refresh list whose first row
 * describes the activity and whose other rows are UGC entries. onCreate reads activityId and
 * activityPassword from the intent, builds the title bar and the list, and then creates an
 * ActivityHomePageController and starts its load only after both listeners are attached. The
 * controller's callbacks fill the shared fields activityModel, voteModes, ugcModels, netTime and
 * voteSeason, and the row listeners and menu handlers read those fields on later taps. Sharing
 * first fetches the activity image and then opens a share dialog. Finished shares are recorded
 * through the controller, and the Weibo and friend flows report back through onActivityResult with
 * request codes 530 and 529.
 */
package com.ralnenix.karaoke.phone.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.util.Log;
import android.view.View;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.system.text.ShortMessage;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.ralnenix.kalaok.R;
import com.ralnenix.karaoke.config.AppConfig;
import com.ralnenix.karaoke.data.KaraokeFactory;
import com.ralnenix.karaoke.dialog.MenuListDialog;
import com.ralnenix.karaoke.dialog.ShareActions;
import com.ralnenix.karaoke.dialog.ShareDialog;
import com.ralnenix.karaoke.impls.controller.activity.ActivityHomePageController;
import com.ralnenix.karaoke.impls.database.LoginManager;
import com.ralnenix.karaoke.impls.model.CommunityActivityUgcVoteModel;
import com.ralnenix.karaoke.impls.model.VoteUgcMode;
import com.ralnenix.karaoke.impls.prefs.PreferenceUtils;
import com.ralnenix.karaoke.impls.ui.base.ResourceUtil;
import com.ralnenix.karaoke.impls.ui.widget.ActivityInfoItem;
import com.ralnenix.karaoke.impls.ui.widget.BaseListItemView;
import com.ralnenix.karaoke.impls.ui.widget.RecyclerViewWithData;
import com.ralnenix.karaoke.impls.ui.widget.TitleBarView;
import com.ralnenix.karaoke.impls.ui.widget.UgcItemView;
import com.ralnenix.karaoke.interfaces.controller.IPageSwitcher;
import com.ralnenix.karaoke.interfaces.controller.activity.IActivityHomePageController;
import com.ralnenix.karaoke.interfaces.login.ILoginManager;
import com.ralnenix.karaoke.interfaces.model.ICommunityActivityCompleteModel;
import com.ralnenix.karaoke.interfaces.model.ICommunityActivityModel;
import com.ralnenix.karaoke.interfaces.model.ICommunityUgcModel;
import com.ralnenix.karaoke.interfaces.model.IModel;
import com.ralnenix.karaoke.interfaces.ui.base.IUIViewBase;
import com.ralnenix.karaoke.interfaces.ui.widget.IActivityInfoListener;
import com.ralnenix.karaoke.interfaces.ui.widget.IActivityNetTimeListener;
import com.ralnenix.karaoke.interfaces.ui.widget.IItemListener;
import com.ralnenix.karaoke.interfaces.ui.widget.IUIBaseTitleView;
import com.ralnenix.karaoke.interfaces.ui.widget.IUIEmptyView;
import com.ralnenix.karaoke.interfaces.ui.widget.dialog.IListDialog;
import com.ralnenix.karaoke.interfaces.ui.widget.dialog.IMenuDialog;
import com.ralnenix.karaoke.interfaces.ui.widget.list.IListViewItemWithTypeListener;
import com.ralnenix.karaoke.interfaces.ui.widget.list.IUIRecyclerViewWithData;
import com.ralnenix.karaoke.interfaces.ui.widget.list.item.IUIListItem;
import com.ralnenix.karaoke.phone.BaseActivity;
import com.ralnenix.karaoke.phone.mainpage.InviteWeiboEditActivity;
import com.ralnenix.karaoke.phone.me.CallFriendActivity;
import com.ralnenix.karaoke.phone.util.ActivityPageSwitcher;
import com.ralnenix.karaoke.phone.util.AppHelper;
import com.ralnenix.karaoke.phone.util.FlowerAwardManager;
import com.ralnenix.karaoke.phone.util.LoadingViews;
import com.ralnenix.karaoke.phone.util.PopupManager;
import com.ralnenix.karaoke.phone.util.ShareHelper;
import com.ralnenix.karaoke.util.MainThreadDispatcher;
import com.ralnenix.karaoke.util.Toasts;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.assist.ViewScaleType;
import com.nostra13.universalimageloader.core.imageaware.NonViewAware;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.ArrayList;
import java.util.HashMap;

public class ActivityHomePageActivity extends BaseActivity {
    TitleBarView titleBar;
    ActivityHomePageController controller;

    RecyclerViewWithData<IModel> listView;
    /**
     * Replaced on each controller load. Only element 0 is ever read, as the current vote mode, and
     * every reader casts it to VoteUgcMode.
     */
    ArrayList<IModel> voteModes;
    /**
     * Holds the newest UGC batch. The position passed to onVote indexes this list directly.
     */
    ArrayList<IModel> ugcModels;
    /**
     * Stays null until onActivityLoaded runs. The menu, share, join, ranking and user handlers
     * read it without a null check, so they rely on the first load having finished.
     */
    ICommunityActivityCompleteModel activityModel;
    String activityTitle = "";
    /**
     * Set only in onActivityLoaded. The right title button ignores taps until it is true.
     */
    boolean activityLoaded = false;
    /**
     * Starts as the local date from AppHelper and is overwritten by onNetTime. ActivityInfoItem
     * reads it through a listener on each request, so a row built before the server time arrives
     * still shows the later value.
     */
    String netTime = AppHelper.getCurrentDate();
    int pageIndex = 0;
    /**
     * Comes from the "activityId" intent extra and is -1 when the extra is absent. It keys the
     * controller and several page switches.
     */
    int activityId;
    /**
     * Stays 0 until onActivityLoaded copies the activity user's id into it. The detail page and
     * the UGC range page receive it.
     */
    int creatorId;
    String activityPassword;
    IPageSwitcher pageSwitcher;
    /**
     * Written by shareActivity each time a share begins.
     */
    String shareUrl;
    /**
     * Set by onSeasonLoaded and handed to every UgcItemView through getSeason.
     */
    String voteSeason;
    /**
     * The image fetched in shareActivity, which showShareDialog passes to the dialog. It must be
     * assigned before the dialog is built.
     */
    Bitmap shareBitmap;

    /**
     * Shown as the list's empty view when showError arrives during a pull-to-refresh. Otherwise a
     * toast is shown instead.
     */
    private IUIEmptyView networkErrorView;
    /**
     * Shown when the controller's onRefresh callback arrives while the list is refreshing.
     */
    private IUIEmptyView loadingErrorView;
    /**
     * Built once in onCreate, with memory and disk caching and RGB_565 bitmaps. Both image loads
     * use it, so the prefetch and the share load share one cache.
     */
    private DisplayImageOptions imageOptions;


    /**
     * Records a finished share by turning the platform into a localized label and passing that
     * label with the URL to controller.recordShare. A null platform returns at once, and a
     * platform not listed here records nothing.
     */
    private void shareToPlatform(Platform platform, String url) {
        if (platform == null)
            return;
        if (QQ.NAME.equals(platform.getName())) {
            controller.recordShare(ResourceUtil.getString(R.string.share_qq), url);
        } else if (QZone.NAME.equals(platform.getName())) {
            controller.recordShare(ResourceUtil.getString(R.string.share_qzone), url);
        } else if (SinaWeibo.NAME.equals(platform.getName())) {
            controller.recordShare(ResourceUtil.getString(R.string.share_sina), url);
        } else if (ShortMessage.NAME.equals(platform.getName())) {
            controller.recordShare(ResourceUtil.getString(R.string.share_shortmessage), url);
        } else if (Wechat.NAME.equals(platform.getName()) || WechatMoments.NAME.equals(platform.getName())) {
            controller.recordShare(ResourceUtil.getString(R.string.share_weixin), url);
        }
    }

    /**
     * Builds three parts and hands them all to ShareHelper.showShareDialog: a result listener that
     * shows toasts and records shares, the list of offered platforms, and a ShareActions object
     * for platforms that need their own flow. shareBitmap is passed as it stands, so callers set
     * it first.
     */
    private void showShareDialog(final String titleView, final String titleUrl, final String imageUrl, final String text) {
        // action 9: share, action 1: authorize
        final PlatformActionListener listener = new PlatformActionListener() {

            @Override
            public void onError(final Platform arg0, int arg1, Throwable arg2) {
                // A share error is posted to the main thread through MainThreadDispatcher. A QZone
                // error gets its own message, and every other platform gets the generic send
                // failure. An authorize error shows its toast directly.
                if (arg1 == 9) {
                    MainThreadDispatcher.postTask(new Runnable() {
                        public void run() {
                            if (arg0 != null && arg0 instanceof QZone)
                                Toasts.showToast(ActivityHomePageActivity.this, ResourceUtil.getString(R.string.ssdk_Qqone_failed), titleBar.getTitleHeight() + 25);
                            else
                                Toasts.showToast(ActivityHomePageActivity.this, ResourceUtil.getString(R.string.send_fail), titleBar.getTitleHeight() + 25);
                        }
                    });
                } else if (arg1 == 1) {
                    Toasts.showToast(ActivityHomePageActivity.this, ResourceUtil.getString(R.string.authorizefail), titleBar.getTitleHeight() + 25);
                }

            }

            @Override
            public void onComplete(final Platform arg0, int arg1, HashMap<String, Object> arg2) {

                // A finished share toasts for every platform except ShortMessage. It still falls
                // through to the recording step below.
                if (arg1 == 9) {
                    if (!ShortMessage.NAME.equals(arg0.getName()))
                        Toasts.showToast(ActivityHomePageActivity.this, ResourceUtil.getString(R.string.share_completed), titleBar.getTitleHeight() + 24);

                }
                // When Sina Weibo authorization completes, the edit screen opens with the same
                // extras as shareToWeibo and request code 530. The return skips shareToPlatform,
                // so authorization alone records no share, while every other completion reaches
                // the recording step.
                if (arg1 == 1 && SinaWeibo.NAME.equals(arg0.getName())) {
                    Intent intent = new Intent(ActivityHomePageActivity.this, InviteWeiboEditActivity.class);
                    intent.putExtra("titleurl", titleUrl);
                    intent.putExtra("Imgurl", imageUrl);
                    intent.putExtra("m_titleView", titleView);
                    intent.putExtra("text", text);
                    intent.putExtra("platname", SinaWeibo.NAME);
                    intent.putExtra("type", 0);
                    startActivityForResult(intent, 530);
                    return;
                }
                // Recording is posted to the main thread and uses titleUrl, the URL this dialog
                // was opened with.
                MainThreadDispatcher.postTask(new Runnable() {
                    public void run() {
                        shareToPlatform(arg0, titleUrl);
                    }
                });

            }

            @Override
            public void onCancel(Platform arg0, int arg1) {
                // A cancel only toasts and never records a share.
                if (arg1 == 9) {
                    Toasts.showToast(ActivityHomePageActivity.this, ResourceUtil.getString(R.string.share_cancel), titleBar.getTitleHeight() + 25);
                } else if (arg1 == 1) {
                    Toasts.showToast(ActivityHomePageActivity.this, ResourceUtil.getString(R.string.authorizeCancle), titleBar.getTitleHeight() + 25);
                }
            }

        };
        // The six platforms offered, in the order passed to the dialog.
        ShareDialog.SharePlatform[] platformIds = new ShareDialog.SharePlatform[]{ShareDialog.SharePlatform.天籁歌友, ShareDialog.SharePlatform.微信好友, ShareDialog.SharePlatform.微信朋友圈, ShareDialog.SharePlatform.qq, ShareDialog.SharePlatform.QQ空间, ShareDialog.SharePlatform.新浪微博};

        ShareActions actions = new ShareActions() {
            @Override
            public void shareToContacts(String title, String url, PlatformActionListener smsListener) {
                // The SMS text comes from activityModel's name and share URL rather than from the
                // title and url arguments. The outer listener is passed so SMS results go through
                // the same onComplete and onError handling.
                Platform.ShareParams params = new Platform.ShareParams();
                params.setText(ResourceUtil.formatString(R.string.activity_home_tjzp2, new Object[]{activityModel.getName()}) + " " + activityModel.getShareUrl());
                ShareHelper.shareBySms(params, listener);
            }

            @Override
            public void shareToWeibo(String title, String titleUrl, String s, String content, PlatformActionListener authListener) {
                // If Weibo is already authorized, this goes straight to the edit screen with
                // request 530, using the outer imageUrl and text but the title argument. Otherwise
                // it only starts authorization with the listener ShareHelper supplies.
                if (ShareHelper.isAuthorized(SinaWeibo.NAME)) {
                    Intent intent = new Intent(ActivityHomePageActivity.this, InviteWeiboEditActivity.class);
                    intent.putExtra("titleurl", titleUrl);
                    intent.putExtra("Imgurl", imageUrl);
                    intent.putExtra("m_titleView", title);
                    intent.putExtra("text", text);
                    intent.putExtra("platname", SinaWeibo.NAME);
                    intent.putExtra("type", 0);
                    startActivityForResult(intent, 530);
                } else {
                    ShareHelper.authorizePlatform(SinaWeibo.NAME, authListener);
                }
            }

            @Override
            public void shareFriendsCircle() {
                // A logged-in user gets CallFriendActivity for this activity's id under request
                // 529, whose result onActivityResult turns into a toast. A logged-out user is sent
                // to showSuccessPage instead.
                if (KaraokeFactory.getInstance().getLoginFactory().getLoginManager().isLoggedIn()) {
                    Intent intent = new Intent(ActivityHomePageActivity.this, CallFriendActivity.class);
                    intent.putExtra("id", activityModel.getId());
                    intent.putExtra("type", 0);
                    startActivityForResult(intent, 529);
                } else {
                    pageSwitcher.showSuccessPage();
                }
            }

            @Override
            public void shareKaraoke() {
                // This acts only when logged out. For a logged-in user the method does nothing.
                if (!KaraokeFactory.getInstance().getLoginFactory().getLoginManager().isLoggedIn()) {
                    pageSwitcher.showSuccessPage();
                }
            }

            @Override
            public void showNotInstalled() {
                Toasts.showToast(ActivityHomePageActivity.this, ResourceUtil.getString(R.string.weixinTip), 154);
            }
        };

        ShareHelper.showShareDialog(this, platformIds, false, titleView, titleUrl, shareBitmap, imageUrl, text, actions, listener, ShareHelper.ShareScene.Plans);
    }

    /**
     * Prefetches the activity image at 150 by 150, cropped, with no listener. This fills the
     * caches set in imageOptions so the identical request in shareActivity can be served from
     * them. It returns when the activity has not loaded.
     */
    private void loadActivityImage() {
        if (activityModel == null) {
            return;
        }

        NonViewAware imageRequest = new NonViewAware(activityModel.getImage(), new ImageSize(150, 150), ViewScaleType.CROP);
        ImageLoader.getInstance().displayImage(activityModel.getImage(), imageRequest, imageOptions, new ImageSize(150, 150), null, null);
    }


    /**
     * Starts a share by reading the title, URL, image URL and text from activityModel and then
     * loading the image. The dialog opens only in onLoadingComplete. The failed and cancelled
     * callbacks are empty, so a failed image load shows no dialog and no message.
     */
    private void shareActivity() {
        final String title = ResourceUtil.getString(R.string.activity_share_title);
        // Also stores the URL in the shareUrl field.
        final String url = shareUrl = activityModel.getShareUrl();
        final String imageUrl = activityModel.getImage();
        // The content string is a format template with one slot, filled with the activity name.
        final String content = String.format(ResourceUtil.getString(R.string.activity_share_content), activityModel.getName());

        NonViewAware request = new NonViewAware(imageUrl, new ImageSize(150, 150), ViewScaleType.CROP);
        ImageLoader.getInstance().displayImage(imageUrl, request, imageOptions, new ImageSize(150, 150), new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String imageUri, View view) {

            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                // The image arrives later, so a page that is already finishing does not open a
                // dialog.
                if (ActivityHomePageActivity.this == null || ActivityHomePageActivity.this.isFinishing()) {
                    return;
                }

                // Assigned before showShareDialog because that method reads the field rather than
                // taking the bitmap as a parameter.
                shareBitmap = loadedImage;
                showShareDialog(title, url, imageUrl, content);
            }

            @Override
            public void onLoadingCancelled(String imageUri, View view) {

            }
        }, null);

    }


    /**
     * Builds the title bar with view id 100, one left image button and one right button, then adds
     * it to root. The left tap goes to showProfilePage, and the right tap opens a three-item menu
     * built from the current login and collection state.
     */
    public void initTitleBar() {
        titleBar = new TitleBarView(this, IUIBaseTitleView.TITLE.USE_NOTIFICATION);
        titleBar.setViewId(100);
        titleBar.addImageButton(new int[]{R.drawable.k40_tongyong_dbbt_fh_wdj});

        titleBar.addRightButtons(new int[]{R.drawable.k40_tongyong_dbbt_gd_wdj});

        titleBar.setTitleListener(new IUIBaseTitleView.IUIBaseTitleListener() {

            @Override
            public void onLeftClick(IUIViewBase titleView) {
                pageSwitcher.showProfilePage();
            }

            @Override
            public void onRightClick(IUIViewBase titleView) {
                // The menu depends on controller.isCollected and the creator id, so it stays
                // closed until the activity has loaded.
                if (activityLoaded == false) {
                    return;
                }
                final IMenuDialog listDialog = new MenuListDialog(ActivityHomePageActivity.this);

                // Every variant has three rows. Row 0 is the collect or uncollect label, depending
                // on isCollected. Row 1 is always activity_home_zpxz. Row 2 is
                // activity_home_xghdxx only for the logged-in creator and activity_home_jb
                // otherwise, and a logged-out user counts as a non-creator. For example, if the
                // activity is collected and the user is the logged-in creator, the rows are qxsc,
                // zpxz and xghdxx.
                if (controller.isCollected()) {
                    if (!LoginManager.getInstance().isLoggedIn()) {
                        listDialog.setItems(new String[]{
                                ResourceUtil.getString(R.string.activity_home_qxsc),
                                ResourceUtil.getString(R.string.activity_home_zpxz),
                                ResourceUtil.getString(R.string.activity_home_jb)
                        });
                    } else if (controller.getCreatorId() != LoginManager.getInstance().getUserId()) {
                        listDialog.setItems(new String[]{
                                ResourceUtil.getString(R.string.activity_home_qxsc),
                                ResourceUtil.getString(R.string.activity_home_zpxz),
                                ResourceUtil.getString(R.string.activity_home_jb)
                        });
                    } else {
                        listDialog.setItems(new String[]{
                                ResourceUtil.getString(R.string.activity_home_qxsc),
                                ResourceUtil.getString(R.string.activity_home_zpxz),
                                ResourceUtil.getString(R.string.activity_home_xghdxx)
                        });
                    }
                } else {
                    if (!LoginManager.getInstance().isLoggedIn()) {
                        listDialog.setItems(new String[]{
                                ResourceUtil.getString(R.string.activity_home_schd),
                                ResourceUtil.getString(R.string.activity_home_zpxz),
                                ResourceUtil.getString(R.string.activity_home_jb)
                        });
                    } else if (controller.getCreatorId() != LoginManager.getInstance().getUserId()) {
                        listDialog.setItems(new String[]{
                                ResourceUtil.getString(R.string.activity_home_schd),
                                ResourceUtil.getString(R.string.activity_home_zpxz),
                                ResourceUtil.getString(R.string.activity_home_jb)
                        });
                    } else {
                        listDialog.setItems(new String[]{
                                ResourceUtil.getString(R.string.activity_home_schd),
                                ResourceUtil.getString(R.string.activity_home_zpxz),
                                ResourceUtil.getString(R.string.activity_home_xghdxx)
                        });
                    }
                }

                listDialog.setSelectedIndex(-1);
                listDialog.setListener(new IListDialog.IListDialogListener() {

                    @Override
                    public void onItemSelected(int index) {
                        // The indexes match the rows built above. Index 0 needs login, checked
                        // through LoginManager, and then toggles collection. Index 1 opens
                        // replacePageAt for this activity, or asks to log in. Index 2 edits for
                        // the creator, reports for anyone else, or asks to log in. Indexes 1 and 2
                        // check login through KaraokeFactory's login manager.
                        switch (index) {
                            case 0:
                                if (!LoginManager.getInstance().isLoggedIn()) {
                                    pageSwitcher.showSuccessPage();
                                    break;
                                }
                                if (controller.isCollected()) {
                                    controller.cancelCollect();
                                } else {
                                    controller.collect();
                                }
                                break;
                            case 1:
                                if (KaraokeFactory.getInstance().getLoginFactory().getLoginManager().isLoggedIn()) {
                                    pageSwitcher.replacePageAt(activityId);
                                } else {
                                    controller.login();
                                }

                                break;
                            case 2:
                                if (KaraokeFactory.getInstance().getLoginFactory().getLoginManager().isLoggedIn()) {
                                    if (KaraokeFactory.getInstance().getLoginFactory().getLoginManager().getUserId() == controller.getCreatorId()) {
                                        controller.editActivity();
                                    } else {
                                        controller.report();
                                    }
                                } else {
                                    controller.login();
                                }
                                break;
                            default:
                                break;
                        }

                        // Runs after every selection, including an unknown index, so the menu
                        // always closes.
                        listDialog.dismiss();
                    }
                });
                listDialog.show();
            }
        });
        root.addChild(titleBar);
    }

    /**
     * Creates the list, gives it view id 278 and a vertical LinearLayoutManager, allows pulling
     * only from the start, and attaches the empty, loading and refresh views. It then sets the row
     * factory and adds the list relative to the title bar's view id, so initTitleBar must run
     * first.
     */
    public void initList() {
        listView = new RecyclerViewWithData<>(this);
        listView.setSize(-1, -1);
        listView.setViewId(278);
        listView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        listView.setMode(IUIRecyclerViewWithData.Mode.PULL_FROM_START);
        LoadingViews.setupRefresh(listView);
        loadingErrorView = LoadingViews.createDefaultEmptyView(this, ResourceUtil.getString(R.string.activity_home_ghdybsc), false);
        networkErrorView = LoadingViews.createDefaultEmptyView(this, ResourceUtil.getString(R.string.ty_empty_noNetError), true);
        listView.setEmptyView(loadingErrorView);
        listView.setEmptyView(networkErrorView);
        // Tapping the empty view retries by running the full controller load again.
        listView.setEmptyClickListener(new IUIRecyclerViewWithData.IEmptyClickListener() {
            @Override
            public void onEmptyClick() {
                controller.load();
            }
        });
        listView.setLoadingView(LoadingViews.createLoadingView(this, ResourceUtil.getString(R.string.ty_loading)));
        listView.clear();

        // A pull reloads through controller.load. Load-more completes at once, so the list never
        // fetches further pages.
        listView.setRefreshListener(new IUIRecyclerViewWithData.IRecyclerViewRefreshListener() {

            @Override
            public void onRefresh() {
                controller.load();
            }

            @Override
            public void onLoadMore() {
                listView.completeLoadMore();
            }
        });

        // An ICommunityActivityCompleteModel row gets type 0, and every other model gets type 1.
        listView.setItemWithTypeListener(new IListViewItemWithTypeListener<IModel>() {
            @Override
            public int getItemTypeCount() {
                return 3;
            }

            @Override
            public int getItemType(IModel d) {
                if (d instanceof ICommunityActivityCompleteModel) {
                    return 0;
                } else {
                    return 1;
                }
            }

            // A value of 0 builds an ActivityInfoItem, and any other value builds a UgcItemView.
            // The instanceof checks below then attach either the activity info listener or the UGC
            // listeners to the new row.
            @Override
            public IUIListItem<IModel> createItem(final int position) {
                BaseListItemView<IModel> iUIListItem = null;
                if (position == 0) {
                    // The row gets netTime through a callback instead of a copy, so later
                    // onNetTime updates reach it.
                    iUIListItem = new ActivityInfoItem(ActivityHomePageActivity.this, new IActivityNetTimeListener() {
                        @Override
                        public String getNetTimeText() {
                            return netTime;
                        }
                    });
                } else {
                    iUIListItem = new UgcItemView(ActivityHomePageActivity.this);
                }
                if (iUIListItem instanceof IActivityInfoListener) {
                    ((IActivityInfoListener) iUIListItem).setActivityInfoClickListener(new IActivityInfoListener.IActivityInfoClickListener() {

                        @Override
                        public void onAnnouncementClick() {
                            // An official activity with a non-empty content URL opens that URL
                            // through hidePageUrl. Any other activity shows its announcement text
                            // through showDialogUrl.
                            String annoucementUrl = activityModel.getcontentUrl();
                            Log.d("contentUrl====", "" + annoucementUrl);
                            if (activityModel.isOfficial() && annoucementUrl != null && annoucementUrl.length() > 0) {
                                pageSwitcher.hidePageUrl(annoucementUrl);
                            } else {
                                String annoucement = activityModel.getAnnoucement();
                                pageSwitcher.showDialogUrl(annoucement);
                            }
                        }

                        @Override
                        public int getVoteType() {
                            // Returns 1 only when the first vote mode has votetype 1. No modes, or
                            // any other votetype, gives 0.
                            if (voteModes != null && voteModes.size() > 0) {
                                VoteUgcMode votemode = (VoteUgcMode) (voteModes.get(0));
                                if (votemode != null && votemode.getVotetype() == 1) {
                                    return 1;
                                } else {
                                    return 0;
                                }
                            }
                            return 0;
                        }

                        @Override
                        public String getVoteName() {
                            // Returns the first vote mode's name, or "" when no modes have loaded.
                            if (voteModes != null && voteModes.size() > 0) {
                                Object model = voteModes.get(0);
                                if (model != null)
                                    return ((VoteUgcMode) model).getName();
                            }
                            return "";
                        }

                        @Override
                        public void onDetailClick() {
                            // Passes the detail page the id, the title and password captured at
                            // load or launch, and the creator id.
                            pageSwitcher.showPageIdTwoStrInt(activityId, activityTitle, activityPassword, creatorId);
                        }

                        @Override
                        public void onShareClick() {
                            // Sharing needs login. A logged-out user is sent to showSuccessPage.
                            if (KaraokeFactory.getInstance().getLoginFactory().getLoginManager().isLoggedIn()) {
                                shareActivity();
                            } else {
                                pageSwitcher.showSuccessPage();
                            }
                        }

                        @SuppressWarnings("incomplete-switch")
                        @Override
                        public void onRankingClick() {
                            // A logged-out user is asked to log in. A not-yet-started activity
                            // only toasts. Any other status opens popPageAt for this activity.
                            if (KaraokeFactory.getInstance().getLoginFactory().getLoginManager().isLoggedIn()) {
                                if (activityModel.getStatus() == ICommunityActivityModel.ActivityStatus.not_start) {
                                    Toasts.showToast(ActivityHomePageActivity.this, ResourceUtil.getString(R.string.activity_home_hdhmyks), titleBar.getTitleHeight() + 24);
                                    return;
                                }
                                pageSwitcher.popPageAt(activityId);

                            } else {
                                controller.login();
                                return;
                            }
                        }

                        @Override
                        public void onListClick() {
                            // Opens the list page for this activity and its creator's user id.
                            pageSwitcher.replacePagePair(activityId, activityModel.getUser().getId());
                        }

                        @SuppressWarnings("incomplete-switch")
                        @Override
                        public void onJoinClick() {
                            // Login is checked first. An ended or not-yet-started activity then
                            // only toasts.
                            if (!KaraokeFactory.getInstance().getLoginFactory().getLoginManager().isLoggedIn()) {
                                controller.login();
                                return;
                            }
                            if (activityModel.getStatus() == ICommunityActivityModel.ActivityStatus.end) {
                                Toasts.showToast(ActivityHomePageActivity.this, ResourceUtil.getString(R.string.activity_home_hdyjs), titleBar.getTitleHeight() + 24);
                                return;
                            } else if (activityModel.getStatus() == ICommunityActivityModel.ActivityStatus.not_start) {
                                Toasts.showToast(ActivityHomePageActivity.this, ResourceUtil.getString(R.string.activity_home_hdwks), titleBar.getTitleHeight() + 24);
                                return;
                            }

                            // Registers popupInputListener before opening the completion page, so
                            // input from that popup shows up as a toast here. The last argument is
                            // true for any limit type other than none.
                            PopupManager.getInstance().setInputListener(popupInputListener);
                            if (activityModel.getPasswordType() == ICommunityActivityModel.ActivityPasswordType.upload) {
                                pageSwitcher.showActivityComplete(activityModel, "",
                                        activityModel.getLimitType() == ICommunityActivityCompleteModel.ActivityLimitType.none ? false : true);
                            } else {
                                pageSwitcher.showActivityComplete(activityModel, "",
                                        activityModel.getLimitType() == ICommunityActivityCompleteModel.ActivityLimitType.none ? false : true);
                            }
                        }

                        @Override
                        public void onUserClick() {

                            // The profile tag is chosen as follows: "wo" when the current user
                            // created the activity, "ta_pt" for attest 0, "ta_mx" for attest 1 or
                            // 2, and "" for any other value. For example, another user with attest
                            // 2 gives "ta_mx". The page is always opened with source
                            // "activity_page".
                            String type = "";
                            if (KaraokeFactory.getInstance().getLoginFactory().getLoginManager().getUserId() == activityModel.getUser().getId()) {
                                type = "wo";
                            } else if (activityModel.getUser().getAttest() == 0) {
                                type = "ta_pt";
                            } else if (activityModel.getUser().getAttest() == 1 || activityModel.getUser().getAttest() == 2) {
                                type = "ta_mx";
                            }

                            pageSwitcher.showPageWithThreeStrings(activityModel.getUser().getId(),
                                    activityModel.getUser().getName(), type, "activity_page");
                        }
                    });
                } else if (iUIListItem instanceof IItemListener) {
                    ((UgcItemView) iUIListItem).setUgcItemListener(new UgcItemView.UgcItemListener() {

                        @Override
                        public void onVote(int position) {
                            if (voteModes != null && voteModes.size() > 0) {
                                VoteUgcMode votemode = (VoteUgcMode) (voteModes.get(0));
                                controller.vote(activityModel.getId(), votemode.getType(), ((CommunityActivityUgcVoteModel) ugcModels.get(position)).getId(), votemode.getSeason(), 1);
                            }
                        }

                        @Override
                        public int getVoteType() {
                            if (voteModes != null && voteModes.size() > 0) {
                                Object model = voteModes.get(0);
                                if ((VoteUgcMode) model != null && ((VoteUgcMode) model).getVotetype() == 1) {
                                    return 1;
                                } else {
                                    return 0;
                                }
                            }
                            return 0;
                        }

                        @Override
                        public String getSeason() {
                            return voteSeason;
                        }

                        @Override
                        public boolean hasVoted() {
                            // Reads isvotee from the first vote mode with no size check, so it
                            // relies on vote modes having loaded.
                            return ((VoteUgcMode) voteModes.get(0)).getIsvotee() == 1 ? true : false;
                        }
                    });

                    ((IItemListener) iUIListItem).setItemClickListener(new IItemListener.IItemClickListener() {
                        @Override
                        public void onItemClick(int position) {
                            // Collects only the UGC models currently in the list, in order, so the
                            // activity info row is left out of the list passed on.
                            ArrayList< ICommunityUgcModel> ugcs = new ArrayList<ICommunityUgcModel>();
                            for (IModel model : listView.getData()) {
                                if (model instanceof ICommunityUgcModel) {
                                    ugcs.add((ICommunityUgcModel) model);
                                }
                            }
                            if (voteModes != null && voteModes.size() > 0) {
                                VoteUgcMode votemode = (VoteUgcMode) (voteModes.get(0));
                                if (votemode != null) {
                                    // Votetype 0 always opens the range page. Votetype 1 opens it
                                    // only when the mode's own list has a first entry that is not
                                    // tagged "empty". Any other votetype, or no vote modes, does
                                    // nothing.
                                    if (votemode.getVotetype() == 0) {
                                        pageSwitcher.showPageListRange(ugcs, position, creatorId);
                                    } else if (votemode.getVotetype() == 1) {
                                        if (votemode.getList() != null && votemode.getList().size() > 0) {
                                            CommunityActivityUgcVoteModel ugcModel = (CommunityActivityUgcVoteModel) votemode.getList().get(0);
                                            if (ugcModel != null && !"empty".equals(ugcModel.getTag()))
                                                pageSwitcher.showPageListRange(ugcs, position, creatorId);
                                        }

                                    }
                                }
                            }
                        }
                    });
                }

                return iUIListItem;
            }
        });
        // The list is placed relative to the title bar through its view id.
        root.addChildWithRule(listView, 0, 3, titleBar.getViewId());

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data == null)
            return;

        String result = data.getStringExtra("result");
        String result2 = null;
        if (requestCode == 529) {
            if ("success".equals(result))
                result2 = ResourceUtil.getString(R.string.share_completed);
            else {
                Toasts.showToast(this, result, titleBar.getTitleHeight() + 24);
                return;
            }
        } else if (requestCode == 530) {
            if ("success".equals(result)) {
                result2 = ResourceUtil.getString(R.string.share_completed);
            } else if ("error".equals(result)) {
                result2 = ResourceUtil.getString(R.string.send_fail);
            } else
                return;
        } else
            return;

        Toasts.showToast(this, result2, titleBar.getTitleHeight() + 24);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The page switcher and image options are set before the views are built because the view
        // handlers and image loads use them.
        super.onCreate(savedInstanceState);
        pageSwitcher = new ActivityPageSwitcher(this);
        activityId = getIntent().getIntExtra("activityId", -1);
        activityPassword = getIntent().getStringExtra("activityPassword");
        DisplayImageOptions.Builder optBuilder = new DisplayImageOptions.Builder();
        optBuilder.cacheInMemory(true).cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565).considerExifParams(true);
        imageOptions = optBuilder.build();

        initTitleBar();
        initList();

        // The controller is created only after the list exists, because its callbacks write to
        // listView.
        controller = new ActivityHomePageController(activityId);
        controller.setDataListener(new ActivityHomePageController.ControllerListener() {
            @Override
            public void onUserVotes(int votes) {
                // Ends the refresh spinner and stores the vote count in preferences under
                // "uservotes".
                listView.completeRefresh();
                PreferenceUtils.getInstance(ActivityHomePageActivity.this).putInt("uservotes", votes);
            }

            @Override
            public void onLoadUgc() {
                // Activity data and UGC load in two steps: this callback asks the controller for
                // the UGC list with "load".
                controller.loadUgc("load");
            }

            @Override
            public void onSeasonLoaded(String season) {
                voteSeason = season;
            }

            @Override
            public IPageSwitcher getPageSwitcher() {
                return pageSwitcher;
            }

            @Override
            public void onUgcLoaded(ArrayList<IModel> u) {
                // An empty or null batch returns early, so the list keeps showing the previous
                // items.
                if (listView == null)
                    return;
                if (u == null || u.size() == 0) {
                    return;
                }

                if (ugcModels == null) {
                    ugcModels = new ArrayList<IModel>();
                } else {
                    // ugcModels keeps only the newest batch, and listView.setItems replaces what
                    // the list shows with that batch.
                    ugcModels.clear();
                }
                ugcModels.addAll(u);
                listView.setItems(ugcModels);
            }

            @Override
            public void onActivityLoaded(ICommunityActivityCompleteModel activityModel) {
                // Stores the model and its name and creator id, and enables the menu.
                // activityModel is assigned before loadActivityImage because that method reads the
                // field.
                titleBar.setTitle(activityModel.getName());
                activityTitle = activityModel.getName();
                ActivityHomePageActivity.this.activityModel = activityModel;
                activityLoaded = true;
                creatorId = activityModel.getUser().getId();
                loadActivityImage();

            }

            @Override
            public void onVoteModesLoaded(ArrayList<IModel> u) {
                // Vote modes are replaced on each load, so index 0 is the newest first mode.
                if (voteModes == null) {
                    voteModes = new ArrayList<IModel>();
                } else {
                    voteModes.clear();
                }
                // The controller must pass a non-null list, because ArrayList.addAll throws on
                // null.
                voteModes.addAll(u);

            }
        });

        controller.setControlListener(new IActivityHomePageController.IActivityHomePageControlListener() {
            @Override
            public void showLoading() {
            }

            @Override
            public void onScoreTypeChanged(ICommunityActivityCompleteModel.ActivityScoreType type) {
                // Hands the score type to AppHelper rather than keeping it on this page.
                AppHelper.setActivityScoreType(type);
            }

            @Override
            public void showToast(String msg) {
                Toasts.showToast(ActivityHomePageActivity.this, msg, titleBar.getTitleHeight() + 24);

            }

            @Override
            public IPageSwitcher getPageSwitcher() {
                return pageSwitcher;
            }

            @Override
            public void onNetTime(String time) {
                netTime = time;
            }

            @SuppressWarnings("incomplete-switch")
            @Override
            public void onRefresh() {
                // During a pull-to-refresh the failure replaces the list with loadingErrorView.
                // Outside a refresh the same message only appears as a toast.
                if (listView.isRefreshing()) {
                    listView.showEmptyView(loadingErrorView);
                } else
                    Toasts.showToast(ActivityHomePageActivity.this, ResourceUtil.getString(R.string.activity_home_ghdybsc), titleBar.getTitleHeight() + 24);
            }

            @Override
            public void hideLoading() {
            }

            @Override
            public void showError(String msg) {
                // This works like onRefresh, but shows networkErrorView or the no-network toast.
                if (listView.isRefreshing()) {
                    listView.showEmptyView(networkErrorView);
                } else
                    Toasts.showToast(ActivityHomePageActivity.this, ResourceUtil.getString(R.string.ty_noNetError), titleBar.getTitleHeight() + 24);
            }

            @Override
            public ILoginManager getLoginManager() {
                return null;
            }
        });


        // Runs last so that every listener is attached before any result can arrive.
        controller.load();
    }

    @Override
    protected void onDestroy() {
        // Undoes the onResume setup by releasing FlowerAwardManager and clearing the global
        // AppConfig.userId.
        super.onDestroy();
        FlowerAwardManager.releaseActivity();
        AppConfig.userId = "";
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Marks this page in the global AppConfig.userId while it is in front. onDestroy resets
        // it.
        AppConfig.userId = "activity_page";
        // Ends any refresh still showing, for example one left running when another screen was
        // opened mid-pull.
        if (listView != null)
            listView.completeRefresh();
        FlowerAwardManager.checkAward(this);

    }

    /**
     * Registered on PopupManager only by onJoinClick. It shows the popup input once as a toast and
     * then unregisters itself, so later input does not reach this page.
     */
    PopupManager.PopupInputListener popupInputListener = new PopupManager.PopupInputListener() {

        @Override
        public void onInput(CharSequence input) {
            Toasts.showToast(ActivityHomePageActivity.this, input.toString(), titleBar.getTitleHeight() + 24);
            PopupManager.getInstance().setInputListener((PopupManager.PopupInputListener) null);
        }
    };
}

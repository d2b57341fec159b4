package com.ralnenix.karaoke.phone.me;

import android.app.NotificationManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.system.text.ShortMessage;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.twitter.Twitter;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.ralnenix.common.upload.WorkUploadTask;
import com.ralnenix.common.upload.interfaces.IUploadTaskListener;
import com.ralnenix.kalaok.R;
import com.ralnenix.karaoke.config.BuildInfo;
import com.ralnenix.karaoke.data.KaraokeFactory;
import com.ralnenix.karaoke.dialog.ConfirmDialog;
import com.ralnenix.karaoke.dialog.LoadingDialog2;
import com.ralnenix.karaoke.dialog.ShareDialog2;
import com.ralnenix.karaoke.dialog.UploadProgressDialog;
import com.ralnenix.karaoke.impls.controller.kmusic.SongsController;
import com.ralnenix.karaoke.impls.json.RequestParams;
import com.ralnenix.karaoke.impls.model.CommunityUgcModel;
import com.ralnenix.karaoke.impls.model.CommunityUserModel;
import com.ralnenix.karaoke.impls.model.WorkModel;
import com.ralnenix.karaoke.impls.ui.base.UITextView;
import com.ralnenix.karaoke.impls.ui.widget.FriendsListView;
import com.ralnenix.karaoke.impls.ui.widget.WorkListItem;
import com.ralnenix.karaoke.impls.ui.widget.RecyclerViewWithData;
import com.ralnenix.karaoke.impls.work.WorkManager;
import com.ralnenix.karaoke.interfaces.business.base.IBaseBusinessResult;
import com.ralnenix.karaoke.interfaces.business.base.IBusinessListener;
import com.ralnenix.karaoke.interfaces.business.community.ICommunityBusiness;
import com.ralnenix.karaoke.interfaces.business.ugc.IUgcCommitUploadResult;
import com.ralnenix.karaoke.interfaces.controller.IPageSwitcher;
import com.ralnenix.karaoke.interfaces.controller.kmusic.ISongsFragmentController;
import com.ralnenix.karaoke.interfaces.datasource.IDataSourceError;
import com.ralnenix.karaoke.interfaces.json.IJson;
import com.ralnenix.karaoke.interfaces.login.ILoginManager;
import com.ralnenix.karaoke.interfaces.model.ICommunityUgcModel;
import com.ralnenix.karaoke.interfaces.model.ICommunityUserModel;
import com.ralnenix.karaoke.interfaces.model.IMvLibSongModel;
import com.ralnenix.karaoke.interfaces.ui.base.IUIViewBase;
import com.ralnenix.karaoke.interfaces.ui.widget.ISongsFriendsView;
import com.ralnenix.karaoke.interfaces.ui.widget.list.IListViewItemListener;
import com.ralnenix.karaoke.interfaces.ui.widget.list.IListViewOnItemClickListener;
import com.ralnenix.karaoke.interfaces.ui.widget.list.IUIRecyclerViewWithData;
import com.ralnenix.karaoke.interfaces.ui.widget.list.item.IUIListItem;
import com.ralnenix.karaoke.phone.BaseFragment;
import com.ralnenix.karaoke.phone.MainActivity;
import com.ralnenix.karaoke.phone.activity.ShareToActivityActivity;
import com.ralnenix.karaoke.phone.activity.UploadToMyPageActivity;
import com.ralnenix.karaoke.phone.business.BusinessProvider;
import com.ralnenix.karaoke.phone.mainpage.InviteWeiboEditActivity;
import com.ralnenix.karaoke.phone.util.ActivityPageSwitcher;
import com.ralnenix.karaoke.phone.util.DialogHelper;
import com.ralnenix.karaoke.phone.util.LoadingViews;
import com.ralnenix.karaoke.phone.util.ShareHelper;
import com.ralnenix.karaoke.umeng.UmengAnalytics;
import com.ralnenix.karaoke.util.DeviceInfo;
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

public class LocalSongsFragment extends BaseFragment implements Handler.Callback {

    /**
     * 本地作品
     */
    RecyclerViewWithData<WorkModel> songList;

    ISongsFragmentController controller;

    WorkUploadTask uploadTask;
    UploadProgressDialog uploadDialog;
    LoadingDialog2 loadingDialog;
    IPageSwitcher pageSwitcher;
    int selectedIndex;
    int shareType;
    Handler.Callback messageHandler;
    WorkModel selectedModel;
    String resultUrl;
    Bitmap shareBitmap;
    ISongsFriendsView friendsView;


    private ShareDialog2 shareMenu;
    private IUgcCommitUploadResult pendingResult;
    private String pendingKey;

    private final int  initialMode =1;

    ShareDialog2.SharePlatform[] shareTypes = new ShareDialog2.SharePlatform[]{ShareDialog2.SharePlatform.天籁K歌, ShareDialog2.SharePlatform.天籁歌友, ShareDialog2.SharePlatform.天籁活动, ShareDialog2.SharePlatform.微信好友, ShareDialog2.SharePlatform.微信朋友圈, ShareDialog2.SharePlatform.qq, ShareDialog2.SharePlatform.QQ空间, ShareDialog2.SharePlatform.新浪微博, ShareDialog2.SharePlatform.手机通讯录};

    LocalInviteLetterFragment.InviteResultListener inviteListener = new LocalInviteLetterFragment.InviteResultListener() {

        @Override
        public void onSuccess() {
            Toasts.showToast(getActivity(), getString(R.string.send_success), 156);
        }

        @Override
        public void onFailure() {
            Toasts.showToast(getActivity(), getString(R.string.send_fail), 156);
        }
    };

    private void joinActivity(final int i) {
        if (MainActivity.communityModel != null) {
            final ConfirmDialog dialog = new ConfirmDialog(getActivity());
            dialog.setButtonTexts(new String[]{"", ""});
            dialog.setButtonListener(new ConfirmDialog.ButtonClickListener() {
                @Override
                public void onLeftClicked(IUIViewBase view) {
                    dialog.dismiss();
                }

                @Override
                public void onRightClicked(IUIViewBase view) {
                    communityBusiness = BusinessProvider.getCommunityBusiness();
                    communityBusiness.updateUserDetail(MainActivity.communityModel.getId(), String.valueOf(i), "", new IBusinessListener() {
                        @Override
                        public void onLoading(Object from) {

                        }

                        public void onJoined(IBaseBusinessResult business, Object from) {
                            Toasts.showToast(getActivity(), "参加活动成功", 156);
                        }

                        @Override
                        public void onLoadFailed(IDataSourceError error, Object from) {
                            Toasts.showToast(getActivity(), TextUtils.isEmpty(error.getErrorMessage()) ? "参加活动失败" : error.getErrorMessage(), 156);
                        }

                        @Override
                        public void onLoadComplete(Object business, Object from) {
                            onJoined((IBaseBusinessResult) business, from);
                        }
                    }, "");
                }
            });
            dialog.setMessage("确定要参加《" + MainActivity.communityModel.getName() + "");
            dialog.show();
        } else {
            Intent i2 = new Intent(getActivity(), ShareToActivityActivity.class);
            i2.putExtra("id", String.valueOf(i));
            startActivityForResult(i2, 325);
        }
    }

    private ICommunityBusiness communityBusiness;

    private void sharePlatform(Platform platform, String url) {
        if (platform != null) {
            if (QQ.NAME.equals(platform.getName())) {
                controller.startSongsPage(getActivity(), "QQ", url);
            } else if (QZone.NAME.equals(platform.getName())) {
                controller.startSongsPage(getActivity(), "", url);
            } else if (SinaWeibo.NAME.equals(platform.getName())) {
                controller.startSongsPage(getActivity(), "", url);
            } else if (ShortMessage.NAME.equals(platform.getName())) {
                controller.startSongsPage(getActivity(), "", url);
            } else if (Wechat.NAME.equals(platform.getName()) || WechatMoments.NAME.equals(platform.getName())) {
                controller.startSongsPage(getActivity(), "", url);
            }

        }
    }

    private void fillCreatorInfo(WorkModel work) {
        if (work != null) {
            if (work.extraInfo != null) {
                IJson json = new RequestParams(work.extraInfo);
                ILoginManager loginManager = KaraokeFactory.getInstance().getLoginFactory().getLoginManager();
                if ((json.has("createrid") && json.getInt("createrid") <= 0) || !json.has("createrid")) {

                    if (loginManager != null && loginManager.getLoginInfo() != null && loginManager.getLoginInfo().getUser() != null) {
                        json.put("creater", loginManager.getLoginInfo().getUser().getName());
                        json.put("createrid", loginManager.getLoginInfo().getUser().getId());
                    }
                    work.extraInfo = json.toString();
                }
            }
        }
    }


    private void shareUploadResult(final IUgcCommitUploadResult result, final String key) {
        resultUrl = result.getUploadId();
        if (selectedModel == null) {
            selectedModel = songList.getData().get(selectedIndex);
        }
        final String title = selectedModel.getSongName();
        String text = "快来听听我唱的《" + title + "";
        final String createrName = KaraokeFactory.getInstance().getLoginFactory().getLoginManager().getLoginInfo().getUser().getName();

        if (selectedModel.getImageUrl() != null && selectedModel.getImageUrl().startsWith("http")) {
            avatarUrl = selectedModel.getImageUrl();
        } else {
            avatarUrl = KaraokeFactory.getInstance().getLoginFactory().getLoginManager().getLoginInfo().getUser().getImage();
        }

        if (uploadDialog != null && uploadDialog.isShowing()) {
            uploadDialog.showUploadedTitle(selectedModel.getSongName());
        }


        NonViewAware imageAware = new NonViewAware(avatarUrl, new ImageSize(150, 150), ViewScaleType.CROP);
        ImageLoader.getInstance().displayImage(avatarUrl, imageAware, imageOptions, new ImageSize(150, 150), new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String imageUri, View view) {

            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                if (getActivity() == null || getActivity().isFinishing()) {
                    return;
                }
                shareBitmap = loadedImage;

                shareWork(result, key, title, resultUrl, avatarUrl, createrName);
            }

            @Override
            public void onLoadingCancelled(String imageUri, View view) {

            }
        }, null);
    }


    private void shareWork(IUgcCommitUploadResult result, String key, String title, String url, String cover, String createrName) {

        if (result != null) {
            switch (shareType) {
                case 0:
                    UmengAnalytics.reportEvent(getContext(), "");
                    if (key != null && key.equals("repeat")) {
                        Toasts.showToast(getActivity(), "此作品已上传过", 156);
                    }
                    break;
                case 1:
                    UmengAnalytics.reportEvent(getContext(), "");
                    int userId = KaraokeFactory.getInstance().getLoginFactory().getLoginManager().getUserId();
                    String userName = KaraokeFactory.getInstance().getLoginFactory().getLoginManager().getLoginInfo().getUser().getName();
                    ICommunityUgcModel ugcModel = new CommunityUgcModel();

                    ICommunityUserModel userModel = new CommunityUserModel();
                    ugcModel.setUserModel(userModel);
                    ugcModel.setImage(cover);
                    ugcModel.setName(title);
                    userModel.setName(createrName);
                    ugcModel.setId(result.getResultCode());
                    ugcModel.setContent(result.getUploadToken());
                    pageSwitcher.showUgcPage(userId, "", userName, ugcModel);
                    break;
                case 2:
                    UmengAnalytics.reportEvent(getContext(), "");
                    joinActivity(result.getResultCode());
                    break;
                case 3: {
                    UmengAnalytics.reportEvent(getContext(), "");
                    if (!ShareHelper.isClientInstalled(Wechat.NAME)) {
                        Toasts.showToast(getActivity(), "尚未安装微信客户端，无法使用此功能", 250);
                        return;
                    }
                    ShareHelper.setMusicUrl(result.getUploadUrl());
                    ShareHelper.shareToPlatform(true, Wechat.NAME, new Platform.ShareParams(), title, url, shareBitmap, createrName, null, shareListener);
                    break;
                }
                case 4: {
                    UmengAnalytics.reportEvent(getContext(), "");
                    if (!ShareHelper.isClientInstalled(WechatMoments.NAME)) {
                        Toasts.showToast(getActivity(), "尚未安装微信客户端，无法使用此功能", 250);
                        return;
                    }
                    ShareHelper.setMusicUrl(result.getUploadUrl());
                    ShareHelper.shareToPlatform(true, WechatMoments.NAME, new Platform.ShareParams(), title, url, shareBitmap, createrName, null, shareListener);
                    break;
                }
                case 5: {
                    UmengAnalytics.reportEvent(getContext(), "");
                    if (ShareHelper.isAuthorized(QQ.NAME)) {
                        ShareHelper.shareToPlatform(true, QQ.NAME, new Platform.ShareParams(), title, url, cover, createrName, shareListener);
                        break;
                    } else {
                        ShareHelper.authorizeWithoutListener(QQ.NAME);
                        break;
                    }
                }
                case 6: {
                    UmengAnalytics.reportEvent(getContext(), "");
                    ShareHelper.shareToPlatform(true, QZone.NAME, new Platform.ShareParams(), title, url, cover, createrName, shareListener);
                    break;
                }
                case 7:
                    UmengAnalytics.reportEvent(getContext(), "");
                    if (ShareHelper.isAuthorized(SinaWeibo.NAME)) {
                        Intent weiboIntent = new Intent(getActivity(), InviteWeiboEditActivity.class);
                        weiboIntent.putExtra("titleurl", url);
                        weiboIntent.putExtra("", cover);
                        weiboIntent.putExtra("text", createrName);
                        weiboIntent.putExtra("title", title);
                        weiboIntent.putExtra("platname", SinaWeibo.NAME);
                        weiboIntent.putExtra("type", 1);
                        startActivityForResult(weiboIntent, 581);
                    } else {
                        ShareHelper.authorizeWithoutListener(SinaWeibo.NAME);
                    }
                    break;
                case 8:
                    UmengAnalytics.reportEvent(getContext(), "");
                    ShareHelper.shareToPlatform(true, ShortMessage.NAME, new Platform.ShareParams(), title, url, "", title + " " + url, shareListener);
                    break;
                case 9:
                    ShareHelper.shareToPlatform(true, Twitter.NAME, new Twitter.ShareParams(), title, url, "", title, shareListener);
                    break;
                default:
                    break;
            }
        } else {
            Toasts.showDefaultToast(getActivity(), "" + key);
        }

    }

    String avatarUrl = "";

    private void loadCoverImage() {
        if (selectedModel == null) {
            return;
        }
        String coverUrl;
        if (selectedModel.getImageUrl() != null && selectedModel.getImageUrl().startsWith("http")) {
            coverUrl = selectedModel.getImageUrl();
        } else {
            coverUrl = KaraokeFactory.getInstance().getLoginFactory().getLoginManager().getLoginInfo().getUser().getImage();
        }
        NonViewAware imageAware = new NonViewAware(coverUrl, new ImageSize(150, 150), ViewScaleType.CROP);
        ImageLoader.getInstance().displayImage(coverUrl, imageAware, imageOptions, new ImageSize(150, 150), null, null);
    }

    private void showLoading(String s) {
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog2(getActivity());
        }
        loadingDialog.setLoadingText(s);
        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    private PlatformActionListener shareListener = new PlatformActionListener() {

        @Override
        public void onError(Platform arg0, int arg1, Throwable arg2) {
            // 失败
            arg2.printStackTrace();
            Message msg = new Message();
            msg.what = 2;
            msg.arg1 = 2;
            msg.arg2 = arg1;
            msg.obj = arg2;
            MainThreadDispatcher.postWrappedMessage(msg, messageHandler);
        }

        @Override
        public void onComplete(final Platform arg0, int arg1, HashMap<String, Object> arg2) {
            // 成功
            Message msg = new Message();
            msg.what = 2;
            msg.arg1 = 1;
            msg.arg2 = arg1;
            msg.obj = arg0;
            MainThreadDispatcher.postWrappedMessage(msg, messageHandler);
            MainThreadDispatcher.postTask(new Runnable() {
                @Override
                public void run() {
                    sharePlatform(arg0, resultUrl);
                }
            });

        }

        @Override
        public void onCancel(Platform arg0, int arg1) {
            // 取消
            Message msg = new Message();
            msg.what = 2;
            msg.arg1 = 3;
            msg.arg2 = arg1;
            msg.obj = arg0;
            MainThreadDispatcher.postWrappedMessage(msg, messageHandler);
        }
    };


    private void initController() {
        controller = new SongsController();
        controller.setListener(new ISongsFragmentController.ISongsFragmentControllerListener() {
            @Override
            public IPageSwitcher getPageSwitcher() {
                return pageSwitcher;
            }

            @Override
            public void onWorksLoaded(ArrayList<WorkModel> data) {
                songList.completeLoadMore();
                if (data != null && data.size() > 0) {
                    songList.setItems(data);
                } else {
                    songList.showLoading();
                }
            }

            @Override
            public void onOptionsLoaded(String[] options, int type) {
                openShare(null);
            }
        });
    }


    private DisplayImageOptions imageOptions;
    private boolean awaitingConfirm = false;
    private boolean uploadCancelled = false;

    private void showShareMenu() {
        uploadCancelled = false;

        if (shareMenu != null) {

            return;
        }
        if (BuildInfo.channelCode.equals("") && BuildInfo.appId.equals("139")) {
            shareTypes = new ShareDialog2.SharePlatform[]{ShareDialog2.SharePlatform.天籁K歌, ShareDialog2.SharePlatform.天籁歌友, ShareDialog2.SharePlatform.天籁活动, ShareDialog2.SharePlatform.微信好友, ShareDialog2.SharePlatform.微信朋友圈, ShareDialog2.SharePlatform.qq, ShareDialog2.SharePlatform.QQ空间, ShareDialog2.SharePlatform.新浪微博, ShareDialog2.SharePlatform.twitter};
        } else {
            shareTypes = new ShareDialog2.SharePlatform[]{ShareDialog2.SharePlatform.天籁K歌, ShareDialog2.SharePlatform.天籁歌友, ShareDialog2.SharePlatform.天籁活动, ShareDialog2.SharePlatform.微信好友, ShareDialog2.SharePlatform.微信朋友圈, ShareDialog2.SharePlatform.qq, ShareDialog2.SharePlatform.QQ空间, ShareDialog2.SharePlatform.新浪微博};
        }
        shareMenu = new ShareDialog2(null, getActivity(), shareTypes, shareListener);
        shareMenu.setListener(new ShareDialog2.ShareItemListener() {

            @Override
            public void onItemSelected(int position) {
                if (DeviceInfo.isNetworkAvailable(getActivity())) {
                    if (KaraokeFactory.getInstance().getLoginFactory().getLoginManager().isLogin()) {
                        shareType = position;
                        initUploadTask();
                        uploadTask.startUpload(songList.getData().get(selectedIndex));
                    } else {
                        pageSwitcher.showSuccessPage();
                    }
                } else {
                    shareMenu.dismiss();
                    Toasts.showToast(getActivity(), getString(R.string.the_network_isno_available), 156);
                }

            }
        });
    }

    private void initUploadDialog() {
        if (uploadDialog == null) {
            uploadDialog = new UploadProgressDialog(getActivity());
            uploadDialog.setButtonListener(new UploadProgressDialog.ButtonListener() {
                @Override
                public void onCancel(IUIViewBase view) {
                    if (uploadTask != null) {
                        uploadTask.cancelUpload();
                    }
                    awaitingConfirm = false;
                    uploadDialog.dismiss();
                }

                @Override
                public void onConfirm(IUIViewBase view) {
                    uploadDialog.dismiss();
                    if (awaitingConfirm) {
                        if (((UITextView) view).getText().equals(getResources().getString(R.string.ty_qd))) {
                            shareUploadResult(pendingResult, pendingKey);
                            awaitingConfirm = false;
                            pendingResult = null;
                            pendingKey = null;
                        }
                    }
                    if (((UITextView) view).getText().equals(getResources().getString(R.string.ty_qx))) {
                        uploadCancelled = true;
                    }
                }

            });
        }

    }


    private void initUploadTask() {
        if (uploadTask == null) {
            uploadTask = new WorkUploadTask(getActivity());
            uploadTask.setListener(new IUploadTaskListener() {


                @Override
                public void onCheckComplete(RequestParams model) {
                    if (loadingDialog != null && loadingDialog.isShowing()) {
                        loadingDialog.dismiss();
                    }
                    Intent intent = new Intent(getActivity(), UploadToMyPageActivity.class);
                    intent.putExtra("model", (Parcelable) songList.getData().get(selectedIndex));
                    startActivityForResult(intent, 100);
                }

                @Override
                public void onCheckKeyFail(String key, String msg) {


                    if (loadingDialog != null && loadingDialog.isShowing()) {
                        loadingDialog.dismiss();
                    }


                }

                @Override
                public void onCheckKeyStart() {
                    showLoading(getString(R.string.verifying_file_information));
                }

                @Override
                public void onSelectedUploadType() {

                }

                @Override
                public void onUploadCancel(Object model) {
                    if (uploadDialog != null && uploadDialog.isShowing()) {
                        uploadDialog.dismiss();
                    }
                    Toasts.showToast(getActivity(), "", 156);

                }

                @Override
                public void onUploadComplete(Object model, IUgcCommitUploadResult result, String key) {

                    if (loadingDialog != null && loadingDialog.isShowing()) {
                        loadingDialog.dismiss();
                    }

                    if (awaitingConfirm) {
                        selectedModel = (WorkModel) model;
                        if (uploadDialog != null && uploadDialog.isShowing()) {
                            uploadDialog.showUploadedTitle(songList.getData().get(selectedIndex).getSongName());
                        }
                        pendingResult = result;
                        pendingKey = key;
                    } else {
                        shareUploadResult(result, key);
                    }


                }

                @Override
                public void onUploadFailed(Object model, String msg) {

                    if (uploadDialog != null && uploadDialog.isShowing()) {
                        uploadDialog.dismiss();
                    }
                    if(!uploadCancelled) {
                        Toasts.showToast(getActivity(), "" + msg, 156);
                    }

                }

                @Override
                public void onUploadProgress(Object model, double currentFileLength, long allFileSize, int s) {
                    if (uploadDialog != null && uploadDialog.isShowing()) {
                        switch (s) {
                            case 1:
                                uploadDialog.setProgress(allFileSize, currentFileLength);
                                break;
                            case 2:
                                uploadDialog.setProgress(allFileSize, currentFileLength * allFileSize);
                                break;
                            default:
                                break;
                        }
                    }
                }

                @Override
                public void onUploadStarted(Object model, long length) {
                    initUploadDialog();
                    uploadDialog.show();
                    uploadDialog.setProgress(length, 0);
                }
            });

        }
    }


    WorkManager.WorkListener listener = new WorkManager.WorkListener() {
        @Override
        public void onWorkAdded(WorkModel work) {
            if (work.getDownloadStatus() == IMvLibSongModel.DownloadStatus.download_status_wait) {
                Toasts.showToast(getActivity(), "" + work.getSongName() + "》加入到下载队列。", 156);
            } else if (work.getDownloadStatus() == IMvLibSongModel.DownloadStatus.download_status_download) {
                songList.completeRefresh();

            }

        }

        @Override
        public void onWorkChanged(WorkModel work) {

            Toasts.showToast(getActivity(), "" + work.getSongName() + "", 156);
            songList.completeRefresh();
        }

        @Override
        public void onWorkRemoved(WorkModel work) {
            Toasts.showToast(getActivity(), getString(R.string.the_network_isno_available), 156);
        }
    };

    void initList() {
        WorkManager.getInstance().addListener(listener);

        friendsView = new FriendsListView(getActivity());

        friendsView.setSize(-1, 116);
        int friendsId = 8078;
        friendsView.setViewId(friendsId);

        songList = new RecyclerViewWithData<WorkModel>(getActivity());

        songList.setSize(-1, -1);

        songList.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        songList.setMode(IUIRecyclerViewWithData.Mode.DISABLED);
        songList.setEmptyView(LoadingViews.createDefaultEmptyView(getActivity(), "你还没有作品哦，快去高歌一曲吧！", false));
        songList.setEmptyClickListener(new IUIRecyclerViewWithData.IEmptyClickListener() {

            @Override
            public void onEmptyClick() {
                controller.init();
            }
        });

        songList.setItemListener(new IListViewItemListener() {

            @Override
            public IUIListItem<WorkModel> getListItem() {
                final WorkListItem item = new WorkListItem(getActivity(), 0);
                item.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        DialogHelper.showConfirmDialog(getActivity(), "确定要删除［" + songList.getData().get(item.getPosition()).getSongName() + "", new ConfirmDialog.ButtonClickListener() {
                            @Override
                            public void onLeftClicked(IUIViewBase view) {
                            }

                            @Override
                            public void onRightClicked(IUIViewBase view) {
                                WorkManager.getInstance().deleteWork(songList.getData().get(item.getPosition()), getActivity());
                                controller.init();
                            }
                        }, new String[]{getString(R.string.cancel), getString(R.string.ty_qd)});
                        return true;
                    }
                });

                item.setRightBtnClickListener(new IUIViewBase.OnClickListener() {
                    @Override
                    public void onClick(IUIViewBase view) {
                        selectedIndex = item.getPosition();
                        controller.loadSongs(item.getModel().getSongId());
                    }
                });

                return item;
            }
        });

        songList.setItemClickListener(new IListViewOnItemClickListener() {

            @Override
            public void onItemClick(int position) {
                selectedIndex = position;
                pageSwitcher.showPageIdPair(position, 0);
            }
        });
        rootView.addChild(songList);
    }


    public void openShare(String key) {
        showShareMenu();
        selectedModel = songList.getData().get(selectedIndex);
        try {
            fillCreatorInfo(selectedModel);
        } catch (Exception e) {
            e.printStackTrace();
        }
        shareMenu.setWork(selectedModel);
        shareMenu.show();
        loadCoverImage();
    }


    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 1: {
                //显示ShareSDK提示信息
                if (isVisible()) {
                    String text = String.valueOf(msg.obj);
                    Toasts.showDefaultToast(getActivity(), text);

                }
            }
            break;
            case 2: {
                //显示分享结果
                if (isVisible()) {
                    String text = null;
                    switch (msg.arg1) {
                        case 1: {
                            text = getResources().getString(R.string.ssdk_oks_share_completed);
                            Platform plat = (Platform) msg.obj;
                            if (plat instanceof ShortMessage) {
                                return false;
                            }
                            Toasts.showToast(getActivity(), text, 156);
                        }
                        break;
                        case 2: {
                            String classname = msg.obj.getClass().getSimpleName();
                            if ("WechatClientNotExistException".equals(classname) || "WechatTimelineNotSupportedException".equals(classname) || "WechatFavoriteNotSupportedException".equals(classname)) {
                                return false;
                            }
                            if ("QQClientNotExistException".equals(classname)) {
                                text = getResources().getString(R.string.ssdk_Qqone_failed);
                            } else {
                                text = getResources().getString(R.string.ssdk_oks_share_failed);
                            }
                            Toasts.showToast(getActivity(), text, 156);
                        }
                        break;
                        case 3: {
                            text = getResources().getString(R.string.ssdk_oks_share_canceled);
                            Toasts.showToast(getActivity(), text, 156);
                        }
                        break;
                        default:
                            break;
                    }

                }
            }
            break;
            case 3: {
                //取消通知
                NotificationManager nm = (NotificationManager) msg.obj;
                if (nm != null) {
                    nm.cancel(msg.arg1);
                }
            }
            break;
            default:
                break;
        }
        return false;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, final Intent data) {
        if (data != null) {
            String result = data.getStringExtra("result");
            if ("success".equals(result)) {
                if (requestCode == 581) {
                    controller.startSongsPage(getActivity(), "", resultUrl);
                }
                Toasts.showToast(getActivity(), getResources().getString(R.string.ssdk_oks_share_completed), 156);
            } else if ("error".equals(result)) {
                Toasts.showToast(getActivity(), getResources().getString(R.string.ssdk_oks_share_failed), 156);
            }

            if ("success".equals(result) && requestCode == 325) {
                Toasts.showToast(getActivity(), data.getStringExtra("text"), 156);
            }

            WorkModel workModel = data.getParcelableExtra("model");
            if (workModel != null && requestCode == 100) {
                awaitingConfirm = true;
                uploadTask.updateUploadModel(workModel);
                uploadTask.foregroundUpload();
                songList.completeRefresh();
            }
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        pageSwitcher = new ActivityPageSwitcher(getActivity());
        messageHandler = LocalSongsFragment.this;
        initList();

        imageOptions = new DisplayImageOptions.Builder().cacheInMemory(true)
                .cacheOnDisk(true)
                .bitmapConfig(Bitmap.Config.RGB_565).considerExifParams(true)
                .build();

        initController();
    }


    @Override
    public void onDestroy() {
        if (communityBusiness != null) {
            communityBusiness.cancel();
        }
        controller.release();
        super.onDestroy();

        WorkManager.getInstance().removeListener(listener);
    }


    @Override
    public void onResume() {
        super.onResume();

        controller.init();
        songList.completeRefresh();
    }
}

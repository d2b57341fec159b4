/*
 * A playback screen for a list of saved works. It starts at the "index" argument and reads from
 * the local or the video list according to "pageType", and it also lets the user change a work's
 * cover, rename it and upload or share it. onCreate builds the dialogs, the views and the title
 * bar, then hands a listener to KaraokeLocalPlayController, whose callbacks read currentPosition,
 * workList and playEngine and push progress, surface sizes and play-status icons back into the
 * views. Sharing runs share dialog, then initUploadTask's listener, then UploadToMyPage, then
 * onUploadComplete, then shareUploadedWork, then shareByChannel; platform results come back as
 * Messages posted to handleMessage. Most callbacks share currentPosition, currentWork,
 * currentImageUrl and playMode, and uploadTask exists only after the controller has called
 * showOptions.
 */
package com.ralnenix.karaoke.phone.karaoke;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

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
import com.ralnenix.karaoke.config.StoragePaths;
import com.ralnenix.karaoke.data.KaraokeFactory;
import com.ralnenix.karaoke.dialog.LoadingDialog2;
import com.ralnenix.karaoke.dialog.MenuListDialog;
import com.ralnenix.karaoke.dialog.ShareDialog2;
import com.ralnenix.karaoke.dialog.TextInputDialog;
import com.ralnenix.karaoke.dialog.UploadProgressDialog;
import com.ralnenix.karaoke.impls.controller.KaraokeLocalPlayController;
import com.ralnenix.karaoke.impls.controller.MyInfoController;
import com.ralnenix.karaoke.impls.controller.storage.FileUtils;
import com.ralnenix.karaoke.impls.json.RequestParams;
import com.ralnenix.karaoke.impls.model.CommunityUgcModel;
import com.ralnenix.karaoke.impls.model.CommunityUserModel;
import com.ralnenix.karaoke.impls.model.WorkModel;
import com.ralnenix.karaoke.impls.play.engine.WorkPlayEngine;
import com.ralnenix.karaoke.impls.prefs.DeviceProfile;
import com.ralnenix.karaoke.impls.prefs.TimeUtils;
import com.ralnenix.karaoke.impls.ui.base.DefaultContainerView;
import com.ralnenix.karaoke.impls.ui.base.DensityUtil;
import com.ralnenix.karaoke.impls.ui.base.UIImageView;
import com.ralnenix.karaoke.impls.ui.base.UILinearLayout;
import com.ralnenix.karaoke.impls.ui.base.UIRelativeLayout;
import com.ralnenix.karaoke.impls.ui.base.UITextView;
import com.ralnenix.karaoke.impls.ui.base.ResourceUtil;
import com.ralnenix.karaoke.impls.ui.widget.BaseSeekBar;
import com.ralnenix.karaoke.impls.ui.widget.BaseSeekBar2;
import com.ralnenix.karaoke.impls.ui.widget.MenuButton;
import com.ralnenix.karaoke.impls.ui.widget.RemoteImageView;
import com.ralnenix.karaoke.impls.ui.widget.SeekBarView;
import com.ralnenix.karaoke.impls.ui.widget.TitleBarView;
import com.ralnenix.karaoke.impls.ui.widget.ViewAlignment;
import com.ralnenix.karaoke.impls.work.WorkManager;
import com.ralnenix.karaoke.interfaces.business.ugc.IUgcCommitUploadResult;
import com.ralnenix.karaoke.interfaces.controller.IKaraokeLocalPlayActivityController;
import com.ralnenix.karaoke.interfaces.controller.IMyInfoController;
import com.ralnenix.karaoke.interfaces.controller.IPageSwitcher;
import com.ralnenix.karaoke.interfaces.controller.IWorkUploadTask;
import com.ralnenix.karaoke.interfaces.model.ICommunityUgcModel;
import com.ralnenix.karaoke.interfaces.model.ICommunityUserModel;
import com.ralnenix.karaoke.interfaces.model.IRecordFinishModel;
import com.ralnenix.karaoke.interfaces.play.base.PlayStatus;
import com.ralnenix.karaoke.interfaces.play.work.IWorkPlayEngine;
import com.ralnenix.karaoke.interfaces.ui.base.IUIViewBase;
import com.ralnenix.karaoke.interfaces.ui.widget.IUIBaseTitleView;
import com.ralnenix.karaoke.interfaces.ui.widget.dialog.IListDialog;
import com.ralnenix.karaoke.interfaces.ui.widget.dialog.IMenuDialog;
import com.ralnenix.karaoke.interfaces.ui.widget.image.IUINetworkImageView;
import com.ralnenix.karaoke.phone.BaseActivity;
import com.ralnenix.karaoke.phone.BaseFragment;
import com.ralnenix.karaoke.phone.activity.ShareToActivityFragment;
import com.ralnenix.karaoke.phone.activity.UploadToMyPage;
import com.ralnenix.karaoke.phone.mainpage.InviteWeiboEditActivity;
import com.ralnenix.karaoke.phone.util.ActivityPageSwitcher;
import com.ralnenix.karaoke.phone.util.AppHelper;
import com.ralnenix.karaoke.phone.util.CropImageLauncher;
import com.ralnenix.karaoke.phone.util.ShareHelper;
import com.ralnenix.karaoke.umeng.UmengAnalytics;
import com.ralnenix.karaoke.util.MainThreadDispatcher;
import com.ralnenix.karaoke.util.TextStyler;
import com.ralnenix.karaoke.util.Toasts;
import com.ralnenix.log.Logger;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.assist.ViewScaleType;
import com.nostra13.universalimageloader.core.imageaware.NonViewAware;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.ArrayList;
import java.util.Random;
import java.util.HashMap;

/**
 * Implements Handler.Callback so that results from the share SDK, posted through messageCallback,
 * arrive in handleMessage.
 */
public class KaraokeLocalPlayFragment extends BaseFragment implements Handler.Callback{

    //容器
    UIRelativeLayout rootLayout;
    //标题栏
    IUIBaseTitleView titleView;

    /**
     * Holds the player view added by attachView; attachSurface, castButton and the play status
     * callback resize it, with 810 as the default height.
     */
    UIRelativeLayout videoContainer;

    /**
     * Local placeholder drawn from the randomly picked icon; its layout weight goes to 8 when a
     * view is attached or playback starts and back to 0 on detach and on resume.
     */
    UIImageView coverImage;

    /**
     * Remote image fed with currentImageUrl whenever the cover changes or the play status is
     * refreshed.
     */
    IUINetworkImageView coverImageView;
    //背景
    IUINetworkImageView backgroundImageView;
    //UI时间进度条
    UIRelativeLayout progressLayout;

    /**
     * Its max and progress come from setVideoSize; it is hidden except while the status is play.
     */
    BaseSeekBar2 seekBar;
    //经过
    UITextView elapsedText;
    //总长
    UITextView durationText;

    //播放,停止
    UIImageView playPauseButton;

    /**
     * Cycles playMode 1 to 2 to 3 and back to 1 on each tap, and saves the value under the
     * "playType" preference.
     */
    UIImageView randomModeButton;

    //按钮类型
    private UILinearLayout buttonLayout;
    //上传dialog
    UploadProgressDialog uploadProgressDialog;
    //弹出选项框
    IMenuDialog menuDialog;

    /**
     * Created later in onCreate, after the views exist, because its listener callbacks write
     * straight into them.
     */
    IKaraokeLocalPlayActivityController playController;
    IMyInfoController myInfoController;

    //播放类
    IWorkPlayEngine playEngine;
    //播放类型  1顺序播放，2随机播放 3，单曲循环
    int playMode = 1;
    //工作层
    IWorkUploadTask uploadTask;
    //加载dialog
    LoadingDialog2 loadingDialog;

    //分享dialog
    ShareDialog2 shareDialog;

    String currentImageUrl;

    /**
     * Set in showProgress: true when recordType is 0, 2 or 4. The play status callback uses it to
     * choose between keeping the image views and resizing for video.
     */
    boolean isAudioOnly;

    /**
     * Cleared when a share item starts an upload and set when the progress dialog's ty_qx button
     * is pressed; while set, onUploadFailed shows no toast.
     */
    private boolean uploadCancelled;

    /**
     * The work being shown. showProgress reassigns it, so it should always be the same entry as
     * workList.get(currentPosition).
     */
    WorkModel currentWork;

    /**
     * Index into workList. It starts from the "index" argument, showProgress moves it, and
     * getCurrentPosition hands it back to the controller.
     */
    int currentPosition = 0;

    /**
     * 0 selects WorkManager's local works and adds the bottom button bar; any other value selects
     * the video works and leaves the bar out.
     */
    int pageType = 0;

    private final int initialType = 1;
    //本地播放初始位置
    int initialIndex;

    /**
     * Order must match cases 0, 1 and 2 of the menuDialog listener in onCreate.
     */
    String[] menuItemNames = new String[]{
            ResourceUtil.getString(R.string.ty_sjxc),
            ResourceUtil.getString(R.string.ty_tlxc),
            ResourceUtil.getString(R.string.ty_pz)
    };

    //本地下方按钮
    String[] buttonLabels = new String[]{
            ResourceUtil.getString(R.string.ty_szzpfm),
            ResourceUtil.getString(R.string.record_update_workName), ResourceUtil.getString(R.string.record_update_workShare)};
    /**
     * Replaced in onCreate by the list WorkManager returns for pageType; every lookup goes through
     * currentPosition, so that index must exist in it.
     */
    ArrayList<WorkModel> workList = new ArrayList<WorkModel>();

    /**
     * Upload result held back while the user still has to confirm in the progress dialog; cleared
     * once it has been shared.
     */
    private IUgcCommitUploadResult pendingResult;
    /**
     * Message string that comes with pendingResult and is passed on with it to shareUploadedWork.
     */
    private String pendingMessage;
    /**
     * Memory and disk caching with RGB_565 bitmaps; loadCoverImage and shareUploadedWork use the
     * same options and the same 150x150 size.
     */
    DisplayImageOptions imageOptions;

    /**
     * The array length sets how many bottom buttons initViews builds; each index is also that
     * button's view id, its buttonLabels entry and its click case.
     */
    Integer[] buttonIcons = {
            R.drawable.k40_kg_bdzp_xgfm_wdj,
            R.drawable.k40_kg_bdzp_xgzpm_wdj,
            R.drawable.k40_kg_bdzp_fx_wdj,
    };
    //分享
    ShareDialog2.SharePlatform[] shareChannels = {ShareDialog2.SharePlatform.天籁K歌, ShareDialog2.SharePlatform.天籁歌友, ShareDialog2.SharePlatform.天籁活动, ShareDialog2.SharePlatform.微信好友, ShareDialog2.SharePlatform.微信朋友圈, ShareDialog2.SharePlatform.qq, ShareDialog2.SharePlatform.QQ空间, ShareDialog2.SharePlatform.新浪微博};

    /**
     * Index picked in the share dialog. The case comments in shareByChannel, cases 0 to 9, follow
     * the order of shareChannels.
     */
    int shareChannel = 0;

    //本地保存的图片路径
    private String savedImagePath = "";

    /**
     * Order matters here: the dialogs, views and title bar are built before the work list and the
     * controller, and the controller listener is registered before init is called.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Lets shareListener, a field initialised at construction, post its results back to this
        // fragment's handleMessage.
        messageCallback = this;
        rootView.setVisibility(0xff000000);
        imageOptions = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .considerExifParams(true)
                .build();//构建完成
        //设置竖屏
        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // Both fields read "index": currentPosition moves as tracks change, while initialIndex
        // keeps the starting value.
        currentPosition = getArguments().getInt("index", 0);
        initialIndex = getArguments().getInt("index", 0);
        pageType = getArguments().getInt("pageType", 0);
        // Created here so the controller can take it through getPlayEngine, and so the seek bar
        // and the audio focus listener can pause it or seek it directly.
        playEngine = new WorkPlayEngine(getActivity());

        // For this channel and app id pair, phone contacts and Twitter are added, giving ten
        // entries that line up with cases 8 and 9 of shareByChannel.
        if (BuildInfo.channelCode.equals("TLKG60") && BuildInfo.appId.equals("139")) {
            shareChannels = new ShareDialog2.SharePlatform[]{
                    ShareDialog2.SharePlatform.天籁K歌,
                    ShareDialog2.SharePlatform.天籁歌友,
                    ShareDialog2.SharePlatform.天籁活动,
                    ShareDialog2.SharePlatform.微信好友,
                    ShareDialog2.SharePlatform.微信朋友圈,
                    ShareDialog2.SharePlatform.qq,
                    ShareDialog2.SharePlatform.QQ空间,
                    ShareDialog2.SharePlatform.新浪微博,
                    ShareDialog2.SharePlatform.手机通讯录,
                    ShareDialog2.SharePlatform.twitter,
            };
        }

        shareDialog = new ShareDialog2(this, getActivity(), shareChannels, shareListener);


        //分享
        shareDialog.setListener(new ShareDialog2.ShareItemListener() {
            //选择哪个分享
            @Override
            public void onItemSelected(int index) {
                // With no network the dialog closes and a toast appears just below the title bar,
                // at titleHeight + 24.
                if (AppHelper.isNetworkConnected(getActivity())) {
                    // A logged-in user has the cancel flag reset, the channel remembered for
                    // shareByChannel and the upload started. Anyone else is sent to
                    // pageSwitcher.showSuccessPage instead.
                    if (KaraokeFactory.getInstance().getLoginFactory().getLoginManager().isLoggedIn()) {//登录过的话
                        uploadCancelled = false;
                        shareChannel = index;
                        // uploadTask is assigned only in initUploadTask, which showOptions calls
                        // before it opens this dialog.
                        uploadTask.startUpload(currentWork);
                    } else {
                        pageSwitcher.showSuccessPage();
                    }
                } else {
                    shareDialog.dismiss();
                    Toasts.showToast(getActivity(), ResourceUtil.getString(R.string.ty_noNetError), titleView.getTitleHeight() + 24);
                }
            }
        });

        // The views must exist before the controller listener below, whose callbacks write into
        // them.
        initViews();
        initTitleBar();

        // Each of the three menu entries opens CropImageLauncher with a different mode (1, 3, 0),
        // and the dialog closes after any choice.
        menuDialog = new MenuListDialog(getActivity());
        menuDialog.setItems(menuItemNames);
        menuDialog.setListener(new IListDialog.IListDialogListener() {
            @Override
            public void onItemSelected(int index) {
                switch (index) {
                    case 0:
                        // Mode 1 crop. A logged-out user's image is copied into the works folder
                        // under a timestamped name, stored as the work's cover and image URL,
                        // saved through WorkManager and shown. A logged-in user's path goes to
                        // playController.setPath instead.
                        CropImageLauncher.getInstance().startCrop((BaseActivity) getActivity(), 1, new CropImageLauncher.CropCallback() {
                            @Override
                            public void onCropResult(String imagePath) {
                                if (imagePath != null) {
                                    if (!KaraokeFactory.getInstance().getLoginFactory().getLoginManager().isLoggedIn()) {
                                        savedImagePath = FileUtils.copyFile(imagePath, TimeUtils.formatTimestamp() + ".jpg", StoragePaths.getWorksDir());
                                        currentImageUrl = savedImagePath;
                                        workList.get(currentPosition).setCoverUrl(currentImageUrl);
                                        workList.get(currentPosition).setImageUrl(currentImageUrl);
                                        WorkManager.getInstance().updateCoverUrl(workList.get(currentPosition));

                                        String display = savedImagePath;
                                        if (!display.toLowerCase().startsWith("http")) {
                                            if (!display.startsWith("drawable://")) {
                                                display = "file:///" + display;
                                            } else {
                                                try {
                                                    int iconIndex = Integer.parseInt(display.replace("drawable://", ""));
                                                    if (iconIndex < 0 || iconIndex >= AppHelper.smallIconIds.length) {
                                                        iconIndex = 0;
                                                    }
                                                    display = "drawable://" + AppHelper.smallIconIds[iconIndex];
                                                } catch (Exception e) {
                                                    display = "drawable://" + AppHelper.smallIconIds[0];
                                                }
                                            }
                                        }
                                        backgroundImageView.setImageUrl(display, 0);
                                        coverImageView.setImageUrl(display, 0);
                                    } else {
                                        // When logged in, the cover goes through the controller,
                                        // which reports back via onImageSaved or onImageFailed;
                                        // the copy is kept in savedImagePath.
                                        playController.setPath(imagePath);
                                        savedImagePath = FileUtils.copyFile(imagePath, TimeUtils.formatTimestamp() + ".jpg", StoragePaths.getWorksDir());
                                    }
                                }
                            }
                        });
                        break;
                    case 1:
                        // This entry needs a login. After a mode 3 crop the path goes to
                        // renameWork, becomes the cover, is copied into the works folder and is
                        // saved through WorkManager's local list entry at currentPosition.
                        if (!KaraokeFactory.getInstance().getLoginFactory().getLoginManager().isLoggedIn()) {
                            pageSwitcher.showSuccessPage();
                        } else {
                            CropImageLauncher.getInstance().startCrop((BaseActivity) getActivity(), 3, new CropImageLauncher.CropCallback() {
                                @Override
                                public void onCropResult(String imagePath) {
                                    if (imagePath != null) {
                                        playController.renameWork(imagePath);
                                        currentImageUrl = imagePath;
                                        currentWork.setCoverUrl(currentImageUrl);
                                        backgroundImageView.setImageUrl(currentImageUrl, 0);
                                        savedImagePath = FileUtils.copyFile(imagePath, TimeUtils.formatTimestamp() + ".jpg", StoragePaths.getWorksDir());
                                        WorkManager.getInstance().updateCoverUrl(WorkManager.getInstance().getLocalWorks().get(currentPosition));
                                    }
                                }

                            });
                        }
                        break;
                    case 2:
                        // Mode 0 crop. Same as entry 0, except it writes to currentWork and keeps
                        // the converted display URI, not the raw path, in currentImageUrl.
                        CropImageLauncher.getInstance().startCrop((BaseActivity) getActivity(), 0, new CropImageLauncher.CropCallback() {
                            @Override
                            public void onCropResult(String imagePath) {
                                if (imagePath != null) {
                                    if (!KaraokeFactory.getInstance().getLoginFactory().getLoginManager().isLoggedIn()) {
                                        savedImagePath = FileUtils.copyFile(imagePath, TimeUtils.formatTimestamp() + ".jpg", StoragePaths.getWorksDir());
                                        currentWork.setCoverUrl(savedImagePath);
                                        currentWork.setImageUrl(savedImagePath);
                                        WorkManager.getInstance().updateCoverUrl(currentWork);

                                        String display = savedImagePath;
                                        if (!display.toLowerCase().startsWith("http")) {
                                            if (!display.startsWith("drawable://")) {
                                                display = "file:///" + display;
                                            } else {
                                                try {
                                                    int iconIndex = Integer.parseInt(display.replace("drawable://", ""));
                                                    if (iconIndex < 0 || iconIndex >= AppHelper.smallIconIds.length) {
                                                        iconIndex = 0;
                                                    }
                                                    display = "drawable://" + AppHelper.smallIconIds[iconIndex];
                                                } catch (Exception e) {
                                                    display = "drawable://" + AppHelper.smallIconIds[0];
                                                }
                                            }
                                        }

                                        currentImageUrl = display;

                                        backgroundImageView.setImageUrl(currentImageUrl, 0);
                                        coverImageView.setImageUrl(currentImageUrl, 0);
                                    } else {
                                        playController.setPath(imagePath);
                                        savedImagePath = FileUtils.copyFile(imagePath, TimeUtils.formatTimestamp() + ".jpg", StoragePaths.getWorksDir());
                                    }
                                }

                            }
                        });
                        break;
                }
                // Runs for every index, including ones that match no case.
                menuDialog.dismiss();
            }
        });
        // The choice of list must match getWorkList in the controller listener. get throws if the
        // "index" argument is past the end of the list.
        workList = pageType == 0 ? WorkManager.getInstance().getLocalWorks() : WorkManager.getInstance().getVideoWorks();
        currentWork = new WorkModel();
        currentWork = workList.get(currentPosition);
        // Assigned only now, but the menu and share listeners above read it only when they fire
        // later.
        pageSwitcher = new ActivityPageSwitcher(getActivity());
        playController = new KaraokeLocalPlayController();
        myInfoController = new MyInfoController();
        // The controller reports the result of a cover change. For audio works the saved image
        // also goes into the background view.
        playController.setImageOperationListener(new IKaraokeLocalPlayActivityController.ImageOperationCallBackListener() {
            @Override
            public void onImageSaved(String url) {
                currentImageUrl = url;
                currentWork.setCoverUrl(currentImageUrl);
                currentWork.setImageUrl(currentImageUrl);
                if ("audio".equals(currentWork.getType())) {
                    backgroundImageView.setImageUrl(currentImageUrl, 0);
                    backgroundImageView.setLayoutWeight(0);
                } else {
                    backgroundImageView.setLayoutWeight(8);
                }
                coverImageView.setLayoutWeight(8);

            }

            @Override
            public void onCancel() {

            }

            @Override
            public void onImageFailed(String text) {
                // The controller's failure text is shown as is.
                Toasts.showToast(getActivity(), "" + text, titleView.getTitleHeight() + 24);
            }
        });
        // The controller reads position, list and engine through this listener and pushes every UI
        // change back through it.
        playController.setListener(new IKaraokeLocalPlayActivityController.IKaraokeLocalPlayActivityControllerListener() {
            @Override
            public int getCurrentPosition() {
                return currentPosition;
            }

            // Switches the screen to the work at position: title, audio-only flag, then the cover.
            // A blank or null cover URL leaves the previous currentImageUrl in place.
            @Override
            public void showProgress(int position) {
                currentPosition = position;
                currentWork = workList.get(position);
                titleView.addTextButton("" + workList.get(position).getMvname());
                isAudioOnly = workList.get(position).getRecordType() == 0 || workList.get(position).getRecordType() == 2 || workList.get(position).getRecordType() == 4;

                if (workList.get(position).getCoverUrl() != null && !workList.get(position).getCoverUrl().trim().equals("")) {
                    currentImageUrl = workList.get(position).getCoverUrl();
                }
                loadCoverImage();
            }

            // Reverses attachView: the placeholder weight drops to 0 and the player view leaves
            // the container.
            @Override
            public void detachView(View view) {
                coverImage.setLayoutWeight(0);
                videoContainer.removeView(view);
            }

            @Override
            public void showToast(String message) {

            }

            // Reloads the current work's image and then sets the views and the button icon for
            // whatever status the controller reports now. An index past the end of the list stops
            // it early.
            @Override
            public void onPlayComplete() {
                if (workList == null || workList.size() <= currentPosition) {
                    return;
                } else {
                    String display = workList.get(currentPosition).getImageUrl();
                    // Same conversion as in the crop callbacks; a null image URL passes through
                    // unchanged.
                    if (display != null && !display.toLowerCase().startsWith("http")) {
                        if (!display.startsWith("drawable://")) {
                            display = "file:///" + display;
                        } else {
                            try {
                                int iconIndex = Integer.parseInt(display.replace("drawable://", ""));
                                if (iconIndex < 0 || iconIndex >= AppHelper.smallIconIds.length) {
                                    iconIndex = 0;
                                }
                                display = "drawable://" + AppHelper.smallIconIds[iconIndex];
                            } catch (Exception e) {
                                display = "drawable://" + AppHelper.smallIconIds[0];
                            }
                        }
                    }

                    Logger.i("onPlayStatusChanged", "url=" + display);
                    Logger.i("onPlayStatusChanged", "img_url=" + currentImageUrl);
                    currentImageUrl = display;

                    coverImageView.setImageUrl(currentImageUrl, 0);
                    backgroundImageView.setImageUrl(currentImageUrl, 0);
                    PlayStatus status = playController.getPlayStatus();
                    // Hidden for every status; only the play case shows it again.
                    seekBar.setVisible(false);
                    Activity activity = getActivity();
                    if (activity == null) return;
                    // prepare, pause, stop and error zero the weight of the background view, or of
                    // the cover view when currentImageUrl is null, then fall through to the bf
                    // icon pair below. Stop also resets the bar and the elapsed time. Any other
                    // status returns and leaves the icon as it is.
                    switch (status) {
                        case prepare:
                            (currentImageUrl != null ? backgroundImageView : coverImageView).setLayoutWeight(0);
                            break;
                        // Play sets the zt icon pair and returns early, so the bf pair after the
                        // switch is skipped.
                        case play:
                            coverImage.setLayoutWeight(8);
                            // Audio focus is requested again each time playback starts, after
                            // onPause has given it up.
                            requestAudioFocus5();
                            if (isAudioOnly) {
                                backgroundImageView.setLayoutWeight(8);
                                coverImageView.setLayoutWeight(8);
                            } else {
                                // Video keeps the 810 height; the seek bar's minimum height, 810 -
                                // 16 = 794, matches its y position in initViews.
                                videoContainer.setSize(-1, 810);
                                coverImage.setSize(-1, 810);
                                seekBar.setMinHeight(810 - 16);
                                (currentImageUrl != null ? backgroundImageView : coverImageView).setLayoutWeight(0);
                            }
                            playPauseButton.setBackground(ResourceUtil.createStateDrawable(activity.getResources().getDrawable(R.drawable.k40_ugcbf_zt_wdj), getActivity().getResources().getDrawable(R.drawable.k40_ugcbf_zt_dj)));
                            seekBar.setVisible(true);
                            return;
                        case pause:
                            (currentImageUrl != null ? backgroundImageView : coverImageView).setLayoutWeight(0);
                            break;
                        case stop:
                            (currentImageUrl != null ? backgroundImageView : coverImageView).setLayoutWeight(0);
                            seekBar.setProgress(0);
                            elapsedText.setText("00:00");
                            break;
                        case error:
                            (currentImageUrl != null ? backgroundImageView : coverImageView).setLayoutWeight(0);
                            break;
                        default:
                            return;
                    }
                    playPauseButton.setBackground(ResourceUtil.createStateDrawable(activity.getResources().getDrawable(R.drawable.k40_ugcbf_bf), getActivity().getResources().getDrawable(R.drawable.k40_ugcbf_bf_dj)));
                }
            }

            // Sizes the surface from the video's aspect. Portrait 720x1280 gives a height of 1080
            // * 1280 / 720 = 1920 and a seek bar of 1904. Landscape keeps an 810 container.
            @Override
            public void attachSurface(SurfaceView surfaceView, int width, int height) {
                if (width < height) {
                    surfaceView.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
                    surfaceView.getLayoutParams().height = DensityUtil.dip(getActivity(), 1080) * height / width;
                    videoContainer.setSize(-1, 1080 * height / width);
                    coverImage.setSize(-1, 1080 * height / width);
                    seekBar.setMinHeight(1080 * height / width - 16);
                } else {
                    // scale is height/width. 1000x800 gives 0.8, above 0.75, so the width is
                    // dip(1080) * 3 / 4 * 1000 / 800 in integer steps. 1280x720 gives 0.5625, so
                    // the width fills the parent. Exactly 0.75 fills both ways.
                    float scale = (float) height * 1.0f / (float) width;
                    if (scale > 0.75f) {
                        surfaceView.getLayoutParams().width = DensityUtil.dip(getActivity(), 1080) * 3 / 4 * width / height;
                        surfaceView.getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;
                    } else if (scale < 0.75) {
                        surfaceView.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
                        surfaceView.getLayoutParams().height = DensityUtil.dip(getActivity(), 1080) * height / width;
                    } else {
                        surfaceView.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
                        surfaceView.getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;
                    }
                    videoContainer.setSize(-1, 810);
                    coverImage.setSize(-1, 810);
                    seekBar.setMinHeight(810 - 16);
                }
            }

            // Adds the player view to the container and raises the placeholder weight to 8.
            @Override
            public void attachView(View view) {
                coverImage.setLayoutWeight(8);
                videoContainer.addView(view);
            }

            // Ignores both arguments: it creates a fresh upload task, so uploadTask is set before
            // any share item can be picked, then opens the share dialog.
            @Override
            public void showOptions(String[] options, int selected) {
                initUploadTask();
                showShareDialog(null);
            }

            // On devices whose profile asks for halving, duration and position are both halved
            // before use, for example 240000 and 60000 become 120000 and 30000, and the time
            // labels show the halved values.
            @Override
            public void setVideoSize(int duration, int position) {
                if (DeviceProfile.of(getHostActivity()).halvesProgress()) {
                    duration /= 2;
                    seekBar.setMax(duration);
                    position /= 2;
                    seekBar.setProgress(position);
                } else {
                    seekBar.setMax(duration);
                    seekBar.setProgress(position);
                }

                elapsedText.setText(AppHelper.formatDuration((long) position));
                durationText.setText(AppHelper.formatDuration((long) duration));
            }

            // Mirrors the choice of list made in onCreate from pageType.
            @Override
            public ArrayList<WorkModel> getWorkList() {
                if (pageType == 0) {
                    return WorkManager.getInstance().getLocalWorks();
                }
                return WorkManager.getInstance().getVideoWorks();
            }

            // Only mode 4 acts. It posts a step to the main thread based on the fragment's
            // playMode: 3 resumes the same work, 2 goes to the previous one, anything else goes to
            // the next.
            @Override
            public void setPlayMode(int playMode) {
                switch (playMode) {
                    case 0:
                        break;
                    case 1:
                        break;
                    case 2:
                        break;
                    case 3:
                        break;
                    case 4:
                        MainThreadDispatcher.postTask(new Runnable() {
                            public void run() {
                                if (KaraokeLocalPlayFragment.this.playMode == 3) {
                                    playController.resume();
                                } else if (KaraokeLocalPlayFragment.this.playMode == 2) {
                                    playController.previous();
                                } else {
                                    playController.next();
                                }
                            }
                        });
                        break;
                }
            }

            @Override
            public IWorkPlayEngine getPlayEngine() {
                return playEngine;
            }

            @Override
            public IRecordFinishModel getRecordFinishModel() {
                return null;
            }


            public Activity getHostActivity() {
                return null;
            }
        });
        // Called only after both controller listeners are registered.
        playController.init();
        //上传进度dialog

        uploadProgressDialog = new UploadProgressDialog(getActivity());
        // Both buttons of the upload dialog stop the upload and close the dialog.
        uploadProgressDialog.setButtonListener(new UploadProgressDialog.ButtonListener() {
            @Override
            public void onConfirm(IUIViewBase button) {
                // Runs for either label, so a parked result is shared only after the upload task
                // has been told to cancel.
                uploadTask.cancelUpload();
                uploadProgressDialog.dismiss();
                // The action depends on the button's label: ty_qd shares the parked result once
                // and clears the parked state, and ty_qx marks the upload as cancelled so its
                // failure toast is not shown.
                if (waitingForUploadConfirm && ((UITextView) button).getText().equals(getResources().getString(R.string.ty_qd))) {
                    shareUploadedWork(pendingResult, pendingMessage);
                    waitingForUploadConfirm = false;
                    pendingResult = null;
                    pendingMessage = null;
                }
                if (((UITextView) button).getText().equals(getResources().getString(R.string.ty_qx))) {
                    uploadCancelled = true;
                }
            }

            @Override
            public void onCancel(IUIViewBase button) {
                // Unlike onConfirm, this checks uploadTask for null, because the dialog can be
                // closed before any task exists.
                if (uploadTask != null) uploadTask.cancelUpload();
                uploadProgressDialog.dismiss();
            }
        });

        // With a current work present, the root gets the k40_moren_mohu drawable as its
        // background.
        if (currentWork != null) {
            String url = currentWork.getCoverUrl();
            if (url == null || url.trim().equals("")) {
                url = currentWork.getImageUrl();
            }
            rootView.setBackgroundResource(com.ralnenix.kalaok.R.drawable.k40_moren_mohu);
        }

        // Fills the image cache for the starting work before anything is shared.
        loadCoverImage();

    }

    /**
     * The push string returned by UploadToMyPage, shown as the progress dialog's title when the
     * upload completes.
     */
    private String pendingUploadUrl;

    //加载图片
    private void loadCoverImage() {
        // Loads the current work's cover into the image cache at 150x150 with no target view. A
        // missing or non-http image URL, such as a local file path, is swapped for the logged-in
        // user's avatar.
        if (workList == null || workList.get(currentPosition) == null) {
            return;
        }
        String img = workList.get(currentPosition).getImageUrl() == null ||
                !workList.get(currentPosition).getImageUrl().startsWith("http") ? KaraokeFactory.getInstance().getLoginFactory().getLoginManager().getLoginModel().getUserModel().getImage() : workList.get(currentPosition).getImageUrl();
        String imgToLoad = img;
        // coverUrl is shared with shareUploadedWork, which overwrites it with the same kind of
        // URL.
        coverUrl = imgToLoad;

        NonViewAware request = new NonViewAware(imgToLoad, new ImageSize(150, 150), ViewScaleType.CROP);
        ImageLoader.getInstance().displayImage(imgToLoad, request, imageOptions, new ImageSize(150, 150), null, null);
    }
    //分享
    String shareUrl;
    //自定义自己的分享
    PlatformActionListener shareListener = new PlatformActionListener() {
        // Every platform callback is turned into a what=2 Message: arg1 is 1 for success, 2 for
        // error and 3 for cancel, arg2 holds the action, and obj holds the platform or the
        // throwable, for handleMessage.
        public void onCancel(Platform plat, int action) {
            Message m = new Message();
            m.what = 2;
            m.arg1 = 3;
            m.arg2 = action;
            m.obj = plat;
            MainThreadDispatcher.postWrappedMessage(m, messageCallback);
        }

        public void onComplete(Platform plat, int action, HashMap<String, Object> res) {
            // Every completed share is reported to the controller, but a success message is posted
            // only for a null platform or short messages.
            sendPlatformShare(plat, shareUrl);
            if (plat == null || ShortMessage.NAME.equals(plat.getName())) {
                Message m = new Message();
                m.what = 2;
                m.arg1 = 1;
                m.arg2 = action;
                m.obj = plat;
                MainThreadDispatcher.postWrappedMessage(m, messageCallback);
            }
        }

        public void onError(Platform plat, int action, Throwable t) {
            // obj is the throwable here, so handleMessage can pick a toast from its class name.
            t.printStackTrace();
            Message m = new Message();
            m.what = 2;
            m.arg1 = 2;
            m.arg2 = action;
            m.obj = t;
            MainThreadDispatcher.postWrappedMessage(m, messageCallback);
        }
    };

    /**
     * Reports a finished share to the controller with a per-platform label; both WeChat targets
     * share one label. Platforms not listed, such as Twitter, and a null platform report nothing.
     */
    private void sendPlatformShare(Platform platform, String uploadId) {
        if (platform != null) {
            if (QQ.NAME.equals(platform.getName())) {
                playController.shareWork(getActivity(), ResourceUtil.getString(R.string.share_qq), uploadId);
            } else if (QZone.NAME.equals(platform.getName())) {
                playController.shareWork(getActivity(), ResourceUtil.getString(R.string.share_qzone), uploadId);
            } else if (SinaWeibo.NAME.equals(platform.getName())) {
                playController.shareWork(getActivity(), ResourceUtil.getString(R.string.share_sina), uploadId);
            } else if (ShortMessage.NAME.equals(platform.getName())) {
                playController.shareWork(getActivity(), ResourceUtil.getString(R.string.share_shortmessage), uploadId);
            } else if (Wechat.NAME.equals(platform.getName()) || WechatMoments.NAME.equals(platform.getName())) {
                playController.shareWork(getActivity(), ResourceUtil.getString(R.string.share_weixin), uploadId);
            }
        }
    }

    /**
     * Collects the title, upload id, nickname and a cover URL for the parked or fresh upload
     * result, then loads the cover bitmap. shareByChannel runs only when loading completes, so a
     * failed or cancelled load shares nothing.
     */
    private void shareUploadedWork(IUgcCommitUploadResult result, String s) {
        final String title = workList.get(currentPosition).getMvname();
        // shareUrl takes the upload id, and the SDK listener later passes it to sendPlatformShare.
        shareUrl = result.getUploadId();
        String nickname = KaraokeFactory.getInstance().getLoginFactory().getLoginManager().getLoginModel().getUserModel().getName();
        String shareImageUrl = "";
        if (workList.get(currentPosition).getImageUrl() == null || !workList.get(currentPosition).getImageUrl().startsWith("http")) {
            shareImageUrl = KaraokeFactory.getInstance().getLoginFactory().getLoginManager().getLoginModel().getUserModel().getImage();
        } else {
            shareImageUrl = workList.get(currentPosition).getImageUrl();
        }
        coverUrl = shareImageUrl;

        NonViewAware request = new NonViewAware(shareImageUrl, new ImageSize(150, 150), ViewScaleType.CROP);
        ImageLoader.getInstance().displayImage(shareImageUrl, request, imageOptions, new ImageSize(150, 150), new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String imageUri, View view) {

            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {

                // The load can finish after the user has left; without this check shareByChannel
                // would use a missing activity.
                if (getActivity() == null || getActivity().isFinishing()) {
                    return;
                }

                // The WeChat cases send this bitmap, while the QQ cases send picUrl.
                shareBitmap = loadedImage;

                shareByChannel(result, s, title, shareUrl, coverUrl, nickname);
            }

            @Override
            public void onLoadingCancelled(String imageUri, View view) {

            }
        }, null);
    }

    Bitmap shareBitmap;
    String coverUrl = "";

    /**
     * Sends an upload result to the channel picked in the share dialog. A null result only shows
     * the message s as a toast.
     */
    private void shareByChannel(IUgcCommitUploadResult result, String s, String title, String shareUrl, String picUrl, String nickname) {
        if (result != null) {

            switch (shareChannel) {
                case 0:
                    // The first channel needs no further step; it only tells the user when the
                    // server answered "repeat".
                    if (s != null && s.equals("repeat")) {
                        Toasts.showToast(getActivity(), ResourceUtil.getString(R.string.record_had_upload), titleView.getTitleHeight() + 24);
                    }
                    break;
                case 1:// 天籁赛乐
                    // Builds a community item whose id is the result code and whose content is the
                    // upload token, then opens the UGC page for the logged-in user.
                    UmengAnalytics.reportEvent(getContext(), "TLKG_BDZP_FX_TLSL");
                    int userId = KaraokeFactory.getInstance().getLoginFactory().getLoginManager().getUserId();
                    String nickname1 = KaraokeFactory.getInstance().getLoginFactory().getLoginManager().getLoginModel().getUserModel().getName();
                    ICommunityUgcModel communityUgcModel = new CommunityUgcModel();
                    ICommunityUserModel studioUserModel2 = new CommunityUserModel();
                    communityUgcModel.setUserModel(studioUserModel2);
                    communityUgcModel.setImage(picUrl);
                    communityUgcModel.setName(title);
                    studioUserModel2.setName(nickname);
                    communityUgcModel.setId(result.getResultCode());
                    communityUgcModel.setContent(result.getUploadToken());
                    pageSwitcher.showUgcPage(userId, "ugc", nickname1, communityUgcModel);
                    break;
                case 2:// 天籁活动
                    // Opens the activity page with the result code as its "id" argument.
                    ShareToActivityFragment stag = new ShareToActivityFragment();
                    Bundle bundle = new Bundle();
                    bundle.putString("id", String.valueOf(result.getResultCode()));
                    stag.setArguments(bundle);
                    pushFragment(stag, false);
                    break;
                case 3:// 微信好友
                    // An unauthorised WeChat account is only sent to authorisation; nothing here
                    // retries, so the user has to pick the channel again.
                    if (ShareHelper.isAuthorized(Wechat.NAME)) {
                        // The uploaded file's URL is set as the music link before the share is
                        // sent.
                        ShareHelper.setMusicUrl(result.getUploadUrl());
                        ShareHelper.shareToPlatform(true, Wechat.NAME, new Platform.ShareParams(), title, shareUrl, shareBitmap, nickname, null, shareListener);
                    } else {
                        ShareHelper.authorizeWithoutListener(Wechat.NAME);
                    }
                    break;
                case 4:// 微信朋友圈
                    if (ShareHelper.isAuthorized(WechatMoments.NAME)) {
                        ShareHelper.setMusicUrl(result.getUploadUrl());
                        ShareHelper.shareToPlatform(true, WechatMoments.NAME, new Platform.ShareParams(), title, shareUrl, shareBitmap, nickname, null, shareListener);
                    } else {
                        ShareHelper.authorizeWithoutListener(WechatMoments.NAME);
                    }
                    break;
                case 5:// QQ
                    // Same check as WeChat written the other way round: no authorisation means
                    // authorise only, and otherwise share with the cover URL.
                    if (!ShareHelper.isAuthorized(QQ.NAME)) {
                        ShareHelper.authorizeWithoutListener(QQ.NAME);
                    } else {
                        ShareHelper.shareToPlatform(true, QQ.NAME, new Platform.ShareParams(), title, shareUrl, picUrl, nickname, shareListener);
                    }
                    break;
                case 6:// QQ 空间
                    if (ShareHelper.isAuthorized(QZone.NAME)) {
                        ShareHelper.shareToPlatform(true, QZone.NAME, new Platform.ShareParams(), title, shareUrl, picUrl, nickname, shareListener);
                    } else {
                        ShareHelper.authorizeWithoutListener(QZone.NAME);
                    }
                    break;
                case 7:// 分享至微博

                    // Weibo goes through an edit screen started with request code 581; its answer
                    // comes back in onActivityResult.
                    if (ShareHelper.isAuthorized(SinaWeibo.NAME)) {
                        Intent intent = new Intent(getActivity(), InviteWeiboEditActivity.class);
                        intent.putExtra("title", title);
                        intent.putExtra("titleurl", shareUrl);
                        intent.putExtra("Imgurl", picUrl);
                        intent.putExtra("text", nickname);
                        intent.putExtra("type", 1);
                        intent.putExtra("platname", SinaWeibo.NAME);

                        startActivityForResult(intent, 581);
                    } else {
                        ShareHelper.authorizeWithoutListener(SinaWeibo.NAME);
                    }
                    break;
                case 8:// 短信
                    // Short messages carry no image; the text is the title, a space and the upload
                    // id.
                    ShareHelper.shareToPlatform(true, ShortMessage.NAME, new Platform.ShareParams(), title, shareUrl, "", title + " " + shareUrl, shareListener);
                    break;
                case 9:
                    // Twitter uses its own ShareParams type, with the same title-and-link text as
                    // short messages.
                    ShareHelper.shareToPlatform(true, Twitter.NAME, new Twitter.ShareParams(), title, shareUrl, "", title + " " + shareUrl, shareListener);
                    break;
            }

        } else {
            Toasts.showToast(getActivity(), "" + s);
        }
    }


    /**
     * title is not used; the dialog always gets the work at currentPosition.
     */
    public void showShareDialog(String title) {
        shareDialog.setWork(workList.get(currentPosition));
        shareDialog.show();
    }

    /**
     * Set once UploadToMyPage returns. While set, onUploadComplete parks the result for the
     * dialog's ty_qd button instead of sharing it at once.
     */
    private boolean waitingForUploadConfirm;

    //按键
    @Override
    public boolean handleKeyDown(int keyCode, KeyEvent event) {
        // Key code 79 acts only on the first press (repeat count 0): play pauses, stop resumes and
        // pause stops, each with its icon. A repeated press has no break, so it falls into default
        // and goes to super.
        switch (keyCode) {
            case 79:
                if (event.getRepeatCount() == 0) {
                    if (playController.getPlayStatus() == PlayStatus.play) {
                        playController.pause();
                        playPauseButton.setBackground(ResourceUtil.createStateDrawable(getActivity().getResources().getDrawable(R.drawable.k40_ugcbf_bf), getActivity().getResources().getDrawable(R.drawable.k40_ugcbf_bf_dj)));
                    } else if (playController.getPlayStatus() == PlayStatus.stop) {
                        playController.resume();
                        return true;
                    } else if (playController.getPlayStatus() == PlayStatus.pause) {
                        playController.stop();
                        playPauseButton.setBackground(ResourceUtil.createStateDrawable(getActivity().getResources().getDrawable(R.drawable.k40_ugcbf_zt_wdj), getActivity().getResources().getDrawable(R.drawable.k40_ugcbf_zt_dj)));
                    }
                    return true;
                }
            default:
                return super.handleKeyDown(keyCode, event);
        }
    }
    //加载dialog
    private void showLoadingDialog(String tip) {
        // Built lazily and then reused, with only its text updated; show is skipped when the
        // dialog is already up.
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog2(getActivity());
        }
        loadingDialog.setLoadingText(tip);
        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }
    /**
     * Each call builds a new WorkUploadTask and replaces the reference; the previous task is not
     * cancelled here.
     */
    private void initUploadTask() {
        uploadTask = new WorkUploadTask(getActivity());
        uploadTask.setListener(new IUploadTaskListener() {
            public void onSelectedUploadType() {
            }

            public void onCheckKeyStart() {
                showLoadingDialog(ResourceUtil.getString(R.string.verifying_file_information));
            }

            // A failed check is only logged and closes the loading dialog; the user sees no
            // message.
            public void onCheckKeyFail(String flag, String msg) {
                Logger.i("onCheckKeyFail", "s=" + flag);
                Logger.i("onCheckKeyFail", "s=" + msg);
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
            }

            // After the check, UploadToMyPage is pushed with currentWork. Its result marks the
            // upload as awaiting confirmation, keeps the push string and starts the foreground
            // upload.
            public void onCheckComplete(RequestParams json) {
                Logger.i("onCheckComplete", "json=" + json);
                if (loadingDialog != null && loadingDialog.isShowing())
                    loadingDialog.dismiss();

                UploadToMyPage toMyPage = new UploadToMyPage();
                Bundle args = new Bundle();
                args.putParcelable("model", currentWork);
                Log.d("currentModel", "currentModel1====" + currentWork.getMvname());
                toMyPage.setArguments(args);
                toMyPage.setResultListener(new UploadToMyPage.WorkResultListener() {
                    @Override
                    public void onResult(WorkModel model, String push) {
                        waitingForUploadConfirm = true;
                        pendingUploadUrl = push;
                        uploadTask.foregroundUpload();
                    }
                });
                pushFragment(toMyPage);
            }

            public void onUploadStarted(Object workModel, long fileSize) {
                Logger.i("onUploadStarted", "onUploadStarted:" + fileSize);
                uploadProgressDialog.show();
                // The dialog opens at 0 bytes of the total size.
                uploadProgressDialog.setProgress(fileSize, 0d);
            }

            // Type 1 passes progress on as given. Type 2 treats it as a fraction, so 0.25 of
            // 4,000,000 bytes shows 1,000,000. Other types change nothing.
            public void onUploadProgress(Object workModel, double progress, long fileSize, int type) {
                if (uploadProgressDialog != null && uploadProgressDialog.isShowing()) {
                    switch (type) {
                        case 1:
                            uploadProgressDialog.setProgress(fileSize, progress);
                            break;
                        case 2:
                            uploadProgressDialog.setProgress(fileSize, progress * fileSize);
                            break;
                    }
                }
            }

            public void onUploadFailed(Object workModel, String info) {
                if (uploadProgressDialog != null && uploadProgressDialog.isShowing())
                    uploadProgressDialog.dismiss();
                // A failure the user caused with ty_qx is not shown again as a toast.
                if (!uploadCancelled)
                    Toasts.showToast(getActivity(), "" + info, titleView.getTitleHeight() + 24);
            }

            public void onUploadCancel(Object workModel) {
                if (uploadProgressDialog != null && uploadProgressDialog.isShowing())
                    uploadProgressDialog.dismiss();
                Logger.i("onUploadCancel", "onUploadCancel");
            }

            // In confirm mode, the uploaded model's image URL is copied into the list, the push
            // string is shown as the dialog title, and the result is parked. Otherwise it is
            // shared at once.
            public void onUploadComplete(Object workModel, IUgcCommitUploadResult result, String s) {
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
                if (waitingForUploadConfirm) {
                    workList.get(currentPosition).setImageUrl(((WorkModel) workModel).getImageUrl());
                    if (uploadProgressDialog != null && uploadProgressDialog.isShowing()) {
                        Log.d("currentModel", "list.get(index).getMvname()====" + workList.get(initialIndex).getMvname());
                        Log.d("currentModel", "currentModel2====" + currentWork.getMvname());
                        uploadProgressDialog.showUploadedTitle(pendingUploadUrl);
                    }
                    pendingResult = result;
                    pendingMessage = s;
                } else {
                    shareUploadedWork(result, s);
                }
            }
        });
    }

    /**
     * Set to this in onCreate; shareListener posts its Messages to it.
     */
    Handler.Callback messageCallback;

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                String text = String.valueOf(msg.obj);
                Toasts.showToast(getActivity(), text);
                break;
            case 2:// 分享结果
                switch (msg.arg1) {
                    case 1: {
                        // 成功
                        Platform plat = (Platform) msg.obj;
                        // Short message platform objects get no completion toast.
                        if (!(plat instanceof ShortMessage)) {
                            Toasts.showToast(getActivity(), getResources().getString(R.string.ssdk_oks_share_completed), titleView.getTitleHeight() + 24);
                        }
                    }
                    break;
                    case 2: {
                        // 失败
                        String expName = msg.obj.getClass().getSimpleName();
                        if ("WechatClientNotExistException".equals(expName)
                                || "WechatTimelineNotSupportedException".equals(expName)
                                || "WechatFavoriteNotSupportedException".equals(expName)) {
                            Toasts.showToast(getActivity(), getActivity().getResources().getString(R.string.weixinTip), titleView.getTitleHeight() + 24);
                        } else if ("QQClientNotExistException".equals(expName)) {
                            Toasts.showToast(getActivity(), getResources().getString(R.string.ssdk_Qqone_failed), titleView.getTitleHeight() + 24);
                        } else {
                            Toasts.showToast(getActivity(), getResources().getString(R.string.ssdk_oks_share_failed), titleView.getTitleHeight() + 24);
                        }
                    }
                    break;
                    case 3: // 取消
                        Toasts.showToast(getActivity(), getResources().getString(R.string.ssdk_oks_share_canceled), titleView.getTitleHeight() + 24);
                        break;
                }
                break;
            case 3: {
                NotificationManager nm = (NotificationManager) msg.obj;
                if (nm != null) {
                    nm.cancel(msg.arg1);
                }
            }
            break;
        }
        return false;
    }

    @Override
    public boolean isAudioFocusEnabled() {
        new ActivityPageSwitcher(getActivity()).showProfilePage();
        return super.isAudioFocusEnabled();
    }

    /**
     * Assigned in onCreate and used by the share, menu and UGC flows.
     */
    IPageSwitcher pageSwitcher;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (data != null) {
            String result = data.getStringExtra("result");
            if ("success".equals(result)) {
                Toasts.showToast(getActivity(), getResources().getString(R.string.ssdk_oks_share_completed), titleView.getTitleHeight() + 24);
            } else if ("error".equals(result)) {
                Toasts.showToast(getActivity(), getResources().getString(R.string.ssdk_oks_share_failed), titleView.getTitleHeight() + 24);
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * The empty text button is replaced with the work name by showProgress and by a rename; the
     * left button opens the profile page.
     */
    void initTitleBar() {

        titleView = new TitleBarView(getActivity(), IUIBaseTitleView.TITLE.NO_USE_NOTIFICATION);
        titleView.addTextButton("");

        titleView.setViewId(100);
        titleView.addImageButton(new int[]{R.drawable.k40_tongyong_dbbt_fh_wdj});
        titleView.setVisibility(0);
        titleView.setTitleListener(new IUIBaseTitleView.IUIBaseTitleListener() {
            @Override
            public void onLeftClick(IUIViewBase button) {
                new ActivityPageSwitcher(getActivity()).showProfilePage();
            }

            @Override
            public void onRightClick(IUIViewBase button) {

            }
        });
        rootView.addView(titleView);


    }

    void initViews() {

        // One random icon is picked each time the screen is built and used for both the blurred
        // backdrop and coverImage.
        int backgroundResId = AppHelper.smallIconIds[new Random().nextInt(AppHelper.smallIconIds.length)];
        AppHelper.setBlurBackground(getActivity(), "drawable://" + backgroundResId, rootView, 100);

        DefaultContainerView container = new DefaultContainerView(getActivity());
        container.setScrollable(true);
        container.setClipEnabled(false);
        container.setSize(-1, -1);
        // 3848 is the view id given to buttonLayout further down.
        rootView.addView(container, -1, 2, 3848);

        rootLayout = new UIRelativeLayout(getActivity());
        rootLayout.setViewId(101);
        // A 1920-tall layout inside the scrollable container, so a tall portrait video can be
        // scrolled.
        rootLayout.setSize(-1, 1920);
        rootLayout.setVisibility(0x99000000);
        container.addView(rootLayout);


        //视频容器
        videoContainer = new UIRelativeLayout(getActivity());

        videoContainer.setSize(-1, 810);
        videoContainer.setViewId(1111);
        videoContainer.setVisibility(0xff000000);
        // The container, placeholder and both remote image views are added to the same 810-high
        // slot; play-status callbacks choose among them through their layout weights.
        rootLayout.addView(videoContainer, -1, 14);

        //封面图片
        coverImage = new UIImageView(getActivity());
        coverImage.setSize(-1, 810);
        coverImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
        coverImage.setImageResource(backgroundResId);
        rootLayout.addView(coverImage, -1, 14);

        //背景图
        coverImageView = new RemoteImageView(getActivity());
        coverImageView.setViewId(254);
        coverImageView.setSize(-1, 810);
        coverImageView.setLayoutWeight(8);
        rootLayout.addView(coverImageView, -1, 14);


        backgroundImageView = new RemoteImageView(getActivity());
        backgroundImageView.setViewId(255);
        backgroundImageView.setSize(-1, 810);
        backgroundImageView.setLayoutWeight(8);

        rootLayout.addView(backgroundImageView, -1, 14);

        //--------------------ui进度条--------------------
        //容器
        progressLayout = new UIRelativeLayout(getActivity());
        progressLayout.setSize(-1, -2);
        progressLayout.setViewId(800);
        // Anchored to videoContainer through its view id.
        rootLayout.addView(progressLayout, -1, 3, videoContainer.getViewId());


        //时间 时长
        elapsedText = new UITextView(getActivity());
        elapsedText.setBounds(28, 28, 200, 50);
        elapsedText.setText("00:00");
        elapsedText.setViewId(802);
        TextStyler.applyStyle(elapsedText, 18);
        progressLayout.addView(elapsedText);

        durationText = new UITextView(getActivity());
        durationText.setBounds(0, 28, -2, 50);
        durationText.setTextSize(28);
        durationText.setText("00:00");
        durationText.setViewId(803);
        TextStyler.applyStyle(durationText, 18);
        progressLayout.addView(durationText, 11);
        //移动条
        seekBar = new BaseSeekBar2(getActivity());
        // The y position of 794 is 810 - 16, the same value as the seek bar's minimum height
        // elsewhere; the bar stays hidden until play.
        seekBar.setBounds(0, 794, -1, 40);
        seekBar.setVisible(false);
        seekBar.setViewId(801);
        seekBar.setAlignment(ViewAlignment.Position.center);
        seekBar.setTrackStyle(8, false, false);
        seekBar.setThumbResource(R.drawable.k40_ugc_jdan);
        // The AND clears the top bit of the colour, so a fully opaque 0xFF alpha becomes 0x7F,
        // about half opacity.
        seekBar.setProgressColor(getResources().getColor(R.color.label_bg0) & 0x7fffffff);
        seekBar.setColors(getResources().getColor(R.color.label_bg0), 0x7fffffff);
        seekBar.setOnSeekChangeListener(new BaseSeekBar.OnSeekChangeListener() {
            //移动条移动结束
            @Override
            public void onSeekFinished(SeekBarView view, int progress) {
                // A drag that ends while the engine is not playing is dropped.
                if (playEngine.getPlayStatus() == PlayStatus.play) {
                    playEngine.seekTo(progress);
                }
            }
        });
        rootLayout.addView(seekBar);
        //--------------------控制器--------------------
        UIRelativeLayout controlLayout = new UIRelativeLayout(getActivity());
        controlLayout.setBounds(108, 236, -1, -2);
        controlLayout.setViewId(4662);
        controlLayout.setMinWidth(108);
        // Anchored below the progress row through progressLayout's view id.
        rootLayout.addView(controlLayout, -1, 3, progressLayout.getViewId());
        //播放暂停键
        playPauseButton = new UIImageView(getActivity());
        playPauseButton.setSize(173, 173);
        playPauseButton.setViewId(160);
        playPauseButton.setBackground(ResourceUtil.createStateDrawable(getActivity().getResources().getDrawable(R.drawable.k40_ugcbf_zt_wdj), getActivity().getResources().getDrawable(R.drawable.k40_ugcbf_zt_dj)));
        controlLayout.addView(playPauseButton, 13);
        playPauseButton.setOnClickListener(new IUIViewBase.OnClickListener() {
            @Override
            public void onClick(IUIViewBase button) {

                // Three-way switch like the headset key in handleKeyDown; going from pause to stop
                // also raises the placeholder weight.
                if (playController.getPlayStatus() == PlayStatus.play) {
                    playController.pause();
                    playPauseButton.setBackground(ResourceUtil.createStateDrawable(getActivity().getResources().getDrawable(R.drawable.k40_ugcbf_bf), getActivity().getResources().getDrawable(R.drawable.k40_ugcbf_bf_dj)));
                } else if (playController.getPlayStatus() == PlayStatus.stop) {
                    playController.resume();
                } else if (playController.getPlayStatus() == PlayStatus.pause) {
                    coverImage.setLayoutWeight(8);
                    playController.stop();
                    playPauseButton.setBackground(ResourceUtil.createStateDrawable(getActivity().getResources().getDrawable(R.drawable.k40_ugcbf_zt_wdj), getActivity().getResources().getDrawable(R.drawable.k40_ugcbf_zt_dj)));
                }
            }
        });

        //下一首button
        UIImageView nextButton = new UIImageView(getActivity());
        nextButton.setSize(64, 64);
        nextButton.setViewId(163);
        nextButton.setGravity(108);
        nextButton.setBackground(ResourceUtil.createStateDrawable(getActivity().getResources().getDrawable(R.drawable.k40_ugcbf_xys), getActivity().getResources().getDrawable(R.drawable.k40_ugcbf_xys_dj)));
        controlLayout.addView(nextButton, 15, 1, playPauseButton.getViewId());
        nextButton.setOnClickListener(new IUIViewBase.OnClickListener() {
            @Override
            public void onClick(IUIViewBase button) {
                // In random mode (2) this button steps backwards, the same rule setPlayMode uses
                // for mode 4.
                if (playMode == 2) {
                    playController.previous();
                } else {
                    playController.next();
                }
            }
        });
        //上一首button
        UIImageView prevButton = new UIImageView(getActivity());
        prevButton.setSize(64, 64);
        prevButton.setViewId(162);
        prevButton.setMinWidth(108);
        prevButton.setBackground(ResourceUtil.createStateDrawable(getActivity().getResources().getDrawable(R.drawable.k40_ugcbf_sys), getActivity().getResources().getDrawable(R.drawable.k40_ugcbf_sys_dj)));

        controlLayout.addView(prevButton, 15, 0, playPauseButton.getViewId());
        prevButton.setOnClickListener(new IUIViewBase.OnClickListener() {
            @Override
            public void onClick(IUIViewBase button) {
                playController.previous();
            }
        });
        UIImageView castButton = new UIImageView(getActivity());
        castButton.setSize(64, 64);
        castButton.setViewId(161);
        castButton.setMinWidth(108);
        castButton.setBackground(ResourceUtil.createStateDrawable(getActivity().getResources().getDrawable(R.drawable.k40_ugcbf_tz), getActivity().getResources().getDrawable(R.drawable.k40_ugcbf_tz_dj)));
        controlLayout.addView(castButton, 15, 0, prevButton.getViewId());
        castButton.setOnClickListener(new IUIViewBase.OnClickListener() {
            @Override
            public void onClick(IUIViewBase button) {
                // Restores the 810 height if a portrait video changed it, for example to 1920, and
                // scrolls back to the top before starting playback from the beginning.
                if (videoContainer.getHeight() != 810) {
                    videoContainer.setSize(-1, 810);
                    coverImage.setSize(-1, 810);
                    seekBar.setMinHeight(810 - 16);
                    container.getNativeView().scrollTo(videoContainer.getLeft2(), 0);
                }
                Logger.log("zte playEngine========================经济=======");
                playController.play();
                playPauseButton.setBackground(ResourceUtil.createStateDrawable(getActivity().getResources().getDrawable(R.drawable.k40_ugcbf_bf), getActivity().getResources().getDrawable(R.drawable.k40_ugcbf_bf_dj)));
                seekBar.setProgress(0);
                elapsedText.setText("00:00");
            }
        });
        randomModeButton = new UIImageView(getActivity());
        randomModeButton.setSize(64, 76);
        randomModeButton.setViewId(164);
        randomModeButton.setGravity(108);
        // Any stored value other than 2 or 3, or none at all, starts in mode 1.
        int type = AppHelper.getAppPrefs(getActivity()).getInt("playType", 1);
        if (type == 2) {
            playMode = 2;
            randomModeButton.setBackground(ResourceUtil.createStateDrawable(R.drawable.k40_ugcbf_sj_wdj, R.drawable.k40_ugcbf_sj_dj));
        } else if (type == 3) {
            playMode = 3;
            randomModeButton.setBackground(ResourceUtil.createStateDrawable(R.drawable.k40_ugcbf_dqxh_wdj, R.drawable.k40_ugcbf_dqxh_dj));
        } else {
            playMode = 1;
            randomModeButton.setBackground(ResourceUtil.createStateDrawable(R.drawable.k40_ugcbf_xh_wdj, R.drawable.k40_ugcbf_xh_dj));
        }
        controlLayout.addView(randomModeButton, 15, 1, nextButton.getViewId());
        randomModeButton.setOnClickListener(new IUIViewBase.OnClickListener() {
            @Override
            public void onClick(IUIViewBase button) {
                if (playMode == 1) {
                    playMode = 2;
                    Toasts.showToast(getActivity(), ResourceUtil.getString(R.string.random_play));
                    randomModeButton.setBackground(ResourceUtil.createStateDrawable(R.drawable.k40_ugcbf_sj_wdj, R.drawable.k40_ugcbf_sj_dj));
                } else if (playMode == 3) {
                    playMode = 1;
                    Toasts.showToast(getActivity(), ResourceUtil.getString(R.string.sequential_play));
                    randomModeButton.setBackground(ResourceUtil.createStateDrawable(R.drawable.k40_ugcbf_xh_wdj, R.drawable.k40_ugcbf_xh_dj));
                } else if (playMode == 2) {
                    playMode = 3;
                    Toasts.showToast(getActivity(), ResourceUtil.getString(R.string.single_tune_circulation));
                    randomModeButton.setBackground(ResourceUtil.createStateDrawable(R.drawable.k40_ugcbf_dqxh_wdj, R.drawable.k40_ugcbf_dqxh_dj));
                }
                // commit writes the new mode synchronously, so the next screen's initViews reads
                // it.
                AppHelper.getAppPrefs(getActivity()).edit().putInt("playType", playMode).commit();
            }
        });

        //-------------------按钮------------------

        buttonLayout = new UILinearLayout(getActivity());
        // Its id 3848 is the anchor used when the scroll container was added.
        buttonLayout.setSize(-1, 140);
        buttonLayout.setViewId(3848);
        buttonLayout.setElevation(17);
        buttonLayout.setVisibility(0x80000000);
        buttonLayout.setEnabled(false);
        // Built for every pageType, but added to the screen only for local works.
        if (pageType == 0) {
            rootView.addView(buttonLayout, 12);
        }
        for (int i = 0; i < buttonIcons.length; i++) {
            MenuButton button = new MenuButton(getActivity());
            button.setSize(-1, -1);
            // The third button gets a different icon size and offset from the first two.
            if (i == 2) {
                button.setItemSize(60, 70);
                button.setOffset(15, 11);
            } else {
                button.setItemSize(80, 60);
                button.setOffset(15, 20);
            }
            button.setElevation(17);
            button.setLabelPosition(12);
            button.setViewId(i);
            button.setIconText(buttonIcons[i], buttonLabels[i]);
            button.setOnClickListener(new IUIViewBase.OnClickListener() {
                @Override
                public void onClick(IUIViewBase button) {
                    // The button's view id, equal to its loop index, picks the action.
                    switch (button.getViewId()) {
                        case 0:
                            menuDialog.show();
                            break;
                        case 1:
                            TextInputDialog textInputDialog = new TextInputDialog(getActivity());
                            textInputDialog.setListener(new TextInputDialog.TextInputListener() {
                                @Override
                                public void onConfirm(IUIViewBase view, String text) {
                                    // Empty input is ignored. Otherwise the title, currentWork and
                                    // the list entry are renamed, and the change is saved through
                                    // WorkManager's local list entry at currentPosition.
                                    if (!text.isEmpty()) {
                                        titleView.addTextButton(text);
                                        currentWork.setMvname(text);
                                        workList.get(currentPosition).setMvname(text);
                                        WorkManager.getInstance().renameWork(WorkManager.getInstance().getLocalWorks().get(currentPosition));

                                    }
                                }

                                @Override
                                public void onCancel(IUIViewBase view, String s) {

                                }
                            });
                            textInputDialog.setButtons(new String[]{ResourceUtil.getString(R.string.ty_qx), ResourceUtil.getString(R.string.ty_wc)});
                            textInputDialog.setMessage((CharSequence) ResourceUtil.getString(R.string.record_update_workName));
                            textInputDialog.setText(workList.get(currentPosition).getMvname(), true);
                            textInputDialog.show();
                            break;
                        case 2:
                            playController.toggleMute();
                            break;
                    }
                }
            });
            buttonLayout.addView(button, 1, 16);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Takes audio focus again on every return to the screen, and lowers the placeholder
        // weight.
        requestAudioFocus5();
        coverImage.setLayoutWeight(0);
    }

    @Override
    public void onDestroy() {
        // Pauses playback and shows the bf icon pair before the fragment goes away.
        if (playController != null) {
            playController.pause();
            playPauseButton.setBackground(ResourceUtil.createStateDrawable(getActivity().getResources().getDrawable(R.drawable.k40_ugcbf_bf), getActivity().getResources().getDrawable(R.drawable.k40_ugcbf_bf_dj)));
        }
        CropImageLauncher.getInstance().startCrop(null, 3, null);
        super.onDestroy();
    }

    //音频焦点
    AudioManager audioManager3;
    /**
     * Pauses the engine on a lasting or transient loss of focus, but only if it is playing. Gain
     * and every other change, such as a duck request, do nothing.
     */
    AudioManager.OnAudioFocusChangeListener audioFocusListener = new AudioManager.OnAudioFocusChangeListener() {

        //失去音频焦点时暂停播放
        public void onAudioFocusChange(int focusChange) {
            switch (focusChange) {
                case AudioManager.AUDIOFOCUS_GAIN:
                    break;
                case AudioManager.AUDIOFOCUS_LOSS:
                case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                    if (playEngine == null) {
                        return;
                    }
                    if (playEngine.getPlayStatus() == PlayStatus.play) {
                        playEngine.pause();
                        if (playPauseButton != null && getActivity() != null) {
                            playPauseButton.setBackground(ResourceUtil.createStateDrawable(getActivity().getResources().getDrawable(R.drawable.k40_ugcbf_bf), getActivity().getResources().getDrawable(R.drawable.k40_ugcbf_bf_dj)));
                        }
                    }
                    break;
            }
        }
    };
    //请求音频焦点
    private void requestAudioFocus5() {
        // The AudioManager is fetched once and kept. A refused focus request is only logged, and
        // playback goes on.
        if (audioManager3 == null) {
            audioManager3 = (AudioManager) getActivity().getSystemService(Context.AUDIO_SERVICE);
        }
        int res = audioManager3.requestAudioFocus(audioFocusListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
        if (res != AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
            Logger.i("KaraokeCameraPlayFragment", "请求音频焦点失败!");
        }
    }

    @Override
    public void onPause() {
        // Gives up focus before pausing, so the focus listener cannot fire for this fragment's own
        // pause.
        if (audioManager3 != null && audioFocusListener != null) {
            audioManager3.abandonAudioFocus(audioFocusListener);
        }
        if (playEngine != null) {
            // Pauses the engine directly, not through the controller, and resets the button to the
            // bf pair.
            playEngine.pause();
            playPauseButton.setBackground(ResourceUtil.createStateDrawable(getActivity().getResources().getDrawable(R.drawable.k40_ugcbf_bf), getActivity().getResources().getDrawable(R.drawable.k40_ugcbf_bf_dj)));
        }
        super.onPause();
    }

}

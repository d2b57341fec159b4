/*
 * Shows the screen after a karaoke take: it plays the take back, lets the user change effects,
 * levels and timing offsets, set a cover and a name, and then passes saving to a preview/upload
 * controller. onCreate builds a RecordFinishModel from the fragment arguments. It then builds, in
 * order, the views, the exit dialog and title bar, the KaraokePlayer2 and the controller
 * listeners, and last loads the voice list and a random default cover. Status changes from the
 * player's callbacks, and from the controller's onStop, go into onPlayStatusChanged, which drives
 * the play button, hint text, progress bar and cover. The effect choice is state shared by both
 * engines: voiceModels and selectedEffectIndex pick one EffectMode, and that mode is pushed to
 * both the player and the controller. Audio focus is requested on resume and before playback
 * starts, and abandoned in onPause; the TypecMonitorManager is set up again on each resume.
 */
package com.ralnenix.karaoke.phone.karaoke;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.media.AudioManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.ralnenix.kalaok.R;
import com.ralnenix.karaoke.config.StoragePaths;
import com.ralnenix.karaoke.data.KaraokeFactory;
import com.ralnenix.karaoke.dialog.ConfirmDialog;
import com.ralnenix.karaoke.dialog.LoadingDialog2;
import com.ralnenix.karaoke.dialog.MenuListDialog;
import com.ralnenix.karaoke.dialog.TextInputDialog;
import com.ralnenix.karaoke.dialog.UploadProgressDialog;
import com.ralnenix.karaoke.impls.business.typec.TypecMonitorManager;
import com.ralnenix.karaoke.impls.controller.login.LoginFlow;
import com.ralnenix.karaoke.impls.controller.preview.PreviewUploadControllerImpl;
import com.ralnenix.karaoke.impls.controller.storage.FileUtils;
import com.ralnenix.karaoke.impls.controller.PreferenceUtil;
import com.ralnenix.karaoke.impls.model.MvLibSongModel;
import com.ralnenix.karaoke.impls.model.RecordFinishModel;
import com.ralnenix.karaoke.impls.model.VoiceModel;
import com.ralnenix.karaoke.impls.prefs.ComposeProcessor;
import com.ralnenix.karaoke.impls.prefs.DeviceUtilsImpl;
import com.ralnenix.karaoke.impls.prefs.EffectProcessor;
import com.ralnenix.karaoke.impls.prefs.PhoneEncodeProcessor;
import com.ralnenix.karaoke.impls.prefs.TimeUtils;
import com.ralnenix.karaoke.impls.prefs.VivoAudioManager;
import com.ralnenix.karaoke.impls.database.LoginManager;
import com.ralnenix.karaoke.impls.ui.base.DefaultContainerView;
import com.ralnenix.karaoke.impls.ui.base.DensityUtil;
import com.ralnenix.karaoke.impls.ui.base.DividerView;
import com.ralnenix.karaoke.impls.ui.base.ResourceUtil;
import com.ralnenix.karaoke.impls.ui.base.UILinearLayout;
import com.ralnenix.karaoke.impls.ui.base.UIImageView;
import com.ralnenix.karaoke.impls.ui.base.UIRelativeLayout;
import com.ralnenix.karaoke.impls.ui.base.UITextView;
import com.ralnenix.karaoke.impls.ui.widget.BaseSeekBar;
import com.ralnenix.karaoke.impls.ui.widget.OffsetSeekBar;
import com.ralnenix.karaoke.impls.ui.widget.PlayProgressView;
import com.ralnenix.karaoke.impls.ui.widget.RecyclerViewWithData;
import com.ralnenix.karaoke.impls.ui.widget.SeekBarItem;
import com.ralnenix.karaoke.impls.ui.widget.SeekBarView;
import com.ralnenix.karaoke.impls.ui.widget.TitleBarView;
import com.ralnenix.karaoke.impls.ui.widget.UIVoiceListItem;
import com.ralnenix.karaoke.interfaces.business.typec.IKaraokeMonitorManager;
import com.ralnenix.karaoke.interfaces.controller.IPageSwitcher;
import com.ralnenix.karaoke.interfaces.controller.kmusic.IBasePreviewUploadController;
import com.ralnenix.karaoke.interfaces.controller.kmusic.IPreviewUploadControlListener;
import com.ralnenix.karaoke.interfaces.controller.kmusic.IPreviewUploadController;
import com.ralnenix.karaoke.interfaces.login.ILoginManagerListener;
import com.ralnenix.karaoke.interfaces.model.IMvLibSongModel;
import com.ralnenix.karaoke.interfaces.model.IRecordFinishModel;
import com.ralnenix.karaoke.interfaces.play.base.PlayStatus;
import com.ralnenix.karaoke.interfaces.play.work.IWorkPlayEngine;
import com.ralnenix.karaoke.interfaces.ui.base.IUILinearLayout;
import com.ralnenix.karaoke.interfaces.ui.base.IUIViewBase;
import com.ralnenix.karaoke.interfaces.ui.widget.IUIBaseTitleView;
import com.ralnenix.karaoke.interfaces.ui.widget.dialog.IListDialog;
import com.ralnenix.karaoke.interfaces.ui.widget.list.IListViewItemListener;
import com.ralnenix.karaoke.interfaces.ui.widget.list.IListViewOnItemClickListener;
import com.ralnenix.karaoke.interfaces.ui.widget.list.item.IUIListItem;
import com.ralnenix.karaoke.interfaces.utils.IComposeProcessor;
import com.ralnenix.karaoke.interfaces.utils.IEffectProcessor;
import com.ralnenix.karaoke.interfaces.utils.IEncodeProcessor;
import com.ralnenix.karaoke.phone.BaseActivity;
import com.ralnenix.karaoke.phone.BaseFragment;
import com.ralnenix.karaoke.phone.util.ActivityPageSwitcher;
import com.ralnenix.karaoke.phone.util.AppHelper;
import com.ralnenix.karaoke.phone.util.CropImageLauncher;
import com.ralnenix.karaoke.phone.util.DialogHelper;
import com.ralnenix.karaoke.util.EffectHelper;
import com.ralnenix.karaoke.util.EffectManager;
import com.ralnenix.karaoke.util.MainThreadDispatcher;
import com.ralnenix.karaoke.util.TextStyler;
import com.ralnenix.karaoke.util.Toasts;
import com.ralnenix.libs.EffectMode;
import com.ralnenix.log.Logger;

import java.util.ArrayList;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Expects an arguments Bundle, because onCreate calls getArguments() with no null check. onCreate
 * reads "model" (the song parcelable), save_type, is_show_effect, requestCode, isVivoPhone,
 * several recording flags and effectParams from it, using defaults where the code gives them.
 */
public class KaraokeSaveWorkFragment extends BaseFragment {
    private IUIBaseTitleView titleView;
    private RecyclerViewWithData<VoiceModel> voiceList;
    /**
     * Backs voiceList, which receives this same list through setItems, and selectedEffectIndex
     * indexes into it. loadVoiceList and reloadVoices therefore clear and refill this list in
     * place instead of replacing it.
     */
    private ArrayList<VoiceModel> voiceModels = new ArrayList<>();
    private String coverPath = "";

    private IPageSwitcher pageSwitcher;
    private ConfirmDialog noSaveDialog;
    private MvLibSongModel song;
    /**
     * Set to 1 or 2. onCreate sets 2 for camera recordings and 1 for all others before calling
     * setupViews. setupViews uses it to choose the save button's text and whether that button
     * calls retryUpload or saveWork.
     */
    private int saveType = 1;
    /**
     * Read from the isVivoPhone argument. When true it turns the effect panel off, and getProgress
     * and setSpeed use VivoAudioManager instead of the stored mic volume.
     */
    public boolean isVivoPhone = false;


    /**
     * showNoSaveDialog registers this listener and onDestroy removes it, so it stays attached for
     * the fragment's whole lifetime.
     */
    private ILoginManagerListener loginListener = new ILoginManagerListener() {
        @Override
        public void onLoginStateChange() {
            if (LoginManager.getInstance().isLoggedIn() && TextUtils.isEmpty(coverPath)) {
                // A login change while logged in uses the profile image only when no cover has
                // been picked.
                coverPath = LoginManager.getInstance().getLoginModel().getUserModel().getImage();
            }
        }

        @Override
        public void onLogin() {
            if (LoginManager.getInstance().isLoggedIn()) {
                LoginFlow loginFlow = new LoginFlow();
                loginFlow.setCallback(new LoginFlow.Callback() {
                });
                loginFlow.start();
            }
        }
    };
    private UIImageView playButton;
    private UITextView playHintText;
    private SeekBarItem volumeSeekBar;
    /**
     * onCreate sets this to the song name. The rename dialog replaces it only with non-empty text,
     * and the save listener returns it from getWorkPath.
     */
    private String workName = "";

    protected PlayProgressView progressView;
    private UIRelativeLayout videoContainer;
    private UIImageView coverImage;
    private UITextView videoOffsetText;
    private UITextView voiceOffsetText;
    /**
     * Holds the last duration the player reported, in milliseconds. onDuration compares against
     * it, so the bar's max and total-time label are reset only when the value actually changes.
     */
    private int durationMs = 0;

    /**
     * Order matters: the video area's menu handler treats index 0 as rename and index 1 as the
     * cover-picture submenu.
     */
    private String[] moreMenuItems = new String[]{
            ResourceUtil.getString(R.string.record_update_workName),
            ResourceUtil.getString(R.string.ty_xgzpfm),
    };

    /**
     * In the cover-picture submenu, index 0 starts CropImageLauncher with mode 1 and index 1 with
     * mode 0. Both end in the same crop callback.
     */
    private String[] voiceMenuItems = new String[]{
            ResourceUtil.getString(R.string.ty_sjxc),
            ResourceUtil.getString(R.string.ty_pz),
    };

    /**
     * Holds one default entry. The save icon handler replaces this array and saveOptions together,
     * so each menu index maps to the SaveOption at the same position.
     */
    private String[] saveMenuItems = new String[]{
            ResourceUtil.getString(R.string.ty_bcypb),
    };
    /**
     * One dialog instance is shared by the video-area menu and the save menu. Each opener sets its
     * own items and listener before showing it, so neither relies on what the other left behind.
     */
    private MenuListDialog listDialog;
    UITextView saveButton;
    private boolean videoAdjusted = false;
    protected UILinearLayout contentLayout;
    private UploadProgressDialog progressDialog;
    /**
     * The controller calls this through setRecordRange with a total and a current value. The
     * dialog is created once and reused. On reuse, the format text is first reset to the save
     * text, because an earlier preview-option call may have switched it to the make-work text. The
     * dialog is shown only when it is not already visible, so repeated calls just move the
     * progress.
     */
    private void showSaveProgress(int range, int progress) {
        if (progressDialog == null) {
            progressDialog = new UploadProgressDialog(getActivity());
            progressDialog.setProgressFormat(ResourceUtil.getString(R.string.ty_save_progess));
            progressDialog.setButtonListener(new UploadProgressDialog.ButtonListener() {
                @Override
                public void onConfirm(IUIViewBase base) {
                    // Confirm on the progress dialog releases the controller. Cancel does nothing.
                    previewUploadController.release();
                }

                @Override
                public void onCancel(IUIViewBase base) {
                }
            });
        } else {
            progressDialog.setProgressFormat(ResourceUtil.getString(R.string.ty_save_progess));
        }
        boolean needShowAd = true;
        if(previewUploadController.getOption() ==  IBasePreviewUploadController.Option.previewAudio ||
           previewUploadController.getOption() ==  IBasePreviewUploadController.Option.previewCamera ||
           previewUploadController.getOption() ==  IBasePreviewUploadController.Option.previewVideo) {
            progressDialog.setProgressFormat(ResourceUtil.getString(R.string.ty_make_work_progess));
            needShowAd = false;
        }
        progressDialog.setProgress(range, progress);
        if (!progressDialog.isShowing()) {
            progressDialog.showWithAd(needShowAd);
        }

    }

    private EffectMode effectMode;
    private KaraokePlayer2 player;
    /**
     * Index into voiceModels of the applied effect, starting at 1. selectEffect never stores 0,
     * because that index opens the custom page, but reloadVoices stores whichever entry comes back
     * marked selected. applyEffect marks only this entry as selected.
     */
    private int selectedEffectIndex = 1;
    protected IBasePreviewUploadController previewUploadController;
    /**
     * Starts from is_show_effect but is forced to false for isTypecOn recordings or when
     * isVivoPhone is set. It decides which controls setupViews builds, and whether moving the
     * voice and accompaniment sliders has any effect.
     */
    public boolean showEffect;
    /**
     * Replaced on every list load with the array that EffectHelper.fillCustomVoices returns.
     * applyEffect indexes it by list position minus the first custom index.
     */
    private JSONArray effectJsonArray;
    TypecMonitorManager karaokeMonitor;
    /**
     * Stays null until the save icon builds a menu. Its entries run parallel to saveMenuItems.
     */
    private SaveOption[] saveOptions;
    protected UIRelativeLayout controlLayout;
    /**
     * Read from the requestCode argument (default 0), and can also be set through setRequestCode
     * before finishResult reads it.
     */
    int requestCode;
    UILinearLayout rootLayout;
    /**
     * Last values from the video and voice offset bars. Both are signed, and negative values show
     * the opposite-direction text. togglePlayback passes pitchOffset to player.seek when starting
     * from stop or none.
     */
    private int speedOffset;
    private int pitchOffset;

    /**
     * 选中音效
     */
    private void selectEffect(int index) {
        // voiceModels.get requires index to be inside the list. Any non-zero index is recorded,
        // and its EffectMode goes to both the controller and the player, so preview and save use
        // the same effect.
        if (index == 0) {
            openCustomEffect();
        } else {
            selectedEffectIndex = index;
            EffectMode mode = voiceModels.get(index).getMode();
            previewUploadController.setEffectMode(mode);
            player.setEffectMode(mode);
        }
    }

    /**
     * The cover is shown only while stopped. Every other status hides it.
     */
    private void setCoverVisible(PlayStatus status) {
        boolean vis;
        if (status == PlayStatus.stop) {
            vis = true;
        } else {
            vis = false;
        }
        coverImage.setVisible(vis);
    }

    /**
     * Reached through the controller listener's getEncodeProcessor, which builds a new processor
     * on each call. It is protected so a subclass can supply a different encoder.
     */
    protected IEncodeProcessor createEncodeProcessor() {
        return new PhoneEncodeProcessor(getActivity());
    }

    /**
     * 打开自定义音效调音页面
     */
    private void openCustomEffect() {
        // When the custom effect page reports a refresh, reloadVoices rebuilds the list and
        // applies whichever entry is now marked selected.
        CustomEffectFragment fragment = new CustomEffectFragment();
        fragment.setListener(new CustomEffectFragment.ChangeListener() {
            @Override
            public void onRefresh() {
                reloadVoices();
            }
        });
        pushFragment(fragment, true);
    }

    /**
     * 自定义音效调音回调，重加载数据，并选中用户音效
     */
    private void reloadVoices() {
        // Example: if the refill returns entries 0..5 with entry 4 marked, selectedEffectIndex
        // becomes 4 and that entry's mode goes to the player and controller. Only the first marked
        // entry counts. If none is marked, mode stays null, selectedEffectIndex keeps its old
        // value, and no effect is pushed.
        voiceModels.clear();
        effectJsonArray = EffectHelper.fillCustomVoices(getContext(), voiceModels, false, false);
        EffectMode mode = null;
        for (int i = 0; i < voiceModels.size(); i++) {
            VoiceModel voiceModel = voiceModels.get(i);
            if (voiceModel.isSelect()) {
                mode = voiceModel.getMode();
                selectedEffectIndex = i;
                break;
            }
        }
        voiceList.setItems(voiceModels);
        if (mode != null) {
            player.setEffectMode(mode);
            previewUploadController.setEffectMode(mode);
        }
    }

    /**
     * Runs from every onResume. It fetches the shared TypecMonitorManager, turns its recording off
     * with record type 100, registers a state listener, and then applies the volume bar and
     * divider visibility for the current connection state.
     */
    private void setupMonitor() {
        karaokeMonitor = TypecMonitorManager.getInstance(getActivity());
        karaokeMonitor.setRecordEnabled(false);
        karaokeMonitor.setRecordType(100);
        karaokeMonitor.addStateChangeListener(new IKaraokeMonitorManager.StateChangeListener() {
            @Override
            public void onStateChanged(int value) {

            }

            @Override
            public void onTypeStateChanged(IKaraokeMonitorManager.TypeState state) {

            }

            @Override
            public void onEnabledChanged(boolean b) {
                if (b) {
                    // The volume bar is shown only when the monitor is connected and the
                    // effect panel is hidden. volumeSeekBar exists only when showEffect was false
                    // during setupViews.
                    if (karaokeMonitor.connected && !showEffect && volumeSeekBar != null) {
                        volumeSeekBar.setVisible(true);
                    } else {
                        if (volumeSeekBar != null) {
                            volumeSeekBar.setVisible(false);
                        }
                    }
                    // Each time the monitor is enabled, its recording is reset to off with type
                    // 100, and the volume bar goes back to 100 so the slider matches that type.
                    karaokeMonitor.setRecordEnabled(false);
                    karaokeMonitor.setRecordType(100);
                    if (volumeSeekBar != null) {
                        volumeSeekBar.setProgress(100);
                        volumeSeekBar.setValueText("100");
                    }

                } else {

                    // When the monitor is disabled, the volume bar is hidden, and so is the
                    // divider when there is no effect panel. For isTypecOn recordings, the
                    // pendingReturn flags on both play activities are also set.
                    if (volumeSeekBar != null) {
                        volumeSeekBar.setVisible(false);
                    }

                    if (dividerView != null && !showEffect) {
                        dividerView.setVisible(false);
                    }
                    if (recordFinishModel != null && recordFinishModel.isTypecOn()) {
                        KaraokePlayActivity.pendingReturn = true;
                        KaraokeCameraPlayActivity.pendingReturn = true;
                    }
                }
            }

            @Override
            public void onRecordingChanged(boolean b) {

            }
        });
        // Applies the same visibility rule as onEnabledChanged, once, for the state at setup time.
        if (karaokeMonitor.connected && !showEffect && volumeSeekBar != null) {
            volumeSeekBar.setVisible(true);
        } else {
            if (volumeSeekBar != null) {
                volumeSeekBar.setVisible(false);
            }
        }
        if (dividerView != null && !showEffect) {
            dividerView.setVisible(false);
        }

    }

    /**
     * Needs recordFinishModel and the views from setupViews, because prepare takes the model and
     * the callbacks write to videoContainer and progressView. The video and audio paths are the
     * same on every device. Only the third path differs: isHlte devices use the realtime file, all
     * others the record file.
     */
    private void setupPlayer() {
        player = new KaraokePlayer2(getActivity(), effectMode);
        String videoPath;
        String audioPath;
        String musicPath;
        if (DeviceUtilsImpl.getInstance(getContext()).isHlte()) {

            videoPath = StoragePaths.getCamFile();
            audioPath = StoragePaths.getMusicFile();
            musicPath = StoragePaths.getRealtimeFile();
        } else {
            videoPath = StoragePaths.getCamFile();
            audioPath = StoragePaths.getMusicFile();
            musicPath = StoragePaths.getRecordFile();
        }
        player.prepare(recordFinishModel, videoPath, audioPath, musicPath);
        player.setPlayListener(new VideoPlayEngine.VideoViewListener<IMvLibSongModel>() {
            @Override
            public void onViewAdded(View view) {
                // The player's view is added to the container and centred. The cast assumes it has
                // RelativeLayout.LayoutParams once added; otherwise it throws.
                videoContainer.addNativeView(view);
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) view.getLayoutParams();
                layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);

            }

            @Override
            public void onViewRemoved(View view) {
                videoContainer.removeNativeView(view);
            }

            @Override
            public void onProgress(int position) {
                // Position arrives in milliseconds. The bar gets the raw value, and the label gets
                // whole seconds: for example, 83500 becomes 83 before formatSeconds.
                Logger.info("onPlayProcess", "position=" + position);
                Logger.info("onPlayProcess", "getPlayStatus=" + player.getStatus());
                progressView.setProgress(position);
                position /= 1000;
                String preCurrentTiem = AppHelper.formatSeconds(position);
                Logger.info("onPlayProcess", "preCurrentTiem=" + preCurrentTiem);
                progressView.setCurrentTime(preCurrentTiem);
            }

            @Override
            public void onStart() {
                // Start, resume, pause, stop, item change and complete all call refreshPlayStatus,
                // which reads the status from the player itself rather than from the event type.
                // Seek and volume events change nothing.
                refreshPlayStatus();
            }

            @Override
            public void onResume() {
                refreshPlayStatus();
            }

            @Override
            public void onSeek(int whereto) {
            }

            @Override
            public void onVolumeChanged(int percent) {
            }

            @Override
            public void onItemChanged(ValueHolder<IMvLibSongModel> songModelValueHolder) {
                refreshPlayStatus();
            }

            @Override
            public void onPause() {

                refreshPlayStatus();

            }

            @Override
            public void onStop() {
                refreshPlayStatus();
            }

            @Override
            public void onDuration(int duration) {
                Logger.info("onPlayDuration", "mDuration=" + AppHelper.formatSeconds(duration / 1000));
                // Only a changed duration resets the bar's max. The total-time label always comes
                // from the model's record time, not from the reported duration.
                if (durationMs != duration) {
                    durationMs = duration;
                    progressView.setMax(durationMs);
                    progressView.setTotalTime(AppHelper.formatDuration((long) recordFinishModel.getRecordTime()));
                }
            }

            @Override
            public void onComplete() {
                refreshPlayStatus();
            }

        });
        player.setVideoCallback(new VideoPlayEngine.VideoSizeListener() {
            @Override
            public void onSizeChanged(View videoView, int videoWidth, int videoHeight) {
                // Sizes the video against a 1080-wide layout. In Android layout params, -1 is
                // MATCH_PARENT. Portrait video (width < height) fills the width, and its height is
                // scaled by h/w. For example, 720x1280 makes the container 1280*1080/720 = 1920
                // tall.
                WindowManager windowManager = getActivity().getWindowManager();
                windowManager.getDefaultDisplay().getWidth();
                windowManager.getDefaultDisplay().getHeight();
                videoAdjusted = true;

                if (videoWidth < videoHeight) {
                    videoView.getLayoutParams().width = -1;
                    videoView.getLayoutParams().height = DensityUtil.scaleWidth(getActivity(), 1080) * videoHeight / videoWidth;
                    videoContainer.setSize(-1, videoHeight * 1080 / videoWidth);
                } else {
                    // Landscape compares h/w with 0.75, which is 810/1080, the container's fixed
                    // ratio. Above it (1080x1080, ratio 1.0) the height fills and width = scaled
                    // 1080*3/4*w/h. Below it (1920x1080, ratio 0.5625) the width fills and height
                    // = scaled 1080*1080/1920. Exactly 0.75 (640x480) fills both. Integer math
                    // truncates from left to right.
                    float scale = videoHeight * 1.0f / videoWidth;
                    if (scale > 0.75f) {
                        videoView.getLayoutParams().width = DensityUtil.scaleWidth(getActivity(), 1080) * 3 / 4 * videoWidth / videoHeight;
                        videoView.getLayoutParams().height = -1;
                    } else if (scale < 0.75) {
                        videoView.getLayoutParams().width = -1;
                        videoView.getLayoutParams().height = DensityUtil.scaleWidth(getActivity(), 1080) * videoHeight / videoWidth;
                    } else {
                        videoView.getLayoutParams().width = -1;
                        videoView.getLayoutParams().height = -1;
                    }
                    videoContainer.setSize(-1, 810);
                }
            }
        });

        // On isZte devices a loading dialog covers the first 3000 ms after setup. A delayed
        // main-thread task dismisses it whatever the player is doing at that point.
        if (DeviceUtilsImpl.getInstance(getActivity()).isZte()) {
            LoadingDialog2 loadingDialog = new LoadingDialog2(getActivity());
            loadingDialog.show();
            MainThreadDispatcher.postTaskDelayed(new Runnable() {
                @Override
                public void run() {
                    loadingDialog.dismiss();
                }
            }, 3000L);
        }
    }

    private void loadCover() {
        defaultCoverIndex = AppHelper.randomSmallIcon();
        videoContainer.setBackgroundResource(defaultCoverIndex);
        AppHelper.setBlurBackground(getActivity(), "drawable://" + defaultCoverIndex, rootView, 50);
    }

    /**
     * A resource id from AppHelper.randomSmallIcon, passed straight to setBackgroundResource. It
     * stays 0 until loadCover runs at the end of onCreate.
     */
    int defaultCoverIndex;

    /**
     * Music stream volume saved in onCreate for isTypecOn recordings and written back in
     * onDestroy.
     */
    int originalVolume = 0;


    /**
     * Used only in the layout without the effect panel. setupViews then gives it a min height
     * based on whether the recording is a camera take.
     */
    private DividerView createDivider() {
        DividerView dividerView = new DividerView(getActivity());
        dividerView.setSize(-2, 1);
        dividerView.setVisibility(getResources().getColor(R.color.horizontal_line_bg));
        return dividerView;
    }

    private void finishResult() {
        // Only request code 8765 sets a result. With any code the page closes after the user
        // confirms.
        if (requestCode == 8765) {
            getActivity().setResult(requestCode);
        }
        pageSwitcher.showProfilePage();
    }

    /**
     * Created only when showEffect is false. The monitor code null-checks it before hiding it.
     */
    DividerView dividerView;

    /**
     * Must run before anything touches previewUploadController, which is why onCreate calls it
     * first. It is protected so a subclass can supply its own controller.
     */
    protected void initPreviewController() {
        previewUploadController = new PreviewUploadControllerImpl(getContext());
    }

    protected void setRequestCode(int requestCode) {
        this.requestCode = requestCode;
    }

    /**
     * The one place that maps a PlayStatus to the controls. Stop resets the bar to 0 and "00:00"
     * and shows the cover. Play, pause and prepare change the video container only for camera
     * recordings or songs with a video path. Error restores the default cover background. Any
     * other status leaves the UI unchanged.
     */
    protected void onPlayStatusChanged(PlayStatus status) {
        switch (status) {
            case stop:
                setCoverVisible(status);
                playButton.setImageResource(R.drawable.k40_ly_bf);
                playHintText.setText(ResourceUtil.getString(R.string.yx_yl));
                progressView.setProgress(0);
                progressView.setCurrentTime("00:00");
                videoContainer.setBackgroundResource(defaultCoverIndex);
                break;
            case play:
                // A save-progress dialog that is still showing is closed once playback reports
                // play.
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                setCoverVisible(status);
                if (recordFinishModel.isCamera() || !TextUtils.isEmpty(recordFinishModel.getSong().getVideoPath())) {
                    videoContainer.setVisibility(0xFF000000);
                }
                playButton.setImageResource(R.drawable.k40_ly_zt);
                playHintText.setText(ResourceUtil.getString(R.string.ty_pause));
                break;
            case pause:
                if (recordFinishModel.isCamera() || !TextUtils.isEmpty(recordFinishModel.getSong().getVideoPath())) {
                    videoContainer.setVisibility(0xFF000000);
                }
                playButton.setImageResource(R.drawable.k40_ly_bf);
                playHintText.setText(ResourceUtil.getString(R.string.yx_yl));
                break;
            case prepare:
                if (recordFinishModel.isCamera() || !TextUtils.isEmpty(recordFinishModel.getSong().getVideoPath())) {
                    videoContainer.setVisibility(0xFF000000);
                }
                playButton.setImageResource(R.drawable.k40_ly_bf);
                break;
            case error:
                playButton.setImageResource(R.drawable.k40_ly_bf);
                videoContainer.setBackgroundResource(defaultCoverIndex);
                playHintText.setText(ResourceUtil.getString(R.string.yx_yl));
                break;
            default:
                break;
        }
    }


    /**
     * A headset hook press toggles playback only on its first event. Repeat events from a held
     * button, and every other key, go to the base handling.
     */
    @Override
    public boolean handleKeyDown(int keyCode, KeyEvent event) {
        if (KeyEvent.KEYCODE_HEADSETHOOK == keyCode) {
            if (event.getRepeatCount() == 0) {
                togglePlayback();
                return true;
            }
            return super.handleKeyDown(keyCode, event);
        }
        return super.handleKeyDown(keyCode, event);
    }

    @NonNull
    protected IWorkPlayEngine createWorkPlayEngine() {
        return null;
    }


    /**
     * Besides building the exit dialog, this registers the login listener, copies the profile
     * image into coverPath when logged in with no cover set, and builds the title bar. onCreate
     * calls titleView.addTextButton right after this, so this method must run first. The title's
     * left button shows the dialog only if it is not already showing.
     */
    void showNoSaveDialog() {
        noSaveDialog = new ConfirmDialog(getActivity());
        noSaveDialog.setMessage(ResourceUtil.getString(R.string.ty_no_save_left));
        noSaveDialog.setButtonTexts(new String[]{ResourceUtil.getString(R.string.ty_qx), ResourceUtil.getString(R.string.ty_qd)});
        noSaveDialog.setButtonListener(new ConfirmDialog.ButtonClickListener() {
            @Override
            public void onLeftClicked(IUIViewBase view) {
                noSaveDialog.dismiss();
            }

            @Override
            public void onRightClicked(IUIViewBase view) {
                // Confirming stops playback only if it is playing, then leaves through
                // finishResult.
                if (player != null && player.getStatus() == PlayStatus.play) {
                    player.stop();
                }
                finishResult();
            }
        });
        LoginManager.getInstance().addListener(loginListener);
        if (LoginManager.getInstance().isLoggedIn() && TextUtils.isEmpty(coverPath)) {
            coverPath = LoginManager.getInstance().getLoginModel().getUserModel().getImage();
        }
        titleView = new TitleBarView(getActivity(), IUIBaseTitleView.TITLE.USE_NOTIFICATION);
        titleView.addTextButton(ResourceUtil.getString(R.string.record_name));
        titleView.setViewId(100);
        titleView.addImageButton(new int[]{R.drawable.k40_tongyong_dbbt_fh_wdj});
        titleView.setVisibility(0x4D000000);
        titleView.setTitleListener(new IUIBaseTitleView.IUIBaseTitleListener() {
            @Override
            public void onLeftClick(IUIViewBase iuiViewBase) {
                if (noSaveDialog != null && !noSaveDialog.isShowing()) {
                    noSaveDialog.show();
                }
            }

            @Override
            public void onRightClick(IUIViewBase iuiViewBase) {

            }

        });
        // Added after setupViews has put rootContainer into rootView, so the title bar is the
        // later child of the two.
        rootView.addChild(titleView);
    }

    DefaultContainerView rootContainer;
    /**
     * Built in onCreate from the arguments before setupViews runs. Every view-building step and
     * the controller listeners read it.
     */
    protected IRecordFinishModel recordFinishModel;

    /**
     * Builds one column: the video area, the progress bar, the play/resing/save controls, then a
     * content panel whose children depend on showEffect, the song id and isCamera. With
     * showEffect, the panel holds the voice list, the voice and accompaniment sliders and the
     * offset bars. Without it, the panel holds a volume bar, a divider and a wide save button. It
     * reads showEffect, saveType and recordFinishModel, so onCreate sets all three first.
     */
    protected void setupViews() {
        rootContainer = new DefaultContainerView(getActivity());
        rootContainer.setSize(-1, -1);
        rootContainer.setClipChildren(true);
        rootView.addChild(rootContainer);
        rootLayout = new UILinearLayout(getActivity());
        rootLayout.setViewId(101);
        rootLayout.setVisibility(0x55000000);
        rootLayout.setSize(-1, 1922);
        rootLayout.setVertical(true);
        rootLayout.setElevation(1);
        rootContainer.addChild(rootLayout);
        videoContainer = new UIRelativeLayout(getActivity());
        videoContainer.setSize(-1, 810);
        // Tapping the video area first pauses playback if it is playing, then reuses listDialog
        // for the two-item menu.
        videoContainer.setOnClickListener(new IUIViewBase.OnClickListener() {
            @Override
            public void onClick(IUIViewBase view) {
                stopPlaybackIfNeeded();
                if (listDialog == null) {
                    listDialog = new MenuListDialog(getActivity());
                }
                listDialog.setItems(moreMenuItems);
                listDialog.setListener(new IListDialog.IListDialogListener() {
                    @Override
                    public void onItemSelected(int index) {
                        if (index == 0) {
                            TextInputDialog textInputDialog = new TextInputDialog(getActivity());
                            textInputDialog.setHint(getResources().getString(R.string.kg_srzpmc));
                            textInputDialog.setListener(new TextInputDialog.TextInputListener() {
                                @Override
                                public void onCancel(IUIViewBase iuiViewBase, String s) {
                                }

                                @Override
                                public void onConfirm(IUIViewBase iuiViewBase, String s) {

                                    // Empty input keeps the old name. Otherwise the text becomes
                                    // workName and is added to the title bar, with a toast placed
                                    // just below it.
                                    if (!s.isEmpty()) {
                                        workName = s;
                                        titleView.addTextButton(workName);
                                        Toasts.showToast(getActivity(), ResourceUtil.getString(R.string.record_update_name_success),
                                                titleView.getTitleHeight() + 24);
                                    }
                                }
                            });
                            textInputDialog.setButtons(new String[]{ResourceUtil.getString(R.string.ty_qx),
                                    ResourceUtil.getString(R.string.ty_qd)});
                            textInputDialog.setMessage((CharSequence) ResourceUtil.getString(R.string.record_update_workName));
                            textInputDialog.setText(workName, true);
                            textInputDialog.show();

                        } else if (index == 1) {
                            MenuListDialog selectedPictureDialog = new MenuListDialog(getActivity());
                            selectedPictureDialog.setItems(voiceMenuItems);
                            selectedPictureDialog.setListener(new IListDialog.IListDialogListener() {
                                @Override
                                public void onItemSelected(int index) {
                                    if (index == 0) {
                                        // Both crop modes share the same result handling. The
                                        // cropped file is shown at once, then copied into the
                                        // works directory under a timestamped .jpg name, and
                                        // coverPath takes the path that copyFile returns.
                                        CropImageLauncher.getInstance().startCrop(
                                                (BaseActivity) getActivity(),
                                                1,
                                                new CropImageLauncher.CropCallback() {
                                                    @Override
                                                    public void onCropResult(String s) {
                                                        coverImage.setImageBitmap(BitmapFactory.decodeFile(s));
                                                        coverPath = FileUtils.copyFile(s,
                                                                TimeUtils.formatTimestamp() + ".jpg",
                                                                StoragePaths.getWorksDir());
                                                    }
                                                });
                                    } else if (index == 1) {
                                        CropImageLauncher.getInstance().startCrop(
                                                (BaseActivity) getActivity(),
                                                0,
                                                new CropImageLauncher.CropCallback() {
                                                    @Override
                                                    public void onCropResult(String s) {
                                                        coverImage.setImageBitmap(BitmapFactory.decodeFile(s));
                                                        coverPath = FileUtils.copyFile(s,
                                                                TimeUtils.formatTimestamp() + ".jpg",
                                                                StoragePaths.getWorksDir());
                                                    }
                                                });
                                    }
                                    // The picture menu is dismissed as soon as the crop is
                                    // started.
                                    selectedPictureDialog.dismiss();
                                }
                            });
                            selectedPictureDialog.show();
                        }
                        // The outer menu is dismissed after every selection.
                        listDialog.dismiss();
                    }
                });
                listDialog.show();
            }
        });
        rootLayout.addChild(videoContainer);
        coverImage = new UIImageView(getActivity());
        coverImage.setSize(-1, -1);
        coverImage.setScaleType(ImageView.ScaleType.FIT_XY);
        videoContainer.addChild(coverImage);

        UITextView defaultBackgroundText = new UITextView(getActivity());
        defaultBackgroundText.setSize(700, 76);
        defaultBackgroundText.setMargins(20, 20, 10, 10);
        defaultBackgroundText.setVisibility(0x66000000);
        defaultBackgroundText.setText(getResources().getString(R.string.ly_szfm));
        TextStyler.applyStyle(defaultBackgroundText, 4);
        defaultBackgroundText.setElevation(17);
        videoContainer.addChildAtRule(defaultBackgroundText, 13);
        progressView = new PlayProgressView(getActivity());
        progressView.setPadding(0, -17, -1, 80);
        rootLayout.addChild(progressView);
        // Seeking from the bar is turned off, so the bar only shows playback progress.
        progressView.setSeekEnabled(false);
        Logger.trace("recordFinishModel","=recordTime 1="+AppHelper.formatDuration((long) recordFinishModel.getRecordTime()));
        // The total time shown before playback comes from the model's record time, the same source
        // that onDuration and setPlayRange use.
        progressView.setTotalTime(AppHelper.formatDuration((long) recordFinishModel.getRecordTime()));

        controlLayout = new UIRelativeLayout(getActivity());
        controlLayout.setSize(-1, 314);
        rootLayout.addChild(controlLayout);
        IUILinearLayout play = new UILinearLayout(getActivity());
        play.setViewId(802);
        play.setSize(-2, -2);
        play.setViewId(1001);
        play.setVertical(true);
        controlLayout.addChildAtRule(play, 14);
        playButton = new UIImageView(getActivity());
        playButton.setSize(172, 172);
        playButton.setViewId(160);
        playButton.setImageResource(R.drawable.k40_ly_bf);
        play.addChildInLine(playButton, 0, 1);
        playButton.setOnClickListener(new IUIViewBase.OnClickListener() {
            @Override
            public void onClick(IUIViewBase view) {
                togglePlayback();
            }
        });
        playHintText = new UITextView(getActivity());
        playHintText.setPadding(0, 22, -2, -2);
        playHintText.setText(ResourceUtil.getString(R.string.yx_yl));
        TextStyler.applyStyle(playHintText, 7);
        play.addChildInLine(playHintText, 0, 1);

        IUILinearLayout resing = new UILinearLayout(getActivity());
        resing.setViewId(803);
        resing.setSize(-2, -2);
        resing.setGravity(98);
        resing.setVertical(true);
        // The resing and save columns are both placed relative to the play column, using its id
        // from getLeft2.
        controlLayout.addChildWithRule(resing, 1, play.getLeft2(), 8, play.getLeft2());

        UIImageView resingIcon = new UIImageView(getActivity());
        resingIcon.setSize(115, 115);
        resingIcon.setViewId(161);
        resingIcon.setImageDrawable(ResourceUtil.getSelector(R.drawable.k40_kg_ly_cc_wdj, R.drawable.k40_kg_ly_cc_dj));
        resing.addChildInLine(resingIcon, 0, 1);
        resingIcon.setOnClickListener(new IUIViewBase.OnClickListener() {
            @Override
            public void onClick(IUIViewBase view) {
                // Retaking stops playback, releases the controller, sets the result to -1
                // (Activity.RESULT_OK) and opens the profile page without showing the exit dialog.
                player.stop();
                previewUploadController.release();
                getActivity().setResult(-1);
                pageSwitcher.showProfilePage();
            }
        });
        UITextView resingText = new UITextView(getActivity());
        resingText.setPadding(0, 50, -2, -2);
        resingText.setText(ResourceUtil.getString(R.string.ty_resing));
        TextStyler.applyStyle(resingText, 7);
        resing.addChildInLine(resingText, 0, 1);

        UILinearLayout save = new UILinearLayout(getActivity());
        save.setViewId(804);
        save.setSize(-2, -2);
        save.setMinWidth(98);
        save.setVertical(true);
        controlLayout.addChildWithRule(save, 0, play.getLeft2(), 8, play.getLeft2());
        UIImageView saveIcon = new UIImageView(getActivity());
        saveIcon.setSize(116, 116);
        saveIcon.setViewId(162);
        saveIcon.setImageDrawable(ResourceUtil.getSelector(R.drawable.k40_kg_ly_bc_wdj, R.drawable.k40_kg_ly_bc_wdj));
        save.addChildInLine(saveIcon, 0, 1);
        saveIcon.setOnClickListener(new IUIViewBase.OnClickListener() {
            @Override
            public void onClick(IUIViewBase view) {

                // Builds a save menu that fits the recording. When the effect panel is shown, the
                // selected effect JSON is copied into the model's title first.
                if (listDialog == null) {
                    listDialog = new MenuListDialog(getActivity());
                }
                if (showEffect) {
                    recordFinishModel.setTitle(EffectHelper.getSelectedEffectJson(getActivity()));
                }
                // The player is stopped, then polled every 10 ms until it reports stop or none, so
                // stopPreview and the save steps below start only after playback has ended. The
                // loop holds the calling thread while it waits.
                if (player != null) {
                    player.stop();
                    // wait until the player has fully stopped
                    while (player.getStatus() != PlayStatus.stop &&
                            player.getStatus() != PlayStatus.none) {
                        Logger.debug("Preview", " previewKaraoke.getPlayStatus() = " + player.getStatus());
                        try {
                            Thread.sleep(10L);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
                Logger.debug("zte playEngine==================\u8d4c\u4e1c\u9053=============");
                previewUploadController.stopPreview();
                // A cappella recordings leave through exitPreview and get no menu.
                if (recordFinishModel.isAcappella()) {
                    previewUploadController.exitPreview();
                    return;
                }
                // Camera takes that are chorus or have no song video get 3 entries: audio, camera
                // and all. Other camera takes also get video (4 entries). Non-camera chorus takes,
                // or those with no song video, save at once through saveWork. All remaining takes
                // get audio, video and all. Items and options are built side by side, so menu
                // index i maps to saveOptions[i].
                if (recordFinishModel.isCamera()) {
                    if (recordFinishModel.isChorus() ||
                            TextUtils.isEmpty(song.getVideoPath())) {
                        saveMenuItems = new String[]{
                                ResourceUtil.getString(R.string.ty_bcypb),
                                ResourceUtil.getString(R.string.work_save_mv),
                                ResourceUtil.getString(R.string.work_save_all)
                        };
                        saveOptions = new SaveOption[]{
                                SaveOption.audio,
                                SaveOption.camera,
                                SaveOption.all
                        };
                    } else {
                        saveMenuItems = new String[]{
                                ResourceUtil.getString(R.string.ty_bcypb),
                                ResourceUtil.getString(R.string.work_save_ktv),
                                ResourceUtil.getString(R.string.work_save_mv),
                                ResourceUtil.getString(R.string.work_save_all)
                        };
                        saveOptions = new SaveOption[]{
                                SaveOption.audio,
                                SaveOption.video,
                                SaveOption.camera,
                                SaveOption.all
                        };
                    }
                } else {
                    if (recordFinishModel.isChorus() || TextUtils.isEmpty(song.getVideoPath())) {
                        previewUploadController.saveWork();
                        return;
                    } else {
                        saveMenuItems = new String[]{
                                ResourceUtil.getString(R.string.ty_bcypb),
                                ResourceUtil.getString(R.string.work_save_ktv),
                                ResourceUtil.getString(R.string.work_save_all)
                        };
                        saveOptions = new SaveOption[]{
                                SaveOption.audio,
                                SaveOption.video,
                                SaveOption.all
                        };
                    }
                }
                listDialog.setItems(saveMenuItems);
                listDialog.setListener(new IListDialog.IListDialogListener() {
                    @Override
                    public void onItemSelected(int index) {
                        if (showEffect) {
                            recordFinishModel.setTitle(EffectHelper.getSelectedEffectJson(getActivity()));
                        }

                        // The chosen index is looked up in the saveOptions built during this same
                        // click, and each option calls one controller method.
                        switch (saveOptions[index]) {
                            case audio:
                                previewUploadController.saveWork();
                                break;
                            case video:
                                previewUploadController.deleteWork();
                                break;
                            case camera:
                                previewUploadController.retryUpload();
                                break;
                            case all:
                                previewUploadController.stopRecording();
                                break;
                            default:
                                break;
                        }
                        listDialog.dismiss();
                    }
                });
                listDialog.show();
            }
        });
        UITextView saveText = new UITextView(getActivity());
        saveText.setPadding(0, 50, -2, -2);
        saveText.setText(ResourceUtil.getString(R.string.ty_save));
        TextStyler.applyStyle(saveText, 7);
        save.addChildInLine(saveText, 0, 1);

        contentLayout = new UILinearLayout(getActivity());
        contentLayout.setSize(-1, -1);
        contentLayout.setVertical(true);
        contentLayout.setElevation(17);
        if (!showEffect) {
            contentLayout.setVisibility(0x55000000);
        }
        rootLayout.addChild(contentLayout);
        // Always created, but attached only when showEffect is true. loadVoiceList and
        // reloadVoices fill it either way.
        voiceList = new RecyclerViewWithData<>(getActivity());
        voiceList.setVisibility(0x55000000);
        voiceList.setSize(-1, 350);
        voiceList.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        if (showEffect) {
            contentLayout.addChild(voiceList);
        }
        voiceList.setItemListener(new IListViewItemListener() {
            @Override
            public IUIListItem<VoiceModel> getListItem() {
                return new UIVoiceListItem(getActivity());
            }
        });

        voiceList.setItemClickListener(new IListViewOnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // Tapping the entry that is already selected does nothing. Any other tap goes
                // through selectEffect, where position 0 opens the custom page.
                if (((VoiceModel) voiceList.getData().get(position)).isSelect()) {
                    return;
                }
                selectEffect(position);
            }
        });
        UILinearLayout controlLayout = new UILinearLayout(getActivity());
        controlLayout.setSize(-1, 220);
        controlLayout.setVertical(true);
        controlLayout.setVisibility(0x55000000);
        if (showEffect) {
            contentLayout.addChild(controlLayout);
        }
        SeekBarItem voiceSeekBar = new SeekBarItem(getActivity());
        voiceSeekBar.setPadding(36, 0, -1, -2);
        voiceSeekBar.setLabel(ResourceUtil.getString(R.string.record_people_voice));
        voiceSeekBar.seekBar.setMax(100);
        voiceSeekBar.seekBar.setProgressColor(-13948627);
        voiceSeekBar.setLabelWidth(80);
        voiceSeekBar.setMax(100);
        voiceSeekBar.setMinWidth(36);
        voiceSeekBar.setViewId(600);
        // Starts from the stored mic volume. Slider moves take effect only while the effect panel
        // is shown; they update the label, the player's record volume and the controller.
        int progress = EffectHelper.getMicVolume(getActivity());
        voiceSeekBar.setProgress(progress);
        voiceSeekBar.setValueText(String.valueOf(progress));
        voiceSeekBar.seekBar.setOnSeekBarSeekChangeListener(new BaseSeekBar.OnSeekBarSeekChangeListener() {
            @Override
            public void onSeekChanged(SeekBarView seekBar, int progress) {
                if (showEffect) {
                    voiceSeekBar.setValueText(String.valueOf(progress));
                    player.setRecordVolume(progress);
                    previewUploadController.setVolume(progress);
                }
            }
        });
        voiceSeekBar.seekBar.setOnSeekChangeListener(new BaseSeekBar.OnSeekChangeListener() {
            @Override
            public void onSeekFinished(SeekBarView seekBar, int progress) {
            }
        });
        controlLayout.addChildInLine(voiceSeekBar, 1, 0);


        // The accompaniment slider is built only when the song id is not 1. The voice offset bar
        // below has the same condition plus showEffect.
        if (recordFinishModel.getSong().getId() != 1) {
            SeekBarItem accompanySeekBar = new SeekBarItem(getActivity());
            accompanySeekBar.setPadding(36, 0, -1, -2);
            accompanySeekBar.setLabel(ResourceUtil.getString(R.string.record_banzou));
            accompanySeekBar.setMinWidth(36);
            accompanySeekBar.seekBar.setMax(100);
            accompanySeekBar.seekBar.setProgressColor(-13948627);
            accompanySeekBar.setLabelWidth(80);
            accompanySeekBar.setMax(100);
            accompanySeekBar.setViewId(603);
            // Starts from EffectHelper.getMusicVolume. Moves go live to the player and the
            // controller, while the stored value is written only in onPause from
            // accompanimentProgress.
            int ph = EffectHelper.getMusicVolume(getActivity());
            accompanySeekBar.setProgress(ph);
            accompanySeekBar.setValueText(String.valueOf(ph));
            accompanySeekBar.seekBar.setOnSeekBarSeekChangeListener(new BaseSeekBar.OnSeekBarSeekChangeListener() {
                @Override
                public void onSeekChanged(SeekBarView seekBar, int progress) {
                    if (showEffect) {
                        // The last accompaniment value is kept for onPause to store. It stays -1 if
                        // the slider is never moved.
                        KaraokeSaveWorkFragment.this.accompanimentProgress = progress;
                        accompanySeekBar.setValueText(String.valueOf(progress));
                        player.setMusicVolume(progress);
                        previewUploadController.setMusicVolume(progress);
                    }
                }
            });
            accompanySeekBar.seekBar.setOnSeekChangeListener(new BaseSeekBar.OnSeekChangeListener() {
                @Override
                public void onSeekFinished(SeekBarView seekBar, int progress) {
                }
            });

            controlLayout.addChildInLine(accompanySeekBar, 1, 0);
        }
        // Voice offset bar: max 1000, step 10, starting at 0. The sign picks between two direction
        // texts, each showing the absolute value; for example, -30 shows 30 with work_rsqy. Every
        // change updates pitchOffset. Only user moves with a PreviewUploadControllerImpl push it
        // through setUploadType and stop the player, so the next start uses the new offset.
        if (recordFinishModel.getSong().getId() != 1 && showEffect) {
            UIRelativeLayout controlLayout2 = new UIRelativeLayout(getActivity());
            controlLayout2.setSize(-1, 164);
            controlLayout2.setViewId(1000111);
            controlLayout2.setVisibility(0x55000000);
            contentLayout.addChild(controlLayout2);
            voiceOffsetText = new UITextView(getActivity());
            voiceOffsetText.setPadding(72, 0, -2, -2);
            voiceOffsetText.setViewId(108);
            voiceOffsetText.setText(ResourceUtil.getString(R.string.work_rsbjdq));
            TextStyler.applyStyle(voiceOffsetText, 4);

            controlLayout2.addChildAtRule(voiceOffsetText, 14);
            OffsetSeekBar seekBar = new OffsetSeekBar(getActivity());
            seekBar.setSize(-1, -2);
            seekBar.setButtonSize(72, 72);
            seekBar.setLeftMargin(26);
            seekBar.setRightMargin(55);
            seekBar.setTextSize(40);
            seekBar.setTextMargin(5);
            seekBar.setBottomMargin(15);
            seekBar.setButtonImages(R.drawable.k40_lvjs_xh, R.drawable.k40_lvjs_xh_dj, R.drawable.k40_lvjs_xq, R.drawable.k40_lvjs_xq_dj);
            controlLayout2.addChildWithMargins(seekBar, -1, 3, voiceOffsetText.getLeft2());
            seekBar.setMax(1000);
            seekBar.setProgress(0);
            seekBar.setStepCount(10);
            seekBar.setOnProgressChangedListener(new OffsetSeekBar.OnProgressChangedListener() {
                @Override
                public void onProgressChanged(int progress, boolean fromUser) {
                    Logger.warn("xing===", "fragment   " + progress);
                    pitchOffset = progress;
                    if (progress == 0) {
                        voiceOffsetText.setText(ResourceUtil.getString(R.string.work_rsbjdq));
                    } else if (progress < 0) {
                        voiceOffsetText.setText(String.format(ResourceUtil.getString(R.string.work_rsqy), Math.abs(progress)));
                    } else {
                        voiceOffsetText.setText(String.format(ResourceUtil.getString(R.string.work_rshy), Math.abs(progress)));
                    }
                    if (fromUser && previewUploadController instanceof PreviewUploadControllerImpl) {
                        ((IPreviewUploadController) previewUploadController).setUploadType(pitchOffset);
                        if (player != null) {
                            player.stop();
                        }
                    }
                }
            });
        }
        // Built for camera recordings in both layouts. User moves send the negated value to the
        // controller and the player, then stop the player. For example, a bar value of 200 becomes
        // -200 for both setPlayPosition and setVideoSeek.
        if (recordFinishModel.isCamera()) {
            UIRelativeLayout controlLayout2 = new UIRelativeLayout(getActivity());
            controlLayout2.setSize(-1, 164);
            if (showEffect) {
                controlLayout2.setVisibility(0x55000000);
            }
            contentLayout.addChild(controlLayout2);
            videoOffsetText = new UITextView(getActivity());
            videoOffsetText.setPadding(72, 0, -2, -2);
            videoOffsetText.setViewId(108);
            videoOffsetText.setText(ResourceUtil.getString(R.string.work_zpspypdq));
            TextStyler.applyStyle(videoOffsetText, 4);
            controlLayout2.addChildAtRule(videoOffsetText, 14);
            OffsetSeekBar seekBar = new OffsetSeekBar(getActivity());
            seekBar.setSize(-1, -2);
            seekBar.setButtonSize(72, 72);
            seekBar.setLeftMargin(26);
            seekBar.setRightMargin(showEffect ? 55 : 60);
            seekBar.setTextSize(40);
            seekBar.setTextMargin(10);
            seekBar.setBottomMargin(15);
            seekBar.setButtonImages(R.drawable.k40_lvjs_xh, R.drawable.k40_lvjs_xh_dj, R.drawable.k40_lvjs_xq, R.drawable.k40_lvjs_xq_dj);
            controlLayout2.addChildWithMargins(seekBar, -1, 3, videoOffsetText.getLeft2());
            seekBar.setMax(1000);
            seekBar.setProgress(0);
            seekBar.setStepCount(10);
            seekBar.setOnProgressChangedListener(new OffsetSeekBar.OnProgressChangedListener() {
                @Override
                public void onProgressChanged(int progress, boolean fromUser) {
                    speedOffset = progress;
                    if (progress == 0) {
                        videoOffsetText.setText(ResourceUtil.getString(R.string.work_zpspypdq));
                    } else if (progress < 0) {
                        videoOffsetText.setText(String.format(ResourceUtil.getString(R.string.work_spqy), Math.abs(progress)));
                    } else {
                        videoOffsetText.setText(String.format(ResourceUtil.getString(R.string.work_sphy), Math.abs(progress)));
                    }
                    if (fromUser && previewUploadController instanceof PreviewUploadControllerImpl) {
                        previewUploadController.setPlayPosition(-speedOffset);
                        player.setVideoSeek(-speedOffset);
                        if (player != null) {
                            player.stop();
                        }
                    }
                }
            });
        }
        // Built only when there is no effect panel. It starts at 100, and each move sets the
        // monitor's record type to the slider value, so the starting 100 matches the type that
        // setupMonitor writes.
        if (!showEffect) {
            volumeSeekBar = new SeekBarItem(getActivity());
            volumeSeekBar.setPadding(36, 30, -1, 117);
            volumeSeekBar.setMinWidth(30);
            volumeSeekBar.setGravity(36);
            volumeSeekBar.setLabel(ResourceUtil.getString(R.string.volume));
            volumeSeekBar.seekBar.setMax(100);
            volumeSeekBar.setLabelWidth(100);
            volumeSeekBar.setMax(100);
            volumeSeekBar.setViewId(603);
            volumeSeekBar.setProgress(100);
            volumeSeekBar.setValueText(String.valueOf(100));
            volumeSeekBar.seekBar.setOnSeekBarSeekChangeListener(new BaseSeekBar.OnSeekBarSeekChangeListener() {
                @Override
                public void onSeekChanged(SeekBarView seekBar, int progress) {
                    volumeSeekBar.setValueText(String.valueOf(progress));
                    if (karaokeMonitor != null) {
                        karaokeMonitor.setRecordType(progress);
                    }
                }
            });
            contentLayout.addChild(volumeSeekBar);


            // Camera layouts use a shorter divider (14) than other layouts (58). For non-camera
            // layouts, the save button below it takes 106 or 166 depending on whether a navigation
            // bar height is reported.
            dividerView = createDivider();
            if (recordFinishModel.isCamera()) {
                dividerView.setMinHeight(14);
            } else {
                dividerView.setMinHeight(58);
            }
            contentLayout.addChild(dividerView);

            saveButton = new UITextView(getActivity());
            saveButton.setSize(724, 116);
            saveButton.setViewId(48);
            saveButton.setBackgroundResource(R.drawable.selector_record_save_button_bg);
            int navigationBarHeight = AppHelper.getNavigationBarHeight(getActivity());
            if (recordFinishModel.isCamera()) {
                saveButton.setMinHeight(48);
            } else {
                if (navigationBarHeight > 0) {
                    saveButton.setMinHeight(106);
                } else {
                    saveButton.setMinHeight(166);
                }
            }
            saveButton.setText(saveType == 2 ?
                    getResources().getString(R.string.work_fsave_mv) :
                    getResources().getString(R.string.ty_fbcypb));
            TextStyler.applyStyle(saveButton, 4);
            saveButton.setElevation(17);
            // Marks the model's version and copies the effect JSON when the panel is shown. A
            // cappella takes then leave through exitPreview. Otherwise type 2 stops the preview
            // and calls retryUpload, and type 1 stops it and calls saveWork; both steps are
            // skipped if the controller is null.
            saveButton.setOnClickListener(new IUIViewBase.OnClickListener() {
                @Override
                public void onClick(IUIViewBase view) {
                    recordFinishModel.setVersion("2.0");
                    if (showEffect) {
                        recordFinishModel.setTitle(EffectHelper.getSelectedEffectJson(getActivity()));
                    }
                    if (recordFinishModel.isAcappella()) {
                        previewUploadController.exitPreview();
                        return;
                    }
                    if (saveType == 2) {
                        if (previewUploadController != null) {
                            Logger.debug("zte playEngine============事实上===================");
                            previewUploadController.stopPreview();
                            previewUploadController.retryUpload();
                        }
                    } else {
                        if (previewUploadController != null) {
                            Logger.debug("zte playEngine==============万维网=================");
                            previewUploadController.stopPreview();
                            previewUploadController.saveWork();
                        }
                    }
                }
            });
            contentLayout.addChild(saveButton);
        }
    }


    /**
     * Pauses only while playing; every other state is left alone. Needs setupPlayer to have run,
     * because player is not null-checked here.
     */
    protected void stopPlaybackIfNeeded() {
        if (player.getStatus() == PlayStatus.play) {
            player.pause();
        }
    }

    /**
     * Decides by the player's status: play pauses; none or stop requests audio focus and starts
     * through player.seek(pitchOffset); pause requests focus and resumes. Prepare and error do
     * nothing, so taps during preparation are ignored. A refused focus request is only logged, and
     * playback still starts.
     */
    protected void togglePlayback() {
        Logger.error("karaoke_playThread", "getPlayStatus" + player.getStatus());
        if (player.getStatus() == PlayStatus.play) {
            player.pause();
        } else if (player.getStatus() == PlayStatus.none || player.getStatus() == PlayStatus.stop) {

            requestAudioFocus();
            player.seek(pitchOffset);

        } else if (player.getStatus() == PlayStatus.pause) {
            requestAudioFocus();
            player.resume();
        }
    }

    /**
     * Reads the status from the player at call time and passes it to onPlayStatusChanged.
     */
    public void refreshPlayStatus() {
        onPlayStatusChanged(player.getStatus());
    }

    /**
     * When the exit dialog exists and is hidden, this shows it and returns true. Otherwise it
     * defers to the base class. The dialog is built in onCreate, so after that the first branch
     * runs whenever the dialog is not already up.
     */
    @Override
    public boolean isAudioFocusEnabled() {
        if (noSaveDialog != null && !noSaveDialog.isShowing()) {

            noSaveDialog.show();
            return true;
        }
        return super.isAudioFocusEnabled();
    }

    /**
     * Set only for isTypecOn recordings. onDestroy null-checks it before restoring the volume.
     */
    AudioManager volumeAudioManager;
    /**
     * Created lazily by requestAudioFocus. onPause abandons focus only if this exists.
     */
    AudioManager audioFocusManager;

    /**
     * The controller is created first. The arguments then fill recordFinishModel and the flags,
     * and showEffect and saveType are settled before setupViews reads them. showNoSaveDialog
     * creates titleView before the song name is added to it. setupPlayer needs the views, and both
     * controller listeners are set before init. Non-camera takes start playing at once, and the
     * voice list and default cover load last.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initPreviewController();
        saveType = getArguments().getInt("save_type", 1);
        showEffect = getArguments().getBoolean("is_show_effect");
        pageSwitcher = new ActivityPageSwitcher(getActivity());
        song = getArguments().getParcelable("model");
        requestCode = getArguments().getInt("requestCode", 0);
        // Starts a download of the song through the factory's download manager as soon as the
        // arguments are read.
        KaraokeFactory.getInstance().getDownloadFactory().getDownloadManager().startDownload(song);
        isVivoPhone = getArguments().getBoolean("isVivoPhone");
        recordFinishModel = new RecordFinishModel();
        recordFinishModel.setSong(song);
        recordFinishModel.setScoreFilePath(getArguments().getString("scoreAvg"));
        recordFinishModel.setDuration(getArguments().getFloat("rec_start", 0.0F));
        recordFinishModel.setScore(getArguments().getFloat("rec_total", 0.0F));
        Logger.trace("recordFinishModel","=recerive="+recordFinishModel.getStartTime());
        Logger.trace("recordFinishModel","=recerive="+recordFinishModel.getRecordTime());
        recordFinishModel.setUploaded(getArguments().getBoolean("camera", false));
        recordFinishModel.setPublic(getArguments().getBoolean("isChorus", false));
        recordFinishModel.setShared(getArguments().getBoolean("isQingChang", false));
        recordFinishModel.setSaved(getArguments().getBoolean("isHeadset", false));
        recordFinishModel.setHighQuality(getArguments().getBoolean("isTypecOn", false));
        // isTypecOn or isVivoPhone turns the effect panel off whatever is_show_effect says. This
        // must happen before setupViews.
        if (recordFinishModel.isTypecOn() || isVivoPhone) {
            showEffect = false;
        }
        recordFinishModel.setTitle(getArguments().getString("effectParams"));

        // For isTypecOn recordings the music stream is raised to its maximum with no flags. The
        // previous level is kept in originalVolume so onDestroy can restore it.
        if (recordFinishModel.isTypecOn()) {
            volumeAudioManager = (AudioManager) getActivity().getSystemService(Context.AUDIO_SERVICE);
            originalVolume = volumeAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
            volumeAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, volumeAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC), 0);
        }

        // Camera takes save with type 2 and all others with type 1. setupViews reads this value
        // for the save button.
        if (recordFinishModel.isCamera()) {
            saveType = 2;
        } else {
            saveType = 1;
        }
        setupViews();
        showNoSaveDialog();
        if (null != song) {
            titleView.addTextButton(song.getName());
            workName = song.getName();
        }
        setupPlayer();
        previewUploadController.setPreviewUploadListener(new IPreviewUploadControlListener() {
            @Override
            public IMvLibSongModel getSongModel() {
                return song;
            }

            @Override
            public void setPlayProgress(int state) {
                // State 0 shows the save-success toast. State 4 puts the controls back in the same
                // stopped look as the stop case of onPlayStatusChanged. Any other state is
                // ignored.
                switch (state) {
                    case 0:
                        Toasts.showToast(getActivity(), ResourceUtil.getString(R.string.ty_save_sucess));
                        break;
                    case 4:
                        if (playButton != null) {
                            playButton.setImageResource(R.drawable.k40_ly_bf);
                        }
                        setCoverVisible(PlayStatus.stop);
                        playButton.setImageResource(R.drawable.k40_ly_bf);
                        playHintText.setText(ResourceUtil.getString(R.string.yx_yl));
                        progressView.setProgress(0);
                        progressView.setCurrentTime("00:00");
                        videoContainer.setBackgroundResource(defaultCoverIndex);
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void setRecordRange(int range, int progress) {
                showSaveProgress(range, progress);
            }

            @Override
            public void setPreviewView(View playView) {
                videoContainer.addNativeView(playView);
            }

            @Override
            public void applyEffect(EffectMode currentEffect) {
                // Marks only selectedEffectIndex as selected and refreshes the list. It then
                // stores the entry's name and mode index through EffectHelper, and stores or
                // clears the custom effect JSON and sid depending on the mode.
                String sid = "";
                //更新选中状态
                for (int i = 0; i < voiceList.getData().size(); i++) {
                    VoiceModel voiceModel = (VoiceModel) voiceList.getData().get(i);
                    if (i == selectedEffectIndex)
                        voiceModel.setIsSelect(true);
                    else
                        voiceModel.setIsSelect(false);
                }
                voiceList.completeRefresh();

                //设置音效名称
                try {
                    EffectHelper.setYinXiaoName(getActivity(), ((VoiceModel) voiceList.getData().get(selectedEffectIndex)).getName());

                    //设置音效效果
                    EffectHelper.setYinXiaoEffect(getActivity(), EffectHelper.toModeIndex(((VoiceModel) voiceList.getData().get(selectedEffectIndex)).getMode()));
                    // For CUSTOM_ITEM, the JSON index is selectedEffectIndex minus
                    // (getCustomMaxIndex() + 1). For example, with a max index of 4 and entry 7
                    // selected, JSON element 2 is saved along with the entry's sid. If the array
                    // is null or too short, the method returns before any sid is written. Other
                    // modes save an empty JSON and an empty sid.
                    int customBeginIndex = EffectHelper.getCustomMaxIndex() + 1;
                    //选择系统音效时，清空之前设置的自定义转制参数
                    if (currentEffect == EffectMode.CUSTOM_ITEM) {
                        if (effectJsonArray == null ||
                                effectJsonArray.length() <= selectedEffectIndex - customBeginIndex) {
                            return;
                        }
                        EffectHelper.saveSelectedEffectJson(getActivity(), effectJsonArray.getJSONObject(selectedEffectIndex - customBeginIndex).toString());
                        sid = ((VoiceModel) voiceList.getData().get(selectedEffectIndex)).getSid();
                    } else {
                        EffectHelper.saveSelectedEffectJson(getActivity(), "");
                    }
                    EffectHelper.setYinXiaoSid(getActivity(), sid);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void showToast(String path) {

            }

            // isTypecOn recordings read the shared EffectManager.musicVolume; all others read the
            // stored music volume. setVolume below writes back only for recordings that are not
            // isTypecOn.
            @Override
            public int getVolume() {
                if (recordFinishModel != null && recordFinishModel.isTypecOn()) {
                    return EffectManager.musicVolume;
                }
                return EffectHelper.getMusicVolume(getActivity());
            }

            @Override
            public void setVolume(int progress) {
                if (recordFinishModel != null && !recordFinishModel.isTypecOn()) {
                    EffectHelper.setMusicVolume(getActivity(), progress);
                }
            }

            @Override
            public void setPlayRange(int duration, int position) {
                // The bar's max and position come from the controller. The total label still uses
                // the model's record time, and the current label formats the given position.
                progressView.setMax(duration);
                progressView.setProgress(position);
                progressView.setTotalTime(AppHelper.formatDuration((long) recordFinishModel.getRecordTime()));
                Logger.trace("recordFinishModel","=recordTime 2="+AppHelper.formatDuration((long) duration));
                progressView.setCurrentTime(AppHelper.formatDuration((long) position));
            }

            @Override
            public void setUploadView(View playView) {
                videoContainer.addNativeView(playView);
            }

            // CUSTOM opens the tuning page directly. CUSTOM_SYSTEM_ITEM asks for confirmation
            // first and opens the page only on the right button. Other modes do nothing here.
            @Override
            public void applyRecordEffect(EffectMode mode) {
                if (mode == EffectMode.CUSTOM) {
                    openCustomEffect();
                } else if (mode == EffectMode.CUSTOM_SYSTEM_ITEM) {
                    DialogHelper.showConfirm(getActivity(), getActivity().getResources().getString(R.string.yx_zdyts), new ConfirmDialog.ButtonClickListener() {
                        @Override
                        public void onLeftClicked(IUIViewBase iuiViewBase) {
                        }

                        @Override
                        public void onRightClicked(IUIViewBase iuiViewBase) {
                            openCustomEffect();
                        }
                    }, new String[]{getActivity().getResources().getString(R.string.cancel),
                            getActivity().getResources().getString(R.string.confirm)});
                }
            }

            // Voice level source, checked in this order: isVivoPhone reads
            // VivoAudioManager.voiceVolume, then isTypecOn reads EffectManager.musicVolume, and
            // otherwise the stored mic volume. setSpeed writes back to the Vivo manager or to the
            // stored mic volume, following the same isVivoPhone check.
            @Override
            public int getProgress() {
                if (isVivoPhone) {
                    return VivoAudioManager.voiceVolume;
                }
                if (recordFinishModel != null && recordFinishModel.isTypecOn()) {
                    return EffectManager.musicVolume;
                }
                return EffectHelper.getMicVolume(getActivity());
            }

            @Override
            public void setSpeed(int progress) {
                if (isVivoPhone) {
                    VivoAudioManager.setVoiceVolume(progress);
                } else {
                    EffectHelper.setMicVolume(getActivity(), progress);
                }
            }

            // Maps the controller's own status onto the controls. If that status is play, it also
            // requests audio focus.
            @Override
            public void onStop() {
                PlayStatus status = previewUploadController.getPlayStatus();
                onPlayStatusChanged(status);
                switch (status) {
                    case play:
                        requestAudioFocus();
                        break;
                    default:
                        break;
                }
            }

            // These getters build a new processor object on each call. getComposeProcessor and
            // getMixProcessor both return a ComposeProcessor.
            @Override
            public IEncodeProcessor getEncodeProcessor() {
                return createEncodeProcessor();
            }

            @Override
            public IEffectProcessor getEffectProcessor() {
                return new EffectProcessor(getActivity());
            }

            @Override
            public IComposeProcessor getComposeProcessor() {
                return new ComposeProcessor(getActivity());
            }

            @Override
            public IComposeProcessor getMixProcessor() {
                return new ComposeProcessor(getActivity());
            }

            @Override
            public IWorkPlayEngine getPlayEngine() {
                return createWorkPlayEngine();
            }

            @Override
            public IRecordFinishModel getRecordModel() {

                return recordFinishModel;
            }

            @Override
            public boolean isRecording() {
                return true;
            }

            // Here release pushes SoundManagerFragment, whose refresh reloads the voices the same
            // way the custom effect page does.
            @Override
            public void release() {
                SoundManagerFragment fragment = new SoundManagerFragment();
                fragment.setListener(new CustomEffectFragment.ChangeListener() {
                    @Override
                    public void onRefresh() {
                        reloadVoices();
                    }
                });
                pushFragment(fragment, true);
            }

        });
        previewUploadController.setSaveWorkListener(new IBasePreviewUploadController.ISaveWorkActivityListener() {
            @Override
            public String getWorkName() {
                if (TextUtils.isEmpty(coverPath)) {
                    return "drawable://" + new Random().nextInt(AppHelper.smallIconIds.length);
                } else {
                    return coverPath;
                }
            }

            @Override
            public String getWorkPath() {
                return workName;
            }

            // When saving ends, the progress dialog closes if it exists, the page closes, and
            // attachToActivity runs.
            @Override
            public void onSaveFinished() {
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
                pageSwitcher.closePage();
                attachToActivity();
            }
        });
        // init is called only after both listeners have been set on the controller.
        previewUploadController.init();
        // Camera takes wait for the user to tap play; all other takes start playback right away.
        if (!recordFinishModel.isCamera()) {
            togglePlayback();
        }
        loadVoiceList();
        loadCover();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
    }

    /**
     * Fills the list the same way as reloadVoices but applies no effect. onResume later applies
     * whichever entry is marked selected.
     */
    void loadVoiceList() {
        voiceModels.clear();
        effectJsonArray = EffectHelper.fillCustomVoices(getContext(), voiceModels, false, false);
        voiceList.setItems(voiceModels);
    }

    /**
     * Restores the music volume saved in onCreate, unregisters the login listener, and releases
     * the controller after the base class teardown.
     */
    @Override
    public void onDestroy() {
        if (recordFinishModel != null && recordFinishModel.isTypecOn()) {
            if (volumeAudioManager != null) {
                volumeAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, originalVolume, 0);
            }
        }
        LoginManager.getInstance().removeListener(loginListener);
        super.onDestroy();
        previewUploadController.release();
        CropImageLauncher.getInstance().startCrop(null, 3, null);
    }

    /**
     * Closes any save-progress dialog along with the view.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    int accompanimentProgress = -1;

    @Override
    public void onPause() {
        // Saves the accompaniment level if the slider was moved, then stops both playback paths
        // and gives up focus so nothing plays while paused.
        if (accompanimentProgress >= 0) {
            PreferenceUtil.putInt(getContext(), "music", "progress", accompanimentProgress);
        }
        if (player != null) {
            player.stop();
        }
        if (previewUploadController != null) {
            Logger.debug("zte playEngine===============================");
            previewUploadController.stopPreview();
        }
        if (audioFocusManager != null && audioFocusListener != null) {
            audioFocusManager.abandonAudioFocus(audioFocusListener);
        }
        super.onPause();
    }


    /**
     * Requests focus, shows the cover image when coverPath is not blank, re-applies the effect,
     * then runs setupMonitor.
     */
    @Override
    public void onResume() {
        super.onResume();
        requestAudioFocus();
        if (null != coverPath && !coverPath.trim().equals("")) {
            coverImage.setVisible(true);
        }
        // Applies the first entry marked selected, but only with the effect panel on and
        // isVivoPhone off. A selected entry at index 0 would open the custom page through
        // selectEffect.
        if (!isVivoPhone && showEffect) {
            if (voiceModels != null && voiceModels.size() > 0) {
                for (int i = 0; i < voiceModels.size(); i++) {
                    VoiceModel voiceModel = voiceModels.get(i);
                    if (voiceModel.isSelect()) {
                        selectEffect(i);
                        break;
                    }
                }
            }
        }
        setupMonitor();
    }

    /**
     * Reacts only to permanent or transient focus loss; gains and ducking are ignored. The player
     * is checked first, and the controller's preview is paused only when the player is not
     * playing.
     */
    AudioManager.OnAudioFocusChangeListener audioFocusListener = new AudioManager.OnAudioFocusChangeListener() {
        @Override
        public void onAudioFocusChange(int focusChange) {
            if (focusChange == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT
                    || focusChange == AudioManager.AUDIOFOCUS_LOSS) {
                if (player != null  && player.getStatus() == PlayStatus.play) {
                    player.pause();
                    playButton.setImageResource(R.drawable.k40_ly_bf);
                    playHintText.setText(ResourceUtil.getString(R.string.yx_yl));
                } else if (previewUploadController!=null && previewUploadController.getPlayStatus()!=null
                && previewUploadController.getPlayStatus()==PlayStatus.play){
                    previewUploadController.pausePreview();
                    onPlayStatusChanged(previewUploadController.getPlayStatus());
                }
            }
        }
    };


    /**
     * 获取音频焦点
     */
    public void requestAudioFocus() {
        // The AudioManager is fetched once and reused. Each call requests full gain on the music
        // stream using the shared listener.
        if (audioFocusManager == null) {
            audioFocusManager = (AudioManager) getActivity().getSystemService(Context.AUDIO_SERVICE);
        }
        int result = audioFocusManager.requestAudioFocus(audioFocusListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
        if (result != AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
            Logger.info("KaraokeSaveWorkFragment", "\u8bf7\u6c42\u97f3\u9891\u7126\u70b9\u5931\u8d25!");
        }
    }


}

/*
 * Runs the page shown after a karaoke recording. It plays the take back through KaraokePlayer2 and
 * lets the user pick a voice effect, adjust voice, accompaniment and offset levels, rename the
 * work or change its cover. Saving is handed to an IBasePreviewUploadController made in a().
 * onCreate turns the fragment arguments into a RecordFinishModel, builds the views, creates the
 * engine, registers two controller listeners and only then calls init(). The voices list,
 * selectedVoice and effectArray are shared by the effect list, selectEffect, reloadVoices and the
 * controller's applyEffect callback. onResume takes audio focus and sets up the
 * TypecMonitorManager; onPause stops playback and releases focus.
 */
package com.ralnenix.karaoke.phone.karaoke;

import android.app.Activity;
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
import com.ralnenix.karaoke.impls.database.LoginManager;
import com.ralnenix.karaoke.impls.prefs.ComposeProcessor;
import com.ralnenix.karaoke.impls.prefs.DeviceUtilsImpl;
import com.ralnenix.karaoke.impls.prefs.EffectProcessor;
import com.ralnenix.karaoke.impls.prefs.PhoneEncodeProcessor;
import com.ralnenix.karaoke.impls.prefs.TimeUtils;
import com.ralnenix.karaoke.impls.prefs.VivoAudioManager;
import com.ralnenix.karaoke.impls.model.MvLibSongModel;
import com.ralnenix.karaoke.impls.model.RecordFinishModel;
import com.ralnenix.karaoke.impls.model.VoiceModel;
import com.ralnenix.karaoke.impls.ui.base.DefaultContainerView;
import com.ralnenix.karaoke.impls.ui.base.DensityUtil;
import com.ralnenix.karaoke.impls.ui.base.DividerView;
import com.ralnenix.karaoke.impls.ui.base.ResourceUtil;
import com.ralnenix.karaoke.impls.ui.base.UIImageView;
import com.ralnenix.karaoke.impls.ui.base.UILinearLayout;
import com.ralnenix.karaoke.impls.ui.base.UIRelativeLayout;
import com.ralnenix.karaoke.impls.ui.base.UITextView;
import com.ralnenix.karaoke.impls.ui.widget.BaseSeekBar;
import com.ralnenix.karaoke.impls.ui.widget.PlayProgressView;
import com.ralnenix.karaoke.impls.ui.widget.RecyclerViewWithData;
import com.ralnenix.karaoke.impls.ui.widget.SeekBarItem;
import com.ralnenix.karaoke.impls.ui.widget.SeekBarView;
import com.ralnenix.karaoke.impls.ui.widget.OffsetSeekBar;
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
 * 录后保存
 */
public class KaraokeSaveWorkZTEFragment extends BaseFragment {
    /**
     * Created only in the branch of setupLayout where showEffect is false, so it stays null
     * whenever the effect panel is shown.
     */
    UITextView saveButton;
    /**
     * Assigned by a() as the first step of onCreate; every listener registration and the init()
     * call later in onCreate depend on it already being set.
     */
    protected IBasePreviewUploadController uploadController;
    private DefaultContainerView rootLayout;
    private UIImageView coverImage;
    private UIRelativeLayout previewContainer;
    private UIImageView playButton;
    private UITextView playText;
    /**
     * Display-only bar (seek is disabled in setupLayout) fed by onProgress, onDuration and the
     * controller's setPlayRange; on isHlte devices its max and progress are kept at half the
     * engine's millisecond values.
     */
    protected PlayProgressView progressBar;
    /**
     * One MenuListDialog shared by the preview tap (name and cover menu) and the save icon (save
     * options); each use sets its items and listener again right before show, so whichever opened
     * it last decides what a row tap does.
     */
    private MenuListDialog settingsDialog;
    protected UILinearLayout contentLayout;
    /**
     * Taken from the "requestCode" argument with default 0 and read only by finishWithResult.
     */
    int requestCode;
    /**
     * Music stream level saved before onCreate raises it to maximum; written only when
     * recordModel.isTypecOn() and written back in onDestroy under the same test.
     */
    int savedVolume = 0;
    /**
     * Null until setupMonitor runs in onResume, which is why the volume bar listener checks it
     * before use.
     */
    TypecMonitorManager karaokeMonitor;
    private RecyclerViewWithData<VoiceModel> voiceList;
    private IUIBaseTitleView titleView;
    private SeekBarItem volumeSeekBar;
    protected UIRelativeLayout controlLayout;
    DividerView dividerView;
    /**
     * Parcelable from the "model" argument; onCreate passes it to the download manager and to
     * recordModel, and the save listener and save menu read its video path.
     */
    private MvLibSongModel songModel;
    private ConfirmDialog exitDialog;
    UILinearLayout mainLayout;
    private IPageSwitcher pageSwitcher;
    /**
     * Built in onCreate from the fragment arguments; setupLayout, the play callbacks and the save
     * paths all read flags from it, so it must be filled before setupLayout runs.
     */
    protected IRecordFinishModel recordModel;
    /**
     * Backing list for voiceList; loadVoiceList and reloadVoices clear and refill this same
     * instance, so a row index in voiceList, in voices and in selectedVoice all refer to the same
     * entry.
     */
    private ArrayList<VoiceModel> voices = new ArrayList<VoiceModel>();
    /**
     * Row order matters: the preview menu listener treats row 0 as rename and row 1 as opening the
     * cover source menu.
     */
    private String[] nameMenuItems = new String[]{ResourceUtil.getString(R.string.record_update_workName), ResourceUtil.getString(R.string.ty_xgzpfm)};
    /**
     * Row 0 starts the crop launcher with mode 1 and row 1 with mode 0; both store the cropped
     * result the same way.
     */
    private String[] sourceMenuItems = new String[]{ResourceUtil.getString(R.string.ty_sjxc), ResourceUtil.getString(R.string.ty_pz)};
    /**
     * Rebuilt by the save icon handler before each menu is shown; it must stay index-parallel with
     * saveOptions, because the chosen row is looked up in saveOptions.
     */
    private String[] saveMenuItems = new String[]{ResourceUtil.getString(R.string.ty_bcypb)};
    /**
     * Holds the action for each save menu row, same length and order as saveMenuItems. For
     * example, for a camera recording that is not a chorus and has a video path, row 1 maps to
     * video and row 2 to camera.
     */
    private SaveOption[] saveOptions;
    /**
     * Drawable chosen at random by loadCoverImage; onPlayStatusChanged and the controller's code 4
     * callback put it back as the preview background on stop or error.
     */
    int placeholderRes;
    /**
     * Empty means no cover chosen yet. It is filled from the logged-in user's image only while
     * still empty, or replaced by the copy of a cropped picture. getWorkName returns it when
     * non-empty.
     */
    private String imagePath = "";
    /**
     * Starts as the song name and changes only through a non-empty rename; the save listener's
     * getWorkPath returns it.
     */
    private String workName = "";

    private int saveType = 1;//录后保存类型 默认为1

    /**
     * 音效模式
     */
    private EffectMode effectMode;
    /**
     * From the "isVivoPhone" argument. When true it forces showEffect off, routes voice volume
     * through VivoAudioManager and makes onResume skip reapplying the selected effect.
     */
    public boolean vivoPhone = false;
    //系统音量
    AudioManager audioManager10;

    /**
     * Created in setupPlayEngine during onCreate; togglePlay, pausePlayback and refreshPlayStatus
     * assume it already exists.
     */
    private KaraokePlayer2 playEngine;
    /**
     * Read from "is_show_effect" and forced to false in onCreate for Type-C or vivo. setupLayout
     * uses it to choose between the effect list with level bars and the plain volume bar with save
     * button.
     */
    public boolean showEffect;//音效
    /**
     * Registered in setupTitleBar and removed in onDestroy. The empty-path test keeps a cover the
     * user already cropped from being overwritten by the account image when the login state
     * changes.
     */
    private ILoginManagerListener loginListener = new ILoginManagerListener() {
        @Override
        public void onLoginStateChange() {
            if (LoginManager.getInstance().isLoggedIn() && TextUtils.isEmpty(imagePath)) {
                imagePath = LoginManager.getInstance().getLoginModel().getUserModel().getImage();
            }
        }

        // On a login event that leaves the user logged in, a new LoginFlow is started with a
        // callback that overrides nothing.
        @Override
        public void onLogin() {
            if (LoginManager.getInstance().isLoggedIn()) {
                LoginFlow loginFlow = new LoginFlow();
                loginFlow.setCallback(new LoginFlow.Callback() {});
                loginFlow.start();
            }
        }
    };

    /**
     * Order matters here. The controller must exist before listeners are set, recordModel and
     * showEffect must be final before setupLayout reads them, and views must exist before
     * setupPlayEngine's callbacks and loadVoiceList use them.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        a();
        saveType = getArguments().getInt("save_type", 1);

        showEffect = getArguments().getBoolean("is_show_effect");

        this.pageSwitcher = new ActivityPageSwitcher(getActivity());
        songModel = (MvLibSongModel) getArguments().getParcelable("model");
        requestCode = getArguments().getInt("requestCode", 0);

        // The song download is started as soon as the page is created, independent of playback.
        KaraokeFactory.getInstance().getDownloadFactory().getDownloadManager().startDownload(songModel);

        vivoPhone = getArguments().getBoolean("isVivoPhone");

        // Every flag has a default (false or 0.0), so missing arguments give an audio-only,
        // non-chorus, non-headset recording with zero start and length.
        recordModel = new RecordFinishModel();
        recordModel.setSong(songModel);
        recordModel.setScoreAvg(getArguments().getString("scoreAvg"));
        recordModel.setRecordStart(getArguments().getFloat("rec_start", 0.0F));
        recordModel.setRecordTotal(getArguments().getFloat("rec_total", 0.0F));
        Logger.a("recordFinishModel", "=recerive=" + recordModel.getStartTime());
        Logger.a("recordFinishModel", "=recerive=" + recordModel.getRecordTime());
        recordModel.setCamera(getArguments().getBoolean("camera", false));
        recordModel.setChorus(getArguments().getBoolean("isChorus", false));
        recordModel.setAcappella(getArguments().getBoolean("isQingChang", false));
        recordModel.setHeadset(getArguments().getBoolean("isHeadset", false));
        recordModel.setTypec(getArguments().getBoolean("isTypecOn", false));


        // The effect panel is hidden when recordModel.isTypecOn() is true or on a vivo phone, whatever the
        // is_show_effect argument said.
        if (recordModel.isTypecOn() || vivoPhone) {
            showEffect = false;
        }
        recordModel.setEffectParams(getArguments().getString("effectParams"));
        // Under recordModel.isTypecOn() the music stream is pushed to its maximum. The previous level is
        // kept in savedVolume and restored in onDestroy under the same condition.
        if (recordModel.isTypecOn()) {
            audioManager10 = (AudioManager) getActivity().getSystemService(Context.AUDIO_SERVICE);
            savedVolume = audioManager10.getStreamVolume(AudioManager.STREAM_MUSIC);
            audioManager10.setStreamVolume(AudioManager.STREAM_MUSIC, audioManager10.getStreamMaxVolume(AudioManager.STREAM_MUSIC), 0);
        }

        // saveType is fixed by recordModel.isCamera(): 2 when true, else 1. The earlier argument value
        // never survives this point. The save button text and action branch on it.
        if (recordModel.isCamera()) {
            saveType = 2;
        } else {
            saveType = 1;
        }
        // setupLayout runs before setupTitleBar, so rootLayout is added to rootView ahead of the
        // title bar.
        setupLayout();
        setupTitleBar();

        // A null song model leaves the title with only the record_name text and workName empty.
        if (songModel != null) {
            titleView.addTextButton(songModel.getName());
            workName = songModel.getName();
        }

        // Must follow setupLayout, because the engine callbacks write to progressBar and
        // previewContainer.
        setupPlayEngine();

        // The first listener lets the controller read the song and record model, report progress,
        // insert its views into previewContainer, read and write the stored volumes and obtain
        // fresh processors for encoding, effects and mixing.
        uploadController.setPreviewUploadListener(new IPreviewUploadControlListener() {
            @Override
            public IMvLibSongModel getSongModel() {
                return songModel;
            }

            // Only two codes act here: 0 shows the save success toast, and 4 resets the page to
            // its stopped look. Any other code is ignored.
            @Override
            public void setPlayProgress(int code) {
                switch (code) {
                    case 0:
                        Toasts.showToast(getActivity(), ResourceUtil.getString(R.string.ty_save_sucess));
                        break;
                    // Mirrors the stop branch of onPlayStatusChanged: cover shown, play icon and
                    // text restored, bar and time cleared, and the placeholder background put
                    // back.
                    case 4:
                        if (playButton != null) {
                            playButton.setImageResource(R.drawable.k40_ly_bf);
                        }
                        updateCoverVisibility(PlayStatus.stop);
                        playButton.setImageResource(R.drawable.k40_ly_bf);
                        playText.setText(ResourceUtil.getString(R.string.yx_yl));
                        progressBar.setProgress(0);
                        progressBar.setCurrentTime("00:00");
                        previewContainer.setBackgroundResource(placeholderRes);


                        break;
                }
            }

            // Save progress reported by the controller is shown through showSaveProgress, which
            // creates the dialog on first use.
            @Override
            public void setRecordRange(int progress, int type) {
                showSaveProgress(progress, type);
            }

            // The controller's preview view goes into the same previewContainer as the engine's
            // video view.
            @Override
            public void setPreviewView(View view) {
                previewContainer.addNativeView(view);
            }

            @Override
            public void setUploadView(View view) {
                previewContainer.removeNativeView(view);
            }

            // Marks only the row at selectedVoice as selected and stores its name and mode index
            // through EffectHelper. For CUSTOM_ITEM the stored JSON and sid come from the custom
            // effects; any other mode clears both.
            @Override
            public void applyEffect(EffectMode mode) {
                for (int i = 0; i < voiceList.getData().size(); i++) {
                    VoiceModel model = (VoiceModel) voiceList.getData().get(i);
                    if (i == selectedVoice) {
                        model.setIsSelect(true);
                    } else {
                        model.setIsSelect(false);
                    }
                }
                voiceList.completeRefresh();
                try {
                    EffectHelper.setYinXiaoName(getActivity(), ((VoiceModel) voiceList.getData().get(selectedVoice)).getName());
                    EffectHelper.setYinXiaoEffect(getActivity(), EffectHelper.toModeIndex(((VoiceModel) voiceList.getData().get(selectedVoice)).getMode()));
                    // Custom rows start right after EffectHelper.getCustomMaxIndex(). If that
                    // returns 5, firstCustemIndex is 6, and selectedVoice 7 reads effectArray
                    // entry 1.
                    int firstCustemIndex = EffectHelper.getCustomMaxIndex() + 1;
                    String sid;
                    if (mode == EffectMode.CUSTOM_ITEM) {

                        // When effectArray is null or too short, the method returns before
                        // setYinXiaoSid, so the stored sid keeps its earlier value while name,
                        // mode and selection were already updated.
                        if (effectArray != null && effectArray.length() > selectedVoice - firstCustemIndex) {
                            EffectHelper.saveSelectedEffectJson(getActivity(), effectArray.getJSONObject(selectedVoice - firstCustemIndex).toString());
                            sid = ((VoiceModel) voiceList.getData().get(selectedVoice)).getSid();
                        } else {
                            return;
                        }
                    } else {
                        // Built-in effects carry no JSON or sid, so both are stored as empty
                        // strings.
                        EffectHelper.saveSelectedEffectJson(getActivity(), "");
                        sid = "";
                    }

                    EffectHelper.setYinXiaoSid(getActivity(), sid);

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            // CUSTOM opens the custom effect editor at once; CUSTOM_SYSTEM_ITEM opens it only
            // after the right (confirm) button of a prompt; other modes do nothing.
            @Override
            public void applyRecordEffect(EffectMode mode) {

                if (mode == EffectMode.CUSTOM) {
                    showCustomEffect();
                } else if (mode == EffectMode.CUSTOM_SYSTEM_ITEM) {
                    DialogHelper.a(getActivity(), getActivity().getResources().getString(R.string.yx_zdyts), new ConfirmDialog.ButtonClickListener() {
                        @Override
                        public void onLeftClicked(IUIViewBase baseUiView) {
                        }

                        @Override
                        public void onRightClicked(IUIViewBase baseUiView) {
                            showCustomEffect();
                        }
                    }, new String[]{getActivity().getResources().getString(R.string.cancel), getActivity().getResources().getString(R.string.confirm)});
                }
            }

            // Opens SoundManagerFragment on top of this page; when it reports a refresh, the voice
            // list is rebuilt by reloadVoices.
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

            @Override
            public IRecordFinishModel getRecordModel() {
                return recordModel;
            }

            // The level given to the controller is EffectManager.musicVolume under Type-C;
            // otherwise it is the accompaniment volume stored through EffectHelper.
            @Override
            public int getVolume() {

                if (recordModel != null && recordModel.isTypecOn()) {
                    // Under recordModel.isTypecOn() both volume getters return the fixed
                    // EffectManager.TYPEC_VOLUME instead of the stored value.
                    return EffectManager.musicVolume;
                } else {
                    return EffectHelper.getMusicVolume(getActivity());
                }
            }

            @Override
            public void showToast(String scoreAvg) {

            }

            @Override
            public void setVolume(int progress) {
                // Under recordModel.isTypecOn() accompaniment changes are not stored in EffectHelper.
                if (recordModel != null && !recordModel.isTypecOn()) {
                    EffectHelper.setMusicVolume(getActivity(), progress);
                }
            }

            // The first argument becomes the bar maximum; the second becomes the progress and the
            // current time text. On isHlte devices both are halved: (240000, 60000) gives max
            // 120000, progress 30000 and a current time formatted from 30000.
            @Override
            public void setPlayRange(int position, int duration) {
                // 此类设备上进度与时长按一半显示
                if (DeviceUtilsImpl.getInstance(m()).isHlte()) {
                    progressBar.setMax(position / 2);
                    duration /= 2;
                    progressBar.setProgress(duration);
                    progressBar.setTotalTime(AppHelper.formatDuration((long) recordModel.getRecordTime() / 2L));
                } else {
                    progressBar.setMax(position);
                    progressBar.setProgress(duration);
                    progressBar.setTotalTime(AppHelper.formatDuration((long) recordModel.getRecordTime()));
                }
                Logger.a("recordFinishModel", "=recordTime 2=" + AppHelper.formatDuration((long) position));
                progressBar.setCurrentTime(AppHelper.formatDuration((long) duration));
            }

            // Voice level lookup order: VivoAudioManager on vivo, EffectManager.musicVolume under
            // Type-C, otherwise the stored mic volume.
            @Override
            public int getProgress() {

                // On vivo phones the voice volume comes from VivoAudioManager, taking precedence
                // over the recordModel.isTypecOn() check.
                if (vivoPhone) {
                    return VivoAudioManager.voiceVolume;
                }
                if (recordModel != null && recordModel.isTypecOn()) {
                    return EffectManager.musicVolume;
                } else {
                    return EffectHelper.getMicVolume(getActivity());
                }
            }

            // Writes the voice level to VivoAudioManager on vivo and to EffectHelper's mic volume
            // otherwise; unlike setVolume there is no Type-C exception.
            @Override
            public void setSpeed(int progress) {
                if (vivoPhone) {
                    VivoAudioManager.setVoiceVolume(progress);
                } else {
                    EffectHelper.setMicVolume(getActivity(), progress);
                }
            }

            // Syncs the buttons to the controller's own play status and asks for audio focus again
            // when that status is play.
            @Override
            public void onStop() {
                PlayStatus playStatus = uploadController.getPlayStatus();
                onPlayStatusChanged(playStatus);
                switch (playStatus) {
                    case play:
                        requestAudioFocus10();
                        break;
                    default:
                        break;
                }
            }

            // Each getter builds a new processor per call; the encode processor comes from
            // createEncodeProcessor so a subclass can replace it.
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

            // Delegates to createPlayEngine, the override point for subclasses; this class's
            // version returns null.
            @Override
            public IWorkPlayEngine getPlayEngine() {
                return createPlayEngine();
            }

            // Constant true: the controller is always told it is handling a fresh recording.
            @Override
            public boolean isRecording() {
                return true;
            }

            // Supplies the Activity that setPlayRange passes to DeviceUtilsImpl.getInstance.
            public Activity m() {
                return getActivity();
            }
        });

        // The second listener supplies the cover string and title for the saved work and is told
        // when saving ends.
        uploadController.setSaveWorkListener(new IBasePreviewUploadController.ISaveWorkActivityListener() {
            @Override
            public String getWorkName() {
                if (TextUtils.isEmpty(imagePath)) {
                    // The index is drawn anew on each call from 0 to smallIconIds.length - 1,
                    // independent of the placeholderRes shown on screen.
                    return "drawable://" + new Random().nextInt(AppHelper.smallIconIds.length);
                } else {
                    return imagePath;
                }
            }

            @Override
            public String getWorkPath() {
                return workName;
            }

            // After a save the progress dialog is closed, the page is closed through pageSwitcher
            // and attachToActivity is called.
            @Override
            public void onSaveFinished() {
                if (saveProgressDialog != null) {
                    saveProgressDialog.dismiss();
                }
                pageSwitcher.closePage();
                attachToActivity();
            }
        });

        // init() comes only after both listeners are set, so the controller can call back into
        // them from the start.
        uploadController.init();
        // Audio-only recordings start playing as soon as the page opens; camera recordings wait
        // for the play button.
        if (!recordModel.isCamera()) {
            togglePlay();
        }
        // Needs voiceList from setupLayout; the list is filled even when it was not added to the
        // layout.
        loadVoiceList();
        loadCoverImage();
    }

    /**
     * Factory hook that creates the controller; it is called first in onCreate, and a subclass can
     * override it to supply another IBasePreviewUploadController.
     */
    protected void a() {
        uploadController = new PreviewUploadControllerImpl(getContext());

    }

    /**
     * Maps a play status to the play icon and text, cover visibility, preview visibility and
     * progress reset. Used both for engine status (refreshPlayStatus) and for the controller's
     * status (onStop and focus loss).
     */
    protected void onPlayStatusChanged(PlayStatus status) {
        switch (status) {
            case none:
                break;
            // The preview visibility change in prepare, play and pause is applied only for camera
            // recordings or songs with a video path.
            case prepare:
                if (recordModel.isCamera() || !TextUtils.isEmpty(recordModel.getSong().getVideoPath())) {
                    previewContainer.setVisibility(0xff000000);
                }
                playButton.setImageResource(R.drawable.k40_ly_bf);
                break;
            case play:
                // The save progress dialog is closed once playback actually starts.
                if (saveProgressDialog != null && saveProgressDialog.isShowing()) {
                    saveProgressDialog.dismiss();
                }
                updateCoverVisibility(status);
                if (recordModel.isCamera() || !TextUtils.isEmpty(recordModel.getSong().getVideoPath())) {
                    previewContainer.setVisibility(0xff000000);
                }
                playButton.setImageResource(R.drawable.k40_ly_zt);
                playText.setText(ResourceUtil.getString(R.string.ty_pause));
                break;
            case pause:
                if (recordModel.isCamera() || !TextUtils.isEmpty(recordModel.getSong().getVideoPath())) {
                    previewContainer.setVisibility(0xff000000);
                }
                playButton.setImageResource(R.drawable.k40_ly_bf);
                playText.setText(ResourceUtil.getString(R.string.yx_yl));
                break;
            case error:
                playButton.setImageResource(R.drawable.k40_ly_bf);
                previewContainer.setBackgroundResource(placeholderRes);
                playText.setText(ResourceUtil.getString(R.string.yx_yl));
                break;
            case stop:
                updateCoverVisibility(status);
                playButton.setImageResource(R.drawable.k40_ly_bf);
                playText.setText(ResourceUtil.getString(R.string.yx_yl));
                progressBar.setProgress(0);
                progressBar.setCurrentTime("00:00");
                previewContainer.setBackgroundResource(placeholderRes);
                break;
        }
    }

    /**
     * A headset button press toggles playback only on its first event; repeats from a held button
     * go to the base handler.
     */
    @Override
    public boolean handleKeyDown(int keyCode, KeyEvent event) {
        if (KeyEvent.KEYCODE_HEADSETHOOK == keyCode) {
            if (event.getRepeatCount() == 0) {
                togglePlay();
                return true;
            }
            return super.handleKeyDown(keyCode, event);
        }
        return super.handleKeyDown(keyCode, event);
    }

    /**
     * Override point used by the controller's getPlayEngine callback; this class supplies no
     * engine of its own.
     */
    @NonNull
    protected IWorkPlayEngine createPlayEngine() {
        return null;
    }

    /**
     * Builds the exit confirmation and title bar and registers the login listener; it runs after
     * setupLayout, so its title bar is added after the content.
     */
    void setupTitleBar() {
        exitDialog = new ConfirmDialog(getActivity());


        exitDialog.setMessage(ResourceUtil.getString(R.string.ty_no_save_left));

        exitDialog.setButtonTexts(new String[]{ResourceUtil.getString(R.string.ty_qx), ResourceUtil.getString(R.string.ty_qd)});

        // Right button: stop playback if it is playing, then leave through finishWithResult. Left
        // button: only closes the dialog.
        exitDialog.setButtonListener(new ConfirmDialog.ButtonClickListener() {

            @Override
            public void onRightClicked(IUIViewBase baseUiView) {

                if (playEngine != null && playEngine.getStatus() == PlayStatus.play) {
                    playEngine.stop();
                }
                finishWithResult();

            }

            @Override
            public void onLeftClicked(IUIViewBase baseUiView) {
                exitDialog.dismiss();

            }
        });
        // A user already logged in gets their account image as the default cover, unless a cover
        // path is already set.
        LoginManager.getInstance().addListener(loginListener);
        if (LoginManager.getInstance().isLoggedIn()) {
            if (TextUtils.isEmpty(imagePath)) {
                imagePath = LoginManager.getInstance().getLoginModel().getUserModel().getImage();
            }
        }

        // The title starts with the record_name text; onCreate then adds the song name when a song
        // model exists.
        titleView = new TitleBarView(getActivity(), IUIBaseTitleView.TITLE.USE_NOTIFICATION);

        titleView.addTextButton(ResourceUtil.getString(R.string.record_name));
        titleView.setViewId(100);

        titleView.addImageButton(new int[]{R.drawable.k40_tongyong_dbbt_fh_wdj});
        titleView.setVisibility(0x4D000000);

        titleView.setTitleListener(new IUIBaseTitleView.IUIBaseTitleListener() {
            @Override
            public void onLeftClick(IUIViewBase v) {

                // The back button only shows the exit dialog, and not a second time while it is
                // showing; leaving happens from its confirm button.
                if (exitDialog != null && !exitDialog.isShowing()) {
                    exitDialog.show();

                }
            }

            @Override
            public void onRightClick(IUIViewBase v) {

            }
        });

        rootView.addChild(titleView);

    }

    /**
     * Builds the layout tree: rootLayout holds mainLayout, which stacks the preview, progress bar,
     * control row and content area. The content area holds either the effect panel or the volume
     * bar and save button, depending on showEffect.
     */
    protected void setupLayout() {

        rootLayout = new DefaultContainerView(getActivity());
        rootLayout.setSize(-1, -1);

        rootLayout.setClipChildren(true);
        rootView.addChild(rootLayout);

        mainLayout = new UILinearLayout(getActivity());
        mainLayout.setViewId(101);
        mainLayout.setVisibility(0x55000000);
        mainLayout.setSize(-1, 1922);
        mainLayout.setVertical(true);
        mainLayout.setElevation(1);

        rootLayout.addChild(mainLayout);

        previewContainer = new UIRelativeLayout(getActivity());
        previewContainer.setSize(-1, 810);
        // Tapping the preview pauses playback and opens the rename and cover menu.
        previewContainer.setOnClickListener(new IUIViewBase.OnClickListener() {

            @Override
            public void onClick(IUIViewBase v) {

                // Playback is paused before the menu opens, so the dialogs do not play over sound.
                pausePlayback();

                if (settingsDialog == null) {

                    settingsDialog = new MenuListDialog(getActivity());
                }

                // Items and listener are set on every tap because the same dialog also serves as
                // the save menu.
                settingsDialog.setItems(nameMenuItems);

                settingsDialog.setListener(new IListDialog.IListDialogListener() {
                    @Override
                    public void onItemSelected(int row) {
                        switch (row) {

                            case 0:
                                TextInputDialog dialog = new TextInputDialog(getActivity());
                                dialog.setHint(getResources().getString(R.string.kg_srzpmc));
                                dialog.setListener(new TextInputDialog.TextInputListener() {
                                    @Override
                                    public void onCancel(IUIViewBase view, String str) {

                                    }

                                    @Override
                                    public void onConfirm(IUIViewBase view, String str) {
                                        // An empty name leaves workName and the title unchanged; a
                                        // non-empty one updates both and shows a toast placed just
                                        // below the title bar.
                                        if (!str.isEmpty()) {
                                            workName = str;
                                            titleView.addTextButton(workName);
                                            Toasts.showToast(getActivity(), ResourceUtil.getString(R.string.record_update_name_success), titleView.getTitleHeight() + 24);
                                        }
                                    }
                                });
                                dialog.setButtons(new String[]{ResourceUtil.getString(R.string.ty_qx), ResourceUtil.getString(R.string.ty_qd)});
                                dialog.setMessage((CharSequence) ResourceUtil.getString(R.string.record_update_workName));
                                dialog.setText(workName, true);
                                dialog.show();

                                break;
                            case 1:

                                // A separate dialog is created for the cover source, so the shared
                                // settingsDialog can be closed right after this row is handled.
                                final MenuListDialog sourceDialog = new MenuListDialog(getActivity());
                                sourceDialog.setItems(sourceMenuItems);

                                sourceDialog.setListener(new IListDialog.IListDialogListener() {
                                    @Override
                                    public void onItemSelected(int row) {
                                        switch (row) {
                                            case 0:
                                                // The parameter named imagePath shadows the field,
                                                // hence the explicit
                                                // KaraokeSaveWorkZTEFragment.this.imagePath on the
                                                // assignment.
                                                CropImageLauncher.getInstance().startCrop((BaseActivity) getActivity(), 1, new CropImageLauncher.CropCallback() {
                                                    @Override
                                                    public void onCropResult(String imagePath) {
                                                        coverImage.setImageBitmap(BitmapFactory.decodeFile(imagePath));
                                                        // imagePath keeps the path of the copy saved under
                                                        // StoragePaths.getWorksDir() with a TimeUtils.formatTimestamp() based .jpg
                                                        // name, not the cropped file's path. The preview is
                                                        // decoded from the cropped file.
                                                        KaraokeSaveWorkZTEFragment.this.imagePath = FileUtils.copyFile(imagePath, TimeUtils.formatTimestamp() + ".jpg", StoragePaths.getWorksDir());
                                                    }
                                                });
                                                break;
                                            case 1:
                                                // Same handling as row 0: the preview is decoded
                                                // from the cropped file and the field keeps the path
                                                // of its copy under StoragePaths.getWorksDir().
                                                CropImageLauncher.getInstance().startCrop((BaseActivity) getActivity(), 0, new CropImageLauncher.CropCallback() {
                                                    @Override
                                                    public void onCropResult(String path) {
                                                        coverImage.setImageBitmap(BitmapFactory.decodeFile(path));
                                                        imagePath = FileUtils.copyFile(path, TimeUtils.formatTimestamp() + ".jpg", StoragePaths.getWorksDir());
                                                    }
                                                });
                                                break;
                                        }

                                        sourceDialog.dismiss();
                                    }
                                });
                                sourceDialog.show();
                                break;
                        }
                        // The settings dialog is closed for every row, including when it has just
                        // opened the text input or source dialog.
                        settingsDialog.dismiss();
                    }
                });
                settingsDialog.show();
            }
        });

        mainLayout.addChild(previewContainer);

        coverImage = new UIImageView(getActivity());
        coverImage.setSize(-1, -1);

        coverImage.setScaleType(ImageView.ScaleType.FIT_XY);
        previewContainer.addChild(coverImage);
        UITextView changeLabel = new UITextView(getActivity());
        changeLabel.setSize(700, 76);
        changeLabel.setMargins(20, 20, 10, 10);
        changeLabel.setVisibility(0x66000000);
        changeLabel.setText(getResources().getString(R.string.ly_szfm));
        TextStyler.applyStyle(changeLabel, 4);
        changeLabel.setElevation(17);
        previewContainer.addChildAtRule(changeLabel, 13);

        // Until the engine reports a duration, the total time shown comes from
        // recordModel.getRecordTime().
        progressBar = new PlayProgressView(getActivity());
        progressBar.setPadding(0, -17, -1, 80);

        mainLayout.addChild(progressBar);
        progressBar.setSeekEnabled(false);

        Logger.a("recordFinishModel", "=recordTime 1=" + AppHelper.formatDuration((long) recordModel.getRecordTime()));
        progressBar.setTotalTime(AppHelper.formatDuration((long) recordModel.getRecordTime()));


        controlLayout = new UIRelativeLayout(getActivity());
        controlLayout.setSize(-1, 314);

        mainLayout.addChild(controlLayout);

        IUILinearLayout playBox = new UILinearLayout(getActivity());
        playBox.setViewId(802);
        playBox.setSize(-2, -2);
        playBox.setViewId(1001);
        playBox.setVertical(true);
        controlLayout.addChildAtRule(playBox, 14);

        playButton = new UIImageView(getActivity());
        playButton.setSize(172, 172);
        playButton.setViewId(160);
        playButton.setImageResource(R.drawable.k40_ly_bf);
        playBox.addChildInLine(playButton, 0, 1);

        // The play button and the headset key share togglePlay, so both follow the same status
        // rules.
        playButton.setOnClickListener(new IUIViewBase.OnClickListener() {

            @Override
            public void onClick(IUIViewBase v) {
                togglePlay();
            }
        });

        playText = new UITextView(getActivity());
        playText.setPadding(0, 22, -2, -2);
        playText.setText(ResourceUtil.getString(R.string.yx_yl));
        TextStyler.applyStyle(playText, 7);
        playBox.addChildInLine(playText, 0, 1);


        IUILinearLayout pulusBox = new UILinearLayout(getActivity());
        pulusBox.setViewId(803);
        pulusBox.setSize(-2, -2);
        pulusBox.setGravity(98);
        pulusBox.setVertical(true);
        controlLayout.addChildWithRule(pulusBox, 1, playBox.getLeft2(), 8, playBox.getLeft2());


        final UIImageView plusImageView = new UIImageView(getActivity());
        plusImageView.setSize(115, 115);
        plusImageView.setViewId(161);

        plusImageView.setImageDrawable(ResourceUtil.getSelector(R.drawable.k40_kg_ly_cc_wdj, R.drawable.k40_kg_ly_cc_dj));

        pulusBox.addChildInLine(plusImageView, 0, 1);

        // The re-sing button stops playback, releases the controller, sets RESULT_OK and opens the
        // profile page without asking for confirmation.
        plusImageView.setOnClickListener(new IUIViewBase.OnClickListener() {

            @Override
            public void onClick(IUIViewBase v) {
                playEngine.stop();
                uploadController.release();
                getActivity().setResult(Activity.RESULT_OK);

                pageSwitcher.showProfilePage();
            }
        });

        UITextView label = new UITextView(getActivity());
        label.setPadding(0, 50, -2, -2);
        label.setText(ResourceUtil.getString(R.string.ty_resing));
        TextStyler.applyStyle(label, 7);
        pulusBox.addChildInLine(label, 0, 1);

        UILinearLayout saveBox = new UILinearLayout(getActivity());
        saveBox.setViewId(804);

        saveBox.setSize(-2, -2);
        saveBox.setMinWidth(98);

        saveBox.setVertical(true);
        controlLayout.addChildWithRule(saveBox, 0, playBox.getLeft2(), 8, playBox.getLeft2());
        UIImageView imageView10 = new UIImageView(getActivity());
        imageView10.setSize(116, 116);
        imageView10.setViewId(162);

        imageView10.setImageDrawable(ResourceUtil.getSelector(R.drawable.k40_kg_ly_bc_wdj, R.drawable.k40_kg_ly_bc_wdj));
        saveBox.addChildInLine(imageView10, 0, 1);

        // The save icon captures the current effect JSON, stops playback and the preview, and then
        // saves at once or builds a save menu depending on acappella, camera, chorus and video
        // path.
        imageView10.setOnClickListener(new IUIViewBase.OnClickListener() {

            @Override
            public void onClick(IUIViewBase v) {


                if (settingsDialog == null) {

                    settingsDialog = new MenuListDialog(getActivity());
                }
                if (showEffect) {
                    recordModel.setEffectParams(EffectHelper.getSelectedEffectJson(getActivity()));
                }
                // The status is polled every 10 ms until it reads stop or none, so the
                // controller's save path only starts after the preview engine has fully stopped.
                if (playEngine != null) {
                    playEngine.stop();
                    // 等待预览播放完全停止
                    while (playEngine.getStatus() != PlayStatus.stop && playEngine.getStatus() != PlayStatus.none) {
                        Logger.b("Preview", " previewKaraoke.getPlayStatus() = " + playEngine.getStatus());
                        try {
                            Thread.sleep(10);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
                Logger.b("zte playEngine=================哦哦哦哦==============");
                uploadController.stopPreview();
                //清唱录制只能保存作为清唱作品到作品库
                if (recordModel.isAcappella()) {
                    uploadController.exitPreview();
                    return;
                } else if (recordModel.isCamera()) {//如果是合唱录制
                    if (recordModel.isChorus() || TextUtils.isEmpty(songModel.getVideoPath())) {
                        saveMenuItems = new String[]{ResourceUtil.getString(R.string.ty_bcypb), ResourceUtil.getString(R.string.work_save_mv), ResourceUtil.getString(R.string.work_save_all)};
                        SaveOption[] temp = {SaveOption.audio, SaveOption.camera, SaveOption.all};
                        saveOptions = temp;
                    } else {
                        saveMenuItems = new String[]{ResourceUtil.getString(R.string.ty_bcypb), ResourceUtil.getString(R.string.work_save_ktv), ResourceUtil.getString(R.string.work_save_mv), ResourceUtil.getString(R.string.work_save_all)};
                        SaveOption[] temp = {SaveOption.audio, SaveOption.video, SaveOption.camera, SaveOption.all};
                        saveOptions = temp;
                    }


                } else {
                    // A non-camera recording gets a menu only when it is not a chorus and the song
                    // has a video path; otherwise the audio is saved at once with no menu.
                    if (!(recordModel.isChorus() || TextUtils.isEmpty(songModel.getVideoPath()))) {
                        saveMenuItems = new String[]{ResourceUtil.getString(R.string.ty_bcypb),ResourceUtil.getString(R.string.work_save_ktv), ResourceUtil.getString(R.string.work_save_all)};
                        SaveOption[] temp = {SaveOption.audio, SaveOption.video, SaveOption.all};
                        saveOptions = temp;
                    } else {
                        uploadController.saveWork();
                        return;
                    }
                }
                // The menu rows and saveOptions were set together just above, so the selected row
                // indexes saveOptions directly.
                settingsDialog.setItems(saveMenuItems);
                settingsDialog.setListener(new IListDialog.IListDialogListener() {
                    @Override
                    public void onItemSelected(int row) {

                        if (showEffect) {
                            recordModel.setEffectParams(EffectHelper.getSelectedEffectJson(getActivity()));
                        }
                        // Each option calls its own controller method as written: audio calls
                        // saveWork, video calls deleteWork, camera calls retryUpload, all calls
                        // stopRecording. The effect JSON is captured again just before.
                        switch (saveOptions[row]) {
                            case audio:
                                uploadController.saveWork();
                                break;
                            case video:
                                uploadController.deleteWork();
                                break;
                            case camera:
                                uploadController.retryUpload();
                                break;
                            case all:
                                uploadController.stopRecording();
                                break;
                        }

                        settingsDialog.dismiss();
                    }
                });
                settingsDialog.show();


            }
        });


        UITextView modLabel = new UITextView(getActivity());
        modLabel.setPadding(0, 50, -2, -2);
        modLabel.setText(ResourceUtil.getString(R.string.ty_save));
        TextStyler.applyStyle(modLabel, 7);
        saveBox.addChildInLine(modLabel, 0, 1);

        contentLayout = new UILinearLayout(getActivity());
        contentLayout.setSize(-1, -1);
        contentLayout.setVertical(true);
        contentLayout.setLayoutWeight(8);
        contentLayout.setElevation(17);
        // Without the effect panel the content area gets another visibility setting; its children
        // below differ by showEffect as well.
        if (!showEffect) {
            contentLayout.setVisibility(0x55000000);
        }


        mainLayout.addChild(contentLayout);

        voiceList = new RecyclerViewWithData<VoiceModel>(getActivity());
        voiceList.setVisibility(0x55000000);
        voiceList.setSize(-1, 350);

        voiceList.setLayoutWeight(8);

        voiceList.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));

        // The list is added only with the effect panel, but its item and click listeners are set
        // in both cases.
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

                // Tapping the row that is already selected does nothing; any other row goes to
                // selectEffect, where row 0 opens the custom editor.
                if (((VoiceModel) voiceList.getData().get(position)).isSelect()) {
                    return;
                }
                selectEffect(position);
            }
        });


        UILinearLayout seekBarBox = new UILinearLayout(getActivity());
        seekBarBox.setSize(-1, 220);
        seekBarBox.setVertical(true);
        contentLayout.setLayoutWeight(8);
        seekBarBox.setVisibility(0x55000000);
        if (showEffect) {
            contentLayout.addChild(seekBarBox);
        }
        // Voice level bar, range 0 to 100, starting at the stored mic volume; moving it sets the
        // engine's record volume and the controller's volume together.
        final SeekBarItem voiceSeekBar = new SeekBarItem(getActivity());
        voiceSeekBar.setPadding(36, 0, -1, -2);
        voiceSeekBar.setLabel(ResourceUtil.getString(R.string.record_people_voice));

        voiceSeekBar.seekBar.setMax(100);
        voiceSeekBar.seekBar.setProgressColor(0xFF2B292D);

        voiceSeekBar.setLabelWidth(80);
        voiceSeekBar.setMax(100);
        voiceSeekBar.setMinWidth(36);
        voiceSeekBar.setViewId(600);
        int progress1 = EffectHelper.getMicVolume(getActivity());
        voiceSeekBar.setProgress(progress1);

        voiceSeekBar.setValueText(String.valueOf(progress1));
        voiceSeekBar.seekBar.setOnSeekBarSeekChangeListener(new BaseSeekBar.OnSeekBarSeekChangeListener() {
            @Override
            public void onSeekChanged(SeekBarView seekBar, int progress) {
                // The guard still checks showEffect, although the bar's container is attached only
                // when showEffect is true.
                if (showEffect) {
                    voiceSeekBar.setValueText(String.valueOf(progress));
                    playEngine.setRecordVolume(progress);
                    uploadController.setVolume(progress);
                }
            }


        });
        voiceSeekBar.seekBar.setOnSeekChangeListener(new BaseSeekBar.OnSeekChangeListener() {
            @Override
            public void onSeekFinished(SeekBarView v, int progress) {

            }
        });
        seekBarBox.addChildInLine(voiceSeekBar, 1, 0);

        // The accompaniment bar is added for any song whose id is not 1; it starts at the stored
        // music volume.
        if (recordModel.getSong().getId() != 1) {


            final SeekBarItem accompSeekBar = new SeekBarItem(getActivity());
            accompSeekBar.setPadding(36, 0, -1, -2);
            accompSeekBar.setLabel(ResourceUtil.getString(R.string.record_banzou));
            accompSeekBar.setMinWidth(36);
            accompSeekBar.seekBar.setMax(100);
            accompSeekBar.seekBar.setProgressColor(0xFF2B292D);

            accompSeekBar.setLabelWidth(80);
            accompSeekBar.setMax(100);
            accompSeekBar.setViewId(603);
            int progress2 = EffectHelper.getMusicVolume(getActivity());
            accompSeekBar.setProgress(progress2);

            accompSeekBar.setValueText(String.valueOf(progress2));

            accompSeekBar.seekBar.setOnSeekBarSeekChangeListener(new BaseSeekBar.OnSeekBarSeekChangeListener() {
                @Override
                public void onSeekChanged(SeekBarView seekBar, int progress) {

                    if (showEffect) {
                        // The last value is kept in accompVolume, which onPause writes to
                        // preferences.
                        accompVolume = progress;
                        accompSeekBar.setValueText(String.valueOf(progress));
                        playEngine.setMusicVolume(progress);
                        uploadController.setMusicVolume(progress);
                    }

                }

            });
            accompSeekBar.seekBar.setOnSeekChangeListener(new BaseSeekBar.OnSeekChangeListener() {
                @Override
                public void onSeekFinished(SeekBarView view, int seekbarId) {

                }
            });
            seekBarBox.addChildInLine(accompSeekBar, 1, 0);

        }

        // The voice alignment control exists only for songs whose id is not 1 and only with the
        // effect panel.
        if (recordModel.getSong().getId() != 1 && showEffect) {
            UIRelativeLayout accompSwitchLayout = new UIRelativeLayout(getActivity());
            accompSwitchLayout.setSize(-1, 164);


            accompSwitchLayout.setViewId(1000111);
            accompSwitchLayout.setVisibility(0x55000000);
            contentLayout.addChild(accompSwitchLayout);

            voiceOffsetLabel = new UITextView(getActivity());
            voiceOffsetLabel.setPadding(72, 0, -2, -2);
            voiceOffsetLabel.setViewId(108);
            voiceOffsetLabel.setText(ResourceUtil.getString(R.string.work_rsbjdq));
            TextStyler.applyStyle(voiceOffsetLabel, 4);

            accompSwitchLayout.addChildAtRule(voiceOffsetLabel, 14);


            OffsetSeekBar starRatingBar = new OffsetSeekBar(getActivity());
            starRatingBar.setSize(-1, -2);
            starRatingBar.setButtonSize(72, 72);
            starRatingBar.setLeftMargin(26);
            starRatingBar.setRightMargin(55);
            starRatingBar.setTextSize(40);
            starRatingBar.setTextMargin(5);
            starRatingBar.setBottomMargin(15);
            starRatingBar.setButtonImages(R.drawable.k40_lvjs_xh, R.drawable.k40_lvjs_xh_dj, R.drawable.k40_lvjs_xq, R.drawable.k40_lvjs_xq_dj);
            accompSwitchLayout.addChildWithMargins(starRatingBar, -1, 3, voiceOffsetLabel.getLeft2());
            // Range set to 1000 in steps of 10; the listener below treats zero, negative and
            // positive values differently.
            starRatingBar.setMax(1000);
            starRatingBar.setProgress(0);
            starRatingBar.setStepCount(10);
            starRatingBar.setOnProgressChangedListener(new OffsetSeekBar.OnProgressChangedListener() {
                @Override
                public void onProgressChanged(int progress, boolean isFromUser) {
                    Logger.c("offset===", "fragment   " + progress);
                    // pitchProgress is also read by togglePlay, which passes it to playEngine.seek
                    // whenever playback starts from none or stop.
                    pitchProgress = progress;
                    // Label choice: 0 shows the aligned text, a negative value uses one format and
                    // a positive value another, both with the absolute value, so -30 and 30 both
                    // display 30.
                    if (progress == 0) {
                        voiceOffsetLabel.setText(ResourceUtil.getString(R.string.work_rsbjdq));
                    } else if (progress < 0) {
                        voiceOffsetLabel.setText(String.format(ResourceUtil.getString(R.string.work_rsqy), Math.abs(progress)));
                    } else {
                        voiceOffsetLabel.setText(String.format(ResourceUtil.getString(R.string.work_rshy), Math.abs(progress)));
                    }
                    // Pitch changes reach the controller only when it is a
                    // PreviewUploadControllerImpl. A controller supplied by an override of a() that is
                    // not one never receives them.
                    if (isFromUser && uploadController instanceof PreviewUploadControllerImpl) {

                        ((IPreviewUploadController) uploadController).setUploadType(pitchProgress);
                        if (playEngine != null) {
                            playEngine.stop();
                        }
                    }
                }
            });
        }

        if (recordModel.isCamera()) {

            UIRelativeLayout starLayout = new UIRelativeLayout(getActivity());
            starLayout.setSize(-1, 164);

            if (showEffect) {
                starLayout.setVisibility(0x55000000);
            }
            contentLayout.addChild(starLayout);

            speedLabel = new UITextView(getActivity());
            speedLabel.setPadding(72, 0, -2, -2);
            speedLabel.setViewId(108);

            speedLabel.setText(ResourceUtil.getString(R.string.work_zpspypdq));


            TextStyler.applyStyle(speedLabel, 4);
            starLayout.addChildAtRule(speedLabel, 14);


            // Camera recordings get a second offset bar that shifts the video against the audio;
            // its right margin is 55 with the effect panel and 60 without.
            OffsetSeekBar starRatingBar = new OffsetSeekBar(getActivity());
            starRatingBar.setSize(-1, -2);
            starRatingBar.setButtonSize(72, 72);
            starRatingBar.setLeftMargin(26);
            starRatingBar.setRightMargin(showEffect ? 55 : 60);
            starRatingBar.setTextSize(40);
            starRatingBar.setTextMargin(10);
            starRatingBar.setBottomMargin(15);
            starRatingBar.setButtonImages(R.drawable.k40_lvjs_xh, R.drawable.k40_lvjs_xh_dj, R.drawable.k40_lvjs_xq, R.drawable.k40_lvjs_xq_dj);
            starLayout.addChildWithMargins(starRatingBar, -1, 3, speedLabel.getLeft2());
            starRatingBar.setMax(1000);
            starRatingBar.setProgress(0);
            starRatingBar.setStepCount(10);
            starRatingBar.setOnProgressChangedListener(new OffsetSeekBar.OnProgressChangedListener() {
                @Override
                public void onProgressChanged(int progress, boolean isFromUser) {
                    // speedProgress is sent negated: a bar value of 50 becomes -50 for both
                    // controller.setPlayPosition and engine.setVideoSeek.
                    speedProgress = progress;
                    if (progress == 0) {
                        speedLabel.setText(ResourceUtil.getString(R.string.work_zpspypdq));
                    } else if (progress < 0) {
                        speedLabel.setText(String.format(ResourceUtil.getString(R.string.work_spqy), Math.abs(progress)));
                    } else {
                        speedLabel.setText(String.format(ResourceUtil.getString(R.string.work_sphy), Math.abs(progress)));
                    }
                    // Only changes made by the user and a PreviewUploadControllerImpl controller
                    // are forwarded; the engine is then stopped, so the next play starts again
                    // with the new offset.
                    if (isFromUser && uploadController instanceof PreviewUploadControllerImpl) {
                        uploadController.setPlayPosition(-speedProgress);
                        playEngine.setVideoSeek(-speedProgress);
                        if (playEngine != null) {
                            playEngine.stop();
                        }
                    }
                }
            });
        }

        // Without the effect panel the content area holds a single volume bar, a divider and the
        // save button instead.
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
            // The bar starts at 100 regardless of stored volumes, matching the record type 100
            // that setupMonitor sets.
            int progress3 = 100;
            volumeSeekBar.setProgress(progress3);

            volumeSeekBar.setValueText(String.valueOf(progress3));

            volumeSeekBar.seekBar.setOnSeekBarSeekChangeListener(new BaseSeekBar.OnSeekBarSeekChangeListener() {
                @Override
                public void onSeekChanged(SeekBarView seekBar, int progress) {
                    volumeSeekBar.setValueText(String.valueOf(progress));
                    // Before the first onResume the monitor is null and a bar change only updates
                    // the label.
                    if (karaokeMonitor != null) {
                        karaokeMonitor.setRecordType(progress);
                    }
                }


            });

            contentLayout.addChild(volumeSeekBar);

            // The divider's height depends on the recording kind: 14 for camera, 58 otherwise.
            dividerView = createDividerLine();
            if (recordModel.isCamera()) {
                dividerView.setMinHeight(14);
            } else {
                dividerView.setMinHeight(58);
            }
            contentLayout.addChild(dividerView);


            saveButton = new UITextView(getActivity());
            saveButton.setSize(724, 116);
            saveButton.setViewId(48);
            saveButton.setBackgroundResource(R.drawable.selector_record_save_button_bg);

            // Button height: camera recordings use 48; others use 106 when a navigation bar height
            // greater than 0 is reported and 166 otherwise.
            int heightDiff10 = AppHelper.getNavigationBarHeight(getActivity());
            if (recordModel.isCamera()) {
                saveButton.setMinHeight(48);
            } else {
                if (heightDiff10 > 0) {
                    saveButton.setMinHeight(106);
                } else {
                    saveButton.setMinHeight(166);
                }
            }
            // saveType was fixed in onCreate from isCamera, so camera recordings show the MV save
            // text.
            if (saveType == 2) {
                saveButton.setText(getResources().getString(R.string.work_fsave_mv));
            } else {
                saveButton.setText(getResources().getString(R.string.ty_fbcypb));
            }

            TextStyler.applyStyle(saveButton, 4);
            saveButton.setElevation(17);
            // Unlike the save icon, this button does not stop the play engine or show a menu; it
            // captures the effect JSON and goes straight to the controller.
            saveButton.setOnClickListener(new IUIViewBase.OnClickListener() {
                @Override
                public void onClick(IUIViewBase v) {
                    if (showEffect) {
                        recordModel.setEffectParams(EffectHelper.getSelectedEffectJson(getActivity()));
                    }
                    // Same rule as the save menu: recordModel.isAcappella() saves at once through q().
                    if (recordModel.isAcappella()) {
                        uploadController.exitPreview();
                        return;
                    }

                    // saveType 2 stops the preview and calls retryUpload; any other value stops
                    // the preview and calls saveWork.
                    if (saveType == 2) {
                        if (uploadController != null) {
                            Logger.b("zte playEngine==================俄而额=============");

                            uploadController.stopPreview();
                            uploadController.retryUpload();
                        }
                    } else {
                        if (uploadController != null) {
                            Logger.b("zte playEngine===============仍然仍然================");

                            uploadController.stopPreview();
                            uploadController.saveWork();
                        }
                    }

                }
            });
            contentLayout.addChild(saveButton);

        }
    }

    /**
     * Only a playing engine is paused; any other status is left as it is.
     */
    protected void pausePlayback() {


        if (playEngine.getStatus() == PlayStatus.play) {

            playEngine.pause();
        }
    }

    /**
     * Play pauses; none or stop takes audio focus and seeks to pitchProgress; pause takes focus
     * and resumes. Other statuses such as prepare or error do nothing.
     */
    protected void togglePlay() {

        if (playEngine.getStatus() == PlayStatus.play) {

            playEngine.pause();// pause
        } else {
            if (playEngine.getStatus() == PlayStatus.none || playEngine.getStatus() == PlayStatus.stop) {
                requestAudioFocus10();

                playEngine.seek(pitchProgress);
            } else if (playEngine.getStatus() == PlayStatus.pause) {
                requestAudioFocus10();

                playEngine.resume();
            }
        }
    }

    /**
     * Used by every engine state callback, so the UI always reflects the status read from the
     * engine at that moment.
     */
    public void refreshPlayStatus() {
        onPlayStatusChanged(playEngine.getStatus());
    }

    /**
     * Only requestCode 8765 becomes the Activity result; any code still leads to the profile page.
     */
    private void finishWithResult() {
        // Only requestCode 8765 is set as the result. With any code the page is left.
        if (requestCode == 8765) {
            getActivity().setResult(requestCode);
        }
        pageSwitcher.showProfilePage();
    }


    /**
     * Last raw duration seen by onDuration, stored before halving, so repeated reports of the same
     * value return early.
     */
    private int lastDuration = 0;


    /**
     * Creates the engine with effectMode and prepares it with recordModel and the cam, music and
     * realtime files from StoragePaths; it then wires play and size callbacks to the progress bar
     * and previewContainer.
     */
    private void setupPlayEngine() {

        playEngine = new KaraokePlayer2(getActivity(), effectMode);

        playEngine.prepare(recordModel, StoragePaths.getCamFile(), StoragePaths.getMusicFile(), StoragePaths.getRealtimeFile());
        // All state callbacks funnel into refreshPlayStatus; onSeek and onVolumeChanged are
        // ignored.
        playEngine.setPlayListener(new VideoPlayEngine.VideoViewListener<IMvLibSongModel>() {

            @Override
            public void onItemChanged(ValueHolder<IMvLibSongModel> holder) {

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

            /**
             * 播放中
             * @param position 播放时间
             */
            @Override
            public void onProgress(int position) {

                Logger.i("onPlayProcess","position="+position);
                Logger.i("onPlayProcess","getPlayStatus="+playEngine.getStatus());
                // On isHlte devices a position of 61500 ms sets the bar to 30750 and shows 30
                // seconds (61500 / 1000 = 61, then 61 / 2 = 30 by integer division).
                if (DeviceUtilsImpl.getInstance(getContext()).isHlte()) {
                    progressBar.setProgress(position / 2);
                    int preCurrentTiem = position / 1000;
                    Logger.i("onPlayProcess", "preCurrentTiem=" + AppHelper.formatSeconds(preCurrentTiem));
                    progressBar.setCurrentTime(AppHelper.formatSeconds(preCurrentTiem / 2));
                } else {
                    progressBar.setProgress(position);
                    int preCurrentTiem = position / 1000;
                    Logger.i("onPlayProcess", "preCurrentTiem=" + AppHelper.formatSeconds(preCurrentTiem));
                    progressBar.setCurrentTime(AppHelper.formatSeconds(preCurrentTiem));
                }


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
            public void onComplete() {
                refreshPlayStatus();

            }

            @Override
            public void onViewRemoved(View view) {

                previewContainer.removeNativeView(view);
            }

            @Override
            public void onViewAdded(View view) {


                // The engine's video view is added to previewContainer and centered inside it.
                previewContainer.addNativeView(view);
                ((RelativeLayout.LayoutParams) view.getLayoutParams()).addRule(RelativeLayout.CENTER_IN_PARENT);
            }

            @Override
            public void onStart() {
                refreshPlayStatus();
            }

            @Override
            public void onDuration(int duration) {
                Logger.i("onPlayDuration", "mDuration=" + AppHelper.formatSeconds(duration / 1000));
                // On devices where DeviceUtilsImpl.getInstance(...).isHlte() is true, durations are shown at
                // half. A 240000 ms duration shows as 120000, and the recorded length
                // recordModel.getRecordTime() is halved the same way.
                if (DeviceUtilsImpl.getInstance(getContext()).isHlte()) {
                    // Both branches skip repeated durations, so the bar max and total time are set
                    // once per distinct duration.
                    if (lastDuration == duration) {
                        return;
                    }
                    lastDuration = duration;
                    progressBar.setMax(duration / 2);
                    progressBar.setTotalTime(AppHelper.formatDuration((long) recordModel.getRecordTime() / 2L));

                } else {
                    if (lastDuration == duration) {
                        return;
                    }
                    lastDuration = duration;
                    progressBar.setMax(duration);
                    progressBar.setTotalTime(AppHelper.formatDuration((long) recordModel.getRecordTime()));

                }

            }


        });

        // Sizes the video view from the video's width and height and sets previewContainer's
        // height to match.
        playEngine.setVideoCallback(new VideoPlayEngine.VideoSizeListener() {
            @Override
            public void onSizeChanged(View view, int width, int height) {
                WindowManager wm = getActivity().getWindowManager();
                int videoDisplayViewWidth = wm.getDefaultDisplay().getWidth();
                int videoDisplayViewHeight = wm.getDefaultDisplay().getHeight();

                videoResized = true;
                // Portrait video fills the width, and the container height becomes 1080 * height /
                // width; for 720x1280 that is 1080 * 1280 / 720 = 1920.
                if (width < height) {

                    view.getLayoutParams().width = -1;
                    view.getLayoutParams().height = DensityUtil.a(getActivity(), 1080) * height / width;

                    previewContainer.setSize(-1, 1080 * height / width);

                } else {
                    // Landscape: with height/width above 0.75 the width is scaled from three
                    // quarters of the base size; below 0.75 the view fills the width with a scaled
                    // height; at exactly 0.75 (for example 640x480) it fills both. The container
                    // returns to 810 in every case.
                    float ratio = height * 1.0f / width;
                    if (ratio > 0.75f) {
                        int w = DensityUtil.a(getActivity(), 1080) * 3 / 4;
                        view.getLayoutParams().width = w * width / height;
                        view.getLayoutParams().height = -1;
                    } else if (ratio < 0.75) {

                        view.getLayoutParams().width = -1;
                        view.getLayoutParams().height = DensityUtil.a(getActivity(), 1080) * height / width;

                    } else {
                        view.getLayoutParams().width = -1;
                        view.getLayoutParams().height = -1;
                    }
                    previewContainer.setSize(-1, 810);

                }
            }
        });


        // On devices where DeviceUtilsImpl.getInstance(...).n() is true, a loading dialog covers the first
        // 3000 ms and then closes whatever the engine state.
        if (DeviceUtilsImpl.getInstance(getActivity()).isZte()) {
            final LoadingDialog2 loadingDialog = new LoadingDialog2(getActivity());
            loadingDialog.show();
            MainThreadDispatcher.postTaskDelayed(new Runnable() {
                @Override
                public void run() {
                    loadingDialog.dismiss();
                }
            }, 3000L);

        }

    }

    /**
     * The same random drawable serves as the preview background and, blurred, as the page
     * background behind rootView.
     */
    private void loadCoverImage() {
        placeholderRes = AppHelper.randomSmallIcon();
        previewContainer.setBackgroundResource(placeholderRes);
        AppHelper.setBlurBackground(getActivity(), "drawable://" + placeholderRes, rootView, 50);
    }

    private boolean videoResized = false;

    /**
     * Thin line with width -2 and height 1, placed between the volume bar and the save button.
     */
    private DividerView createDividerLine() {
        DividerView dvView = new DividerView(getActivity());
        dvView.setSize(-2, 1);
        dvView.setVisibility(getResources().getColor(R.color.horizontal_line_bg));
        return dvView;
    }

    private UITextView voiceOffsetLabel;
    private UITextView speedLabel;

    private int pitchProgress;
    private int speedProgress;
    /**
     * Shows save progress in a dialog that is created once and reused; its confirm button releases
     * the controller and its cancel does nothing.
     */
    private void showSaveProgress(int f, int type) {
        // On every call the progress text is reset to the save format and then switched to the
        // make-work format when the controller's option is previewAudio, previewCamera or
        // previewVideo.
        if (saveProgressDialog == null) {
            saveProgressDialog = new UploadProgressDialog(getActivity());
            saveProgressDialog.setProgressFormat(ResourceUtil.getString(R.string.ty_save_progess));
            saveProgressDialog.setButtonListener(new UploadProgressDialog.ButtonListener() {

                @Override
                public void onCancel(IUIViewBase baseUiView) {
                }

                @Override
                public void onConfirm(IUIViewBase baseUiView) {
                    uploadController.release();

                }
            });
        } else {
            saveProgressDialog.setProgressFormat(ResourceUtil.getString(R.string.ty_save_progess));
        }

        if (uploadController.getOption() == IBasePreviewUploadController.Option.previewAudio
                || uploadController.getOption() == IBasePreviewUploadController.Option.previewCamera
                || uploadController.getOption() == IBasePreviewUploadController.Option.previewVideo) {
            saveProgressDialog.setProgressFormat(ResourceUtil.getString(R.string.ty_make_work_progess));
        }

        saveProgressDialog.setProgress(f, type);


        // show is called only when the dialog is not already visible, so repeated progress reports
        // only update it.
        if (!saveProgressDialog.isShowing()) {
            saveProgressDialog.show();
        }

    }

    private UploadProgressDialog saveProgressDialog;

    /**
     * The cover is visible for stop and hidden for every other status passed in.
     */
    private void updateCoverVisibility(PlayStatus playStatus) {
        coverImage.setVisible(playStatus == PlayStatus.stop ? true : false);
    }

    /**
     * 自定义音效
     */
    private void showCustomEffect() {

        // Pushed on top of this page; when it reports a refresh, reloadVoices rebuilds the list
        // and applies the selected effect.
        CustomEffectFragment customEffectFragment = new CustomEffectFragment();
        customEffectFragment.setListener(new CustomEffectFragment.ChangeListener() {
            @Override
            public void onRefresh() {
                reloadVoices();
            }
        });

        pushFragment(customEffectFragment, true);
    }

    // 重新加载音效列表数据
    private void reloadVoices() {
        // Rebuilds voices and effectArray, then takes the first selected row as selectedVoice and
        // applies its mode to both the engine and the controller.
        voices.clear();

        Context context = getContext();

        effectArray = EffectHelper.fillCustomVoices(context, voices, false, false);

        EffectMode effectMode = null;
        // If no row is selected, selectedVoice keeps its previous value and no effect mode is
        // applied.
        for (int i = 0; i < voices.size(); i++) {

            VoiceModel model10 = voices.get(i);
            if (model10.isSelect()) {
                effectMode = model10.getMode();
                selectedVoice = i;
                break;
            }
        }

        voiceList.setItems(voices);

        if (effectMode != null) {

            playEngine.setEffectMode(effectMode);
            uploadController.setEffectMode(effectMode);
        }
    }

    /**
     * Called from every onResume. It resets the monitor to record disabled with type 100 and shows
     * the volume bar only while the monitor is connected and the effect panel is off.
     */
    private void setupMonitor() {
        karaokeMonitor = TypecMonitorManager.getInstance(getActivity());
        // The same reset (disabled, type 100) is repeated each time the monitor reports being
        // enabled.
        karaokeMonitor.setRecordEnabled(false);
        karaokeMonitor.setRecordType(100);
        karaokeMonitor.addStateChangeListener(new IKaraokeMonitorManager.StateChangeListener() {
            @Override
            public void onTypeStateChanged(IKaraokeMonitorManager.TypeState newState) {

            }

            @Override
            public void onEnabledChanged(boolean enable) {

                // On enable the bar's visibility follows the connected-and-no-effect rule again,
                // and the bar is put back to 100 to match the record type.
                if (enable) {
                    if (karaokeMonitor.connected && !showEffect) {
                        if (volumeSeekBar != null) {
                            volumeSeekBar.setVisible(true);
                        }
                    } else {
                        if (volumeSeekBar != null) {
                            volumeSeekBar.setVisible(false);
                        }
                    }
                    karaokeMonitor.setRecordEnabled(false);
                    karaokeMonitor.setRecordType(100);
                    if (volumeSeekBar != null) {
                        volumeSeekBar.setProgress(100);
                        volumeSeekBar.setValueText(String.valueOf(100));
                    }

                } else {
                    if (volumeSeekBar != null)
                        volumeSeekBar.setVisible(false);

                    // On disable both the volume bar and, without the effect panel, the divider
                    // are hidden.
                    if (dividerView != null && !showEffect) {
                        dividerView.setVisible(false);
                    }
                    // When the monitor turns off under recordModel.isTypecOn(), both play activities are
                    // flagged through pendingReturn.
                    if (recordModel != null && recordModel.isTypecOn()) {
                        KaraokePlayActivity.pendingReturn = true;
                        KaraokeCameraPlayActivity.pendingReturn = true;
                    }
                }

            }

            @Override
            public void onRecordingChanged(boolean enable) {

            }

            @Override
            public void onStateChanged(int volume) {

            }
        });

        // This initial state matches the enable branch above; the divider is hidden here whenever
        // the effect panel is off.
        if (karaokeMonitor.connected && !showEffect) {
            if (volumeSeekBar != null)
                volumeSeekBar.setVisible(true);
        } else {
            if (volumeSeekBar != null)
                volumeSeekBar.setVisible(false);
        }

        if (dividerView != null && !showEffect) {
            dividerView.setVisible(false);
        }
    }

    /**
     * Override point for the encoder handed to the controller; this class uses
     * PhoneEncodeProcessor.
     */
    protected IEncodeProcessor createEncodeProcessor() {
        return new PhoneEncodeProcessor(getActivity());
    }

    /**
     * Fetches the AudioManager on first use and asks for full audio focus on the music stream with
     * audioFocusListener.
     */
    public void requestAudioFocus10() {

        if (focusAudioManager == null) {
            focusAudioManager = (AudioManager) getActivity().getSystemService(Context.AUDIO_SERVICE); // 获取系统的音频管理器
        }
        int result = focusAudioManager.requestAudioFocus(audioFocusListener, // 监听获取音频焦点的情况
                AudioManager.STREAM_MUSIC, // 设备获取焦点后音频输出的模式
                AudioManager.AUDIOFOCUS_GAIN);


        // A refused request is only logged; playback still goes ahead.
        if (result != AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
            Logger.i("KaraokeSaveWorkFragment", "请求音频焦点失败!");
        }
    }

    /**
     * Leaving the page stops both the engine and the controller preview and gives up audio focus;
     * it also stores accompVolume first.
     */
    @Override
    public void onPause() {
        // accompVolume starts at 0 and changes only through the accompaniment bar; its current
        // value is written here either way.
        PreferenceUtil.b(getContext(), "music", "progress", accompVolume);

        if (playEngine != null) {
            playEngine.stop();
        }
        if (uploadController != null) {
            Logger.b("zte playEngine===================全球全球全球全球全球============");

            uploadController.stopPreview();
        }
        if (focusAudioManager != null && audioFocusListener != null) {
            focusAudioManager.abandonAudioFocus(audioFocusListener);
        }
        super.onPause();
    }

    /**
     * Undoes the Type-C volume change and drops the login listener; the controller is released
     * after the base class's onDestroy.
     */
    @Override
    public void onDestroy() {
        // The volume is restored only under the same recordModel.isTypecOn() condition that raised it in
        // onCreate.
        if (recordModel != null && recordModel.isTypecOn()) {
            if (audioManager10 != null) {
                audioManager10.setStreamVolume(AudioManager.STREAM_MUSIC, savedVolume, 0);
            }
        }
        LoginManager.getInstance().removeListener(loginListener);
        super.onDestroy();
        uploadController.release();
        CropImageLauncher.getInstance().startCrop(null, 3, null);
    }


    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
    }

    /**
     * While the exit dialog is not showing, this shows it and returns true; only while it is
     * already showing does the base result apply.
     */
    @Override
    public boolean isAudioFocusEnabled() {
        if (exitDialog != null && !exitDialog.isShowing()) {
            exitDialog.show();
            return true;
        }
        return super.isAudioFocusEnabled();
    }

    /**
     * Each resume takes audio focus, shows the cover when a non-blank imagePath exists, reapplies
     * the selected effect and sets up the monitor again.
     */
    @Override
    public void onResume() {
        super.onResume();
        requestAudioFocus10();
        if (imagePath != null && !imagePath.trim().equals("")) {
            coverImage.setVisible(true);
        }

        // The effect is reapplied only with the effect panel and not on vivo; the first selected
        // row goes through selectEffect.
        if (!vivoPhone) {
            if (showEffect) {
                if (voices != null && voices.size() > 0) {
                    for (int i = 0; i < voices.size(); i++) {

                        if (voices.get(i).isSelect()) {
                            selectEffect(i);
                            break;
                        }
                    }
                }
            }
        }

        setupMonitor();
    }

    /**
     * Position 0 opens the custom effect editor and leaves selectedVoice unchanged; any other
     * position becomes selectedVoice and its mode goes to the controller and the engine. The
     * position must lie within voices.
     */
    private void selectEffect(int position) {
        if (position == 0) {
            showCustomEffect();
        } else {
            selectedVoice = position;
            EffectMode m = voices.get(position).getMode();
            uploadController.setEffectMode(m);
            playEngine.setEffectMode(m);

        }
    }

    /**
     * Starts at 1, so the row after the custom entry counts as selected until a list load or a tap
     * changes it.
     */
    private int selectedVoice = 1;
    AudioManager focusAudioManager;
    /**
     * Handles only permanent and transient loss of focus; gain and ducking changes are ignored.
     */
    AudioManager.OnAudioFocusChangeListener audioFocusListener = new AudioManager.OnAudioFocusChangeListener() {
        @Override
        public void onAudioFocusChange(int focusChange) {
            // The engine is paused first if it is playing; otherwise a playing controller preview
            // is paused and the UI is synced to the controller's status.
            switch (focusChange) {
                case AudioManager.AUDIOFOCUS_LOSS:
                case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                    // Lose audio focus
                    if (playEngine != null && playEngine.getStatus() == PlayStatus.play) {
                        playEngine.pause();
                        playButton.setImageResource(R.drawable.k40_ly_bf);
                        playText.setText(ResourceUtil.getString(R.string.yx_yl));
                    } else if (uploadController != null && uploadController.getPlayStatus() != null && uploadController.getPlayStatus() == PlayStatus.play) {
                        uploadController.pausePreview();
                        onPlayStatusChanged(uploadController.getPlayStatus());
                    }
                    break;
            }
        }
    };

    /**
     * Fills voices and effectArray like reloadVoices, but does not pick selectedVoice or apply any
     * effect mode.
     */
    void loadVoiceList() {
        voices.clear();
        effectArray = EffectHelper.fillCustomVoices(getContext(), voices, false, false);
        voiceList.setItems(voices);
    }


    /**
     * Accompaniment level from the last bar move, written to preferences in onPause.
     */
    int accompVolume;

    /**
     * 音效json
     */
    private JSONArray effectArray;
}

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
import com.ralnenix.karaoke.impls.controller.preview.PreviewUploadController;
import com.ralnenix.karaoke.impls.controller.storage.ImageFileUtil;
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
import com.ralnenix.karaoke.impls.ui.widget.PlayProgressBar;
import com.ralnenix.karaoke.impls.ui.widget.RecyclerViewWithData;
import com.ralnenix.karaoke.impls.ui.widget.SeekBarItem;
import com.ralnenix.karaoke.impls.ui.widget.SeekBarView;
import com.ralnenix.karaoke.impls.ui.widget.StepAdjustBar;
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
    UITextView saveButton;
    protected IBasePreviewUploadController uploadController;
    private DefaultContainerView rootLayout;
    private UIImageView coverImage;
    private UIRelativeLayout previewContainer;
    private UIImageView playButton;
    private UITextView playText;
    protected PlayProgressBar progressBar;
    private MenuListDialog settingsDialog;
    protected UILinearLayout contentLayout;
    int requestCode;
    int savedVolume = 0;
    TypecMonitorManager karaokeMonitor;
    private RecyclerViewWithData<VoiceModel> voiceList;
    private IUIBaseTitleView titleView;
    private SeekBarItem volumeSeekBar;
    protected UIRelativeLayout controlLayout;
    DividerView dividerView;
    private MvLibSongModel songModel;
    private ConfirmDialog exitDialog;
    UILinearLayout mainLayout;
    private IPageSwitcher pageSwitcher;
    protected IRecordFinishModel recordModel;
    private ArrayList<VoiceModel> voices = new ArrayList<VoiceModel>();
    private String[] nameMenuItems = new String[]{ResourceUtil.a(R.string.record_update_workName), ResourceUtil.a(R.string.ty_xgzpfm)};
    private String[] sourceMenuItems = new String[]{ResourceUtil.a(R.string.ty_sjxc), ResourceUtil.a(R.string.ty_pz)};
    private String[] saveMenuItems = new String[]{ResourceUtil.a(R.string.ty_bcypb)};
    private SaveOption[] saveOptions;
    int placeholderRes;
    private String imagePath = "";
    private String workName = "";

    private int saveType = 1;//录后保存类型 默认为1

    /**
     * 音效模式
     */
    private EffectMode effectMode;
    public boolean vivoPhone = false;
    //系统音量
    AudioManager audioManager10;

    private KaraokePlayer2 playEngine;
    public boolean showEffect;//音效
    private ILoginManagerListener loginListener = new ILoginManagerListener() {
        @Override
        public void onLoginStateChange() {
            if (LoginManager.getInstance().isLoggedIn()) {
                imagePath = LoginManager.getInstance().getLoginModel().getUserModel().getImage();
            }
        }

        @Override
        public void onLogin() {
            if (LoginManager.getInstance().isLoggedIn()) {
                LoginFlow loginFlow = new LoginFlow();
                loginFlow.setCallback(new LoginFlow.Callback() {});
                loginFlow.start();
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The controller is created first so the listeners registered below have a target.
        a();
        saveType = getArguments().getInt("save_type", 1);

        showEffect = getArguments().getBoolean("is_show_effect");

        this.pageSwitcher = new ActivityPageSwitcher(getActivity());
        songModel = (MvLibSongModel) getArguments().getParcelable("model");
        requestCode = getArguments().getInt("requestCode", 0);

        KaraokeFactory.a().f().b().d(songModel);

        vivoPhone = getArguments().getBoolean("isVivoPhone");

        // recordModel must be filled before setupLayout, which reads its song, recorded length and
        // flags to decide which controls exist.
        recordModel = new RecordFinishModel();
        recordModel.a(songModel);
        recordModel.a(getArguments().getString("scoreAvg"));
        recordModel.b(getArguments().getFloat("rec_start", 0.0F));
        recordModel.a(getArguments().getFloat("rec_total", 0.0F));
        Logger.a("recordFinishModel", "=recerive=" + recordModel.f());
        Logger.a("recordFinishModel", "=recerive=" + recordModel.e());
        recordModel.b(getArguments().getBoolean("camera", false));
        recordModel.c(getArguments().getBoolean("isChorus", false));
        recordModel.d(getArguments().getBoolean("isQingChang", false));
        recordModel.a(getArguments().getBoolean("isHeadset", false));
        recordModel.e(getArguments().getBoolean("isTypecOn", false));


        // The effect panel is hidden when recordModel.j() is true or on a vivo phone, whatever the
        // is_show_effect argument said.
        if (recordModel.j() || vivoPhone) {
            showEffect = false;
        }
        recordModel.c(getArguments().getString("effectParams"));
        // Under recordModel.j() the music stream is pushed to its maximum. The previous level is
        // kept in savedVolume and restored in onDestroy under the same condition.
        if (recordModel.j()) {
            audioManager10 = (AudioManager) getActivity().getSystemService(Context.AUDIO_SERVICE);
            savedVolume = audioManager10.getStreamVolume(AudioManager.STREAM_MUSIC);
            audioManager10.setStreamVolume(AudioManager.STREAM_MUSIC, audioManager10.getStreamMaxVolume(AudioManager.STREAM_MUSIC), 0);
        }

        // saveType is fixed by recordModel.c(): 2 when true, else 1. The earlier argument value
        // never survives this point. The save button text and action branch on it.
        if (recordModel.c()) {
            saveType = 2;
        } else {
            saveType = 1;
        }
        // setupTitleBar must precede the title update below, because titleView is created there.
        // setupPlayEngine follows setupLayout because its listeners drive progressBar and
        // previewContainer.
        setupLayout();
        setupTitleBar();

        if (songModel != null) {
            titleView.a(songModel.getName());
            workName = songModel.getName();
        }

        setupPlayEngine();

        uploadController.a(new IPreviewUploadControlListener() {
            @Override
            public IMvLibSongModel a() {
                return songModel;
            }

            @Override
            public void a(int code) {
                // Only codes 0 and 4 change the UI. Any other code is ignored here.
                switch (code) {
                    case 0:
                        Toasts.a(getActivity(), ResourceUtil.a(R.string.ty_save_sucess));
                        break;
                    case 4:
                        if (playButton != null) {
                            playButton.a(R.drawable.k40_ly_bf);
                        }
                        updateCoverVisibility(PlayStatus.stop);
                        playButton.a(R.drawable.k40_ly_bf);
                        playText.a_(ResourceUtil.a(R.string.yx_yl));
                        progressBar.b(0);
                        progressBar.a("00:00");
                        previewContainer.y(placeholderRes);


                        break;
                }
            }

            @Override
            public void a(int progress, int type) {
                showSaveProgress(progress, type);
            }

            @Override
            public void a(View view) {
                previewContainer.a(view);
            }

            @Override
            public void b(View view) {
                previewContainer.b(view);
            }

            @Override
            public void a(EffectMode mode) {
                for (int i = 0; i < voiceList.i().size(); i++) {
                    VoiceModel model = (VoiceModel) voiceList.i().get(i);
                    // Selection flags are rebuilt from selectedVoice, so exactly that index is
                    // marked whatever was selected before.
                    if (i == selectedVoice) {
                        model.setIsSelect(true);
                    } else {
                        model.setIsSelect(false);
                    }
                }
                voiceList.N();
                try {
                    EffectHelper.j(getActivity(), ((VoiceModel) voiceList.i().get(selectedVoice)).getName());
                    EffectHelper.o(getActivity(), EffectHelper.a(((VoiceModel) voiceList.i().get(selectedVoice)).getMode()));
                    // Custom effects come after the first EffectHelper.e()+1 list positions.
                    // effectArray is indexed from that point. If e() returns 3 and selectedVoice
                    // is 6, entry 6-4 = 2 is used.
                    int firstCustemIndex = EffectHelper.e() + 1;
                    String sid;
                    if (mode == EffectMode.CUSTOM_ITEM) {

                        // If effectArray is null or too short, the method returns before the sid
                        // is written. The name and mode set above stay applied.
                        if (effectArray != null && effectArray.length() > selectedVoice - firstCustemIndex) {
                            EffectHelper.g(getActivity(), effectArray.getJSONObject(selectedVoice - firstCustemIndex).toString());
                            sid = ((VoiceModel) voiceList.i().get(selectedVoice)).getSid();
                        } else {
                            return;
                        }
                    } else {
                        // Non-custom modes clear the stored custom params and sid, so a later
                        // custom choice is not carried over.
                        EffectHelper.g(getActivity(), "");
                        sid = "";
                    }

                    EffectHelper.i(getActivity(), sid);

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void b(EffectMode mode) {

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

            @Override
            public void l() {
                SoundManagerFragment fragment = new SoundManagerFragment();
                fragment.a(new CustomEffectFragment.ChangeListener() {
                    @Override
                    public void a() {
                        reloadVoices();

                    }
                });
                KaraokeSaveWorkZTEFragment.this.a(fragment, true);

            }

            @Override
            public IRecordFinishModel j() {
                return recordModel;
            }

            @Override
            public int b() {

                if (recordModel != null && recordModel.j()) {
                    // Under recordModel.j() both volume getters return the fixed
                    // EffectManager.TYPEC_VOLUME instead of the stored value.
                    return EffectManager.TYPEC_VOLUME;
                } else {
                    return EffectHelper.u(getActivity());
                }
            }

            @Override
            public void a(String scoreAvg) {

            }

            @Override
            public void b(int progress) {
                // Under recordModel.j() accompaniment changes are not stored in EffectHelper.
                if (recordModel != null && !recordModel.j()) {
                    EffectHelper.m(getActivity(), progress);
                }
            }

            @Override
            public void b(int position, int duration) {
                // 此类设备上进度与时长按一半显示
                if (DeviceUtilsImpl.a(m()).A()) {
                    // Here the position bar value and the duration are halved before the duration
                    // text at the end is built. The logged position stays unhalved.
                    progressBar.a(position / 2);
                    duration /= 2;
                    progressBar.b(duration);
                    progressBar.b(AppHelper.formatDuration((long) recordModel.e() / 2L));
                } else {
                    progressBar.a(position);
                    progressBar.b(duration);
                    progressBar.b(AppHelper.formatDuration((long) recordModel.e()));
                }
                Logger.a("recordFinishModel", "=recordTime 2=" + AppHelper.formatDuration((long) position));
                progressBar.a(AppHelper.formatDuration((long) duration));
            }

            @Override
            public int c() {

                // On vivo phones the voice volume comes from VivoAudioManager, taking precedence
                // over the recordModel.j() check.
                if (vivoPhone) {
                    return VivoAudioManager.voiceVolume;
                }
                if (recordModel != null && recordModel.j()) {
                    return EffectManager.TYPEC_VOLUME;
                } else {
                    return EffectHelper.v(getActivity());
                }
            }

            @Override
            public void c(int progress) {
                if (vivoPhone) {
                    VivoAudioManager.k(progress);
                } else {
                    EffectHelper.n(getActivity(), progress);
                }
            }

            @Override
            public void d() {
                PlayStatus playStatus = uploadController.f();
                onPlayStatusChanged(playStatus);
                switch (playStatus) {
                    case play:
                        // Focus is requested whenever the controller reports play, as togglePlay
                        // does for the local engine.
                        requestAudioFocus10();
                        break;
                    default:
                        break;
                }
            }

            @Override
            public IEncodeProcessor e() {
                return createEncodeProcessor();
            }

            @Override
            public IEffectProcessor f() {

                return new EffectProcessor(getActivity());
            }

            @Override
            public IComposeProcessor g() {
                return new ComposeProcessor(getActivity());
            }

            @Override
            public IComposeProcessor h() {
                return new ComposeProcessor(getActivity());
            }

            @Override
            public IWorkPlayEngine i() {
                return createPlayEngine();
            }

            @Override
            public boolean k() {
                return true;
            }

            public Activity m() {
                return getActivity();
            }
        });

        uploadController.a(new IBasePreviewUploadController.ISaveWorkActivityListener() {
            @Override
            public String a() {
                if (TextUtils.isEmpty(imagePath)) {
                    // With no cover chosen, a random built-in icon index is returned in [0,
                    // smallIconIds.length). An empty array would make nextInt throw
                    // IllegalArgumentException.
                    return "drawable://" + new Random().nextInt(AppHelper.smallIconIds.length);
                } else {
                    return imagePath;
                }
            }

            @Override
            public String b() {
                return workName;
            }

            @Override
            public void c() {
                // Order on finish: close the progress dialog, switch page, then call i() on this
                // fragment.
                if (saveProgressDialog != null) {
                    saveProgressDialog.dismiss();
                }
                pageSwitcher.c();
                KaraokeSaveWorkZTEFragment.this.i();
            }
        });

        uploadController.b();
        // Non-chorus recordings start previewing immediately. Chorus previews wait for the user.
        if (!recordModel.c()) {
            togglePlay();
        }
        loadVoiceList();
        loadCoverImage();
    }

    /**
     * Hook that creates the upload controller. It runs at the start of onCreate, before any
     * argument is read.
     */
    protected void a() {
        uploadController = new PreviewUploadController(getContext());

    }

    protected void onPlayStatusChanged(PlayStatus status) {
        switch (status) {
            case none:
                break;
            case prepare:
                if (recordModel.c() || !TextUtils.isEmpty(recordModel.b().getVideoPath())) {
                    // Opaque black behind chorus or video previews, so letterboxed areas are not
                    // see-through.
                    previewContainer.x(0xff000000);
                }
                playButton.a(R.drawable.k40_ly_bf);
                break;
            case play:
                if (saveProgressDialog != null && saveProgressDialog.isShowing()) {
                    saveProgressDialog.dismiss();
                }
                updateCoverVisibility(status);
                if (recordModel.c() || !TextUtils.isEmpty(recordModel.b().getVideoPath())) {
                    previewContainer.x(0xff000000);
                }
                playButton.a(R.drawable.k40_ly_zt);
                playText.a_(ResourceUtil.a(R.string.ty_pause));
                break;
            case pause:
                if (recordModel.c() || !TextUtils.isEmpty(recordModel.b().getVideoPath())) {
                    previewContainer.x(0xff000000);
                }
                playButton.a(R.drawable.k40_ly_bf);
                playText.a_(ResourceUtil.a(R.string.yx_yl));
                break;
            case error:
                playButton.a(R.drawable.k40_ly_bf);
                previewContainer.y(placeholderRes);
                playText.a_(ResourceUtil.a(R.string.yx_yl));
                break;
            case stop:
                updateCoverVisibility(status);
                playButton.a(R.drawable.k40_ly_bf);
                playText.a_(ResourceUtil.a(R.string.yx_yl));
                progressBar.b(0);
                progressBar.a("00:00");
                previewContainer.y(placeholderRes);
                break;
        }
    }

    @Override
    public boolean handleKeyDown(int keyCode, KeyEvent event) {
        // Only the first press of the headset hook toggles playback. Auto-repeats go to super.
        if (KeyEvent.KEYCODE_HEADSETHOOK == keyCode) {
            if (event.getRepeatCount() == 0) {
                togglePlay();
                return true;
            }
            return super.handleKeyDown(keyCode, event);
        }
        return super.handleKeyDown(keyCode, event);
    }

    @NonNull
    protected IWorkPlayEngine createPlayEngine() {
        return null;
    }

    void setupTitleBar() {
        exitDialog = new ConfirmDialog(getActivity());


        exitDialog.a(ResourceUtil.a(R.string.ty_no_save_left));

        exitDialog.a(new String[]{ResourceUtil.a(R.string.ty_qx), ResourceUtil.a(R.string.ty_qd)});

        exitDialog.a(new ConfirmDialog.ButtonClickListener() {

            @Override
            public void onRightClicked(IUIViewBase baseUiView) {

                // Only a playing engine is stopped before leaving.
                if (playEngine != null && playEngine.a() == PlayStatus.play) {
                    playEngine.d();
                }
                finishWithResult();

            }

            @Override
            public void onLeftClicked(IUIViewBase baseUiView) {
                exitDialog.dismiss();

            }
        });
        // Registered here and removed in onDestroy. Both must stay paired so the listener is not
        // left on LoginManager.
        LoginManager.getInstance().addListener(loginListener);
        if (LoginManager.getInstance().isLoggedIn()) {
            // The account image is used as the default cover only if no cover was chosen yet.
            if (TextUtils.isEmpty(imagePath)) {
                imagePath = LoginManager.getInstance().getLoginModel().getUserModel().getImage();
            }
        }

        titleView = new TitleBarView(getActivity(), IUIBaseTitleView.TITLE.USE_NOTIFICATION);

        titleView.a(ResourceUtil.a(R.string.record_name));
        titleView.r(100);

        titleView.a(new int[]{R.drawable.k40_tongyong_dbbt_fh_wdj});
        titleView.x(0x4D000000);

        titleView.a(new IUIBaseTitleView.IUIBaseTitleListener() {
            @Override
            public void a(IUIViewBase v) {

                if (exitDialog != null && !exitDialog.isShowing()) {
                    exitDialog.show();

                }
            }

            @Override
            public void b(IUIViewBase v) {

            }
        });

        rootView.a(titleView);

    }

    protected void setupLayout() {

        rootLayout = new DefaultContainerView(getActivity());
        rootLayout.b(-1, -1);

        rootLayout.a(true);
        rootView.a(rootLayout);

        mainLayout = new UILinearLayout(getActivity());
        mainLayout.r(101);
        mainLayout.x(0x55000000);
        mainLayout.b(-1, 1922);
        mainLayout.a_(true);
        mainLayout.v(1);

        rootLayout.a(mainLayout);

        previewContainer = new UIRelativeLayout(getActivity());
        // 810 is 1080*3/4, a 4:3 area at full width. The size listener returns landscape videos to
        // this height.
        previewContainer.b(-1, 810);
        previewContainer.setOnClickListener(new IUIViewBase.OnClickListener() {

            @Override
            public void onClick(IUIViewBase v) {

                pausePlayback();

                if (settingsDialog == null) {

                    settingsDialog = new MenuListDialog(getActivity());
                }

                settingsDialog.a(nameMenuItems);

                settingsDialog.a(new IListDialog.IListDialogListener() {
                    @Override
                    public void a_(int row) {
                        switch (row) {

                            case 0:
                                TextInputDialog dialog = new TextInputDialog(getActivity());
                                dialog.b(getResources().getString(R.string.kg_srzpmc));
                                dialog.a(new TextInputDialog.TextInputListener() {
                                    @Override
                                    public void a(IUIViewBase view, String str) {

                                    }

                                    @Override
                                    public void b(IUIViewBase view, String str) {
                                        // Only an empty string is rejected. A name of spaces is
                                        // accepted as is.
                                        if (!str.isEmpty()) {
                                            workName = str;
                                            titleView.a(workName);
                                            Toasts.a(getActivity(), ResourceUtil.a(R.string.record_update_name_success), titleView.f() + 24);
                                        }
                                    }
                                });
                                dialog.a(new String[]{ResourceUtil.a(R.string.ty_qx), ResourceUtil.a(R.string.ty_qd)});
                                dialog.a((CharSequence) ResourceUtil.a(R.string.record_update_workName));
                                dialog.a(workName, true);
                                dialog.show();

                                break;
                            case 1:

                                final MenuListDialog sourceDialog = new MenuListDialog(getActivity());
                                sourceDialog.a(sourceMenuItems);

                                sourceDialog.a(new IListDialog.IListDialogListener() {
                                    @Override
                                    public void a_(int row) {
                                        switch (row) {
                                            case 0:
                                                CropImageLauncher.a().a((BaseActivity) getActivity(), 1, new CropImageLauncher.CropCallback() {
                                                    @Override
                                                    public void a(String imagePath) {
                                                        coverImage.a(BitmapFactory.decodeFile(imagePath));
                                                        // imagePath keeps the path of the copy saved under
                                                        // StoragePaths.h() with a TimeUtils.a() based .jpg
                                                        // name, not the cropped file's path. The preview is
                                                        // decoded from the cropped file.
                                                        KaraokeSaveWorkZTEFragment.this.imagePath = ImageFileUtil.a(imagePath, TimeUtils.a() + ".jpg", StoragePaths.h());
                                                    }
                                                });
                                                break;
                                            case 1:
                                                CropImageLauncher.a().a((BaseActivity) getActivity(), 0, new CropImageLauncher.CropCallback() {
                                                    @Override
                                                    public void a(String path) {
                                                        coverImage.a(BitmapFactory.decodeFile(path));
                                                        imagePath = ImageFileUtil.a(path, TimeUtils.a() + ".jpg", StoragePaths.h());
                                                    }
                                                });
                                                break;
                                        }

                                        // The source dialog closes after any row, including rows
                                        // with no action.
                                        sourceDialog.dismiss();
                                    }
                                });
                                sourceDialog.show();
                                break;
                        }
                        // The settings menu closes as soon as a row is picked. The input or source
                        // dialog opened by that row stays up on its own.
                        settingsDialog.dismiss();
                    }
                });
                settingsDialog.show();
            }
        });

        mainLayout.a(previewContainer);

        coverImage = new UIImageView(getActivity());
        coverImage.b(-1, -1);

        coverImage.a(ImageView.ScaleType.FIT_XY);
        previewContainer.a(coverImage);
        UITextView changeLabel = new UITextView(getActivity());
        changeLabel.b(700, 76);
        changeLabel.d(20, 20, 10, 10);
        changeLabel.x(0x66000000);
        changeLabel.a_(getResources().getString(R.string.ly_szfm));
        TextStyler.a(changeLabel, 4);
        changeLabel.v(17);
        previewContainer.a(changeLabel, 13);

        progressBar = new PlayProgressBar(getActivity());
        progressBar.a(0, -17, -1, 80);

        mainLayout.a(progressBar);
        progressBar.c(false);

        Logger.a("recordFinishModel", "=recordTime 1=" + AppHelper.formatDuration((long) recordModel.e()));
        progressBar.b(AppHelper.formatDuration((long) recordModel.e()));


        controlLayout = new UIRelativeLayout(getActivity());
        controlLayout.b(-1, 314);

        mainLayout.a(controlLayout);

        IUILinearLayout playBox = new UILinearLayout(getActivity());
        playBox.r(802);
        playBox.b(-2, -2);
        playBox.r(1001);
        playBox.a_(true);
        controlLayout.a(playBox, 14);

        playButton = new UIImageView(getActivity());
        playButton.b(172, 172);
        playButton.r(160);
        playButton.a(R.drawable.k40_ly_bf);
        playBox.a(playButton, 0, 1);

        playButton.setOnClickListener(new IUIViewBase.OnClickListener() {

            @Override
            public void onClick(IUIViewBase v) {
                togglePlay();
            }
        });

        playText = new UITextView(getActivity());
        playText.a(0, 22, -2, -2);
        playText.a_(ResourceUtil.a(R.string.yx_yl));
        TextStyler.a(playText, 7);
        playBox.a(playText, 0, 1);


        IUILinearLayout pulusBox = new UILinearLayout(getActivity());
        pulusBox.r(803);
        pulusBox.b(-2, -2);
        pulusBox.k(98);
        pulusBox.a_(true);
        controlLayout.a(pulusBox, 1, playBox.p(), 8, playBox.p());


        final UIImageView plusImageView = new UIImageView(getActivity());
        plusImageView.b(115, 115);
        plusImageView.r(161);

        plusImageView.a(ResourceUtil.a(R.drawable.k40_kg_ly_cc_wdj, R.drawable.k40_kg_ly_cc_dj));

        pulusBox.a(plusImageView, 0, 1);

        plusImageView.setOnClickListener(new IUIViewBase.OnClickListener() {

            @Override
            public void onClick(IUIViewBase v) {
                // Re-sing stops the preview, calls c() on the controller and reports RESULT_OK
                // before leaving.
                playEngine.d();
                uploadController.c();
                getActivity().setResult(Activity.RESULT_OK);

                pageSwitcher.H();
            }
        });

        UITextView label = new UITextView(getActivity());
        label.a(0, 50, -2, -2);
        label.a_(ResourceUtil.a(R.string.ty_resing));
        TextStyler.a(label, 7);
        pulusBox.a(label, 0, 1);

        UILinearLayout saveBox = new UILinearLayout(getActivity());
        saveBox.r(804);

        saveBox.b(-2, -2);
        saveBox.l(98);

        saveBox.a_(true);
        controlLayout.a(saveBox, 0, playBox.p(), 8, playBox.p());
        UIImageView imageView10 = new UIImageView(getActivity());
        imageView10.b(116, 116);
        imageView10.r(162);

        imageView10.a(ResourceUtil.a(R.drawable.k40_kg_ly_bc_wdj, R.drawable.k40_kg_ly_bc_wdj));
        saveBox.a(imageView10, 0, 1);

        imageView10.setOnClickListener(new IUIViewBase.OnClickListener() {

            @Override
            public void onClick(IUIViewBase v) {


                if (settingsDialog == null) {

                    settingsDialog = new MenuListDialog(getActivity());
                }
                // Current effect params are written into recordModel before saving, but only while
                // the effect panel is shown.
                if (showEffect) {
                    recordModel.c(EffectHelper.t(getActivity()));
                }
                if (playEngine != null) {
                    playEngine.d();
                    // 等待预览播放完全停止
                    while (playEngine.a() != PlayStatus.stop && playEngine.a() != PlayStatus.none) {
                        Logger.b("Preview", " previewKaraoke.getPlayStatus() = " + playEngine.a());
                        try {
                            Thread.sleep(10);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
                Logger.b("zte playEngine=================哦哦哦哦==============");
                // The controller's a() runs before any save path, as it also does in onPause and
                // the save button.
                uploadController.a();
                //清唱录制只能保存作为清唱作品到作品库
                if (recordModel.d()) {
                    uploadController.q();
                    return;
                } else if (recordModel.c()) {//如果是合唱录制
                    if (recordModel.g() || TextUtils.isEmpty(songModel.getVideoPath())) {
                        saveMenuItems = new String[]{ResourceUtil.a(R.string.ty_bcypb), ResourceUtil.a(R.string.work_save_mv), ResourceUtil.a(R.string.work_save_all)};
                        SaveOption[] temp = {SaveOption.audio, SaveOption.camera, SaveOption.all};
                        saveOptions = temp;
                    } else {
                        saveMenuItems = new String[]{ResourceUtil.a(R.string.ty_bcypb), ResourceUtil.a(R.string.work_save_ktv), ResourceUtil.a(R.string.work_save_mv), ResourceUtil.a(R.string.work_save_all)};
                        SaveOption[] temp = {SaveOption.audio, SaveOption.video, SaveOption.camera, SaveOption.all};
                        saveOptions = temp;
                    }


                } else {
                    // Solo recordings get a menu only when g() is false and a video path exists.
                    // Otherwise the audio save n() starts directly.
                    if (!(recordModel.g() || TextUtils.isEmpty(songModel.getVideoPath()))) {
                        saveMenuItems = new String[]{ResourceUtil.a(R.string.ty_bcypb),ResourceUtil.a(R.string.work_save_ktv), ResourceUtil.a(R.string.work_save_all)};
                        SaveOption[] temp = {SaveOption.audio, SaveOption.video, SaveOption.all};
                        saveOptions = temp;
                    } else {
                        uploadController.n();
                        return;
                    }
                }
                // saveMenuItems and saveOptions are parallel arrays. The row chosen indexes
                // saveOptions, so both must keep the same length and order.
                settingsDialog.a(saveMenuItems);
                settingsDialog.a(new IListDialog.IListDialogListener() {
                    @Override
                    public void a_(int row) {

                        // Effect params are captured again at pick time, because the user may
                        // change the effect while the menu is open.
                        if (showEffect) {
                            recordModel.c(EffectHelper.t(getActivity()));
                        }
                        switch (saveOptions[row]) {
                            case audio:
                                uploadController.n();
                                break;
                            case video:
                                uploadController.o();
                                break;
                            case camera:
                                uploadController.p();
                                break;
                            case all:
                                uploadController.m();
                                break;
                        }

                        settingsDialog.dismiss();
                    }
                });
                settingsDialog.show();


            }
        });


        UITextView modLabel = new UITextView(getActivity());
        modLabel.a(0, 50, -2, -2);
        modLabel.a_(ResourceUtil.a(R.string.ty_save));
        TextStyler.a(modLabel, 7);
        saveBox.a(modLabel, 0, 1);

        contentLayout = new UILinearLayout(getActivity());
        contentLayout.b(-1, -1);
        contentLayout.a_(true);
        contentLayout.w(8);
        contentLayout.v(17);
        // The content area gets the dark background only when the effect panel is hidden.
        // Otherwise each child row carries its own.
        if (!showEffect) {
            contentLayout.x(0x55000000);
        }


        mainLayout.a(contentLayout);

        voiceList = new RecyclerViewWithData<VoiceModel>(getActivity());
        voiceList.x(0x55000000);
        voiceList.b(-1, 350);

        voiceList.w(8);

        voiceList.a(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));

        // voiceList is always created, because the controller listener and reloadVoices use it. It
        // is attached only when effects are shown.
        if (showEffect) {
            contentLayout.a(voiceList);
        }

        voiceList.a(new IListViewItemListener() {
            @Override
            public IUIListItem<VoiceModel> a() {
                return new UIVoiceListItem(getActivity());
            }
        });
        voiceList.setItemClickListener(new IListViewOnItemClickListener() {
            @Override
            public void a(int position) {

                // Tapping the item already selected does nothing, so the same effect is never
                // re-applied.
                if (((VoiceModel) voiceList.i().get(position)).isSelect()) {
                    return;
                }
                selectEffect(position);
            }
        });


        UILinearLayout seekBarBox = new UILinearLayout(getActivity());
        seekBarBox.b(-1, 220);
        seekBarBox.a_(true);
        contentLayout.w(8);
        seekBarBox.x(0x55000000);
        if (showEffect) {
            contentLayout.a(seekBarBox);
        }
        final SeekBarItem voiceSeekBar = new SeekBarItem(getActivity());
        voiceSeekBar.a(36, 0, -1, -2);
        voiceSeekBar.b(ResourceUtil.a(R.string.record_people_voice));

        voiceSeekBar.b.b(100);
        voiceSeekBar.b.e(0xFF2B292D);

        voiceSeekBar.a(80);
        voiceSeekBar.b(100);
        voiceSeekBar.l(36);
        voiceSeekBar.r(600);
        int progress1 = EffectHelper.v(getActivity());
        voiceSeekBar.e(progress1);

        voiceSeekBar.a(String.valueOf(progress1));
        voiceSeekBar.b.setOnSeekBarSeekChangeListener(new BaseSeekBar.OnSeekBarSeekChangeListener() {
            @Override
            public void a(SeekBarView seekBar, int progress) {
                if (showEffect) {
                    voiceSeekBar.a(String.valueOf(progress));
                    playEngine.b(progress);
                    uploadController.b(progress);
                }
            }


        });
        voiceSeekBar.b.setOnSeekChangeListener(new BaseSeekBar.OnSeekChangeListener() {
            @Override
            public void b(SeekBarView v, int progress) {

            }
        });
        seekBarBox.a(voiceSeekBar, 1, 0);

        // Accompaniment volume and voice alignment controls are built only when the song id is not
        // 1.
        if (recordModel.b().getId() != 1) {


            final SeekBarItem accompSeekBar = new SeekBarItem(getActivity());
            accompSeekBar.a(36, 0, -1, -2);
            accompSeekBar.b(ResourceUtil.a(R.string.record_banzou));
            accompSeekBar.l(36);
            accompSeekBar.b.b(100);
            accompSeekBar.b.e(0xFF2B292D);

            accompSeekBar.a(80);
            accompSeekBar.b(100);
            accompSeekBar.r(603);
            int progress2 = EffectHelper.u(getActivity());
            accompSeekBar.e(progress2);

            accompSeekBar.a(String.valueOf(progress2));

            accompSeekBar.b.setOnSeekBarSeekChangeListener(new BaseSeekBar.OnSeekBarSeekChangeListener() {
                @Override
                public void a(SeekBarView seekBar, int progress) {

                    if (showEffect) {
                        // The latest accompaniment value is kept so onPause can store it in
                        // preferences.
                        accompVolume = progress;
                        accompSeekBar.a(String.valueOf(progress));
                        playEngine.a(progress);
                        uploadController.a(progress);
                    }

                }

            });
            accompSeekBar.b.setOnSeekChangeListener(new BaseSeekBar.OnSeekChangeListener() {
                @Override
                public void b(SeekBarView view, int seekbarId) {

                }
            });
            seekBarBox.a(accompSeekBar, 1, 0);

        }

        if (recordModel.b().getId() != 1 && showEffect) {
            UIRelativeLayout accompSwitchLayout = new UIRelativeLayout(getActivity());
            accompSwitchLayout.b(-1, 164);


            accompSwitchLayout.r(1000111);
            accompSwitchLayout.x(0x55000000);
            contentLayout.a(accompSwitchLayout);

            voiceOffsetLabel = new UITextView(getActivity());
            voiceOffsetLabel.a(72, 0, -2, -2);
            voiceOffsetLabel.r(108);
            voiceOffsetLabel.a_(ResourceUtil.a(R.string.work_rsbjdq));
            TextStyler.a(voiceOffsetLabel, 4);

            accompSwitchLayout.a(voiceOffsetLabel, 14);


            StepAdjustBar starRatingBar = new StepAdjustBar(getActivity());
            starRatingBar.b(-1, -2);
            starRatingBar.a(72, 72);
            starRatingBar.l(26);
            starRatingBar.k(55);
            starRatingBar.e(40);
            starRatingBar.f(5);
            starRatingBar.n(15);
            starRatingBar.e(R.drawable.k40_lvjs_xh, R.drawable.k40_lvjs_xh_dj, R.drawable.k40_lvjs_xq, R.drawable.k40_lvjs_xq_dj);
            accompSwitchLayout.a(starRatingBar, -1, 3, voiceOffsetLabel.p());
            starRatingBar.a(1000);
            starRatingBar.b(0);
            starRatingBar.d(10);
            starRatingBar.setOnProgressChangedListener(new StepAdjustBar.OnProgressChangedListener() {
                @Override
                public void a(int progress, boolean isFromUser) {
                    Logger.c("offset===", "fragment   " + progress);
                    pitchProgress = progress;
                    // Zero shows the aligned text. Otherwise the sign picks the text and
                    // Math.abs(progress) fills in the count.
                    if (progress == 0) {
                        voiceOffsetLabel.a_(ResourceUtil.a(R.string.work_rsbjdq));
                    } else if (progress < 0) {
                        voiceOffsetLabel.a_(String.format(ResourceUtil.a(R.string.work_rsqy), Math.abs(progress)));
                    } else {
                        voiceOffsetLabel.a_(String.format(ResourceUtil.a(R.string.work_rshy), Math.abs(progress)));
                    }
                    // Pitch changes reach the controller only when it is a
                    // PreviewUploadController. A controller supplied by an override of a() that is
                    // not one never receives them.
                    if (isFromUser && uploadController instanceof PreviewUploadController) {

                        ((IPreviewUploadController) uploadController).d(pitchProgress);
                        // Playback is stopped after each pitch change. The next togglePlay starts
                        // from the beginning with the new pitchProgress.
                        if (playEngine != null) {
                            playEngine.d();
                        }
                    }
                }
            });
        }

        if (recordModel.c()) {

            UIRelativeLayout starLayout = new UIRelativeLayout(getActivity());
            starLayout.b(-1, 164);

            if (showEffect) {
                starLayout.x(0x55000000);
            }
            contentLayout.a(starLayout);

            speedLabel = new UITextView(getActivity());
            speedLabel.a(72, 0, -2, -2);
            speedLabel.r(108);

            speedLabel.a_(ResourceUtil.a(R.string.work_zpspypdq));


            TextStyler.a(speedLabel, 4);
            starLayout.a(speedLabel, 14);


            StepAdjustBar starRatingBar = new StepAdjustBar(getActivity());
            starRatingBar.b(-1, -2);
            starRatingBar.a(72, 72);
            starRatingBar.l(26);
            starRatingBar.k(showEffect ? 55 : 60);
            starRatingBar.e(40);
            starRatingBar.f(10);
            starRatingBar.n(15);
            starRatingBar.e(R.drawable.k40_lvjs_xh, R.drawable.k40_lvjs_xh_dj, R.drawable.k40_lvjs_xq, R.drawable.k40_lvjs_xq_dj);
            starLayout.a(starRatingBar, -1, 3, speedLabel.p());
            starRatingBar.a(1000);
            starRatingBar.b(0);
            starRatingBar.d(10);
            starRatingBar.setOnProgressChangedListener(new StepAdjustBar.OnProgressChangedListener() {
                @Override
                public void a(int progress, boolean isFromUser) {
                    speedProgress = progress;
                    if (progress == 0) {
                        speedLabel.a_(ResourceUtil.a(R.string.work_zpspypdq));
                    } else if (progress < 0) {
                        speedLabel.a_(String.format(ResourceUtil.a(R.string.work_spqy), Math.abs(progress)));
                    } else {
                        speedLabel.a_(String.format(ResourceUtil.a(R.string.work_sphy), Math.abs(progress)));
                    }
                    if (isFromUser && uploadController instanceof PreviewUploadController) {
                        // Speed is sent negated to both the controller and the engine. A bar value
                        // of 3 is passed as -3.
                        uploadController.c(-speedProgress);
                        // Playback is then stopped, as with pitch, so the next start uses the new
                        // offset.
                        playEngine.d(-speedProgress);
                        if (playEngine != null) {
                            playEngine.d();
                        }
                    }
                }
            });
        }

        // Without the effect panel a single volume bar starts at 100. Its changes go to
        // karaokeMonitor only once setupMonitor has created it.
        if (!showEffect) {
            volumeSeekBar = new SeekBarItem(getActivity());
            volumeSeekBar.a(36, 30, -1, 117);
            volumeSeekBar.l(30);
            volumeSeekBar.k(36);
            volumeSeekBar.b(ResourceUtil.a(R.string.volume));

            volumeSeekBar.b.b(100);
            volumeSeekBar.a(100);
            volumeSeekBar.b(100);
            volumeSeekBar.r(603);
            int progress3 = 100;
            volumeSeekBar.e(progress3);

            volumeSeekBar.a(String.valueOf(progress3));

            volumeSeekBar.b.setOnSeekBarSeekChangeListener(new BaseSeekBar.OnSeekBarSeekChangeListener() {
                @Override
                public void a(SeekBarView seekBar, int progress) {
                    volumeSeekBar.a(String.valueOf(progress));
                    if (karaokeMonitor != null) {
                        karaokeMonitor.c(progress);
                    }
                }


            });

            contentLayout.a(volumeSeekBar);

            dividerView = createDividerLine();
            // Chorus layouts use smaller gaps (14 and 48), because a speed row takes extra height.
            if (recordModel.c()) {
                dividerView.m(14);
            } else {
                dividerView.m(58);
            }
            contentLayout.a(dividerView);


            saveButton = new UITextView(getActivity());
            saveButton.b(724, 116);
            saveButton.n(48);
            saveButton.y(R.drawable.selector_record_save_button_bg);

            int heightDiff10 = AppHelper.j(getActivity());
            if (recordModel.c()) {
                saveButton.m(48);
            } else {
                // A positive AppHelper.j result gives the save button a smaller top gap, 106
                // instead of 166.
                if (heightDiff10 > 0) {
                    saveButton.m(106);
                } else {
                    saveButton.m(166);
                }
            }
            if (saveType == 2) {
                saveButton.a_(getResources().getString(R.string.work_fsave_mv));
            } else {
                saveButton.a_(getResources().getString(R.string.ty_fbcypb));
            }

            TextStyler.a(saveButton, 4);
            saveButton.v(17);
            saveButton.setOnClickListener(new IUIViewBase.OnClickListener() {
                @Override
                public void onClick(IUIViewBase v) {
                    if (showEffect) {
                        recordModel.c(EffectHelper.t(getActivity()));
                    }
                    // Same rule as the save menu: recordModel.d() saves at once through q().
                    if (recordModel.d()) {
                        uploadController.q();
                        return;
                    }

                    if (saveType == 2) {
                        if (uploadController != null) {
                            Logger.b("zte playEngine==================俄而额=============");

                            uploadController.a();
                            uploadController.p();
                        }
                    } else {
                        if (uploadController != null) {
                            Logger.b("zte playEngine===============仍然仍然================");

                            uploadController.a();
                            uploadController.n();
                        }
                    }

                }
            });
            contentLayout.a(saveButton);

        }
    }

    protected void pausePlayback() {


        // Only a playing engine is paused. Other states are left as they are.
        if (playEngine.a() == PlayStatus.play) {

            playEngine.b();
        }
    }

    /**
     * Playing pauses. None or stop requests focus and starts from the beginning. Pause requests
     * focus and resumes. Prepare and error are ignored.
     */
    protected void togglePlay() {

        if (playEngine.a() == PlayStatus.play) {

            playEngine.b();// pause
        } else {
            if (playEngine.a() == PlayStatus.none || playEngine.a() == PlayStatus.stop) {
                requestAudioFocus10();

                // A fresh start always passes the current pitchProgress. A resume from pause keeps
                // whatever pitch the engine already had.
                playEngine.c(pitchProgress);
            } else if (playEngine.a() == PlayStatus.pause) {
                requestAudioFocus10();

                playEngine.c();
            }
        }
    }

    public void refreshPlayStatus() {
        onPlayStatusChanged(playEngine.a());
    }

    private void finishWithResult() {
        // The page is left only when requestCode is 8765, with that value as the result. For any
        // other code confirming has no visible effect beyond stopping playback.
        if (requestCode == 8765) {
            getActivity().setResult(requestCode);

            pageSwitcher.H();

        }
    }


    private int lastDuration = 0;


    private void setupPlayEngine() {

        playEngine = new KaraokePlayer2(getActivity(), effectMode);

        playEngine.a(recordModel, StoragePaths.i(), StoragePaths.l(), StoragePaths.k());
        playEngine.a(new VideoPlayEngine.VideoViewListener<IMvLibSongModel>() {

            @Override
            public void a(ValueHolder<IMvLibSongModel> holder) {

                refreshPlayStatus();
            }

            /**
             * 播放中
             * @param position 播放时间
             */
            @Override
            public void a(int position) {

                Logger.i("onPlayProcess","position="+position);
                Logger.i("onPlayProcess","getPlayStatus="+playEngine.a());
                // Positions are halved like the duration. The text is built from whole seconds
                // before halving: 125999 ms gives 125 s, then 62 s.
                if (DeviceUtilsImpl.a(getContext()).A()) {
                    progressBar.b(position / 2);
                    int preCurrentTiem = position / 1000;
                    Logger.i("onPlayProcess", "preCurrentTiem=" + AppHelper.formatSeconds(preCurrentTiem));
                    progressBar.a(AppHelper.formatSeconds(preCurrentTiem / 2));
                } else {
                    progressBar.b(position);
                    int preCurrentTiem = position / 1000;
                    Logger.i("onPlayProcess", "preCurrentTiem=" + AppHelper.formatSeconds(preCurrentTiem));
                    progressBar.a(AppHelper.formatSeconds(preCurrentTiem));
                }


            }

            @Override
            public void b() {
                refreshPlayStatus();
            }

            @Override
            public void c() {
                refreshPlayStatus();
            }

            @Override
            public void d() {
                refreshPlayStatus();

            }

            @Override
            public void b(View view) {

                previewContainer.b(view);
            }

            @Override
            public void a(View view) {


                previewContainer.a(view);
                ((RelativeLayout.LayoutParams) view.getLayoutParams()).addRule(RelativeLayout.CENTER_IN_PARENT);
            }

            @Override
            public void a() {
                refreshPlayStatus();
            }

            @Override
            public void b(int duration) {
                Logger.i("onPlayDuration", "mDuration=" + AppHelper.formatSeconds(duration / 1000));
                // On devices where DeviceUtilsImpl.a(...).A() is true, durations are shown at
                // half. A 240000 ms duration shows as 120000, and the recorded length
                // recordModel.e() is halved the same way.
                if (DeviceUtilsImpl.a(getContext()).A()) {
                    // Repeated reports of the same duration are skipped. Only a change updates the
                    // bar and text.
                    if (lastDuration == duration) {
                        return;
                    }
                    lastDuration = duration;
                    progressBar.a(duration / 2);
                    progressBar.b(AppHelper.formatDuration((long) recordModel.e() / 2L));

                } else {
                    if (lastDuration == duration) {
                        return;
                    }
                    lastDuration = duration;
                    progressBar.a(duration);
                    progressBar.b(AppHelper.formatDuration((long) recordModel.e()));

                }

            }


        });

        playEngine.a(new VideoPlayEngine.VideoSizeListener() {
            @Override
            public void a(View view, int width, int height) {
                WindowManager wm = getActivity().getWindowManager();
                int videoDisplayViewWidth = wm.getDefaultDisplay().getWidth();
                int videoDisplayViewHeight = wm.getDefaultDisplay().getHeight();

                videoResized = true;
                // Portrait sources fill the width and scale the height by height/width. For
                // 720x1280 the container becomes 1080*1280/720 = 1920 tall. Multiplying before
                // dividing keeps integer precision. A zero width would throw ArithmeticException.
                if (width < height) {

                    view.getLayoutParams().width = -1;
                    view.getLayoutParams().height = DensityUtil.a(getActivity(), 1080) * height / width;

                    previewContainer.b(-1, 1080 * height / width);

                } else {
                    // Landscape sources are compared with 3:4, the shape of the 810-high container
                    // (1080*3/4 = 810). Taller than 3:4 fits the height; flatter fits the width;
                    // exactly 3:4 fills both ways.
                    float ratio = height * 1.0f / width;
                    if (ratio > 0.75f) {
                        // For 1000x800 (ratio 0.8), w is three quarters of 1080 converted by
                        // DensityUtil. The view is then w*1000/800 = 1.25w wide and fills the
                        // height.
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
                    // Every landscape case resets the container to 810, so a portrait clip played
                    // earlier does not leave it stretched.
                    previewContainer.b(-1, 810);

                }
            }
        });


        // On devices where DeviceUtilsImpl.a(...).n() is true, a loading dialog covers the first
        // 3000 ms and then closes whatever the engine state.
        if (DeviceUtilsImpl.a(getActivity()).n()) {
            final LoadingDialog2 loadingDialog = new LoadingDialog2(getActivity());
            loadingDialog.show();
            MainThreadDispatcher.a(new Runnable() {
                @Override
                public void run() {
                    loadingDialog.dismiss();
                }
            }, 3000L);

        }

    }

    private void loadCoverImage() {
        placeholderRes = AppHelper.a();
        previewContainer.y(placeholderRes);
        AppHelper.a(getActivity(), "drawable://" + placeholderRes, rootView, 50);
    }

    private boolean videoResized = false;

    private DividerView createDividerLine() {
        DividerView dvView = new DividerView(getActivity());
        dvView.b(-2, 1);
        dvView.x(getResources().getColor(R.color.horizontal_line_bg));
        return dvView;
    }

    private UITextView voiceOffsetLabel;
    private UITextView speedLabel;

    private int pitchProgress;
    private int speedProgress;
    private void showSaveProgress(int f, int type) {
        if (saveProgressDialog == null) {
            saveProgressDialog = new UploadProgressDialog(getActivity());
            saveProgressDialog.a(ResourceUtil.a(R.string.ty_save_progess));
            saveProgressDialog.a(new UploadProgressDialog.ProgressListener() {

                @Override
                public void b(IUIViewBase baseUiView) {
                }

                @Override
                public void a(IUIViewBase baseUiView) {
                    // Cancelling the progress dialog calls the controller's c(), the same call
                    // used in onDestroy.
                    uploadController.c();

                }
            });
        } else {
            // The title is reset on each call, so the make-work text below appears only while a
            // preview option is active.
            saveProgressDialog.a(ResourceUtil.a(R.string.ty_save_progess));
        }

        if (uploadController.i() == IBasePreviewUploadController.Option.previewAudio
                || uploadController.i() == IBasePreviewUploadController.Option.previewCamera
                || uploadController.i() == IBasePreviewUploadController.Option.previewVideo) {
            saveProgressDialog.a(ResourceUtil.a(R.string.ty_make_work_progess));
        }

        saveProgressDialog.a(f, type);


        // show() is called only once. Later progress calls update the dialog in place.
        if (!saveProgressDialog.isShowing()) {
            saveProgressDialog.show();
        }

    }

    private UploadProgressDialog saveProgressDialog;

    private void updateCoverVisibility(PlayStatus playStatus) {
        // The cover is shown only while stopped. Any other state hides it so the video view is
        // visible.
        coverImage.i(playStatus == PlayStatus.stop ? true : false);
    }

    /**
     * 自定义音效
     */
    private void showCustomEffect() {

        CustomEffectFragment customEffectFragment = new CustomEffectFragment();
        customEffectFragment.a(new CustomEffectFragment.ChangeListener() {
            @Override
            public void a() {
                reloadVoices();
            }
        });

        a(customEffectFragment, true);
    }

    // 重新加载音效列表数据
    private void reloadVoices() {
        // The list is rebuilt from EffectHelper. The first item marked selected sets both
        // selectedVoice and the mode.
        voices.clear();

        Context context = getContext();

        effectArray = EffectHelper.a(context, voices, false, false);

        EffectMode effectMode = null;
        for (int i = 0; i < voices.size(); i++) {

            VoiceModel model10 = voices.get(i);
            if (model10.isSelect()) {
                effectMode = model10.getMode();
                selectedVoice = i;
                break;
            }
        }

        voiceList.b(voices);

        // If no item is marked selected, the engine and controller keep their previous effect and
        // selectedVoice is unchanged.
        if (effectMode != null) {

            playEngine.a(effectMode);
            uploadController.a(effectMode);
        }
    }

    private void setupMonitor() {
        karaokeMonitor = TypecMonitorManager.a(getActivity());
        // Each setupMonitor call, on every resume, resets the monitor with a(false) and volume
        // 100.
        karaokeMonitor.a(false);
        karaokeMonitor.c(100);
        karaokeMonitor.a(new IKaraokeMonitorManager.StateChangeListener() {
            @Override
            public void a(IKaraokeMonitorManager.TypeState newState) {

            }

            @Override
            public void a(boolean enable) {

                if (enable) {
                    // The volume bar is visible only when karaokeMonitor.a is true and the effect
                    // panel is hidden. Its value is then reset to 100.
                    if (karaokeMonitor.a && !showEffect) {
                        if (volumeSeekBar != null) {
                            volumeSeekBar.i(true);
                        }
                    } else {
                        if (volumeSeekBar != null) {
                            volumeSeekBar.i(false);
                        }
                    }
                    karaokeMonitor.a(false);
                    karaokeMonitor.c(100);
                    if (volumeSeekBar != null) {
                        volumeSeekBar.e(100);
                        volumeSeekBar.a(String.valueOf(100));
                    }

                } else {
                    if (volumeSeekBar != null)
                        volumeSeekBar.i(false);

                    if (dividerView != null && !showEffect) {
                        dividerView.i(false);
                    }
                    // When the monitor turns off under recordModel.j(), both play activities are
                    // flagged through pendingReturn.
                    if (recordModel != null && recordModel.j()) {
                        KaraokePlayActivity.pendingReturn = true;
                        KaraokeCameraPlayActivity.pendingReturn = true;
                    }
                }

            }

            @Override
            public void b(boolean enable) {

            }

            @Override
            public void a(int volume) {

            }
        });

        if (karaokeMonitor.a && !showEffect) {
            if (volumeSeekBar != null)
                volumeSeekBar.i(true);
        } else {
            if (volumeSeekBar != null)
                volumeSeekBar.i(false);
        }

        if (dividerView != null && !showEffect) {
            dividerView.i(false);
        }
    }

    protected IEncodeProcessor createEncodeProcessor() {
        return new PhoneEncodeProcessor(getActivity());
    }

    public void requestAudioFocus10() {

        if (focusAudioManager == null) {
            focusAudioManager = (AudioManager) getActivity().getSystemService(Context.AUDIO_SERVICE); // 获取系统的音频管理器
        }
        int result = focusAudioManager.requestAudioFocus(audioFocusListener, // 监听获取音频焦点的情况
                AudioManager.STREAM_MUSIC, // 设备获取焦点后音频输出的模式
                AudioManager.AUDIOFOCUS_GAIN);


        // Failure is only logged. Playback still goes on without focus.
        if (result != AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
            Logger.i("KaraokeSaveWorkFragment", "请求音频焦点失败!");
        }
    }

    @Override
    public void onPause() {
        // Order: store the accompaniment value, stop the engine, call the controller's a(), then
        // give up focus. onResume requests focus again.
        PreferenceUtil.putInt(getContext(), "music", "progress", accompVolume);

        if (playEngine != null) {
            playEngine.d();
        }
        if (uploadController != null) {
            Logger.b("zte playEngine===================全球全球全球全球全球============");

            uploadController.a();
        }
        if (focusAudioManager != null && audioFocusListener != null) {
            focusAudioManager.abandonAudioFocus(audioFocusListener);
        }
        super.onPause();
    }

    @Override
    public void onDestroy() {
        // The volume is restored only under the same recordModel.j() condition that raised it in
        // onCreate.
        if (recordModel != null && recordModel.j()) {
            if (audioManager10 != null) {
                audioManager10.setStreamVolume(AudioManager.STREAM_MUSIC, savedVolume, 0);
            }
        }
        LoginManager.getInstance().removeListener(loginListener);
        super.onDestroy();
        // The controller's c() runs after super.onDestroy, so it must not rely on the fragment's
        // views.
        uploadController.c();
        CropImageLauncher.a().a(null, 3, null);
    }


    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean isAudioFocusEnabled() {
        // While the exit dialog is hidden the first call shows it and returns true. Once it is
        // showing the call goes to super.
        if (exitDialog != null && !exitDialog.isShowing()) {
            exitDialog.show();
            return true;
        }
        return super.isAudioFocusEnabled();
    }

    @Override
    public void onResume() {
        super.onResume();
        requestAudioFocus10();
        if (imagePath != null && !imagePath.trim().equals("")) {
            coverImage.i(true);
        }

        if (!vivoPhone) {
            if (showEffect) {
                // On resume the selected effect is re-applied to the controller and engine. If
                // position 0 is the selected item, this opens the custom effect screen again.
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

    private void selectEffect(int position) {
        // Position 0 opens the custom effect screen instead of selecting an effect, so
        // selectedVoice is left unchanged.
        if (position == 0) {
            showCustomEffect();
        } else {
            selectedVoice = position;
            EffectMode m = voices.get(position).getMode();
            uploadController.a(m);
            playEngine.a(m);

        }
    }

    /**
     * Starts at 1 because index 0 is the custom effect entry.
     */
    private int selectedVoice = 1;
    AudioManager focusAudioManager;
    AudioManager.OnAudioFocusChangeListener audioFocusListener = new AudioManager.OnAudioFocusChangeListener() {
        @Override
        public void onAudioFocusChange(int focusChange) {
            switch (focusChange) {
                // Permanent and transient loss are handled the same way. The local engine is
                // paused first; otherwise a playing controller preview is paused through d().
                case AudioManager.AUDIOFOCUS_LOSS:
                case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                    // Lose audio focus
                    if (playEngine != null && playEngine.a() == PlayStatus.play) {
                        playEngine.b();
                        playButton.a(R.drawable.k40_ly_bf);
                        playText.a_(ResourceUtil.a(R.string.yx_yl));
                    } else if (uploadController != null && uploadController.f() != null && uploadController.f() == PlayStatus.play) {
                        uploadController.d();
                        onPlayStatusChanged(uploadController.f());
                    }
                    break;
            }
        }
    };

    void loadVoiceList() {
        voices.clear();
        effectArray = EffectHelper.a(getContext(), voices, false, false);
        voiceList.b(voices);
    }


    int accompVolume;

    /**
     * 音效json
     */
    private JSONArray effectArray;
}

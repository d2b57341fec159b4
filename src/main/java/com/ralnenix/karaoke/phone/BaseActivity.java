/*
 * Base screen for the phone app's activities. onCreate installs a full-size root layout and
 * registers a receiver that turns app-wide broadcasts into error dialogs, toasts or alert dialogs.
 * It also starts an advert display timer when the activity is launched with a positive advert id.
 * onResume attaches the message handler, the Type-C state listener and the ad timer, and may
 * schedule a delayed re-login; onPause detaches the handler and pauses the ad timer. onDestroy
 * unregisters receivers, reports the advert duration in seconds, and releases the static Type-C
 * listener only while it still belongs to this instance.
 */
package com.ralnenix.karaoke.phone;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.ralnenix.log.Logger;
import com.ralnenix.common.activity.WelcomActivity;
import com.ralnenix.kalaok.R;
import com.ralnenix.karaoke.KaraokeApplication;
import com.ralnenix.karaoke.config.StoragePaths;
import com.ralnenix.karaoke.data.KaraokeFactory;
import com.ralnenix.karaoke.dialog.ConfirmDialog;
import com.ralnenix.karaoke.impls.business.ad.AdConfig;
import com.ralnenix.karaoke.impls.business.typec.TypecMonitorManager;
import com.ralnenix.karaoke.impls.chatdb.TextCallback;
import com.ralnenix.karaoke.impls.database.LoginManager;
import com.ralnenix.karaoke.impls.json.RequestParams;
import com.ralnenix.karaoke.impls.prefs.PreferenceUtils;
import com.ralnenix.karaoke.impls.ui.base.ResourceUtil;
import com.ralnenix.karaoke.impls.ui.base.UIRelativeLayout;
import com.ralnenix.karaoke.interfaces.business.typec.IKaraokeMonitorManager;
import com.ralnenix.karaoke.interfaces.json.IJson;
import com.ralnenix.karaoke.interfaces.ui.base.IUIViewBase;
import com.ralnenix.karaoke.interfaces.utils.ISharedPreferencesUtils;
import com.ralnenix.karaoke.phone.business.BusinessProvider;
import com.ralnenix.karaoke.phone.me.chat.ToViewParams;
import com.ralnenix.karaoke.phone.notification.MessageManager;
import com.ralnenix.karaoke.phone.notification.helper.NotificationHelper;
import com.ralnenix.karaoke.phone.notification.tongzhilan.ChatNotifier;
import com.ralnenix.karaoke.phone.util.ActivityPageSwitcher;
import com.ralnenix.karaoke.phone.util.ActivityRegistry;
import com.ralnenix.karaoke.phone.util.AppHelper;
import com.ralnenix.karaoke.phone.util.DialogHelper;
import com.ralnenix.karaoke.phone.util.ErrCodeDialogHelper;
import com.ralnenix.karaoke.util.AdConfig2;
import com.ralnenix.karaoke.util.DeviceInfo;
import com.ralnenix.karaoke.util.EffectManager;
import com.ralnenix.karaoke.util.MainThreadDispatcher;
import com.ralnenix.karaoke.util.Toasts;
import com.eguan.monitor.EguanMonitorAgent;

import java.io.File;
import java.lang.reflect.Field;

/**
 * Subclasses customise behaviour by overriding setFullScreen, onKeyBack and toNextStep and the
 * shouldObserver flags. The application delivers onAudioFouceChange only if
 * shouldObserverVoiceFouceChange returned true when onCreate ran.
 */
public class BaseActivity extends FragmentActivity implements KaraokeApplication.AudioFocusListener {
    /**
     * Set through setIsRegisterTypecStateListenet before onResume; when true, onResume installs
     * gloabalSateChangeListener on the shared monitor and onDestroy releases it.
     */
    protected boolean isCreateTypecStateListener = false;

    /**
     * Codes come in pairs: an *_AGAIN code marks a retry that is made after the user accepted an
     * explanation dialog. A denial under some of those retry codes finishes the activity.
     */
    public final static int REQUEST_CODE_ASK_PERMISSIONS = 4369;
    public final static int REQUEST_CODE_ASK_PERMISSIONS_AGAIN = 4370;
    public final static int REQUEST_CODE_ASK_PERMISSIONS_PHONESTATE = 4371;
    public final static int REQUEST_CODE_ASK_PERMISSIONS_PHONESTATE_AGAIN = 4372;
    public final static int REQUEST_CODE_ASK_PERMISSIONS_CAMERA = 4373;
    public final static int REQUEST_CODE_ASK_PERMISSIONS_CAMERA_AGAIN = 4374;
    public final static int REQUEST_CODE_ASK_PERMISSIONS_RECORD_AUDIO = 4375;
    public final static int REQUEST_CODE_ASK_PERMISSIONS_EXTERNAL_STORAGE = 4376;
    public final static int REQUEST_CODE_ASK_PERMISSIONS_COARSE_LOCATION = 4377;
    public final static int REQUEST_CODE_ASK_PERMISSIONS_ANSWER_PHONE_CALLS = 4384;
    public final static int REQUEST_CODE_ASK_PERMISSIONS_ANSWER_PHONE_CALLS_AGAIN = 4385;
    public final static int REQUEST_CODE_ASK_PERMISSIONS_READ_CONTACTS = 4386;
    public final static int REQUEST_CODE_ASK_PERMISSIONS_GET_ACCOUNTS = 4387;

    /**
     * Fetched lazily by requestAudioFocus; until then abandonAudioFocus does nothing.
     */
    AudioManager manager;
    private static final String TAG = "BaseActivity";

    /**
     * Cleared through setIsShowTypeCTip to suppress the Type-C toast without removing the
     * listener.
     */
    boolean isShowTypecTip = true;
    /**
     * Static so it records which instance last installed its listener on the shared monitor.
     * onDestroy compares against it, so an older activity being destroyed cannot clear a listener
     * installed by a newer one.
     */
    private static IKaraokeMonitorManager.GloabalSateChangeListener currentTypecListener;
    /**
     * Filled from the latest "alertDialog" broadcast; the dialog's click callbacks read these
     * fields when a button is clicked, not when the dialog is shown.
     */
    IJson rightButtonJson;
    IJson leftButtonJson;
    IJson leftButtonToView;
    IJson rightButtonToView;
    String leftButtonText = null;
    String rightButtonText = null;
    public BroadcastReceiver overallChangedReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();

            // Intents without an action are ignored, and actions other than the three cases fall
            // through the switch doing nothing.
            if(!TextUtils.isEmpty(action)) {
                switch (action) {
                    case "erroCode":
                        String errCode = intent.getStringExtra("text");
                        String updateUrl = intent.getStringExtra("updateAppURL");
                        // A single ConfirmDialog is reused for error codes; while it is showing,
                        // further error broadcasts are dropped instead of stacking dialogs.
                        if (errCodeDialog == null) {
                            errCodeDialog = new ConfirmDialog(context);
                        }
                        if (!errCodeDialog.isShowing()) {
                            ErrCodeDialogHelper.show(BaseActivity.this, errCodeDialog, errCode, updateUrl);
                        }
                        break;
                    case "toast":
                        String toastText = intent.getStringExtra("text");
                        Toasts.showDefaultToast(BaseActivity.this, toastText);
                        break;
                    case "alertDialog":
                        // The "toview" extra is JSON carrying "msg" plus either one "button" or a
                        // "buttonLeft"/"buttonRight" pair; each button holds "text" and a "toview"
                        // target.
                        IJson json = new RequestParams(intent.getStringExtra("toview"));
                        String text = json.getString("msg");
                        // In the single-button form the left fields are nulled, so labels and
                        // targets from an earlier two-button alert do not carry over.
                        if (json.has("button")) {
                            rightButtonJson = json.getJson("button");
                            rightButtonText = rightButtonJson.getString("text");
                            leftButtonJson = null;
                            leftButtonText = null;
                            leftButtonToView = null;
                        } else {
                            leftButtonJson = json.getJson("buttonLeft");
                            rightButtonJson = json.getJson("buttonRight");
                            leftButtonText = leftButtonJson.getString("text");
                            rightButtonText = rightButtonJson.getString("text");
                            leftButtonToView = leftButtonJson.getJson("toview");
                        }
                        // The right button's target is read in both forms, so "button" or
                        // "buttonRight" must be present or the getJson result is dereferenced
                        // above.
                        rightButtonToView = rightButtonJson.getJson("toview");
                        Logger.log("============alertDialog======alertDialog");

                        DialogHelper.showConfirmDialog(BaseActivity.this, text, new ConfirmDialog.ButtonClickListener() {
                            @Override
                            public void onLeftClicked(IUIViewBase target) {
                                // Navigation is skipped once the activity is finishing, because
                                // the dialog can outlive the screen that opened it.
                                if (!isFinishing()) {
                                    ToViewParams.ToParse(BaseActivity.this, leftButtonToView);
                                }
                            }
                            @Override
                            public void onRightClicked(IUIViewBase target) {
                                if (!isFinishing()) {
                                    ToViewParams.ToParse(BaseActivity.this, rightButtonToView);
                                }
                            }
                        }, new String[]{leftButtonText, rightButtonText});
                        break;
                }
            }
        }
    };

    /**
     * Registered with MessageManager only between onResume and onPause. Each text opens the main
     * screen with "onEdgeOut" and that text, unless MainActivity.exiting is set.
     */
    TextCallback outNotificationListener = new TextCallback() {
        @Override
        public void onText(String text) {
            if (MainActivity.exiting) {
                return;
            }

            new ActivityPageSwitcher(BaseActivity.this).openMainWithUriText("onEdgeOut", text);
        }
    };

    private int advertId;
    private int advertType;
    private long advertShowTime;
    ConfirmDialog errCodeDialog;

    protected UIRelativeLayout root;

    protected boolean isAllowCheckDB = true;

    private ISharedPreferencesUtils sharedb;

    // Clears view references kept by InputMethodManager so the activity can be collected
    public  static void fixInputMethodManagerLeak(Context destContext) {
        if (destContext == null) {
            return;
        }

        try {
            InputMethodManager imm = (InputMethodManager) destContext.getSystemService(INPUT_METHOD_SERVICE);
            if (imm == null) {
                return;
            }

            // The private field names are looked up on the runtime class of the service.
            String [] arr = new String[]{"mCurRootView", "mServedView", "mNextServedView"};
            // all fields are looked up first, so a missing one skips the whole cleanup
            Field[] fields = new Field[arr.length];
            for (int i = 0; i < arr.length; i ++) {
                fields[i] = imm.getClass().getDeclaredField(arr[i]);
            }
            for (Field f : fields) {
                // The fields are private, so access must be enabled before reading; each non-null
                // reference is then set to null.
                if (f.isAccessible() == false) {
                    f.setAccessible(true);
                }
                if (f.get(imm) != null) {
                    f.set(imm, null);
                }
            }
        } catch(Throwable t){
            t.printStackTrace();
        }
    }

    /**
     * Shows a toast only when the echo effect is on, tips are enabled and the configured tip for
     * the new state is non-empty. For example, a true state with an empty AdConfig2.stateOnTip
     * returns silently.
     */
    IKaraokeMonitorManager.GloabalSateChangeListener gloabalSateChangeListener = new IKaraokeMonitorManager.GloabalSateChangeListener() {
        @Override
        public void onGlobalStateChanged(boolean monotestringng) {
            if (!EffectManager.isEchoOn) {
                return;
            }
            if (!isShowTypecTip) {
                return;
            }
            String warnMsg;
            if (monotestringng) {
                warnMsg = AdConfig2.stateOnTip;
                if (TextUtils.isEmpty(warnMsg))
                    return;
            } else {
                warnMsg = AdConfig2.stateOffTip;
                if (TextUtils.isEmpty(warnMsg))
                    return;
            }

            Toast.makeText(BaseActivity.this,warnMsg,Toast.LENGTH_SHORT).show();
        }
    };

    public void setIsShowTypeCTip(boolean bo){
        isShowTypecTip = bo;
    }

    /**
     * Listens for the three actions handled by overallChangedReceiver. From API 33 the receiver is
     * registered as not exported, so other apps' broadcasts are not delivered; older versions use
     * the two-argument form.
     */
    private void registerErrCodeReceiver(){
         IntentFilter filter = new IntentFilter();
        filter.addAction("erroCode");
        filter.addAction("toast");
        filter.addAction("alertDialog");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(overallChangedReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(overallChangedReceiver, filter);
        }

    }
    public void setIsRegisterTypecStateListenet(boolean isCreateTypecStateListener){
        this.isCreateTypecStateListener = isCreateTypecStateListener;
    }
    public boolean shouldObserverAlarmFouceChange() {
        return false;
    }
    @Override
    public void onAudioFouceChange(boolean isGain) {

    }
    /**
     * Read once in onCreate; returning true registers this activity with KaraokeApplication for
     * focus callbacks.
     */
    public boolean shouldObserverVoiceFouceChange() {
        return false;
    }
    /**
     * Requests lasting focus on the music stream through audioListener, which only logs the
     * change; the AudioManager is fetched on first use.
     */
    public void requestAudioFocus() {

        if (manager == null) {
            manager = (AudioManager) getSystemService(AUDIO_SERVICE);

        }
        manager.requestAudioFocus(audioListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
    }

    /**
     * Does nothing if requestAudioFocus has never run, because manager stays null until then.
     */
    public void abandonAudioFocus() {
        if(manager!=null && audioListener!=null) {
            manager.abandonAudioFocus(audioListener);
        }
    }
    AudioManager.OnAudioFocusChangeListener audioListener = new AudioManager.OnAudioFocusChangeListener() {
        @Override
        public void onAudioFocusChange(int focusChange) {
            // Transient and duck focus changes match no case and are not logged.
            switch (focusChange) {
                case AudioManager.AUDIOFOCUS_GAIN:
                    Logger.trace("audiofocus", "audiofocus_gain");
                    break;
                case AudioManager.AUDIOFOCUS_LOSS:
                    Logger.trace("audiofocus", "audiofocus_loss");
                    break;

            }
        }
    };
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Hook that is empty here; it runs before setContentView so a subclass override acts
        // before content is attached.
        setFullScreen();

        // Volume keys adjust the music stream while this activity is in front.
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
        // Subclasses add their views to root, which fills the whole window.
        root = new UIRelativeLayout(getBaseContext());
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        root.setBackgroundColor(0xFFECECEC);
        setContentView(root.getNativeView(), params);
        sharedb = KaraokeFactory.getInstance().getUtilsFactory().getSharedPreferencesUtils();

        // Advert timing is skipped for MainActivity. advertShowTime is set only for a positive id
        // (for example advertId 7), and onDestroy uses the same check before reporting.
        if (getIntent().hasExtra("advertId") && !(this instanceof  MainActivity)) {
            advertId = getIntent().getIntExtra("advertId", 0);
            advertType = getIntent().getIntExtra("advertType", 0);
            if (advertId > 0) {
                advertShowTime = System.currentTimeMillis();
            }
        }
        if(shouldObserverVoiceFouceChange()){
            ((KaraokeApplication) getApplication()).addAudioListener(this);
        }
        // Registered on every create and unregistered in onDestroy.
        registerErrCodeReceiver();


        isAllowCheckDB = true;
    }

    @Override
    protected void onDestroy() {
        // finishBroadCast is non-null only after registerFinish was called.
        if (finishBroadCast != null) {
            unregisterReceiver(finishBroadCast);
        }
        // unregisterReceiver throws if the receiver is not registered; the exception is only
        // printed.
        try {
            unregisterReceiver(overallChangedReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Integer division gives whole seconds; for example 65,400 ms shown reports 65, sent with
        // two null trailing arguments.
        if (advertId > 0) {
            long showTime = System.currentTimeMillis() - advertShowTime;
            showTime = showTime / 1000;

            BusinessProvider.getVerifyBusiness().reportDuration(advertId, advertType,showTime, null, null);
        }
        errCodeDialog = null;

        super.onDestroy();

        ((KaraokeApplication) getApplication()).removeAudioListener(this);

        // The shared listener is cleared only if it is still this instance's, which protects one
        // installed by a newer activity.
        if(isCreateTypecStateListener) {
            if (currentTypecListener == gloabalSateChangeListener) {
                TypecMonitorManager.getInstance(getApplicationContext()).setGlobalStateListener(null);
                currentTypecListener = null;
            }
            gloabalSateChangeListener = null;
        }
    }

    public void setFullScreen() {
    }

    /**
     * Default back handling defers to ActivityRegistry.back; subclasses override it for custom
     * back behaviour.
     */
    protected void onKeyBack() {
        ActivityRegistry.back(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed (returns true) without calling super, so the platform's default
        // finish runs only if onKeyBack finishes the activity. All other keys go to super.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            onKeyBack();
        } else {
            return super.onKeyDown(keyCode, event);
        }
        return true;
    }

    /**
     * Finishes the activity that registered it; sendFinish broadcasts "finish" so every activity
     * that called registerFinish closes.
     */
    class FinishReceiver extends BroadcastReceiver {
        public void onReceive(Context context, Intent intent) {

            finish();
        }
    }

    private FinishReceiver finishBroadCast;

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    protected void onPause() {
        super.onPause();

        if(outNotificationListener!=null){
            Logger.debug("BaseActivity==","removeEdgeOutListener");
            MessageManager.getInstance().removeMessageHandler(outNotificationListener);
        }

        AdConfig useConfig = AdConfig.getUseAdConfig();
        if(useConfig!=null) {
            useConfig.pauseTime();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Only on API 23, a missing database file after "unFirstBoot" is set causes messaging to
        // be disconnected and reset, the welcome screen to restart and notifications to be
        // released.
        if (isAllowCheckDB){
            if ( Build.VERSION.SDK_INT == 23) {
                String dbPath =  StoragePaths.getDatabasePath();
                if (dbPath != null) {
                    File file = new File(dbPath);
                    if (!file.exists() && PreferenceUtils.getInstance(this).getBoolean("unFirstBoot", false)) {
                        Logger.error(TAG, "onResume   BaseActivity restartApp");
                        MessageManager.getInstance().disconnect();
                        MessageManager.getInstance().reset();
                        AppHelper.startWelcomeActivity(KaraokeApplication.getAppContext());
                        NotificationHelper.release();
                    }
                }
            }
        }


        // Claims the shared Type-C monitor on each resume, replacing any listener from another
        // activity.
        if(isCreateTypecStateListener) {
            TypecMonitorManager.getInstance(getApplicationContext()).setGlobalStateListener(gloabalSateChangeListener);
            currentTypecListener = gloabalSateChangeListener;
        }

        // Pairs with the removal in onPause, so each resume adds the handler again.
        if(outNotificationListener!=null){
            Logger.debug("BaseActivity==","addEdgeOutListener");
            MessageManager.getInstance().addMessageHandler(outNotificationListener);
        }

        EguanMonitorAgent.getInstance().onResume(this);
        // Chat notifications are cleared and disabled on every resume.
        ChatNotifier.getInstance().clearNotifications();
        ChatNotifier.getInstance().setEnabled(false);
        // The auto-login check runs 1.5 s later, and only if a network is available at resume
        // time.
        if (DeviceInfo.isNetworkAvailable(this)) {
            MainThreadDispatcher.postTaskDelayed(new Runnable() {
                @Override
                public void run() {

                    Logger.log("========startAutoLoginIfNeed");
                    startAutoLoginIfNeed();

                }
            }, 1500);
        }

        // When resumeTime returns true, the SDK type is non-empty and a splash is configured,
        // WelcomActivity opens in ad-only mode with this class's simple name. WelcomActivity
        // itself is excluded so it does not relaunch itself.
        AdConfig useConfig = AdConfig.getUseAdConfig();
        if(useConfig!=null) {
            boolean isHaveTime = useConfig.resumeTime();
            if(isHaveTime && !(this instanceof WelcomActivity) && (!"".equals(useConfig.getSdkType())) && useConfig.containSpalsh()) {
                Intent intent = new Intent();
                intent.setClass(BaseActivity.this, WelcomActivity.class);
                intent.putExtra("onlyShowAd", true);
                intent.putExtra("onlyShowAdFrom", getClass().getSimpleName());
                startActivity(intent);
            }
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * Registers at most once per instance; onDestroy unregisters it.
     */
    protected void registerFinish() {
        if (finishBroadCast == null) {
            finishBroadCast = new FinishReceiver();
            registerReceiver(finishBroadCast, new IntentFilter("finish"));
        }
    }

    protected void sendFinish() {
        sendBroadcast(new Intent("finish"));
    }

    @TargetApi(Build.VERSION_CODES.M)
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            // Storage request: if granted, the flow moves on to phone state. If denied, a dialog's
            // right button retries READ_EXTERNAL_STORAGE under the AGAIN code, while its left
            // button does nothing. An empty grantResults matches neither branch.
            case REQUEST_CODE_ASK_PERMISSIONS:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    if (checkSelfPermission(Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                        requestPermissions(new String[]{Manifest.permission.READ_PHONE_STATE}, REQUEST_CODE_ASK_PERMISSIONS_PHONESTATE);
                    } else {
                        toNextStep();
                    }
                } else if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_DENIED) {
                    DialogHelper.showConfirmDialog(this, ResourceUtil.getString(R.string.request_storage), new ConfirmDialog.ButtonClickListener() {
                        @Override
                        public void onLeftClicked(IUIViewBase target) {

                        }

                        @Override
                        public void onRightClicked(IUIViewBase target) {
                            requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, REQUEST_CODE_ASK_PERMISSIONS_AGAIN);
                        }
                    }, new String[]{ResourceUtil.getString(R.string.ty_qx), ResourceUtil.getString(R.string.ty_qd)});
                }
                break;
            // On the storage retry, any result other than a grant, including an empty one,
            // finishes the activity.
            case REQUEST_CODE_ASK_PERMISSIONS_AGAIN:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    if (checkSelfPermission(Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                        requestPermissions(new String[]{Manifest.permission.READ_PHONE_STATE}, REQUEST_CODE_ASK_PERMISSIONS_PHONESTATE);
                    } else {
                        toNextStep();
                    }
                } else {
                    finish();
                }
                break;
            // A phone-state grant proceeds; a denial shows a dialog whose left button finishes the
            // activity and whose right button retries under the AGAIN code.
            case REQUEST_CODE_ASK_PERMISSIONS_PHONESTATE:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    toNextStep();
                } else if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_DENIED) {
                    DialogHelper.showConfirmDialog(this, ResourceUtil.getString(R.string.request_message), new ConfirmDialog.ButtonClickListener() {
                        @Override
                        public void onLeftClicked(IUIViewBase target) {
                            finish();
                        }

                        @Override
                        public void onRightClicked(IUIViewBase target) {
                            requestPermissions(new String[]{Manifest.permission.READ_PHONE_STATE}, REQUEST_CODE_ASK_PERMISSIONS_PHONESTATE_AGAIN);
                        }
                    }, new String[]{ResourceUtil.getString(R.string.ty_qx), ResourceUtil.getString(R.string.ty_qd)});
                }
                break;
            // A denial on the phone-state retry, or an empty result, finishes the activity.
            case REQUEST_CODE_ASK_PERMISSIONS_PHONESTATE_AGAIN:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    toNextStep();
                } else {
                    finish();
                }
                break;
            // On denial, the dialog's right button requests READ_CONTACTS under the
            // ANSWER_PHONE_CALLS_AGAIN code.
            case REQUEST_CODE_ASK_PERMISSIONS_ANSWER_PHONE_CALLS:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    toNextStep();
                } else if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_DENIED) {
                    DialogHelper.showConfirmDialog(this, ResourceUtil.getString(R.string.request_address_phone), new ConfirmDialog.ButtonClickListener() {
                        @Override
                        public void onLeftClicked(IUIViewBase target) {

                        }

                        @Override
                        public void onRightClicked(IUIViewBase target) {
                            requestPermissions(new String[]{Manifest.permission.READ_CONTACTS}, REQUEST_CODE_ASK_PERMISSIONS_ANSWER_PHONE_CALLS_AGAIN);
                        }
                    }, new String[]{ResourceUtil.getString(R.string.ty_qx), ResourceUtil.getString(R.string.ty_qd)});

                }
                break;
            // On this retry only a grant acts; a denial leaves the activity open doing nothing.
            case REQUEST_CODE_ASK_PERMISSIONS_ANSWER_PHONE_CALLS_AGAIN:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    toNextStep();
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * Hook called once the chained permission requests have been granted.
     */
    protected void toNextStep(){
    }

    /**
     * Re-login runs only when the stored "logintoken" is non-blank and there is no logged-in user
     * with a positive id. For example, token "abc" with user id 0 triggers reLogin. The token
     * itself is masked in the log.
     */
    private void startAutoLoginIfNeed(){

        Logger.log("============UgcPlayActivityUgcPlayActivity");
        String t = sharedb.getString("logintoken", null);
        Logger.log("logintoken=======t=" + (t == null ? "null" : "***"));

        if ((t != null && !t.trim().equals("")) && (LoginManager.getInstance().getLoginModel() == null || LoginManager.getInstance().getLoginModel().getUserModel() == null || LoginManager.getInstance().getLoginModel().getUserModel().getId() <= 0)) {
            LoginManager.getInstance().reLogin();
            Logger.log("logintoken=======2=***");

        }
    }
}

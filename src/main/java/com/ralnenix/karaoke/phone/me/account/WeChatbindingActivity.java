/*
 * Binds a WeChat account to the signed-in user in three steps: a verification code is requested
 * for the phone number passed in, the user types it and it is checked with the server, then WeChat
 * authorization runs and its result is saved through the me-business layer. onCreate requests the
 * first code immediately, and a one-second Timer drives a 60-second countdown on the resend
 * button, posting each tick to the main thread. After a successful save the screen opens the
 * withdrawal page or the unbind page depending on the "isDrawMoney" extra and sets bindDone, so
 * onResume closes this screen when the user comes back to it.
 */
package com.ralnenix.karaoke.phone.me.account;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.wechat.friends.Wechat;

import com.ralnenix.log.Logger;
import com.ralnenix.kalaok.R;
import com.ralnenix.karaoke.data.KaraokeFactory;
import com.ralnenix.karaoke.dialog.LoadingDialog2;
import com.ralnenix.karaoke.impls.prefs.DeviceUtilsImpl;
import com.ralnenix.karaoke.impls.ui.base.ResourceUtil;
import com.ralnenix.karaoke.impls.ui.widget.CircleImageView;
import com.ralnenix.karaoke.interfaces.business.base.IBaseBusinessResult;
import com.ralnenix.karaoke.interfaces.business.base.IBusinessListener;
import com.ralnenix.karaoke.interfaces.datasource.IDataSourceError;
import com.ralnenix.karaoke.phone.BaseActivity;
import com.ralnenix.karaoke.phone.business.BusinessProvider;
import com.ralnenix.karaoke.phone.util.ActivityPageSwitcher;
import com.ralnenix.karaoke.phone.util.ShareHelper;
import com.ralnenix.karaoke.util.MainThreadDispatcher;
import com.ralnenix.karaoke.util.Toasts;

import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

import me.lxw.dtl.scale.ScreenAdapter;

/***
 *@Description 绑定微信
 ***/
public class WeChatbindingActivity extends BaseActivity implements View.OnClickListener {
    EditText codeInput;
    TextView nameView, resendButton;
    TextView confirmButton;
    TextView phoneView;
    CircleImageView avatarView;
    TextView titleView;
    ImageView backButton;

    /**
     * Values from the launching intent; most are not shown here and are only passed on to the
     * withdrawal page after binding.
     */
    String phoneNum, telHide, nickName, isDrawMoney, tipText, everyDayLeastExtMoney, everyDayCanExtMoney, userTotalCanExtedMoney,
            openId, headImg;
    LoadingDialog2 loadingDialog;

    /**
     * Seconds left before the resend button becomes clickable again; reset to 60 when it reaches
     * 0.
     */
    int countdown = 60;
    Timer timer = null;
    TimerTask timerTask = null;
    /**
     * Start empty and are filled only by the non-"data" branch of the WeChat authorization result,
     * so the save call and next page may receive empty strings.
     */
    String userIcon = "", userName = "";
    /**
     * Set after a successful save; onResume uses it to close this screen when the user returns
     * from the page opened next.
     */
    public boolean bindDone = false;

    /**
     * Must run after setContentView, since every view lookup depends on the inflated layout.
     */
    private void initViews() {
        confirmButton = (TextView) findViewById(R.id.ty_queding);
        titleView = (TextView) findViewById(com.brabevel.adloader.R.id.title);
        codeInput = (EditText) this.findViewById(R.id.et_code);
        codeInput.setHint(ResourceUtil.getString(R.string.emailCodeHint));
        resendButton = (TextView) findViewById(R.id.tv_retransmission);
        resendButton.setText(getResources().getString(R.string.requestCode));

        phoneView = (TextView) findViewById(R.id.edit_phone_number);
        avatarView = (CircleImageView) findViewById(R.id.user_image);
        // Avatar and name come from the current login model, not from the intent, so a user must
        // be logged in.
        avatarView.loadImage(KaraokeFactory.getInstance().getLoginFactory().getLoginManager().getLoginModel().getUserModel().getImage(), R.drawable.k40_tongyong_yhmrtx);
        nameView = (TextView) findViewById(R.id.user_name);
        nameView.setText(KaraokeFactory.getInstance().getLoginFactory().getLoginManager().getLoginModel().getUserModel().getName());

        Intent intent = getIntent();
        telHide = intent.getStringExtra("telHide");
        phoneNum = intent.getStringExtra("phoneNum");
        isDrawMoney = intent.getStringExtra("isDrawMoney");
        tipText = intent.getStringExtra("tipText");
        everyDayLeastExtMoney = intent.getStringExtra("everyDayLeastExtMoney");
        userTotalCanExtedMoney = intent.getStringExtra("userTotalCanExtedMoney");
        everyDayCanExtMoney = intent.getStringExtra("everyDayCanExtMoney");
        nickName = intent.getStringExtra("nickName");
        headImg = intent.getStringExtra("headImg");

        phoneView.setText(telHide);
        Drawable btnDrawable = ResourceUtil.createDrawable(getBaseContext(), 0xff2fb8fc, 1, 0xff2fb8fc, 44);
        confirmButton.setBackgroundDrawable(btnDrawable);

        titleView.setText(ResourceUtil.getString(R.string.share_weixin));

        backButton = (ImageView) findViewById(R.id.left_iv);
        backButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
        resendButton.setOnClickListener(this);
    }

    /**
     * Requests a verification code for phoneNum through the business layer's deleteFriend call;
     * only on success is the resend button disabled and the countdown started.
     */
    private void requestCode() {
        BusinessProvider.getMeBusiness().deleteFriend(phoneNum, new IBusinessListener<IBaseBusinessResult>() {
            @Override
            public void onLoading(Object tag) {
                showLoading();
            }

            @Override
            public void onLoadFailed(IDataSourceError error, Object tag) {
                hideLoading();
                Toasts.showToast(WeChatbindingActivity.this, error.getErrorMessage(), 156);
            }

            public void handleResult(IBaseBusinessResult result, Object tag) {
                hideLoading();
                resendButton.setClickable(false);
                startCountdown();
            }

            @Override
            public void onLoadComplete(IBaseBusinessResult t, Object u) {
                handleResult(t, u);
            }
        }, null);
    }

    private void showLoading() {
        // loadingDialog is created in onCreate only after the first requestCode call, so this null
        // check covers callbacks that arrive before it exists.
        if (loadingDialog != null && !loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    private void hideLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    /**
     * Replaces any running timer and task so only one countdown ticks at a time.
     */
    void startCountdown() {
        if (timer != null) {
            timer.cancel();
        }
        // A daemon timer thread, so it does not keep the process alive.
        timer = new Timer(true);

        if (timerTask != null) {
            timerTask.cancel();
        }

        timerTask = new TimerTask() {
            @Override
            public void run() {
                // Timer runs on a background thread; the UI update is posted to the main thread
                // because Android views must only be touched there.
                MainThreadDispatcher.postTask(new Runnable() {
                    @Override
                    public void run() {
                        updateCountdown();
                    }
                });
            }
        };

        // First tick fires at once, then every 1000 ms.
        timer.schedule(timerTask, 0, 1000);
    }

    /**
     * Each tick shows the current value and then decrements: the button reads 60, 59 … 1 over 60
     * ticks, and the 61st tick, at 0, stops the timer, resets to 60 and re-enables resend.
     */
    public void updateCountdown() {
        if (countdown > 0) {
            resendButton.setText(String.format(ResourceUtil.getString(R.string.reSendSencond2), countdown));
            countdown--;
        } else {
            if (timerTask != null) {
                timerTask.cancel();
            }
            // Safe to dereference here because this method is only reached from a task scheduled
            // on this timer.
            timer.cancel();
            countdown = 60;
            resendButton.setClickable(true);
            resendButton.setText(ResourceUtil.getString(R.string.reSend));

        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.left_iv:
                finish();
                break;
            case R.id.tv_retransmission:
                requestCode();
                break;
            case R.id.ty_queding:
                // Blank or whitespace-only input is rejected with a toast before any request is
                // sent.
                if (codeInput.getText().toString().trim().equals("")) {
                    Toasts.showToast(WeChatbindingActivity.this, ResourceUtil.getString(R.string.account_validCode_null), 164);
                } else {
                    // The code is checked with the server first; authorization follows only a code it accepts.
                    BusinessProvider.getMeBusiness().submitFeedback(phoneNum, codeInput.getText().toString().trim(), "86", 0, new IBusinessListener<IBaseBusinessResult>() {
                        @Override
                        public void onLoading(Object tag) {
                            showLoading();
                        }

                        @Override
                        public void onLoadFailed(IDataSourceError error, Object tag) {
                            hideLoading();
                            Toasts.showToast(WeChatbindingActivity.this, error.getErrorMessage(), 164);
                        }

                        @Override
                        public void onLoadComplete(IBaseBusinessResult t, Object u) {
                            // Hides the dialog from the code check, then shows it again only if
                            // authorization is about to start.
                            hideLoading();
                            if (ShareHelper.isClientInstalled(Wechat.NAME)) {
                                showLoading();
                                // Uses the application context so the authorization listener does
                                // not hold this activity's context.
                                ShareHelper.authorizePlatform(Wechat.NAME, getApplicationContext(), new PlatformActionListener() {
                                    @Override
                                    public void onComplete(Platform platform, int action, HashMap<String, Object> res) {
                                        // Authorization can finish after the user left this
                                        // screen; in that case the result is dropped.
                                        if (isFinishing()) {
                                            return;
                                        }
                                        hideLoading();
                                        // Only action codes 1 and 8 lead to saving the binding;
                                        // other codes just hide the loading dialog.
                                        if (action == 1 || action == 8) {
                                            // On devices where isNceDevice is true and
                                            // isGenericDevice is false, and the result map has a
                                            // "platform" entry, the id comes from the "data"
                                            // entry; otherwise all three values are read from the
                                            // platform's stored user data.
                                            if (res != null && res.get("platform") != null && DeviceUtilsImpl.getInstance(WeChatbindingActivity.this).isNceDevice() && !DeviceUtilsImpl.getInstance(WeChatbindingActivity.this).isGenericDevice()) {
                                                // The "data" entry is expected to be a string array
                                                // whose first element is the open id.
                                                String[] data = (String[]) (Object[]) res.get("data");
                                                Logger.info("weChat==", "info->" + platform.getDb().exportData());
                                                openId = data[0];
                                            } else {
                                                openId = platform.getDb().getUserId();
                                                userIcon = platform.getDb().getUserIcon();
                                                userName = platform.getDb().getUserName();
                                            }
                                            // The platform's full exported data is sent along with
                                            // the id, icon and name in the save call.
                                            String result = platform.getDb().exportData();
                                            BusinessProvider.getMeBusiness().saveAddress(openId, userIcon, userName, result, new IBusinessListener<IBaseBusinessResult>() {
                                                @Override
                                                public void onLoading(Object tag) {
                                                    showLoading();
                                                    Logger.info("wechat===", "绑定开始");
                                                }

                                                @Override
                                                public void onLoadFailed(IDataSourceError error, Object tag) {
                                                    hideLoading();
                                                    Toasts.showToast(WeChatbindingActivity.this, error.getErrorMessage(), 164);
                                                    Logger.info("wechat===", "绑定失败");
                                                }

                                                public void handleResult(IBaseBusinessResult result, Object tag) {
                                                    hideLoading();
                                                    Toasts.showToast(WeChatbindingActivity.this, result.getText(), 156);
                                                    // Set before navigating, so returning to this screen
                                                    // triggers finish in onResume.
                                                    bindDone = true;
                                                    // "Yes" opens the withdrawal page with the limits
                                                    // from the intent; "No" opens the unbind screen; any
                                                    // other value stays on this screen.
                                                    if (isDrawMoney.equals("Yes")) {
                                                        Logger.info("wechat===", "提现");
                                                        ActivityPageSwitcher activityPageSwitcher = new ActivityPageSwitcher(WeChatbindingActivity.this);
                                                        activityPageSwitcher.openAccountEmbodiment(everyDayCanExtMoney, userTotalCanExtedMoney, everyDayLeastExtMoney, userIcon, userName, tipText);
                                                    } else if (isDrawMoney.equals("No")) {
                                                        Logger.info("wechat===", "微信解绑");
                                                        Intent intent = new Intent(WeChatbindingActivity.this, WeChatUnbingActivity.class);
                                                        // Extra names match the ones WeChatUnbingActivity
                                                        // reads.
                                                        intent.putExtra("headImage", userIcon);
                                                        intent.putExtra("nickName", userName);
                                                        startActivity(intent);
                                                    }
                                                }

                                                @Override
                                                public void onLoadComplete(IBaseBusinessResult t, Object u) {
                                                    handleResult(t, u);
                                                }
                                            }, null);
                                        }
                                    }

                                    @Override
                                    public void onError(Platform p, int arg1, Throwable arg2) {
                                        // Authorization errors and cancellations only hide the
                                        // dialog and show a toast; the user can press confirm
                                        // again.
                                        hideLoading();
                                        Toasts.showToast(WeChatbindingActivity.this, ResourceUtil.getString(R.string.authorizeError), 156);
                                        Logger.info("wechat===", "授权失败");
                                    }

                                    @Override
                                    public void onCancel(Platform p, int arg1) {
                                        hideLoading();
                                        Toasts.showToast(WeChatbindingActivity.this, ResourceUtil.getString(R.string.authorizeCancle), 156);
                                        Logger.info("wechat===", "授权取消");
                                    }
                                });

                            } else {
                                // Without the WeChat client installed, authorization is not
                                // attempted and only a hint toast is shown.
                                Toasts.showToast(WeChatbindingActivity.this, ResourceUtil.getString(R.string.weixinTip));
                            }
                        }
                    }, null);
                }
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ScreenAdapter.inflateView(R.layout.weixin_binding_layout, (ViewGroup) null));
        // Views must exist before requestCode, since its success path touches the resend button.
        initViews();
        requestCode();
        loadingDialog = new LoadingDialog2(this);

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Hides a dialog that may still be showing after returning from WeChat authorization.
        hideLoading();
        if (bindDone) {
            bindDone = false;
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the countdown so no more ticks are posted to this destroyed activity's views.
        if (timerTask != null) {
            timerTask.cancel();
        }
        if (timer != null) {
            timer.cancel();
        }
    }
}

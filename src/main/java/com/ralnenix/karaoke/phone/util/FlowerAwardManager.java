/*
 * Shows a one-time flower award dialog on the latest activity passed to checkAward. checkAward
 * reads the pending award count from preferences and fetches the login model. It then queues a
 * handler message: code 0 polls once a second until the model is loaded, and code 1 reads the
 * user's sign-off flag. When that flag is 1 the daily free flower dialog is shown; otherwise the
 * flower image dialog is shown. The static activity, count and model are shared between these
 * steps. Both dialogs write the stored count back to 0, which stops the award from appearing
 * again.
 */
package com.ralnenix.karaoke.phone.util;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import com.ralnenix.kalaok.R;
import com.ralnenix.karaoke.data.KaraokeFactory;
import com.ralnenix.karaoke.dialog.DayFreeFlowerDialog;
import com.ralnenix.karaoke.dialog.FlowerImageDialog;
import com.ralnenix.karaoke.impls.controller.NetworkUtils;
import com.ralnenix.karaoke.impls.model.LoginModel;
import com.ralnenix.karaoke.interfaces.model.ILoginSwitchModel;
import com.ralnenix.karaoke.phone.activity.ActivityHomePageActivity;
import com.ralnenix.karaoke.phone.community.StrengthFamilyActivity;
import com.ralnenix.karaoke.phone.live.NewMainLiveActivity;
import com.ralnenix.karaoke.phone.ugc.UgcPlayActivity;
import com.ralnenix.karaoke.util.Toasts;


public class FlowerAwardManager {

    /**
     * Neither dialog is shown while this is null, because both show methods return early on a null
     * activity.
     */
    private static Activity currentActivity;

    private static int flowerCount;
    /**
     * The last sign-off flag read from the switch model; 1 selects the daily dialog.
     */
    private static int signOff;
    private static LoginModel userModel;

    // 0: wait until the login model is ready, 1: show the matching award dialog.
    private static Handler awardHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    // The poll reschedules itself every second for as long as the model stays
                    // unloaded, and stops once the count or the model is gone.
                    if (flowerCount > 0 && userModel != null) {
                        if (userModel.isLoaded()) {
                            awardHandler.sendEmptyMessage(1);
                        } else {
                            awardHandler.sendEmptyMessageDelayed(0, 1000);
                        }
                    }
                    break;
                case 1:
                    if (flowerCount > 0 && userModel != null) {
                        ILoginSwitchModel loginSwitchModel = userModel.getSwitchModel();
                        if (loginSwitchModel != null) {
                            signOff = loginSwitchModel.getUserSignOff();
                            if (signOff == 1) {
                                showDayAwardDialog(currentActivity);
                            } else {
                                showFlowerDialog(currentActivity, flowerCount);
                            }
                        }
                    }
                    break;
            }
            // Returning false lets the plain Handler's own handleMessage run, and that method does
            // nothing here.
            return false;
        }
    });

    public static void releaseActivity() {
        if (currentActivity == null) return;
        // Only these four activity types are released; any other activity stays referenced until
        // the next checkAward call.
        if (currentActivity instanceof UgcPlayActivity
                || currentActivity instanceof ActivityHomePageActivity
                || currentActivity instanceof NewMainLiveActivity
                || currentActivity instanceof StrengthFamilyActivity) {
            currentActivity = null;
        }
    }

    public static void checkAward(Activity activity) {
        currentActivity = activity;

        // A stored count of 0 or a missing key returns early without removing queued messages.
        // Those messages then do nothing, because the handler checks that flowerCount is above 0.
        flowerCount = NetworkUtils.PreferenceUtil.getInt(activity, "FirstPageShowFlower", "awardnum", 0);
        if (flowerCount <= 0) {
            return;
        }
        userModel = KaraokeFactory.getInstance().getLoginFactory().getLoginManager().getLoginModel();
        if (userModel != null) {
            // Clearing both codes first means repeated calls leave only one pending check, so only
            // one dialog is queued.
            awardHandler.removeMessages(0);
            awardHandler.removeMessages(1);
            if (userModel.isLoaded()) {
                awardHandler.sendEmptyMessage(1);
            } else {
                awardHandler.sendEmptyMessageDelayed(0, 1000);
            }
        }
    }

    private static void showFlowerDialog(final Activity activity, int flowerNum) {
        if (activity == null) return;
        final FlowerImageDialog dialog = new FlowerImageDialog(activity, flowerNum);
        dialog.setFlowerImageOnclickListener(new FlowerImageDialog.FlowerImageClickListener() {
            @Override
            public void onImageClick() {
                // The count is reset only when the image is clicked. If the dialog is closed any
                // other way, the next checkAward shows it again.
                NetworkUtils.PreferenceUtil.putInt(activity, "FirstPageShowFlower", "awardnum", 0);
                if (dialog != null) {
                    if (dialog.isShowing()) {
                        dialog.dismiss();
                    }
                }
            }

            @Override
            public void onMessage(String text) {
                Toasts.showToast(activity, text, 225);
            }
        });
        dialog.show();
    }


    private static void showDayAwardDialog(final Activity activity) {
        if (activity == null) return;
        final DayFreeFlowerDialog dialog = new DayFreeFlowerDialog(activity, flowerCount);
        dialog.setOnClickListener(new DayFreeFlowerDialog.DayFreeFlowerClickListener() {
            @Override
            public void onConfirmClick() {
                String url = AppHelper.getSignRewardUrl();
                ActivityPageSwitcher switcher = new ActivityPageSwitcher(activity);
                switcher.openSinginTlkgWeb(activity.getResources().getString(R.string.day_award_title), url, 1);
                if (dialog != null) {
                    if (dialog.isShowing()) {
                        dialog.dismiss();
                    }
                }
            }
        });
        // The count is reset before the dialog is shown, so this dialog appears only once whether
        // or not confirm is clicked.
        NetworkUtils.PreferenceUtil.putInt(activity, "FirstPageShowFlower", "awardnum", 0);
        dialog.show();
    }


}

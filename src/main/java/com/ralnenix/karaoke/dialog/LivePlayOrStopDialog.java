package com.ralnenix.karaoke.dialog;

import android.content.Context;
import android.os.Handler;
import android.util.Log;
import android.widget.LinearLayout;

import com.ralnenix.kalaok.R;
import com.ralnenix.karaoke.impls.ui.base.ResourceUtil;
import com.ralnenix.karaoke.impls.ui.base.UIImageView;
import com.ralnenix.karaoke.impls.ui.base.UILinearLayout;
import com.ralnenix.karaoke.impls.ui.base.UIRelativeLayout;
import com.ralnenix.karaoke.impls.ui.base.UITextView;
import com.ralnenix.karaoke.interfaces.ui.base.IUIViewBase;
import com.ralnenix.karaoke.interfaces.ui.dialog.ILivePlayOrStopDialog;
import com.ralnenix.karaoke.phone.live.LiveRoomManager;
import com.ralnenix.karaoke.umeng.UmengAnalytics;
import com.ralnenix.karaoke.util.TextStyler;

public class LivePlayOrStopDialog extends BaseDialog implements ILivePlayOrStopDialog {
    UIImageView avatarImage;
    UITextView statusText;
    IPlayOrStopClickListener playOrStopListener;
    boolean checked;
    private Context context;
    Handler handler = new Handler();
    int remainingMillis = 13000;
    UITextView countdownText;
    Runnable countdownTask = new Runnable() {
        @Override
        public void run() {
            remainingMillis -= 100;
            int secondsRemaining = remainingMillis / 1000;
            Log.i("autoGiveUpLive", "run");
            if (secondsRemaining <= 0) {
                Log.i("autoGiveUpLive", "run1");
                dismiss();
                if (playOrStopListener != null) {
                    playOrStopListener.onStopClick();
                }
            } else {
                setCountdownText("(" + secondsRemaining + ResourceUtil.getString(R.string.several_giveup_mic) + ")");
                handler.postDelayed(countdownTask, 100);
            }
        }
    };

    public LivePlayOrStopDialog(final Context context) {
        super(context);
        this.context = context;

        contentLayout.setVisibility(0x7F000000);

        UIRelativeLayout uiRelativeLayout = new UIRelativeLayout(context);
        uiRelativeLayout.setSize(857, 688);
        uiRelativeLayout.setBackground(ResourceUtil.createBackground(context, 0xffffffff, 0, 0, 68));
        contentLayout.addView(uiRelativeLayout, 13);

        UITextView textView = new UITextView(context);
        textView.setPadding(0, 76, -2, -2);
        TextStyler.applyStyle(textView, 22);
        textView.setText(getContext().getResources().getString(R.string.live_ycqr));
        textView.setViewId(600);
        uiRelativeLayout.addView(textView, 14);

        UIRelativeLayout uiRelativeLayout2 = new UIRelativeLayout(context);
        uiRelativeLayout2.setPadding(0, 92, 687, 122);
        uiRelativeLayout2.setBackground(ResourceUtil.createBackground(context, 0xffffffff, 3, 0xff2fb8fc, 60));
        uiRelativeLayout2.setViewId(200);
        uiRelativeLayout2.setOnClickListener(new IUIViewBase.OnClickListener() {
            @Override
            public void onClick(IUIViewBase sourceView) {
                UmengAnalytics.reportEvent(context, "");
                playOrStopListener.onPlayClick();
                dismiss();
            }
        });
        uiRelativeLayout.addView(uiRelativeLayout2, 14, 3, textView.getLeft2());

        UIImageView uiImageView = new UIImageView(context);
        uiImageView.setPadding(192, 0, -2, -2);
        uiImageView.setImageResource(R.drawable.k40_tongyong_ycls_wdj);
        uiImageView.setViewId(300);
        uiRelativeLayout2.addView(uiImageView, 15);

        UITextView textView2 = new UITextView(context);
        textView2.setPadding(36, 0, -2, -2);
        textView2.setText(ResourceUtil.getString(R.string.start_singing));
        TextStyler.applyStyle(textView2, 16);
        uiRelativeLayout2.addView(textView2, 15, 1, uiImageView.getLeft2());

        final UIRelativeLayout uiRelativeLayout3 = new UIRelativeLayout(context);
        uiRelativeLayout3.setPadding(0, 36, 687, 122);
        uiRelativeLayout3.setBackground(ResourceUtil.createBackground(context, 0xffdddddd, 0, 0, 60));
        uiRelativeLayout3.setViewId(400);
        uiRelativeLayout3.setOnClickListener(new IUIViewBase.OnClickListener() {
            @Override
            public void onClick(IUIViewBase sourceView) {
                UmengAnalytics.reportEvent(context, "");
                playOrStopListener.onStopClick();
                dismiss();
            }
        });
        uiRelativeLayout.addView(uiRelativeLayout3, 14, 3, uiRelativeLayout2.getLeft2());

        UITextView textView3 = new UITextView(context);
        textView3.setPadding(36, 8, -2, -2);
        textView3.setText(ResourceUtil.getString(R.string.give_up_singing));
        TextStyler.applyStyle(textView3, 17);
        textView3.setViewId(500);
        uiRelativeLayout3.addView(textView3, 14);

        countdownText = new UITextView(context);
        countdownText.setPadding(0, 5, -2, -2);
        TextStyler.applyStyle(countdownText, 14);
        uiRelativeLayout3.addView(countdownText, 14, 3, textView3.getLeft2());

        UILinearLayout uiLinearLayout = new UILinearLayout(context);
        uiLinearLayout.setSize(-1, -2);
        uiLinearLayout.setOrientation(LinearLayout.HORIZONTAL);
        uiLinearLayout.setElevation(17);
        uiLinearLayout.setMinHeight(65);
        uiLinearLayout.setViewId(45);
        uiRelativeLayout.addView(uiLinearLayout, -1, 3, uiRelativeLayout3.getLeft2());

        avatarImage = new UIImageView(context);
        avatarImage.setSize(52, 52);
        avatarImage.setMinWidth(20);
        avatarImage.setBackground((context.getResources().getDrawable(R.drawable.k40_xzhy_wdj)));
        uiLinearLayout.addView(avatarImage);

        statusText = new UITextView(context);
        statusText.setSize(-2, -2);
        statusText.setTextColor(0xff999999);
        statusText.setTextSize(42);
        statusText.setText(context.getResources().getString(R.string.no_play_anim));
        uiLinearLayout.addView(statusText);

        checked = !LiveRoomManager.getInstance(context).isEnabled();
        if (checked) {
            avatarImage.setBackground((context.getResources().getDrawable(R.drawable.k40_tongyong_gxtb_dj)));
            statusText.setTextColor(0xff2fb8fc);
        } else {
            avatarImage.setBackground((context.getResources().getDrawable(R.drawable.k40_xzhy_wdj)));
            statusText.setTextColor(0xff999999);
        }

        LiveRoomManager.getInstance(context).setEnabled(!checked);

        uiLinearLayout.setOnClickListener(new IUIViewBase.OnClickListener() {
            @Override
            public void onClick(IUIViewBase sourceView) {
                checked = !checked;
                if (checked) {
                    avatarImage.setBackground((context.getResources().getDrawable(R.drawable.k40_tongyong_gxtb_dj)));
                    statusText.setTextColor(0xff2fb8fc);
                } else {
                    avatarImage.setBackground((context.getResources().getDrawable(R.drawable.k40_xzhy_wdj)));
                    statusText.setTextColor(0xff999999);
                }

                LiveRoomManager.getInstance(context).setEnabled(!checked);
            }
        });
    }

    @Override
    public void setPlayOrStopClickListener(IPlayOrStopClickListener listener) {
        this.playOrStopListener = listener;
    }

    public void setCountdownText(String text) {
        countdownText.setText(text);
    }

    @Override
    public void dismiss() {

        try {
            handler.removeCallbacks(countdownTask);
            super.dismiss();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void show() {
        super.show();
        handler.removeCallbacks(countdownTask);
        remainingMillis = 13000;
        handler.post(countdownTask);
    }
}

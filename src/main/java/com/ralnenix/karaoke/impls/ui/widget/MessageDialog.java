package com.ralnenix.karaoke.impls.ui.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.RelativeLayout;

import com.ralnenix.kalaok.R;
import com.ralnenix.karaoke.impls.ui.base.ResourceUtil;
import com.ralnenix.karaoke.impls.ui.base.UIImageView;
import com.ralnenix.karaoke.impls.ui.base.UIRelativeLayout;
import com.ralnenix.karaoke.interfaces.ui.base.IUIViewBase;
import com.ralnenix.karaoke.phone.util.AppHelper;

/**
 * The first-use guide laid over a screen: a dim layer with the guide's button. The back key closes
 * it when cancelable, a tap anywhere when cancelDismiss is set, the button always (the main page's,
 * K music's and messages' guides then show no more); with a total
 * time (ms) above 0 it closes by itself, and it can close when its window goes away.
 */
public class MessageDialog extends Dialog {
    /** The screen the guide is for. */
    public enum DialogType {
        homePage, KMusic, msg, record, recordVivo, recordZTE, cameraPlay, myTlid
    }

    private final DialogType dialogType;
    private final boolean closeOnDetachedFromWindow;

    public MessageDialog(Context context, DialogType dialogType, boolean isCancel, boolean isCancelDismiss,
                         int totalTime, boolean isCloseOnDetachedFromWindow) {
        super(context, R.style.dialog);
        this.dialogType = dialogType;
        this.closeOnDetachedFromWindow = isCloseOnDetachedFromWindow;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setCancelable(isCancel);

        UIRelativeLayout root = new UIRelativeLayout(context);
        root.setBackgroundColor(0x7F000000);
        if (isCancelDismiss) {
            root.setOnClickListener(new IUIViewBase.OnClickListener() {
                @Override
                public void onClick(IUIViewBase view) {
                    dismiss();
                }
            });
        }
        UIImageView button = new UIImageView(context);
        button.setSize(-2, -2);
        button.setMargins(0, 0, 0, 300);
        button.setImageDrawable(ResourceUtil.createStateDrawable(R.drawable.k40_ydy_an_wdj, R.drawable.k40_ydy_an_dj));
        button.setOnClickListener(new IUIViewBase.OnClickListener() {
            @Override
            public void onClick(IUIViewBase view) {
                String seenKey = dialogType == DialogType.homePage ? "mainhome"
                        : dialogType == DialogType.KMusic ? "kmusichome" : dialogType == DialogType.msg ? "msg" : null;
                if (seenKey != null) {
                    AppHelper.getAppPrefs(getContext()).edit().putBoolean(seenKey, false).commit();
                }
                dismiss();
            }
        });
        root.addChild(button, RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.CENTER_HORIZONTAL, 1);
        setContentView(root.getNativeView(), new ViewGroup.LayoutParams(-1, -1));

        if (totalTime > 0) {
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (isShowing()) {
                        dismiss();
                    }
                }
            }, totalTime);
        }
    }

    public DialogType getDialogType() {
        return dialogType;
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (closeOnDetachedFromWindow && isShowing()) {
            dismiss();
        }
    }
}

/*
 * Builds a modal two-button confirmation box over a dimmed full-screen backdrop. The constructor
 * assembles a white panel with a centered message above a bottom row of two text buttons split by
 * a thin divider. Each button click dismisses the dialog and, when a ButtonClickListener is set,
 * forwards the click to it. setButtonTexts with a single text hides the left button and the
 * divider, and onKeyDown checks that visibility to decide what the back key does. Subclasses add
 * views through setupContent, which the constructor calls after the button bar is attached but
 * before its divider and buttons are built.
 */
package com.ralnenix.karaoke.dialog;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.RelativeLayout;

import com.ralnenix.kalaok.R;
import com.ralnenix.karaoke.impls.ui.base.DividerView;
import com.ralnenix.karaoke.impls.ui.base.ResourceUtil;
import com.ralnenix.karaoke.impls.ui.base.UILinearLayout;
import com.ralnenix.karaoke.impls.ui.base.UIRelativeLayout;
import com.ralnenix.karaoke.impls.ui.base.UITextView;
import com.ralnenix.karaoke.interfaces.ui.base.IUIViewBase;
import com.ralnenix.karaoke.interfaces.ui.widget.IUIBaseTitleView;
import com.ralnenix.karaoke.util.TextStyler;

public class ConfirmDialog extends BaseDialog {

    public UIRelativeLayout messageLayout;
    public UITextView messageText;

    protected UILinearLayout buttonBar;
    public UITextView leftButton;
    public UITextView rightButton;
    public DividerView buttonDivider;
    public ButtonClickListener buttonListener;

    /**
     * Holds whatever setCancelable last received. The constructor calls setCancelable(true), so
     * this starts true. onKeyDown reads it only while the left button is visible.
     */
    boolean cancelable = false;
    /**
     * Starts false and changes only through setDismissEnabled. It decides whether a tap on the
     * backdrop closes the dialog.
     */
    private boolean dismissEnabled;
    public UIRelativeLayout contentLayout2;

    public ConfirmDialog(Context context) {
        super(context, IUIBaseTitleView.TITLE.NO_USE_NOTIFICATION);

        // ARGB with alpha 0x7F, about half opacity, so the screen behind stays dimly visible
        // around the panel.
        contentLayout.setBackgroundColor(0x7F000000);

        contentLayout2 = new UIRelativeLayout(context);
        contentLayout2.setViewId(0x20);
        contentLayout2.setLayoutSize(864, 505);
        contentLayout2.setBackgroundDrawable(ResourceUtil.createShapeDrawable(context, Color.WHITE, 0, 0, 84));
        contentLayout.addView(contentLayout2, RelativeLayout.CENTER_IN_PARENT);

        messageLayout = new UIRelativeLayout(context);
        // The explicit id lets the button bar below position itself relative to this layout
        // through a RELATIVE rule.
        messageLayout.setViewId(0x21);
        messageLayout.setLayoutSize(800, 332);
        contentLayout2.addView(messageLayout, RelativeLayout.CENTER_HORIZONTAL);

        messageText = new UITextView(context);
        messageText.setViewId(0x22);
        messageText.setText("");
        messageText.setLayoutSize(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        TextStyler.applyStyle(messageText, 22);
        messageText.setGravity(Gravity.CENTER_HORIZONTAL);
        messageLayout.addView(messageText, RelativeLayout.CENTER_IN_PARENT);

        buttonBar = new UILinearLayout(context);
        buttonBar.setLayoutSize(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        buttonBar.setVertical(true);
        // The bar is placed below messageLayout by its id, so the divider added to it sits under
        // the message area.
        contentLayout2.addView(buttonBar, -1, RelativeLayout.BELOW, messageLayout.getViewId());

        // This runs while ConfirmDialog's constructor is still executing. Fields that a subclass
        // assigns in its own initializers or constructor body are still unset when an override
        // runs here.
        setupContent();

        DividerView divider = new DividerView(context);
        divider.setViewId(0x23);
        divider.setBackgroundColor(0xffdddddd);
        divider.setLayoutSize(LayoutParams.MATCH_PARENT, 1);
        buttonBar.addView(divider);

        // huixLayout is pinned to the panel bottom with a fixed height of 172, separately from
        // buttonBar. Both buttons live here.
        UILinearLayout huixLayout = new UILinearLayout(context);
        huixLayout.setViewId(0x24);
        huixLayout.setLayoutSize(LayoutParams.MATCH_PARENT, 172);
        contentLayout2.addView(huixLayout, RelativeLayout.ALIGN_PARENT_BOTTOM);

        leftButton = new UITextView(context);
        leftButton.setViewId(0x25);
        leftButton.setGravity(Gravity.CENTER);
        leftButton.setLayoutSize(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        TextStyler.applyStyle(leftButton, 17);
        leftButton.setText(context.getResources().getString(R.string.ty_qx));
        huixLayout.addView(leftButton, 1, Gravity.CENTER);

        leftButton.setOnClickListener(new IUIViewBase.OnClickListener() {
            @Override
            public void onClick(IUIViewBase view) {
                // dismiss runs both before and after the callback, so the dialog ends up closed
                // even if the listener shows it again.
                dismiss();
                if (buttonListener != null) {
                    buttonListener.onLeftClicked(view);
                    dismiss();
                }
            }
        });

        buttonDivider = new DividerView(context);
        buttonDivider.setViewId(0x26);
        buttonDivider.setBackgroundColor(0xffdddddd);
        buttonDivider.setLayoutSize(1, LayoutParams.MATCH_PARENT);
        huixLayout.addView(buttonDivider);

        rightButton = new UITextView(context);
        rightButton.setViewId(0x27);
        rightButton.setGravity(Gravity.CENTER);
        rightButton.setLayoutSize(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        rightButton.setText(ResourceUtil.getString(R.string.ty_qd));
        rightButton.setOnClickListener(new IUIViewBase.OnClickListener() {
            @Override
            public void onClick(IUIViewBase view) {
                // Same order as the left button: close, notify onRightClicked, then close again.
                dismiss();
                if (buttonListener != null) {
                    buttonListener.onRightClicked(view);
                    dismiss();
                }
            }
        });
        TextStyler.applyStyle(rightButton, 16);

        huixLayout.addView(rightButton, 1, Gravity.CENTER);

        // Touch-outside cancel goes to the superclass. setCancelable is overridden below and only
        // records the flag read by onKeyDown.
        setCanceledOnTouchOutside(true);
        setCancelable(true);
        // contentLayout is the dimmed full-screen backdrop. Tapping it closes the dialog only
        // after setDismissEnabled(true).
        contentLayout.setOnClickListener(new IUIViewBase.OnClickListener() {

            @Override
            public void onClick(IUIViewBase v) {
                if (dismissEnabled) {
                    dismiss();
                }
            }
        });
    }

    protected void setupContent() {

    }

    public void setLeftTextColor(int color) {
        if (leftButton != null) {
            leftButton.setTextColor(color);
        }
    }

    public void setButtonListener(ButtonClickListener listener) {
        this.buttonListener = listener;
    }

    public void setMessage(CharSequence text) {
        messageText.setText(text);
    }

    /**
     * The message is detached and re-added so its new layout settings take effect. NO_GRAVITY
     * repositions the view through setLayout and keeps the current text gravity. CENTER_HORIZONTAL
     * centers the text on both axes. Any other value, for example Gravity.LEFT, results in
     * Gravity.BOTTOM.
     */
    public void setMessageWithGravity(CharSequence text, int gravity) {
        messageLayout.removeView(messageText);

        messageText.setLayoutSize(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        if (gravity == Gravity.NO_GRAVITY) {
            messageText.setLayout(0, 70, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        } else if (gravity == Gravity.CENTER_HORIZONTAL) {
            messageText.setGravity(Gravity.CENTER);
        } else {
            messageText.setGravity(Gravity.BOTTOM);
        }
        messageText.setText(text);
        messageLayout.addView(messageText, RelativeLayout.CENTER_IN_PARENT);
    }

    public void setDismissEnabled(boolean dismissEnabled) {
        this.dismissEnabled = dismissEnabled;
    }

    public interface ButtonClickListener {
        public void onLeftClicked(IUIViewBase button);

        public void onRightClicked(IUIViewBase button);
    }

    public interface InputListener {
        public void onTextChanged(View editView, String text);

        public void onTextSubmitted(View editView, String text);
    }


    /**
     * A null or empty array changes nothing. With two or more texts, index 0 labels the left
     * button, index 1 the right, and extra texts are ignored. Nothing in this class makes the left
     * button or divider visible again once a single text has hidden them.
     */
    public void setButtonTexts(String... texts) {
        if (texts == null || texts.length == 0) {
            return;
        }
        if (texts.length > 1) {
            rightButton.setText(texts[1]);
            leftButton.setText(texts[0]);
        } else {
            // a single text leaves only the right button visible
            rightButton.setText(texts[0]);
            buttonDivider.setVisible(false);
            leftButton.setVisible(false);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Two cases by button visibility. With both buttons shown, back reaches the superclass
        // only when cancelable is true; otherwise it returns false. With only the right button
        // shown, the listener (if set) gets onRightClicked, and the key still falls through to the
        // superclass below.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (leftButton.isVisible()) {
                if (cancelable) {
                    return super.onKeyDown(keyCode, event);
                } else {
                    return false;
                }
            } else if (buttonListener != null) {
                // with only one button, back acts as a click on it
                buttonListener.onRightClicked(rightButton);
            }
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
    }

    @Override
    public void show() {
        super.show();
        // Applies the alertWindowAnim style to this dialog's window on every show.
        getWindow().setWindowAnimations(R.style.alertWindowAnim);
    }
}

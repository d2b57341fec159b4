package com.ralnenix.karaoke.impls.ui.widget;

import android.content.Context;
import android.view.Gravity;
import android.view.animation.ScaleAnimation;
import android.widget.RelativeLayout;

import com.ralnenix.karaoke.impls.ui.base.ResourceUtil;
import com.ralnenix.karaoke.impls.ui.base.UIImageView;
import com.ralnenix.karaoke.impls.ui.base.UIRelativeLayout;
import com.ralnenix.karaoke.impls.ui.base.UITextView;
import com.ralnenix.karaoke.interfaces.ui.base.IUIViewBase;
import com.ralnenix.karaoke.util.TextStyler;

/**
 * A button of a menu or tab bar: an icon with its label under it. The icon shows its pressed
 * picture while pressed or selected; with the click animation on, a tap briefly shrinks the icon.
 */
public class MenuButton extends UIRelativeLayout {
    public final UIImageView icon;
    public final UITextView label;
    public final UITextView labelView;
    private final UITextView badge;
    private boolean clickAnimation;

    public MenuButton(Context context) {
        super(context);
        icon = new UIImageView(context);
        icon.setSize(66, 66);
        icon.setViewId(1);
        addChild(icon, RelativeLayout.CENTER_HORIZONTAL);
        label = new UITextView(context);
        label.setGravity(Gravity.CENTER);
        label.setSingleLine();
        addChild(label, RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.BELOW, 1);
        labelView = label;
        badge = new UITextView(context);
        badge.setGravity(Gravity.CENTER);
        badge.setMinWidth(24);
        badge.setMinHeight(24);
        badge.setTextStyle(24, 0xFFFFFFFF);
        badge.setBackground(ResourceUtil.createShapeDrawable(context, 0xFFD32F2F, 0, 0, 12));
        badge.setVisible(false);
        addChild(badge, RelativeLayout.ALIGN_TOP, 1, RelativeLayout.RIGHT_OF, 1);
    }

    public void setLabel(String text) {
        label.setText(text);
    }

    public void setText(String text) {
        setLabel(text);
    }

    public void setIcon(int iconRes, int textStyle) {
        setIconAndTextSize(iconRes, textStyle);
    }

    public void setIcons(int normalRes, int pressedRes, String text) {
        setItem(normalRes, pressedRes, text);
    }

    /**
     * A red dot at the icon's top right.
     */
    public void setRedDotVisible(boolean visible) {
        badge.setText("");
        badge.setVisible(visible);
    }

    /**
     * A count at the icon's top right; 0 or less hides it, more than 99 shows 99+.
     */
    public void setBadgeCount(int count) {
        badge.setText(count > 99 ? "99+" : String.valueOf(count));
        badge.setVisible(count > 0);
    }

    /**
     * Normal icon, pressed icon and label.
     */
    public void setItem(int normalRes, int pressedRes, String text) {
        icon.setImageDrawable(ResourceUtil.createStateDrawable(normalRes, pressedRes));
        label.setText(text);
        label.setVisible(text != null && text.length() > 0);
    }

    public void setIconAndText(int iconRes, String text) {
        icon.setImageResource(iconRes);
        label.setText(text);
    }

    public void setIconText(int iconRes, String text) {
        setIconAndText(iconRes, text);
    }

    /**
     * The icon, and the label's text style (see TextStyler).
     */
    public void setIconAndTextSize(int iconRes, int textStyle) {
        icon.setImageResource(iconRes);
        setTextStyle(textStyle);
    }

    public void setTextStyle(int style) {
        TextStyler.applyStyle(label, style);
    }

    public void setLabelStyle(int style) {
        setTextStyle(style);
    }

    public void setIconSize(int width, int height) {
        icon.setSize(width, height);
    }

    public void setItemSize(int width, int height) {
        setIconSize(width, height);
    }

    /**
     * Space above the icon and between the icon and the label.
     */
    public void setIconMargin(int labelGap, int top) {
        icon.setMargins(0, top, 0, 0);
        label.setMargins(0, labelGap, 0, 0);
    }

    public void setIconMargins(int labelGap, int top) {
        setIconMargin(labelGap, top);
    }

    public void setOffset(int labelGap, int top) {
        setIconMargin(labelGap, top);
    }

    /**
     * The label on its own: a box of the given height placed by rule in the button, with the text
     * at the box's bottom edge.
     */
    public void setLabelLayout(int rule, int height) {
        label.clearRules();
        label.setMargins(0, 0, 0, 0);
        label.setSize(-2, height);
        label.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        label.addRule(rule);
    }

    public void setLabelPosition(int rule) {
        label.clearRules();
        label.addRule(RelativeLayout.CENTER_HORIZONTAL);
        label.addRule(rule);
    }

    public void setAlignRule(int rule) {
        setLabelPosition(rule);
    }

    /**
     * Index kept on the view under the given key, for the tab bar that reads it back.
     */
    public void setTabTag(int key, int index) {
        setTag(new int[]{key, index});
    }

    public void setClickAnimation(boolean clickAnimation) {
        this.clickAnimation = clickAnimation;
    }

    @Override
    public void setOnClickListener(final OnClickListener onClickListener) {
        super.setOnClickListener(onClickListener == null ? null : new OnClickListener() {
            @Override
            public void onClick(IUIViewBase view) {
                if (clickAnimation) {
                    ScaleAnimation shrink = new ScaleAnimation(1f, 0.85f, 1f, 0.85f,
                            ScaleAnimation.RELATIVE_TO_SELF, 0.5f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f);
                    shrink.setDuration(100);
                    shrink.setRepeatCount(1);
                    shrink.setRepeatMode(ScaleAnimation.REVERSE);
                    icon.startAnimation(shrink);
                }
                onClickListener.onClick(view);
            }
        });
    }
}

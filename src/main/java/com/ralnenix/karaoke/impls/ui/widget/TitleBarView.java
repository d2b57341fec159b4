package com.ralnenix.karaoke.impls.ui.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.RelativeLayout;

import com.ralnenix.karaoke.impls.ui.base.DensityUtil;
import com.ralnenix.karaoke.impls.ui.base.ResourceUtil;
import com.ralnenix.karaoke.impls.ui.base.UIImageView;
import com.ralnenix.karaoke.impls.ui.base.UIRelativeLayout;
import com.ralnenix.karaoke.impls.ui.base.UITextView;
import com.ralnenix.karaoke.interfaces.ui.base.IUIViewBase;
import com.ralnenix.karaoke.interfaces.ui.widget.IUIBaseTitleView;

/**
 * The title bar of the screens built in code: a left (back) button, the title in the middle and a
 * right button of an image or a text. With TITLE.USE_NOTIFICATION the bar also covers the status
 * bar above it. Sizes are layout units.
 */
public class TitleBarView extends UIRelativeLayout implements IUIBaseTitleView {
    public static final int DEFAULT_HEIGHT = 144;
    private static final int BACKGROUND = 0xFF2FB8FC;

    protected final TITLE mode;
    protected final UIRelativeLayout bar;
    protected final UIImageView leftButton;
    protected final UITextView titleText;
    protected final UIImageView rightButton;
    protected final UITextView rightText;
    private final UITextView subTitleText;
    private boolean titleSelectable = false;
    private int barHeight = DEFAULT_HEIGHT;
    private int leftMargin = 12;
    private int rightMargin = 36;
    private IUIBaseTitleListener titleListener;

    public TitleBarView(Context context) {
        this(context, TITLE.NO_USE_NOTIFICATION);
    }

    public TitleBarView(Context context, TITLE mode) {
        super(context);
        this.mode = mode;
        getNativeView().setBackgroundDrawable(new ColorDrawable(BACKGROUND));

        bar = new UIRelativeLayout(context);
        // below the status bar's room (see updateLayout), so that a title bar sized to wrap its
        // content keeps its own height
        addChild(bar);

        leftButton = new UIImageView(context);
        leftButton.setVisible(false);
        leftButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(IUIViewBase view) {
                if (titleListener != null) {
                    titleListener.onLeftClick(view);
                }
            }
        });
        bar.addChild(leftButton, RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.CENTER_VERTICAL, 1);

        titleText = new UITextView(context);
        titleText.setSingleLine();
        titleText.setEllipsize(TextUtils.TruncateAt.END);
        titleText.setMaxWidth(700);
        titleText.setGravity(Gravity.CENTER);
        titleText.setTextStyle(60, 0xFFFFFFFF);
        bar.addChild(titleText, RelativeLayout.CENTER_IN_PARENT);

        subTitleText = new UITextView(context);
        subTitleText.setVisible(false);
        subTitleText.setSingleLine();
        subTitleText.setTextStyle(36, 0xFFFFFFFF);
        bar.addChild(subTitleText, RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.ALIGN_PARENT_BOTTOM, 1);

        rightButton = new UIImageView(context);
        rightButton.setVisible(false);
        rightText = new UITextView(context);
        rightText.setVisible(false);
        rightText.setTextStyle(48, 0xFFFFFFFF);
        OnClickListener right = new OnClickListener() {
            @Override
            public void onClick(IUIViewBase view) {
                if (titleListener != null) {
                    titleListener.onRightClick(view);
                }
            }
        };
        rightButton.setOnClickListener(right);
        rightText.setOnClickListener(right);
        bar.addChild(rightButton, RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.CENTER_VERTICAL, 1);
        bar.addChild(rightText, RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.CENTER_VERTICAL, 1);
        updateLayout();
    }

    /**
     * The status bar height in layout units, 0 without USE_NOTIFICATION.
     */
    protected int getStatusBarUnits() {
        if (mode != TITLE.USE_NOTIFICATION) {
            return 0;
        }
        int id = getContext().getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (id == 0) {
            return 0;
        }
        int px = getContext().getResources().getDimensionPixelSize(id);
        return px * DensityUtil.DESIGN_WIDTH / DensityUtil.getScreenWidth(getContext());
    }

    @Override
    public void updateLayout() {
        bar.setSize(-1, barHeight);
        bar.setTopMargin(getStatusBarUnits());
        setSize(-1, getTitleHeight());
        leftButton.setMargins(leftMargin, 0, 0, 0);
        rightButton.setMargins(0, 0, rightMargin, 0);
        rightText.setMargins(0, 0, rightMargin, 0);
    }

    /**
     * Height of the whole bar in layout units, with the status bar when it covers it.
     */
    @Override
    public int getTitleHeight() {
        return barHeight + getStatusBarUnits();
    }

    public int getBarHeight() {
        return getTitleHeight();
    }

    /**
     * The bar's id, which the screens place their content below (UgcForwardToMyPageActivity's input):
     * a bar given none gets one, as getLeft2 gives it.
     */
    @Override
    public int getViewId() {
        if (getNativeView().getId() == View.NO_ID) {
            getNativeView().setId(View.generateViewId());
        }
        return getNativeView().getId();
    }

    public int getViewHeight() {
        return getTitleHeight();
    }

    public void setTitleHeight(int height) {
        this.barHeight = height;
        updateLayout();
    }

    public void setTitleBarHeight(int height) {
        setTitleHeight(height);
    }

    @Override
    public void setButtonMargin(int leftMargin, int rightMargin) {
        this.leftMargin = leftMargin;
        this.rightMargin = rightMargin;
        updateLayout();
    }

    @Override
    public void setTitleListener(IUIBaseTitleListener titleListener) {
        this.titleListener = titleListener;
    }

    /**
     * The title, in the middle of the bar.
     */
    @Override
    public IUIViewBase addTextButton(String text) {
        setTitle(text);
        return titleText;
    }

    public void setTitle(CharSequence title) {
        titleText.setText(title);
    }

    /** A smaller line under the title; shown from the first call on. */
    public void setSubTitle(String subTitle) {
        subTitleText.setVisible(true);
        subTitleText.setText(subTitle);
    }

    public CharSequence getTitle() {
        return titleText.getText();
    }

    public UITextView getTitleView() {
        return titleText;
    }

    /**
     * The left button: its normal image, then the pressed one if given. No ids hide it.
     */
    @Override
    public IUIViewBase addImageButton(int... sourceId) {
        setButtonImages(leftButton, sourceId);
        return leftButton;
    }

    public void setLeftImages(int[] sourceId) {
        addImageButton(sourceId);
    }

    public void setLeftIcons(int[] sourceId) {
        addImageButton(sourceId);
    }

    public void setLeftBtn(int sourceId) {
        addImageButton(sourceId);
    }

    /**
     * The right image button, as addImageButton; it takes the place of a right text.
     */
    @Override
    public IUIViewBase addRightButtons(int... sourceId) {
        setButtonImages(rightButton, sourceId);
        rightText.setVisible(false);
        return rightButton;
    }

    public void setRightImages(int[] sourceId) {
        addRightButtons(sourceId);
    }

    public void setRightIcons(int[] sourceId) {
        addRightButtons(sourceId);
    }

    /**
     * The right text button; it takes the place of a right image.
     */
    @Override
    public IUIViewBase addRightTextButton(String text) {
        rightText.setText(text);
        rightText.setVisible(true);
        rightButton.setVisible(false);
        return rightText;
    }

    public void setRightText(String text) {
        addRightTextButton(text);
    }

    public UITextView getRightTextView() {
        return rightText;
    }

    public void setRightButtonEnabled(boolean enabled) {
        rightButton.setEnabled(enabled);
        rightText.setEnabled(enabled);
        rightText.setAlpha(enabled ? 1f : 0.5f);
    }

    public void setRightEnabled(boolean enabled) {
        setRightButtonEnabled(enabled);
    }

    public void setLeftButtonVisibile(int visibility) {
        leftButton.setViewVisibility(visibility);
    }

    public void setShowRightButton(boolean show) {
        rightButton.setVisible(show);
    }

    /** Long-pressing the title calls listener while the title is selectable. */
    public void setLongClickListener(final ILongClickTextIsSelectableListener listener) {
        titleText.setOnLongClickListener(new android.view.View.OnLongClickListener() {
            @Override
            public boolean onLongClick(android.view.View v) {
                if (!titleSelectable) {
                    return false;
                }
                listener.onLongClick();
                return true;
            }
        });
    }

    public void setTitleSelectable(boolean selectable) {
        titleSelectable = selectable;
    }

    public void setRightButtonVisibile(int visibility) {
        rightButton.setViewVisibility(visibility);
        rightText.setViewVisibility(visibility);
    }

    private void setButtonImages(UIImageView button, int... sourceId) {
        if (sourceId == null || sourceId.length == 0) {
            button.setVisible(false);
            return;
        }
        if (sourceId.length == 1) {
            button.setImageResource(sourceId[0]);
        } else {
            button.setImageDrawable(ResourceUtil.createStateDrawable(sourceId[0], sourceId[1]));
        }
        button.setSize(-2, -2);
        button.setVisible(true);
    }

    public UIImageView getLeftButton() {
        return leftButton;
    }

    public UIImageView getRightButton() {
        return rightButton;
    }

    public View getBar() {
        return bar.getNativeView();
    }

    public void setTitleColor(int color) {
        titleText.setTextColor(color);
    }

    public void setRightButtons(int[] sourceId) {
        addRightButtons(sourceId);
    }

    public void setBackIcons(int[] sourceId) {
        addImageButton(sourceId);
    }

    public void setBarBackgroundColor(int color) {
        setBackgroundColor(color);
    }

    @Override
    public void setTitleMarginTop(int top) {
        titleText.setTopMargin(top);
    }

    /** The title's least width (100 in a chat, 1000 on the effect pages); it still grows to its text, up to 700. */
    public void setTitleWidth(int width) {
        titleText.setMinWidth(width);
    }

    private UIImageView liveDot;

    /**
     * Marks the bar while the user holds a place in a live room: a red dot before the title.
     */
    public void setLiveState(boolean inLive) {
        if (liveDot == null) {
            if (!inLive) {
                return;
            }
            titleText.setViewId(View.generateViewId());
            liveDot = new UIImageView(getContext());
            liveDot.setSize(24, 24);
            liveDot.setRightMargin(12);
            liveDot.setBackground(ResourceUtil.createBackground(getContext(), 0xffff3b30, 0, 0, 12));
            bar.addChild(liveDot, RelativeLayout.CENTER_VERTICAL, RelativeLayout.LEFT_OF, titleText.getViewId());
        }
        liveDot.setVisible(inLive);
    }

    /**
     * Same as setViewId: the screens give the title bar's id with it (131 elsewhere comes through
     * setId and setViewId).
     */
    public void setTitleFlags(int id) {
        setViewId(id);
    }

    private static final long AUTO_HIDE_MS = 5000L;
    private boolean autoHide;
    private boolean animating;
    private boolean fadingOut;
    private final Runnable hideTask = new Runnable() {
        @Override
        public void run() {
            if (isVisible()) {
                toggleBar();
            }
        }
    };

    public TITLE getTitleType() {
        return mode;
    }

    public void clearRightIcons() {
        rightButton.setVisible(false);
    }

    /**
     * With auto-hide on, a bar that toggleBar shows hides itself again after AUTO_HIDE_MS.
     */
    public void setAutoHide(boolean autoHide) {
        this.autoHide = autoHide;
        getNativeView().removeCallbacks(hideTask);
    }

    public boolean isAnimating() {
        return animating;
    }

    /**
     * Shows a hidden bar or hides a shown one with a 300 ms fade.
     */
    public void toggleBar() {
        // A bar still fading out counts as hidden, so a toggle then shows it again.
        final boolean show = !isVisible() || fadingOut;
        getNativeView().removeCallbacks(hideTask);
        AlphaAnimation fade = new AlphaAnimation(show ? 0.0F : 1.0F, show ? 1.0F : 0.0F);
        fade.setDuration(300L);
        fade.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                animating = false;
                if (!show && fadingOut) {
                    fadingOut = false;
                    setVisibility(View.GONE);
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        animating = true;
        fadingOut = !show;
        if (show) {
            setVisibility(View.VISIBLE);
        }
        getNativeView().startAnimation(fade);
        if (show && autoHide) {
            getNativeView().postDelayed(hideTask, AUTO_HIDE_MS);
        }
    }
}

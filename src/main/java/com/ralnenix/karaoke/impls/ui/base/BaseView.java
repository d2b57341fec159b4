package com.ralnenix.karaoke.impls.ui.base;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.ralnenix.karaoke.interfaces.ui.base.IFocusChangeListener;
import com.ralnenix.karaoke.interfaces.ui.base.IUIViewBase;

import java.util.ArrayList;
import java.util.List;

/**
 * Root of the app's view framework: a wrapper around one platform view made by createView. Sizes,
 * margins and paddings are in layout units (a 1080-wide portrait screen, see DensityUtil); -1 and
 * -2 stand for MATCH_PARENT and WRAP_CONTENT. The layout settings are kept here and turned into
 * the LayoutParams of whatever parent the view is in.
 */
public abstract class BaseView implements IUIViewBase {
    private final Context context;
    protected View view;

    private int width = ViewGroup.LayoutParams.WRAP_CONTENT;
    private int height = ViewGroup.LayoutParams.WRAP_CONTENT;
    private int leftMargin, topMargin, rightMargin, bottomMargin;
    private int minHeight;
    private float weight;
    private int layoutGravity = -1;
    private final List<int[]> rules = new ArrayList<>();

    public BaseView(Context context) {
        this.context = context;
        ResourceUtil.init(context);
        this.view = createView();
        applyLayout();
    }

    protected abstract View createView();

    @Override
    public Context getContext() {
        return context;
    }

    @Override
    public View getView() {
        return view;
    }

    /**
     * The part of the view that holds its content; the whole view unless a widget says otherwise.
     */
    public BaseView getContentView() {
        return this;
    }

    @Override
    public View getNativeView() {
        return view;
    }

    protected int px(int value) {
        return DensityUtil.toPx(context, value);
    }

    // ---- layout ----

    /**
     * The LayoutParams for this view inside the given parent, from the kept settings.
     */
    protected ViewGroup.LayoutParams createLayoutParams(ViewGroup parent) {
        ViewGroup.MarginLayoutParams params;
        int w = px(width);
        int h = px(height);
        if (parent instanceof RelativeLayout) {
            RelativeLayout.LayoutParams rp = new RelativeLayout.LayoutParams(w, h);
            for (int[] rule : rules) {
                rp.addRule(rule[0], rule[1]);
            }
            if (layoutGravity != -1 && (layoutGravity & Gravity.VERTICAL_GRAVITY_MASK) == Gravity.BOTTOM) {
                rp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            }
            params = rp;
        } else if (parent instanceof LinearLayout) {
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(w, h, weight);
            lp.gravity = layoutGravity;
            params = lp;
        } else if (parent instanceof FrameLayout) {
            params = new FrameLayout.LayoutParams(w, h, layoutGravity);
        } else {
            params = new ViewGroup.MarginLayoutParams(w, h);
        }
        // a view held to its parent's bottom, as the account pages' bottom button and link, takes
        // its least height as the space under it
        boolean bottomHeld = params instanceof RelativeLayout.LayoutParams
                && ((RelativeLayout.LayoutParams) params).getRule(RelativeLayout.ALIGN_PARENT_BOTTOM) != 0;
        if (bottomHeld && minHeight != 0) view.setMinimumHeight(0);
        params.setMargins(px(leftMargin), px(topMargin), px(rightMargin), px(bottomHeld && bottomMargin == 0 ? minHeight : bottomMargin));
        return params;
    }

    protected void applyLayout() {
        ViewParent parent = view.getParent();
        view.setLayoutParams(createLayoutParams(parent instanceof ViewGroup ? (ViewGroup) parent : null));
    }

    @Override
    public void setSize(int width, int height) {
        sized = true;
        this.width = width;
        this.height = height;
        applyLayout();
    }

    public void setLayoutSize(int width, int height) {
        setSize(width, height);
    }

    public void setWidth(int width) {
        setSize(width, height);
    }

    /**
     * The height the view takes at least, as its callers give it after its size (a wrapping
     * layout, such as VerifyPhoneWarmTipsActivity's id row and tip, grows past it); -1 and -2
     * set the height itself.
     */
    @Override
    public void setHeight(int height) {
        if (height == ViewGroup.LayoutParams.MATCH_PARENT || height == ViewGroup.LayoutParams.WRAP_CONTENT) {
            setSize(width, height);
        } else {
            view.setMinimumHeight(px(height));
        }
    }

    public int getLayoutWidth() {
        return width;
    }

    public int getLayoutHeight() {
        return height;
    }

    /**
     * Left and top margin, then width and height.
     */
    @Override
    public void setLayout(int left, int top, int width, int height) {
        this.leftMargin = left;
        this.topMargin = top;
        setSize(width, height);
    }

    @Override
    public void setBounds(int left, int top, int width, int height) {
        setLayout(left, top, width, height);
    }

    @Override
    public void setFrame(int left, int top, int width, int height) {
        setLayout(left, top, width, height);
    }

    public void setMarginsAndSize(int left, int top, int width, int height) {
        setLayout(left, top, width, height);
    }

    public void setPositionAndSize(int left, int top, int width, int height) {
        setLayout(left, top, width, height);
    }

    /**
     * The callers give left and top margin, then width and height (-1, -2 as usual), and the view
     * is laid out by them; a call that gives no height (the last value 0, as the phone pages'
     * inputs, after their size is set) sets the view's inner padding: left, top, right, bottom; one
     * that gives no size at all (the last two 0, as the phone pages' step bars, a time row or a
     * value label with its padding at the end) pads the sides: left, then right. On a view whose
     * size was set before, a call that gives neither its width nor its height pads it inside
     * (the packet dialogs' full-size message field, 28, 28, 40, 40; the country lists, 32, 32, 9, 9),
     * where one that repeats a side of it (the gift counts' 170, 92 on 102, 92) lays it out.
     */
    @Override
    public void setPadding(int left, int top, int width, int height) {
        if (width == 0 && height == 0) {
            setTextPadding(left, 0, top, 0);
        } else if (height == 0 || (sized && width > 0 && height > 0 && width != this.width && height != this.height)) {
            setTextPadding(left, top, width, height);
        } else {
            // not counted as a size set: a call again (the combo panel's gift image) lays it out again
            this.leftMargin = left;
            this.topMargin = top;
            this.width = width;
            this.height = height;
            applyLayout();
        }
    }

    /** Whether a caller set the view's size (setSize and the setters that give one). */
    private boolean sized;

    /**
     * The same inner padding on all four sides.
     */
    public void setPadding(int padding) {
        setTextPadding(padding, padding, padding, padding);
    }

    public void setTextPadding(int left, int top, int right, int bottom) {
        view.setPadding(px(left), px(top), px(right), px(bottom));
    }

    /**
     * The callers give a RelativeLayout rule and the view id of its anchor, such as BELOW,
     * titleBar.getLeft2().
     */
    @Override
    public void setPosition(int rule, int anchorId) {
        addRule(rule, anchorId);
    }

    @Override
    public void setMargins(int left, int top, int right, int bottom) {
        this.leftMargin = left;
        this.topMargin = top;
        this.rightMargin = right;
        this.bottomMargin = bottom;
        applyLayout();
    }

    @Override
    public void setLeftMargin(int margin) {
        setMargins(margin, topMargin, rightMargin, bottomMargin);
    }

    @Override
    public void setTopMargin(int margin) {
        setMargins(leftMargin, margin, rightMargin, bottomMargin);
    }

    @Override
    public void setRightMargin(int margin) {
        setMargins(leftMargin, topMargin, margin, bottomMargin);
    }

    @Override
    public void setBottomMargin(int margin) {
        setMargins(leftMargin, topMargin, rightMargin, margin);
    }

    /**
     * Same as setBottomMargin: the account screens keep their bottom row and the text over it that
     * far above what is under them.
     */
    public void setMaxHeight(int margin) {
        setBottomMargin(margin);
    }

    public void setMarginLeft(int margin) {
        setLeftMargin(margin);
    }

    public void setMarginTop(int margin) {
        setTopMargin(margin);
    }

    public void setMarginRight(int margin) {
        setRightMargin(margin);
    }

    public void setMarginBottom(int margin) {
        setBottomMargin(margin);
    }

    public int getLeftMargin() {
        return leftMargin;
    }

    public int getTopMargin() {
        return topMargin;
    }

    public int getRightMargin() {
        return rightMargin;
    }

    public int getBottomMargin() {
        return bottomMargin;
    }

    /**
     * A RelativeLayout rule such as RelativeLayout.CENTER_IN_PARENT.
     */
    public void addRule(int verb) {
        addRule(verb, RelativeLayout.TRUE);
    }

    /**
     * A RelativeLayout rule against the sibling with the given id, such as BELOW.
     */
    public void addRule(int verb, int anchorId) {
        for (int[] rule : rules) {
            if (rule[0] == verb) {
                rule[1] = anchorId;
                applyLayout();
                return;
            }
        }
        rules.add(new int[]{verb, anchorId});
        applyLayout();
    }

    public void removeRule(int verb) {
        for (int i = rules.size() - 1; i >= 0; i--) {
            if (rules.get(i)[0] == verb) {
                rules.remove(i);
            }
        }
        applyLayout();
    }

    public void clearRules() {
        rules.clear();
        applyLayout();
    }

    /**
     * Same as addRule(int): the callers pass RelativeLayout verbs (9 to 15).
     */
    @Override
    public void setRotation(int rule) {
        addRule(rule);
    }

    public void setWeight(float weight) {
        this.weight = weight;
        applyLayout();
    }

    public void setLayoutGravity(int gravity) {
        this.layoutGravity = gravity;
        applyLayout();
    }

    /**
     * Gravity of the view in a linear or frame parent; text views and groups place their
     * content with it instead.
     */
    @Override
    public void setGravity(int gravity) {
        setLayoutGravity(gravity);
    }

    /**
     * Same as setGravity: the callers pass Gravity values (CENTER, CENTER_VERTICAL ...).
     */
    @Override
    public void setElevation(int gravity) {
        setGravity(gravity);
    }

    @Override
    public void setMinWidth(int width) {
        view.setMinimumWidth(px(width));
    }

    @Override
    public void setMinHeight(int height) {
        minHeight = height;
        view.setMinimumHeight(px(height));
    }

    /**
     * Inner padding, unlike setPadding(left, top, width, height).
     */
    public void setPaddings(int left, int top, int right, int bottom) {
        setTextPadding(left, top, right, bottom);
    }

    public void setViewPadding(int left, int top, int right, int bottom) {
        setTextPadding(left, top, right, bottom);
    }

    public void setPaddingAll(int padding) {
        setPadding(padding);
    }

    /**
     * The space above the view, as its callers use it (a negative one moves it up).
     */
    @Override
    public void setPaddingTop(int padding) {
        setTopMargin(padding);
    }

    public void setPaddingRight(int padding) {
        view.setPadding(view.getPaddingLeft(), view.getPaddingTop(), px(padding), view.getPaddingBottom());
    }

    public void setPaddingLeft(int padding) {
        view.setPadding(px(padding), view.getPaddingTop(), view.getPaddingRight(), view.getPaddingBottom());
    }

    public void setPaddingBottom(int padding) {
        view.setPadding(view.getPaddingLeft(), view.getPaddingTop(), view.getPaddingRight(), px(padding));
    }

    public void setViewSize(int width, int height) {
        setSize(width, height);
    }

    public void setMarginAndSize(int left, int top, int width, int height) {
        setLayout(left, top, width, height);
    }

    public void addRuleWithAnchor(int verb, int anchorId) {
        addRule(verb, anchorId);
    }

    public void addAnchorRule(int verb, int anchorId) {
        addRule(verb, anchorId);
    }

    public void setViewGravity(int gravity) {
        setGravity(gravity);
    }

    public void setContentGravity(int gravity) {
        setGravity(gravity);
    }

    // ---- id ----

    @Override
    public void setViewId(int id) {
        view.setId(id);
    }

    @Override
    public void setId(int id) {
        setViewId(id);
    }

    @Override
    public int getViewId() {
        return view.getId();
    }

    @Override
    public int getId() {
        return getViewId();
    }

    /**
     * The view id, which the callers use as the anchor of relative rules: a view that has none is
     * given one, so the rule finds it.
     */
    @Override
    public int getLeft2() {
        // the anchor of a rule its caller sets next: a view given no id gets one (small: the room set-up
        // page hands its header's id on as its list's top margin)
        if (view.getId() == View.NO_ID) {
            // none of 9 to 15 either: RelativeLayout's anchorless rules, which UIRelativeLayout.addChild
            // reads as a rule where a caller gives one beside an id (the login page's logo: 14, root)
            int id;
            do {
                id = View.generateViewId();
            } while (id <= RelativeLayout.CENTER_VERTICAL);
            view.setId(id);
        }
        return getViewId();
    }

    // ---- visibility ----

    @Override
    public void setVisible(boolean visible) {
        view.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public boolean isVisible() {
        return view.getVisibility() == View.VISIBLE;
    }

    public void setShown(boolean visible) {
        setVisible(visible);
    }

    public void setVisibleState(boolean visible) {
        setVisible(visible);
    }

    /**
     * View.VISIBLE, INVISIBLE or GONE; the callers pass a colour to some views, which becomes
     * their background colour. The login pages hide their masks with setLayoutWeight(8) and then
     * give them setVisibility(0), where the phone pages give theirs setBackgroundColor(0): a view
     * that setLayoutWeight has hidden takes 0 as that colour and stays hidden.
     */
    @Override
    public void setVisibility(int visibility) {
        if (visibility == View.VISIBLE && hiddenByWeight) {
            setBackgroundColor(0);
        } else if (visibility == View.VISIBLE || visibility == View.INVISIBLE || visibility == View.GONE) {
            view.setVisibility(visibility);
        } else {
            setBackgroundColor(visibility);
        }
    }

    private boolean hiddenByWeight;

    public void setViewVisibility(int visibility) {
        view.setVisibility(visibility);
    }

    /**
     * Same as setViewVisibility: the callers pass View.VISIBLE, INVISIBLE or GONE.
     */
    @Override
    public void setLayoutWeight(int visibility) {
        hiddenByWeight = visibility != View.VISIBLE;
        setViewVisibility(visibility);
    }

    public int getVisibility() {
        return view.getVisibility();
    }

    @Override
    public boolean isShown() {
        return view.isShown();
    }

    // ---- background ----

    @Override
    public void setBackground(Drawable background) {
        view.setBackgroundDrawable(background);
    }

    @Override
    public void setBackgroundDrawable(Drawable background) {
        setBackground(background);
    }

    @Override
    public void setBackgroundResource(int resId) {
        // 0 clears the background; the small numbers some rows pass (15, 70) name no resource
        // (ids carry their package in the top byte) and leave it as it is
        if (resId == 0 || (resId >>> 24) != 0) {
            view.setBackgroundResource(resId);
        }
    }

    @Override
    public void setBackgroundColor(int color) {
        view.setBackgroundColor(color);
    }

    @Override
    public void setBgColor(int color) {
        setBackgroundColor(color);
    }

    public void setViewBackgroundColor(int color) {
        setBackgroundColor(color);
    }

    public void setBackgroundImage(int resId) {
        setBackgroundResource(resId);
    }

    // ---- state and listeners ----

    @Override
    public void setFocusable(boolean focus) {
        view.setFocusable(focus);
    }

    @Override
    public void setFocused(boolean focus) {
        if (focus) {
            view.requestFocus();
        } else {
            view.clearFocus();
        }
    }

    @Override
    public void requestFocus() {
        view.requestFocus();
    }

    public void setEnabled(boolean enabled) {
        view.setEnabled(enabled);
    }

    /**
     * Whether the view shows: the callers hide a shown panel with setLayoutWeight(8) and show a
     * hidden one with setLayoutWeight(0) by it.
     */
    @Override
    public boolean isEnabled() {
        return view.getVisibility() == View.VISIBLE;
    }

    @Override
    public void setClickable(boolean clickable) {
        view.setClickable(clickable);
    }

    /**
     * Whether the view takes touches; a view that does not lets them through to what is below.
     */
    @Override
    public void setTouchEnabled(boolean enabled) {
        setClickable(enabled);
    }

    public void setClickEnabled(boolean enabled) {
        setClickable(enabled);
    }

    public void setTouchable(boolean enabled) {
        setClickable(enabled);
    }

    @Override
    public void setSelected(boolean selected) {
        view.setSelected(selected);
    }

    public boolean isSelected() {
        return view.isSelected();
    }

    @Override
    public void setAlpha(float alpha) {
        view.setAlpha(alpha);
    }

    /**
     * Same as getVisibility: the callers compare it with View.VISIBLE (0) and View.GONE (8).
     */
    @Override
    public int getAlpha() {
        return getVisibility();
    }

    @Override
    public void setOnClickListener(final OnClickListener onClickListener) {
        if (onClickListener == null) {
            view.setOnClickListener(null);
            return;
        }
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickListener.onClick(BaseView.this);
            }
        });
    }

    @Override
    public void setOnKeyListener(View.OnKeyListener onKeyListener) {
        view.setOnKeyListener(onKeyListener);
    }

    @Override
    public void setOnTouchListener(View.OnTouchListener onTouchListener) {
        view.setOnTouchListener(onTouchListener);
    }

    @Override
    public void setOnLongClickListener(View.OnLongClickListener onLongClickListener) {
        view.setOnLongClickListener(onLongClickListener);
    }

    @Override
    public void setFocusChangeListener(final IFocusChangeListener listener) {
        view.setOnFocusChangeListener(listener == null ? null : new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                listener.onFocusChange(BaseView.this, hasFocus);
            }
        });
    }

    @Override
    public void setNextFocusView(IUIViewBase next) {
        int id = next.getViewId();
        view.setNextFocusDownId(id);
        view.setNextFocusRightId(id);
        view.setNextFocusForwardId(id);
    }

    // ---- reading ----

    @Override
    public int getWidth() {
        return view.getWidth();
    }

    @Override
    public int getHeight() {
        return view.getHeight();
    }

    public int getLeft() {
        return view.getLeft();
    }

    public int getTop() {
        return view.getTop();
    }

    public int getViewTop() {
        return getTop();
    }

    /**
     * The view id, like getLeft2: the callers anchor siblings below the view with it.
     */
    public int getBottom() {
        return getViewId();
    }

    @Override
    public int getPaddingLeft() {
        return view.getPaddingLeft();
    }

    @Override
    public int getPaddingRight() {
        return view.getPaddingRight();
    }

    @Override
    public int getPaddingTop() {
        return view.getPaddingTop();
    }

    @Override
    public int getPaddingBottom() {
        return view.getPaddingBottom();
    }

    @Override
    public ViewGroup getParentView() {
        ViewParent parent = view.getParent();
        return parent instanceof ViewGroup ? (ViewGroup) parent : null;
    }

    @Override
    public void setTag(Object tag) {
        view.setTag(tag);
    }

    @Override
    public Object getTag() {
        return view.getTag();
    }

    public void setTagString(String tag) {
        setTag(tag);
    }

    public String getTagString() {
        return (String) view.getTag();
    }

    /**
     * The platform view with the given id among this view and its descendants.
     */
    public View getChildById(int id) {
        return view.findViewById(id);
    }

    public View getChildView(int id) {
        return getChildById(id);
    }

    /**
     * The tag of the native view: list holders set the item here and read it back from the view.
     */
    @Override
    public void setTag2(Object object) {
        view.setTag(object);
    }

    @Override
    public Object getTag2() {
        return view.getTag();
    }

    @Override
    public void setAnimation(Animation animation) {
        view.setAnimation(animation);
    }

    @Override
    public void startAnimation(Animation animation) {
        view.startAnimation(animation);
    }

    public void clearAnimation() {
        view.clearAnimation();
    }

    @Override
    public void invalidate() {
        view.invalidate();
    }

    /**
     * Lays the view out again, as after a change of its size or text.
     */
    public void invalidateLayout() {
        view.requestLayout();
    }

    public void post(Runnable runnable) {
        view.post(runnable);
    }

    public void postDelayed(Runnable runnable, long delay) {
        view.postDelayed(runnable, delay);
    }

    @Override
    public void bringToFront() {
        view.bringToFront();
    }

    /**
     * The children of a group as items, in order; a view that is no group has none.
     */
    @Override
    public List<UiViewItem> getItems() {
        return new ArrayList<>();
    }

    public void setBgDrawable(Drawable background) {
        setBackground(background);
    }

    public void setRule(int verb) {
        addRule(verb);
    }

    public void setBackgroundSelector(Drawable selector) {
        setBackground(selector);
    }

    public void setDrawableRes(int resId) {
        setBackgroundResource(resId);
    }

    /**
     * A background of the colour with rounded corners of the radius (layout units).
     */
    public void setBackgroundColor(int color, int radius) {
        setBackground(ResourceUtil.createShapeDrawable(context, color, 0, 0, radius));
    }
}

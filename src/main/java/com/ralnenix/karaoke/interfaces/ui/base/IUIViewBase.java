/*
 * Wrapper contract over an Android View covering layout, padding, margins, visibility, focus,
 * listeners, animation, tags and ids, with getNativeView and getView returning the platform view.
 */
package com.ralnenix.karaoke.interfaces.ui.base;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;

import com.ralnenix.karaoke.impls.ui.base.UiViewItem;

import java.util.List;

/**
 * 安卓中的View
 */
public interface IUIViewBase {
    void setPadding(int nLeftAdd, int nTopAdd, int nRightAdd, int nBottomAdd);

    void setMargins(int nLeftMargin, int nTopMargin, int nRightMargin, int nBottomMargin);

    /**
     * Sets only left and top; the size comes from setSize or from the rectangle setters below.
     */
    void setPosition(int nLeft, int nTop);

    void setSize(int width, int height);

    void setVisible(boolean isVisible);

    void setBackground(Drawable pBackground);
    void setBackgroundResource(int layoutDrawableId);
    /**
     * Edges here are left, top, right and bottom, unlike setLayout and setFrame, which take a
     * width and a height.
     */
    void setBounds(int left, int top, int right, int bottom);

    void setFocusable(boolean focus);

    void setFocused(boolean isFocus);

    boolean isEnabled();

    void setClickable(boolean clickable);

    void setAlpha(float alpha);

    void setLayoutWeight(int weight);
    /**
     * Rotation and elevation take int, so fractional values cannot be passed.
     */
    void setRotation(int rotation);
    void setGravity(int gravity);
    void setElevation(int elevation);
    /**
     * Takes the nested OnClickListener, not View.OnClickListener, so the handler receives this
     * wrapper.
     */
    void setOnClickListener(OnClickListener onClickListener);
    View getNativeView();

    int getLeft2();
    int getWidth();
    int getHeight();
    int getViewId();
    void setViewId(int id);

    void requestFocus();

    void setAnimation(Animation animation);
    void startAnimation(Animation animation);
    boolean isShown();
    ViewGroup getParentView();

    void setSelected(boolean isSelected);

    /**
     * A separate pair from setTag and getTag; this contract does not promise that a value stored
     * through one pair comes back through the other.
     */
    void setTag2(Object object);
    Object getTag2();

    void setNextFocusView(IUIViewBase iuiViewBase);

    /**
     * Receives the focus callback with this wrapper as its first argument.
     */
    void setFocusChangeListener(IFocusChangeListener listener);
    void setMinWidth(int nShowWidth);

    void setMinHeight(int nShowHeight);

    void setOnKeyListener(View.OnKeyListener onKeyListener);

    void setOnTouchListener(View.OnTouchListener onTouchListener);

    void setOnLongClickListener(View.OnLongClickListener onLongClickListener);

    int getPaddingLeft();
    int getPaddingRight();
    int getPaddingTop();
    int getPaddingBottom();
    void setVisibility(int visibility);
    List<UiViewItem> getItems();
    /**
     * The view's visibility (View.VISIBLE, INVISIBLE or GONE), which the callers compare with 0
     * and 8.
     */
    int getAlpha();

    void invalidate();

    View getView();

    android.content.Context getContext();

    int getId();

    void setId(int id);

    void setBackgroundColor(int color);

    void setBgColor(int color);

    /**
     * A third way to set a background, beside setBackground and setBackgroundResource; colour has
     * two setters of its own.
     */
    void setBackgroundDrawable(Drawable background);

    /**
     * Left and top margin, then width and height; setFrame is the same.
     */
    void setLayout(int left, int top, int width, int height);

    void setFrame(int left, int top, int width, int height);

    void setHeight(int height);

    void setLeftMargin(int margin);

    void setTopMargin(int margin);

    void setRightMargin(int margin);

    void setBottomMargin(int margin);

    void setPaddingTop(int padding);

    void setTag(Object tag);

    Object getTag();

    void bringToFront();

    void setTouchEnabled(boolean enabled);

    /**
     * Nested click callback whose argument is the wrapper that was clicked, so handlers can call
     * wrapper methods directly.
     */
    interface OnClickListener {
        void onClick(IUIViewBase currentView);
    }

}

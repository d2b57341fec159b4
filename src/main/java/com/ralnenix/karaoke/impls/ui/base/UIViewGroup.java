/*
 * Base for the framework's containers: it adds children's native views to the wrapped ViewGroup
 * and keeps a parallel list of the framework children, which getItems turns into indexed items.
 * addChild and addChildView keep both in step, while the methods taking a native View touch only
 * the ViewGroup, so those views are counted by getChildCount but never listed by getItems.
 */
package com.ralnenix.karaoke.impls.ui.base;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import com.ralnenix.karaoke.interfaces.ui.base.IUIViewBase;
import com.ralnenix.karaoke.interfaces.ui.base.IUIViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * A view of the framework that holds others: children are added with their own layout settings.
 */
public abstract class UIViewGroup extends BaseView implements IUIViewGroup {

    /**
     * Holds the framework children in insertion order; each appears at most once because
     * addChildView removes it before adding it again.
     */
    private final List<IUIViewBase> children = new ArrayList<>();

    public UIViewGroup(Context context) {
        super(context);
    }

    /**
     * Adds the child's view at index (-1: at the end) with the child's own layout settings.
     */
    protected void addChildView(IUIViewBase child, int index) {
        ViewGroup group = getViewGroup();
        View childView = child.getNativeView();
        // A View that still has a parent makes ViewGroup.addView throw IllegalStateException, so
        // the view is first taken from whichever group holds it, this one included.
        ViewParent old = childView.getParent();
        if (old instanceof ViewGroup) {
            ((ViewGroup) old).removeView(childView);
        }
        if (child instanceof BaseView) {
            group.addView(childView, index, ((BaseView) child).createLayoutParams(group));
        } else {
            group.addView(childView, index);
        }
        children.remove(child);
        // A negative index means the end, and larger ones are clamped: with three children, index
        // 5 puts the child at 3. Re-adding an existing child at -1 moves it, so [A, B, C] with A
        // re-added becomes [B, C, A].
        children.add(index < 0 ? children.size() : Math.min(index, children.size()), child);
    }

    public ViewGroup getViewGroup() {
        return (ViewGroup) view;
    }

    @Override
    public void addChild(IUIViewBase child) {
        addChildView(child, -1);
    }

    @Override
    public void addView(IUIViewBase child) {
        addChild(child);
    }

    /** Adds the view here, taking it from the group that holds it, if any (InputDialog re-adds its message this way). */
    @Override
    public void addNativeView(View nativeView) {
        if (nativeView.getParent() instanceof ViewGroup) {
            ((ViewGroup) nativeView.getParent()).removeView(nativeView);
        }
        getViewGroup().addView(nativeView);
    }

    @Override
    public void addView(View nativeView) {
        addNativeView(nativeView);
    }

    @Override
    public void removeChild(IUIViewBase child) {
        getViewGroup().removeView(child.getNativeView());
        // Both the native view and the list entry go, so getItems no longer reports the child.
        children.remove(child);
    }

    public void removeChild(View nativeView) {
        removeView(nativeView);
    }

    public void removeView(IUIViewBase child) {
        removeChild(child);
    }

    public void removeView(View nativeView) {
        getViewGroup().removeView(nativeView);
    }

    public void removeNativeView(View nativeView) {
        removeView(nativeView);
    }

    @Override
    public int getChildCount2() {
        // Counts every view in the ViewGroup, native ones included, so it can exceed
        // getItems().size().
        return getViewGroup().getChildCount();
    }

    public int getChildCount() {
        return getChildCount2();
    }

    public View getChildAt(int index) {
        return getViewGroup().getChildAt(index);
    }

    @Override
    public void clearChildren() {
        getViewGroup().removeAllViews();
        children.clear();
    }

    @Override
    public void removeAllViews() {
        clearChildren();
    }

    @Override
    public void removeAllChildren() {
        clearChildren();
    }

    public void clearViews() {
        clearChildren();
    }

    public void setClipChildren(boolean clip) {
        getViewGroup().setClipChildren(clip);
    }

    /**
     * The children added as views of the framework, in order.
     */
    @Override
    public List<UiViewItem> getItems() {
        List<UiViewItem> items = new ArrayList<>();
        for (int i = 0; i < children.size(); i++) {
            items.add(new UiViewItem(children.get(i), i));
        }
        return items;
    }
}

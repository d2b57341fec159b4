/*
 * Relative layout wrapper with many ways to add a child: by rule, offsets, margins, bounds or
 * lists of int rules.
 */
package com.ralnenix.karaoke.interfaces.ui.base;

/**
 * 相对布局
 */
public interface IUIRelativeLayout extends IUIViewGroup {

    void addChildAtRule(IUIViewBase view, int rule);

    void addChildAtOffset(IUIViewBase view, int leftOffset, int bottom);

    void addChildWithMargins(IUIViewBase view, int left, int top, int bottom);

    /**
     * With exactly four ints after the view, Java picks this fixed-arity overload over the varargs
     * addChildWithRule below.
     */
    void addChildWithRule(IUIViewBase view, int id, int rule, int toId, int offset);

    void addChildWithBounds(IUIViewBase view, int left, int top, int right, int bottom, int offset);

    void addChildWithRules(IUIViewBase view, int... rules);

    void addChildWithRule(IUIViewBase view, int... rules);

    /**
     * RelativeLayout rules, each anchored one followed by the view id of its anchor.
     */
    void addView(IUIViewBase view, int... rules);
}

package com.ralnenix.karaoke.impls.ui.base;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.ralnenix.karaoke.interfaces.ui.base.IUIRelativeLayout;
import com.ralnenix.karaoke.interfaces.ui.base.IUIViewBase;

/**
 * A RelativeLayout of the framework. Children are placed with RelativeLayout rules: a rule that
 * needs no anchor (ALIGN_PARENT_*, CENTER_*) is passed alone, an anchored one (BELOW, RIGHT_OF
 * ...) with the sibling's view id; the many add methods all take them the same way.
 */
public class UIRelativeLayout extends DrawableSetter implements IUIRelativeLayout {

    public UIRelativeLayout(Context context) {
        super(context);
    }

    @Override
    protected View createContentView() {
        return new RelativeLayout(getContext());
    }

    public RelativeLayout getLayout() {
        return (RelativeLayout) view;
    }

    @Override
    public void setGravity(int gravity) {
        getLayout().setGravity(gravity);
    }

    /**
     * Places the child by the given rules and adds it. A negative first value is none, and so is the
     * 0 before a lone anchorless rule (the singing screen's volume row: 0, ALIGN_PARENT_BOTTOM); then an odd
     * count starts with a rule that needs no anchor (ALIGN_PARENT_*, CENTER_*), as in -1, 15,
     * RIGHT_OF, id; the rest are pairs of a rule and the view id of its anchor, such as BELOW,
     * titleBar.getViewId(). For
     * the rules that need no anchor, any anchor but 0 means true; a pair of two such rules, such as
     * CENTER_VERTICAL, ALIGN_PARENT_RIGHT, applies both.
     */
    public void addChild(IUIViewBase child, int... rules) {
        if (child instanceof BaseView && rules.length > 0) {
            BaseView base = (BaseView) child;
            int i = rules[0] < 0 || (rules.length == 2 && rules[0] == 0 && needsNoAnchor(rules[1])) ? 1 : 0;
            if ((rules.length - i) % 2 == 1) {
                if (rules[i] >= 0) {
                    base.addRule(rules[i]);
                }
                i++;
            }
            for (; i + 1 < rules.length; i += 2) {
                if (rules[i] >= 0) {
                    base.addRule(rules[i], rules[i + 1]);
                    if (needsNoAnchor(rules[i]) && needsNoAnchor(rules[i + 1])) {
                        base.addRule(rules[i + 1]);
                    }
                }
            }
        }
        addChild(child);
    }

    /** ALIGN_PARENT_LEFT (9) to CENTER_VERTICAL (15). */
    private static boolean needsNoAnchor(int rule) {
        return rule >= RelativeLayout.ALIGN_PARENT_LEFT && rule <= RelativeLayout.CENTER_VERTICAL;
    }

    @Override
    public void addChildAtRule(IUIViewBase child, int rule) {
        addChild(child, new int[]{rule});
    }

    public void addChildAtRule(IUIViewBase child, int... rules) {
        addChild(child, rules);
    }

    @Override
    public void addChildAtOffset(IUIViewBase child, int rule, int anchor) {
        addChild(child, rule, anchor);
    }

    @Override
    public void addChildWithMargins(IUIViewBase child, int rule, int anchoredRule, int anchorId) {
        addChild(child, rule, anchoredRule, anchorId);
    }

    @Override
    public void addChildWithRule(IUIViewBase child, int rule, int anchoredRule, int anchorId, int more) {
        addChild(child, rule, anchoredRule, anchorId, more);
    }

    public void addChildWithRule(IUIViewBase child, int... rules) {
        addChild(child, rules);
    }

    @Override
    public void addChildWithBounds(IUIViewBase child, int rule, int anchoredRule, int anchorId, int anchoredRule2, int anchorId2) {
        addChild(child, rule, anchoredRule, anchorId, anchoredRule2, anchorId2);
    }

    @Override
    public void addChildWithRules(IUIViewBase child, int... rules) {
        addChild(child, rules);
    }

    @Override
    public void addView(IUIViewBase child, int... rules) {
        addChild(child, rules);
    }

    public void addViewWithRule(IUIViewBase child, int... rules) {
        addChild(child, rules);
    }

    public void addViewWithRules(IUIViewBase child, int... rules) {
        addChild(child, rules);
    }

    public void addViewRelative(IUIViewBase child, int... rules) {
        addChild(child, rules);
    }

    public void addViewBeside(IUIViewBase child, int... rules) {
        addChild(child, rules);
    }

    public void addViewWithAnchor(IUIViewBase child, int... rules) {
        addChild(child, rules);
    }

    public void addViewWithMargin(IUIViewBase child, int... rules) {
        addChild(child, rules);
    }

    public void addChildWithAnchor(IUIViewBase child, int... rules) {
        addChild(child, rules);
    }

    public void addChildRelativeTo(IUIViewBase child, int... rules) {
        addChild(child, rules);
    }

    public void addWithRule(IUIViewBase child, int... rules) {
        addChild(child, rules);
    }

    public void addChildInLine(IUIViewBase child, int... rules) {
        addChild(child, rules);
    }


    public void addChildWithParams(View nativeView, ViewGroup.LayoutParams params) {
        getViewGroup().addView(nativeView, params);
    }

    public void addNativeView(View nativeView, ViewGroup.LayoutParams params) {
        addChildWithParams(nativeView, params);
    }

    public void addChildWithLayoutParams(View nativeView, ViewGroup.LayoutParams params) {
        addChildWithParams(nativeView, params);
    }

    public void addView(View nativeView, ViewGroup.LayoutParams params) {
        addChildWithParams(nativeView, params);
    }

    /**
     * The camera screen moves its camera window with setX and then calls showDefault and
     * hideDefault: the window is shown as it stands by default, then laid out and drawn again at
     * its new place with what it holds.
     */
    public void showDefault() {
        setVisible(true);
        view.invalidate();
    }

    public void hideDefault() {
        view.requestLayout();
    }
}

package com.ralnenix.karaoke.impls.ui.base;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.ralnenix.karaoke.interfaces.ui.base.IUILinearLayout;
import com.ralnenix.karaoke.interfaces.ui.base.IUIViewBase;

/**
 * A LinearLayout of the framework, horizontal unless set otherwise.
 */
public class UILinearLayout extends UIViewGroup implements IUILinearLayout {

    public UILinearLayout(Context context) {
        super(context);
    }

    @Override
    protected View createView() {
        LinearLayout layout = new LinearLayout(getContext());
        layout.setOrientation(LinearLayout.HORIZONTAL);
        return layout;
    }

    /**
     * Also the orientation: the first commit's stacks call it with true (TabPagerView's tab row over
     * its pager, VoiceEffectPanel's dial over its wheels), its rows with false (TabPagerView's tabs,
     * RecyclerViewWithData's grid rows).
     */
    @Override
    public void setClipChildren(boolean clip) {
        super.setClipChildren(clip);
        setVertical(clip);
    }

    public LinearLayout getLayout() {
        return (LinearLayout) view;
    }

    @Override
    public void setGravity(int gravity) {
        getLayout().setGravity(gravity);
    }

    @Override
    public void setVertical(boolean vertical) {
        getLayout().setOrientation(vertical ? LinearLayout.VERTICAL : LinearLayout.HORIZONTAL);
    }

    public void setOrientation(int orientation) {
        getLayout().setOrientation(orientation);
    }

    public void setLayoutOrientation(int orientation) {
        setOrientation(orientation);
    }

    /**
     * The callers lay a row's icon and text side by side with setEnabled(false) (the friends
     * circle's share, comment, flower and gift buttons, the age and gender choices), which stay
     * enabled and take their taps; setEnabled(true) enables.
     */
    @Override
    public void setEnabled(boolean enabled) {
        if (enabled) {
            super.setEnabled(true);
        } else {
            setVertical(false);
        }
    }

    /**
     * With a layout weight and the gravity of the child in the row.
     */
    public void addChild(IUIViewBase child, float weight, int gravity) {
        if (child instanceof BaseView) {
            BaseView base = (BaseView) child;
            base.setWeight(weight);
            base.setLayoutGravity(gravity);
        }
        addChild(child);
    }

    @Override
    public void addView(IUIViewBase child, float weight, int gravity) {
        addChild(child, weight, gravity);
    }

    public void addItem(IUIViewBase child) {
        addChild(child);
    }

    public void addItem(IUIViewBase child, float weight, int gravity) {
        addChild(child, weight, gravity);
    }

    public void addWeightedView(IUIViewBase child, float weight, int gravity) {
        addChild(child, weight, gravity);
    }

    public void addWeightedChild(IUIViewBase child, float weight, int gravity) {
        addChild(child, weight, gravity);
    }

    public void addChildWithWeight(IUIViewBase child, float weight, int gravity) {
        addChild(child, weight, gravity);
    }

    public void addViewWithParams(IUIViewBase child, float weight, int gravity) {
        addChild(child, weight, gravity);
    }

    public void addChildAtOffset(IUIViewBase child, float weight, int gravity) {
        addChild(child, weight, gravity);
    }

    @Override
    public void addChildInLine(IUIViewBase child, int weight, int gravity) {
        addChild(child, weight, gravity);
    }


    public void addChildWeighted(IUIViewBase child, float weight, int gravity) {
        addChild(child, weight, gravity);
    }

    public void addChildWithRule(IUIViewBase child, float weight, int gravity) {
        addChild(child, weight, gravity);
    }
}

package com.ralnenix.karaoke.impls.ui.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralnenix.karaoke.impls.ui.base.DensityUtil;
import com.ralnenix.karaoke.impls.ui.base.ResourceUtil;
import com.ralnenix.karaoke.impls.ui.base.UILinearLayout;
import com.ralnenix.karaoke.impls.ui.base.UITextView;
import com.ralnenix.karaoke.impls.ui.base.UIViewGroup;
import com.ralnenix.karaoke.interfaces.ui.base.IUIViewBase;
import com.ralnenix.karaoke.interfaces.ui.widget.ILiveTabClickListener;
import com.ralnenix.karaoke.interfaces.ui.widget.tab.IUITabView;
import com.ralnenix.karaoke.util.TextStyler;

/**
 * A row of tabs that scrolls sideways when it is wider than the screen. The tabs are texts (with
 * an icon above each if given) or the views a listener makes; the current one is shown selected.
 * A tap selects a tab and tells the listeners its index, unless the tab's maker gave it a click of its own.
 */
public class TabBar extends UIViewGroup implements IUITabView {
    protected UILinearLayout strip;
    private boolean scrollEnabled = true;
    private int tabSpacing;
    private TabSelectListener tabSelectListener;
    private ILiveTabClickListener tabClickListener;

    public interface TabSelectListener {
        void onTabSelected(int index);
    }

    public TabBar(Context context) {
        super(context);
    }

    @Override
    protected View createView() {
        HorizontalScrollView scrollView = new HorizontalScrollView(getContext()) {
            @Override
            public boolean onInterceptTouchEvent(MotionEvent ev) {
                return scrollEnabled && super.onInterceptTouchEvent(ev);
            }

            @Override
            public boolean onTouchEvent(MotionEvent ev) {
                return scrollEnabled && super.onTouchEvent(ev);
            }
        };
        scrollView.setHorizontalScrollBarEnabled(false);
        scrollView.setFillViewport(true);
        return scrollView;
    }

    public IUITabView getTabView() {
        return this;
    }

    public void setScrollEnabled(boolean enabled) {
        this.scrollEnabled = enabled;
    }

    public void setTabSpacing(int spacing) {
        this.tabSpacing = spacing;
    }

    public void setTabSelectListener(TabSelectListener listener) {
        this.tabSelectListener = listener;
    }

    public void setOnTabClickListener(ILiveTabClickListener listener) {
        this.tabClickListener = listener;
    }

    /**
     * Builds the tabs from the listener: getTabCount tabs, each the view it gives for its index.
     */
    @Override
    public void setTabViewListener(IUITabViewListener listener) {
        UILinearLayout row = newStrip();
        for (int i = 0; i < listener.getTabCount(); i++) {
            addTab(row, listener.getTabView(i), i);
        }
        setCurrentTab(0);
    }

    public void setTabListener(IUITabViewListener listener) {
        setTabViewListener(listener);
    }

    public void setTabs(String[] titles) {
        setTabs(titles, null);
    }

    /**
     * Text tabs, with icons[i] above title i where icons are given.
     */
    public void setTabs(String[] titles, int[] icons) {
        UILinearLayout row = newStrip();
        for (int i = 0; i < titles.length; i++) {
            UITextView tab = new UITextView(getContext());
            tab.setText(titles[i]);
            tab.setGravity(Gravity.CENTER);
            tab.setTextPadding(24, 16, 24, 16);
            TextStyler.applyStyle(tab, 17);
            if (icons != null && i < icons.length && icons[i] != 0) {
                tab.getTextView().setCompoundDrawablesWithIntrinsicBounds(0, icons[i], 0, 0);
            }
            addTab(row, tab, i);
        }
        setCurrentTab(0);
    }

    private UILinearLayout newStrip() {
        clearChildren();
        strip = new UILinearLayout(getContext());
        strip.setSize(-1, -1);
        strip.setGravity(Gravity.CENTER_VERTICAL);
        addChild(strip);
        return strip;
    }

    private void addTab(UILinearLayout row, IUIViewBase tab, final int index) {
        if (tabSpacing > 0 && index > 0) {
            tab.setLeftMargin(tabSpacing);
        }
        row.addChild(tab, 1, Gravity.CENTER);
        if (tab.getNativeView().hasOnClickListeners()) {
            return; // a tab made with its own click keeps it
        }
        tab.getNativeView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setCurrentTab(index);
                if (tabSelectListener != null) {
                    tabSelectListener.onTabSelected(index);
                }
                if (tabClickListener != null) {
                    tabClickListener.onTabClick(index);
                }
            }
        });
    }

    /**
     * Shows tab index selected and the others not; no listener is told.
     */
    @Override
    public void setCurrentTab(int index) {
        if (strip == null) {
            return;
        }
        LinearLayout row = strip.getLayout();
        for (int i = 0; i < row.getChildCount(); i++) {
            row.getChildAt(i).setSelected(i == index);
        }
    }

    public void setSelectedTab(int index) {
        setCurrentTab(index);
    }

    public int getTabCount() {
        return strip == null ? 0 : strip.getChildCount();
    }

    /**
     * A red dot beside the last tab's text, shown or taken away.
     */
    public void setBadgeVisible(boolean visible) {
        if (strip == null || strip.getChildCount() == 0) {
            return;
        }
        View last = strip.getLayout().getChildAt(strip.getChildCount() - 1);
        if (!(last instanceof TextView)) {
            return;
        }
        TextView tab = (TextView) last;
        Drawable[] drawables = tab.getCompoundDrawables();
        Drawable dot = null;
        if (visible) {
            dot = ResourceUtil.createShapeDrawable(getContext(), 0xFFFF3333, 0, 0, 12);
            int size = DensityUtil.toPx(getContext(), 24);
            dot.setBounds(0, 0, size, size);
        }
        tab.setCompoundDrawables(drawables[0], drawables[1], dot, drawables[3]);
    }
}

package com.ralnenix.karaoke.impls.ui.widget.wheel;

import android.content.Context;
import android.widget.RelativeLayout;

import com.ralnenix.karaoke.impls.ui.base.UIRelativeLayout;
import com.ralnenix.karaoke.impls.ui.widget.TitleBarView;
import com.ralnenix.karaoke.interfaces.ui.base.IUIViewBase;
import com.ralnenix.karaoke.interfaces.ui.widget.IUIBaseTitleView;

/**
 * A title bar whose middle is a search box: the page hands the box in with setContentView, and a
 * tap on it asks the title listener to search. The left button still goes to the base listener.
 */
public class WheelTitleView extends TitleBarView {

    public interface TitleListener {
        void onSearchClick();
    }

    private TitleListener searchListener;
    private UIRelativeLayout contentView;

    public WheelTitleView(Context context) {
        super(context);
    }

    public void setContentView(UIRelativeLayout content) {
        contentView = content;
        content.setOnClickListener(new IUIViewBase.OnClickListener() {
            @Override
            public void onClick(IUIViewBase view) {
                if (searchListener != null) {
                    searchListener.onSearchClick();
                }
            }
        });
        bar.addChild(content, RelativeLayout.CENTER_IN_PARENT);
    }

    /**
     * Moves the search box down by top.
     */
    public void setTitleTop(int top) {
        if (contentView != null) {
            contentView.setTopMargin(top);
        }
    }

    public void setTitleListener(TitleListener listener) {
        searchListener = listener;
    }

    public void setBaseTitleListener(IUIBaseTitleView.IUIBaseTitleListener listener) {
        super.setTitleListener(listener);
    }
}

package com.ralnenix.karaoke.interfaces.ui.widget;

import com.ralnenix.karaoke.interfaces.ui.base.IUIViewBase;

public interface IUIMainContentView extends IUIViewBase {

    int getCurrentIndex();

    public interface IUIMainContentViewListener {

        /**
         * Reports both the previous and the new index, so listeners can react to the page being
         * left.
         */
        void onContentChanged(int prevIndex, int curIndex);

    }

    void setCurrentIndex(int index);

    void setListener(IUIMainContentViewListener listener);

    void setMarginBottom(int margin);

    /**
     * The room the bottom tabs take below the content.
     */
    int getTabHeight();

}

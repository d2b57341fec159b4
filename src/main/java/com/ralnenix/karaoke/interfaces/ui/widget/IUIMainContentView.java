package com.ralnenix.karaoke.interfaces.ui.widget;

import com.ralnenix.karaoke.interfaces.ui.base.IUIViewBase;

public interface IUIMainContentView extends IUIViewBase {

    int getCurrentIndex();

    public interface IUIMainContentViewListener {

        /**
         * Reports both the new and the previous index, so listeners can react to the page being
         * left.
         */
        void onContentChanged(int curIndex, int prevIndex);

    }

    void setCurrentPage(int index);

    void setContentListener(IUIMainContentViewListener listener);

}

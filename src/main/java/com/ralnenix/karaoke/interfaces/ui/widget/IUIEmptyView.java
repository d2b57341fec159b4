package com.ralnenix.karaoke.interfaces.ui.widget;

import com.ralnenix.karaoke.interfaces.ui.base.IUIViewBase;

/**
 * Loading view that adds a retry button, which can be hidden, for empty or failed states.
 */
public interface IUIEmptyView extends IUILoadingView {

	void setRetryBtnClickListener(IUIViewBase.OnClickListener listener);

	/**
	 * Shows or hides the retry button.
	 */
	void setRetryVisible(boolean isRetryEnable);
}

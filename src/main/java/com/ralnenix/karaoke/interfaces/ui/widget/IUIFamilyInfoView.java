package com.ralnenix.karaoke.interfaces.ui.widget;

import com.ralnenix.karaoke.interfaces.ui.base.IUIViewBase;

/**
 * Family info view with a head click hook.
 */
public interface IUIFamilyInfoView extends IUIViewBase{

	void setHeadClickListener(IUIViewBase.OnClickListener listener);

}

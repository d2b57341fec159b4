package com.ralnenix.karaoke.interfaces.ui.widget;

import com.ralnenix.karaoke.interfaces.provider.IUserProvider;
import com.ralnenix.karaoke.interfaces.ui.base.IUIViewBase;

/**
 * 通用用户信息提供者
 */
public interface IUIUserInfoView extends IUserProvider, IUIViewBase {


}

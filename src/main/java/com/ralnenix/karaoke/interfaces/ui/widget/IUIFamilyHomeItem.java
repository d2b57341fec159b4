package com.ralnenix.karaoke.interfaces.ui.widget;

import com.ralnenix.karaoke.interfaces.ui.base.IUIViewBase;

/**
 * Marker type for a family home item view.
 */
public interface IUIFamilyHomeItem extends IUIViewBase {

}

/*
 * Scroll view type with an empty nested listener interface and no methods.
 */
package com.ralnenix.karaoke.interfaces.ui.widget.group;

import com.ralnenix.karaoke.interfaces.ui.base.IUIScrollView;

public interface IUIGroupView extends IUIScrollView {


    public interface IUIGroupViewListener {
    }
}

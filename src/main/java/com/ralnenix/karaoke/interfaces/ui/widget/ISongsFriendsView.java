/*
 * Friends-songs view with a "more" click hook.
 */
package com.ralnenix.karaoke.interfaces.ui.widget;

import com.ralnenix.karaoke.interfaces.ui.base.IUIViewBase;

public interface ISongsFriendsView extends IUIViewBase {

    void setMoreClickListener(IUIViewBase.OnClickListener listener);

    /**
     * Empty listener interface, kept only as a type.
     */
    interface ISongsFriendsViewItemListener{

    }
}

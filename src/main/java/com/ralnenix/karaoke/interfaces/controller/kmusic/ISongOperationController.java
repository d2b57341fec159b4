/*
 * Declares a song operation controller whose listener supplies the page switcher and the position
 * of the song being operated on.
 */
package com.ralnenix.karaoke.interfaces.controller.kmusic;

import com.ralnenix.karaoke.interfaces.controller.IPageSwitcher;
import com.ralnenix.karaoke.interfaces.controller.IBaseController;

public interface ISongOperationController extends IBaseController{

    public interface ISongOperationControllerListener{
        public IPageSwitcher getPageSwitcher();
        public int getSongPosition();
    }
}

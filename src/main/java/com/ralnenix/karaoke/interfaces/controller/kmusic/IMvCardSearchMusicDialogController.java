/*
 * Declares an MV card search dialog controller whose listener interface adds nothing beyond
 * ILoadingProvider.
 */
package com.ralnenix.karaoke.interfaces.controller.kmusic;

import com.ralnenix.karaoke.interfaces.controller.IBaseController;
import com.ralnenix.karaoke.interfaces.provider.ILoadingProvider;

public interface IMvCardSearchMusicDialogController extends IBaseController{
    public static interface IActivitySearchControlListener extends ILoadingProvider {

    }
}

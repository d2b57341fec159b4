/*
 * Listener type of getSongShelfState, wrapping a single ISongShelfStateModel that holds the song's
 * shelf state.
 */
package com.ralnenix.karaoke.interfaces.business.ugc;

import com.ralnenix.karaoke.interfaces.business.base.IBaseBusinessResult;
import com.ralnenix.karaoke.interfaces.model.ISongShelfStateModel;

public interface ISongShelfStateResult extends IBaseBusinessResult {
    /**
     * 上架状态
     */
    ISongShelfStateModel getShelfState();
}

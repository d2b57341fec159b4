/*
 * Play engine for community UGC models, set through the base engine's type parameter, that adds a
 * listener, control hiding and an int position setter.
 */
package com.ralnenix.karaoke.interfaces.play.ugc;

import com.ralnenix.karaoke.interfaces.model.ICommunityUgcModel;
import com.ralnenix.karaoke.interfaces.play.base.IBasePlayEngine;

public interface IUgcPlayEngine extends IBasePlayEngine<ICommunityUgcModel> {

    void setListener(IUgcPlayEngineListener listener);

    void hideControls();

    void setPosition(int position);
}

/*
 * Play engine whose base type parameter is String, adding a listener, an auto-play flag and
 * resume.
 */
package com.ralnenix.karaoke.interfaces.play.work;

import com.ralnenix.karaoke.interfaces.play.base.IBasePlayEngine;

public interface IWorkPlayEngine extends IBasePlayEngine<String> {

    void setListener(IWorkPlayEngineListener listener);

    void setAutoPlay(boolean autoPlay);

    void resume();
}

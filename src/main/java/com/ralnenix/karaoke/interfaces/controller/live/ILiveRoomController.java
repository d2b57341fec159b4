/*
 * Only nests a listener that adds nothing to ILiveEngineProvider, so any engine provider fits it.
 */
package com.ralnenix.karaoke.interfaces.controller.live;

import com.ralnenix.karaoke.interfaces.provider.ILiveEngineProvider;

public interface ILiveRoomController {
    interface ILiveRoomControlListener extends ILiveEngineProvider{

    }
}

/*
 * Joins IViewPagerControlListener and the live room listener into one type and adds no methods of
 * its own.
 */
package com.ralnenix.karaoke.interfaces.controller;

public interface ILiveRoomControlListenerExt extends IViewPagerControlListener,
        com.ralnenix.karaoke.interfaces.controller.live.ILiveRoomController.ILiveRoomControlListener {

}

/*
 * Receives red packet info results and send outcomes; success arrives through onRedPacketError
 * too, with success set to true.
 */
package com.ralnenix.karaoke.phone.newlives;

import com.ralnenix.karaoke.interfaces.model.IRedPacketInfoModel;

public interface RedPacketViewCallback {
    void onRedPacketInfo(IRedPacketInfoModel redPacket, boolean success, String message, boolean withRequestDiamond);

    void onRedPacketError(boolean success, String message, boolean withRequestDiamond);
}

/*
 * Result of sending a red packet: a code, message, token and packet id.
 */
package com.ralnenix.karaoke.interfaces.business.redpackets;

import com.ralnenix.karaoke.interfaces.business.base.IBaseBusinessResult;

public interface IRedPacketSendResult extends IBaseBusinessResult{

	int getCode();

	String getMessage();

    String getToken();

    String getPacketId();
}

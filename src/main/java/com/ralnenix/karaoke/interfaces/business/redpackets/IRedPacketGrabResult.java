/*
 * Result of grabbing a red packet, carrying one grab model beyond the base result.
 */
package com.ralnenix.karaoke.interfaces.business.redpackets;

import com.ralnenix.karaoke.interfaces.business.base.IBaseBusinessResult;
import com.ralnenix.karaoke.interfaces.model.IRedPacketGrabModel;

public interface IRedPacketGrabResult extends IBaseBusinessResult{

	IRedPacketGrabModel getGrabModel();
}

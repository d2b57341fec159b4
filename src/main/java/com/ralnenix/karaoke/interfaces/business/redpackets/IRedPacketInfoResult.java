/*
 * Result of a red packet info request, carrying one info model beyond the base result.
 */
package com.ralnenix.karaoke.interfaces.business.redpackets;

import com.ralnenix.karaoke.interfaces.business.base.IBaseBusinessResult;
import com.ralnenix.karaoke.interfaces.model.IRedPacketInfoModel;

public interface IRedPacketInfoResult extends IBaseBusinessResult{

	IRedPacketInfoModel getInfoModel();
}

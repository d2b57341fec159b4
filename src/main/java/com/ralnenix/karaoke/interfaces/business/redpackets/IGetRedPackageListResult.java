/*
 * Result of a red packet list request, offering both a list of packet models and a single packet
 * model.
 */
package com.ralnenix.karaoke.interfaces.business.redpackets;

import com.ralnenix.karaoke.interfaces.business.base.IBaseBusinessResult;
import com.ralnenix.karaoke.interfaces.model.GetRedPackageModel;
import com.ralnenix.karaoke.interfaces.model.IRedPackageModel;

import java.util.ArrayList;

public interface IGetRedPackageListResult extends IBaseBusinessResult {

	ArrayList<GetRedPackageModel> getRedPackets();

	IRedPackageModel getRedPacket();
}

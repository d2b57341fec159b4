/*
 * Declares red packet calls: sending from a creation model, reading info or detail, grabbing one
 * packet, and listing a room's packets. Every method takes a boolean isTestWhithOutNet flag and
 * gives its typed result with an opaque data object to a listener.
 */
package com.ralnenix.karaoke.interfaces.business.redpackets;

import com.ralnenix.karaoke.interfaces.business.base.IBusinessListener;
import com.ralnenix.karaoke.interfaces.model.ICreateRedPacketModel;

public interface IRedPacketsBusiness {

	void sendRedPacket(ICreateRedPacketModel iCreateRedPacketModel, IBusinessListener<IRedPacketSendResult> iBusinessListener, Object data, boolean isTestWhithOutNet);

	void getRedPacketInfo(int packetId, IBusinessListener<IRedPacketInfoResult> iBusinessListener, Object data, boolean isTestWhithOutNet);
	/**
	 * Shares the info result type with getRedPacketInfo, so listeners for both calls read the same
	 * model.
	 */
	void getRedPacketDetail(int packetId, IBusinessListener<IRedPacketInfoResult> iBusinessListener, Object data, boolean isTestWhithOutNet);

	void grabRedPacket(int packetId, IBusinessListener<IRedPacketGrabResult> iBusinessListener, Object data, boolean isTestWhithOutNet);

	void getRedPacketList(int roomId, IBusinessListener<IGetRedPackageListResult> iBusinessListener, Object data, boolean isTestWhithOutNet);

}

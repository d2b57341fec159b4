/*
 * Callbacks the presenter uses to hand the screen a message or packet models.
 */
package com.ralnenix.karaoke.phone.covertpayment;

import com.ralnenix.karaoke.interfaces.model.GetRedPackageModel;

import java.util.ArrayList;

public interface RedPacketListView {
	
	public void showMessage(String msg);
	public void showRedPackets(ArrayList<GetRedPackageModel> models, boolean freshData);
}

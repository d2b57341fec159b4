/*
 * Turns red packet data into the model list shown by RedPacketListView. loadRedPackets fetches the
 * packet and its receiver records from the business layer, then copies the current user's share
 * into the packet and flags the luckiest record. On fresh loads it puts a header model in front of
 * the records. showPacketInfo builds the same shape locally from a single IRedPacketInfoModel
 * without a network call. Both methods send their results through showRedPackets or showMessage.
 */
package com.ralnenix.karaoke.phone.covertpayment;

import android.content.Context;

import com.ralnenix.kalaok.R;
import com.ralnenix.karaoke.interfaces.business.base.IBusinessListener;
import com.ralnenix.karaoke.interfaces.business.redpackets.IGetRedPackageListResult;
import com.ralnenix.karaoke.interfaces.business.redpackets.IRedPacketsBusiness;
import com.ralnenix.karaoke.interfaces.datasource.IDataSourceError;
import com.ralnenix.karaoke.interfaces.model.GetRedPackageModel;
import com.ralnenix.karaoke.interfaces.model.ICommunityUserModel;
import com.ralnenix.karaoke.interfaces.model.IRedPacketInfoModel;
import com.ralnenix.karaoke.interfaces.model.RedPackageModel;
import com.ralnenix.karaoke.phone.business.BusinessProvider;

import java.util.ArrayList;

public class RedPacketListPresenter {

	Context context;
	RedPacketListView view;
	IRedPacketsBusiness business;
	
	public RedPacketListPresenter(Context context,RedPacketListView view){
		this.context = context;
		this.view = view;
		business = BusinessProvider.getRedPacketsBusiness();
	}
	
	/**
	 * freshData picks the "load" or "loadmore" tag passed to the business call and decides whether
	 * the header model is prepended. clearCache is passed through unchanged.
	 */
	public void loadRedPackets(final int packetId, final int userId, final boolean freshData, boolean clearCache){
		business.getRedPacketList(packetId, new IBusinessListener() {
			
			@Override
			public void onLoadComplete(Object completeData, Object otherData) {
				IGetRedPackageListResult result = (IGetRedPackageListResult)completeData;
				// A null result or null packet ends the callback without telling the view.
				if(result == null || result.getRedPacket() == null){
					return;
				}
				GetRedPackageModel packageModel = new GetRedPackageModel();
				packageModel.redPackage = result.getRedPacket();
				if(result.getRedPackets() != null && result.getRedPackets().size() > 0){
					for(int i = 0; i < result.getRedPackets().size(); i++){
						ICommunityUserModel userModel = result.getRedPackets().get(i).user;
						// If several records match the user id, the last match sets
						// myReceivePrice.
						if(userModel != null && userModel.getId() == userId){
							result.getRedPacket().setMyReceivePrice(result.getRedPackets().get(i).price);
						}
						// Only on a fresh load, and only once every share is claimed, is the first
						// record flagged luckiest. For example, num 5 with receivedNum 5 flags
						// index 0, while receivedNum 4 flags none.
						if(freshData && i == 0 && result.getRedPacket().getNum() == result.getRedPacket().getReceivedNum()){
							//领最多红包的人
							result.getRedPackets().get(i).isLuckiest = true;
						}
					}
					if(freshData){
						// The header is inserted only after the loop, so index 0 in the loop still
						// refers to the first receiver record.
						result.getRedPackets().add(0, packageModel);
					}
					if(view == null){
						return;
					}
					view.showRedPackets(result.getRedPackets(), freshData);
				} else {
					// With no records, a fresh load shows the header alone, while a load-more
					// sends an empty list that the activity ignores.
					ArrayList<GetRedPackageModel> models = new ArrayList<GetRedPackageModel>();
					if(freshData){
						models.add(packageModel);
					}
					
					if(view == null){
						return;
					}
					view.showRedPackets(models, freshData);
				}
			}
			
			@Override
			public void onLoadFailed(IDataSourceError error, Object otherData) {
				if(view != null){
					if(error != null && error.getErrorMessage() != null){
						view.showMessage(error.getErrorMessage());
					} else {
						// The fallback text is never blank, so a failed fetch does not close the
						// screen through showMessage.
						view.showMessage(context.getString(R.string.network_eror));
					}
				}
			}
			
			@Override
			public void onLoading(Object otherData) {
				
			}
		}, freshData ? "load" : "loadmore", clearCache);
	}
	
	/**
	 * Builds a one-share packet (hbnum 1) as the header. packetIsEmpty turns the price into -1,
	 * which the activity reads as an empty packet. Status 2 marks the share as taken: it sets
	 * receivehb and receiveprice and appends a receiver row when a receiver is known. For example,
	 * with sender 7, user 9, status 2 and price 50, myReceivePrice is 50 and the list is [header,
	 * receiver row priced 50].
	 */
	public void showPacketInfo(int userId, IRedPacketInfoModel packetInfo, boolean packetIsEmpty){
		
		if(packetInfo.getSender() != null){
			ArrayList<GetRedPackageModel> packages = new ArrayList<GetRedPackageModel>();
			GetRedPackageModel packageModel = new GetRedPackageModel();
			RedPackageModel redPacket = new RedPackageModel();
			redPacket.userModel = packetInfo.getSender();
			redPacket.id = packetInfo.getHbId();
			redPacket.price =  packetIsEmpty ? -1 : packetInfo.getPrice();
			redPacket.status = packetInfo.getStatus();
			if(userId != packetInfo.getSender().getId() && packetInfo.getStatus() == 2){
				redPacket.myReceivePrice = packetInfo.getPrice();
			} else if(userId == packetInfo.getSender().getId()){
				// isMine is set only for the sender, and myReceivePrice only for someone else
				// after the share is taken.
				packageModel.isMine = true;
			}
			redPacket.msg = packetInfo.getLeaveMsg();
			redPacket.hbnum = 1;
			packageModel.redPackage = redPacket;
			packages.add(packageModel);
			
			// 状态为2时红包已被领取
			if(packetInfo.getStatus() == 2){
				redPacket.receivehb = 1;
				redPacket.receiveprice = packetInfo.getPrice();
				
				if(packetInfo.getReceiverUser() != null){
					GetRedPackageModel receiverPackageModel = new GetRedPackageModel();
					receiverPackageModel.price = packetInfo.getPrice();
					receiverPackageModel.user = packetInfo.getReceiverUser();
					receiverPackageModel.time = packetInfo.getHbTime();
					packages.add(receiverPackageModel);
				}
			}
			
			if(view != null){
				view.showRedPackets(packages, true);
			}
		} else {
			if(view != null){
				// A blank message tells the activity to close, because without a sender there is
				// nothing to show.
				view.showMessage("");
			}
		}
	}
}

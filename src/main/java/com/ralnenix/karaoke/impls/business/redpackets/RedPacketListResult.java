/*
 * Parses a red packet detail response into one RedPackageModel that describes the packet and a
 * list of GetRedPackageModel entries. Top-level keys fill the packet fields directly, senduser
 * becomes a CommunityUserModel, and each element of the shb array becomes one list entry. Both
 * containers are created with the object and never reassigned, so neither getter returns null.
 */
package com.ralnenix.karaoke.impls.business.redpackets;

import com.ralnenix.karaoke.impls.business.base.BaseBusinessResult;
import com.ralnenix.karaoke.impls.model.CommunityUserModel;
import com.ralnenix.karaoke.interfaces.business.redpackets.IGetRedPackageListResult;
import com.ralnenix.karaoke.interfaces.json.IJson;
import com.ralnenix.karaoke.interfaces.model.GetRedPackageModel;
import com.ralnenix.karaoke.interfaces.model.IRedPackageModel;
import com.ralnenix.karaoke.interfaces.model.RedPackageModel;

import java.util.ArrayList;

public class RedPacketListResult extends BaseBusinessResult implements IGetRedPackageListResult {
	
	RedPackageModel redPacket=new RedPackageModel();
	/**
	 * Entries are appended, so parsing twice into the same instance keeps the entries from both
	 * responses.
	 */
	ArrayList<GetRedPackageModel> shareList=new ArrayList<GetRedPackageModel>();
	
	
	@Override
	public IRedPackageModel getRedPacket() {
		return  redPacket;
	}

	@Override
	public ArrayList<GetRedPackageModel> getRedPackets() {
		
		
		return shareList;
	}

	@Override
	public void parseJson(IJson json) {
		// A null response leaves the packet untouched and the list empty.
		if(json==null){
			return ;
		}
		super.parseJson(json);
		
		if(json.has("bhbid")){
			redPacket.id=	json.getInt("bhbid");
		}	
		if(json.has("hbnum")){
			redPacket.hbnum=	json.getInt("hbnum");
		}
		if(json.has("msg")){
			redPacket.msg=	json.getString("msg");
		}
		if(json.has("price")){
			redPacket.price=	json.getInt("price");
		}
		if(json.has("receivehb")){
			redPacket.receivehb=	json.getInt("receivehb");
		}
		if(json.has("receiveprice")){
			redPacket.receiveprice=	json.getInt("receiveprice");
		}if(json.has("time")){
			// The response key time is stored in the exfiretime field.
			redPacket.exfiretime=json.getString("time");
		}
		
		if(json.has("senduser")){
			// userModel is assigned only when senduser is present.
			redPacket.userModel=new CommunityUserModel();
			redPacket.userModel.parseJson(json.getJson("senduser"));
			
		}
		
		if(json.has("shb"))
		{
			IJson[] shareItems=json.getJsonArray("shb");
			// A null or empty shb array adds nothing to the list.
			if( shareItems!=null){
			
				if(shareItems.length>0){
					for(int i=0;i<shareItems.length;i++){
						
						GetRedPackageModel model=new GetRedPackageModel();
						model.parseJson( shareItems[i]);
						
						shareList.add(model);
					}
					
				}
				
			}
		
		}
		
	}

}

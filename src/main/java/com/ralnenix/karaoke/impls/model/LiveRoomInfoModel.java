/*
 * Extends the room model with share links, permission flags, limits, a creation time and group
 * membership, all read from the same JSON object. parseJson first lets LiveRoomModel parse its own
 * fields, then reads the extra keys here, each only when present. Integer flags become booleans by
 * comparison with 1. The nested "group" object supplies the group id and status.
 */
package com.ralnenix.karaoke.impls.model;

import com.ralnenix.karaoke.interfaces.json.IJson;
import com.ralnenix.karaoke.interfaces.model.ILiveRoomInfoModel;

public class LiveRoomInfoModel extends LiveRoomModel implements ILiveRoomInfoModel {

	String weiXinUrl;
	String shareUrl;
	int isPay;
	int managerMaiFirst;
    int uploadLimit;
    int groupId;
    int groupStatus;
	int selectSong;
	int entryLimit;
	String createTime;
	int version;
	String content;
	int size;
    private int roomType;
	String res_content;

	@Override
	public void parseJson(IJson json) {
		// The superclass parses first, so any key it also handles is then overwritten here when
		// present.
		super.parseJson(json);
		if (json.has("shareUrl")) {
			shareUrl = json.getString("shareUrl");
		}
		if (json.has("weiXinUrl")) {
			weiXinUrl = json.getString("weiXinUrl");
		}
		if (json.has("isPay")) {
			isPay = json.getInt("isPay");
		}
		if (json.has("managerMaiFirst")) {
			managerMaiFirst = json.getInt("managerMaiFirst");
		}
        if (json.has("uploadLimit")) {
            uploadLimit = json.getInt("uploadLimit");
        }
		if (json.has("selectSong")) {
			selectSong = json.getInt("selectSong");
		}
		if (json.has("entryLimit")) {
			entryLimit = json.getInt("entryLimit");
		}

		if(json.has("createTime")) {
			createTime = json.getString("createTime");
		}

		if(json.has("version")){
			version = json.getInt("version");
		}

		if(json.has("size")){
			size = json.getInt("size");
		}

		if (json.has("content")) {
			content = json.getString("content");
		}

		// Here the JSON key is "type". roomType has no setter, so parsing is its only source.
		if (json.has("type")) {
			roomType = json.getInt("type");
		}

        if (json.has("res_content")){
            res_content = json.getString("res_content");
        }

		if(json.has("group")){
			IJson group = json.getJson("group");
			// This guards against a "group" value that is present but null. The id and status stay
			// 0 when the object lacks those keys.
			if(group != null){
				if(group.has("id")){
					groupId = group.getInt("id");
				}
				if(group.has("status")){
					groupStatus = group.getInt("status");
				}
			}
		}
	}

	@Override
	public String getShareUrl() {
		return shareUrl;
	}

	@Override
	public String getWeiXinUrl() {
		return weiXinUrl;
	}

	/**
	 * This is true only for the value 1; 0, 2 or any other code gives false.
	 */
	public boolean isPay() {
		return isPay == 1;
	}

	/**
	 * As with isPay, only the value 1 means true.
	 */
	public boolean managerMaiFirst() {
		return managerMaiFirst == 1;
	}

    @Override
    public int uploadLimit() {
        return uploadLimit;
    }

    public int selectSong() {
	    return selectSong;
    }

    @Override
    public int entryLimit() {
        return entryLimit;
    }

	public String getCreateTime() {
		return createTime;
	}

	public int getVersion() {
		return version;
	}

	@Override
	public String getContent() {
		return content;
	}

	public int getSize() {
		return size;
	}

	public int getGroupId() {
		return groupId;
	}

	public int getGroupStatus() {
		return groupStatus;
	}

    @Override
    public int getRoomType() {
        return roomType;
    }

	public String getRes_content() {
		return res_content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setSelectSong(int selectSong) {
		this.selectSong = selectSong;
	}

	public void setEntryLimit(int entryLimit) {
		this.entryLimit = entryLimit;
	}
}

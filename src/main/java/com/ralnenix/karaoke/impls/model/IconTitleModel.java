/*
 * Holds an icon resource id, a title, a type, flags and a boolean flag for a display item; these
 * are set only through the setters.
 */
package com.ralnenix.karaoke.impls.model;

import com.ralnenix.karaoke.interfaces.json.IJson;

public class IconTitleModel extends BaseModel {
	
	int iconId;
	String title;
	int flags;
	int type;
	
	public int getFlags() {
		return flags;
	}

	public int getIconId() {
		return iconId;
	}

	public String getTitle() {
		return title;
	}

	public int getType() {
		return type;
	}
	public void setFlags(int flags) {
		this.flags = flags;
	}

	public void setIconId(int iconId) {
		this.iconId = iconId;
	}


	public void setTitle(String title) {
		this.title = title;
	}

	/**
	 * Starts false and changes only through setIsFlag.
	 */
	boolean isFlag=false;
	public void setIsFlag(boolean isFlag){
		this.isFlag = isFlag;
	}
	
	public boolean isFlag(){
		
		return isFlag;
	}

	public void setType(int type) {
		this.type = type;
	}

	/**
	 * This method does nothing, so JSON never populates this model.
	 */
	@Override
	public void parseJson(IJson json) {
		
	}

}

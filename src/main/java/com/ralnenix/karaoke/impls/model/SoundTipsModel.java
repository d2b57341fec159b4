/*
 * Parses sound-tip JSON into a label and, from a nested saveBtn object, a prompt text and an array
 * of buttons, each with a text and a raw toview JSON object.
 */
package com.ralnenix.karaoke.impls.model;

import com.ralnenix.karaoke.interfaces.json.IJson;

public class SoundTipsModel extends BaseModel{
	public ButtonModel[] buttons;
	public String text;
	public String soundLabel;
	
	@Override
	public void parseJson(IJson j) {
		if(j==null)return;
		if(j.has("saveBtn")){
			IJson j2 = j.getJson("saveBtn");
			if(j2!=null){
				if(j2.has("text"))
					text = j2.getString("text");
				if(j2.has("button")){
					IJson[] jArr = j2.getJsonArray("button");
					// An absent or empty button array leaves buttons as it was, which is null on a
					// fresh model.
					if(jArr!=null&&jArr.length>0){
						buttons = new ButtonModel[jArr.length];
						for(int i=0;i<jArr.length;i++){
							ButtonModel bt = new ButtonModel();
							bt.parseJson2(jArr[i]);
							buttons[i] = bt;
						}
					}
				}
			}
			
		}
		if(j.has("soundLabel"))
			soundLabel = j.getString("soundLabel");
	}
	

	/**
	 * Non-static inner class, so buttons are created inside a SoundTipsModel, as parseJson does.
	 */
	public class ButtonModel{
		public String text;
		public IJson toView;
		
		public void parseJson2(IJson j) {
			if(j==null)return;
			if(j.has("text"))
				text = j.getString("text");
			// The key is the lowercase toview. Its JSON object is stored as it is, without further
			// parsing.
			if(j.has("toview"))
				toView = j.getJson("toview");
		}
	}
}

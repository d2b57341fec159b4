/*
 * Holds one set of sound-effect settings: levels for sound, accompany, vocal and tune, a headphone
 * flag, a model type, parameter text and identifying fields. These are filled from JSON by
 * parseJson or through setters. A separate call, parsSoundTipsJson, builds the attached
 * SoundTipsModel from another JSON object. parseJson logs the raw JSON and copies only the keys
 * that are present, leaving the other fields unchanged.
 */
package com.ralnenix.karaoke.impls.model;

import android.util.Log;

import com.ralnenix.karaoke.interfaces.json.IJson;
import com.ralnenix.karaoke.interfaces.model.ISoundModel;

public class SoundModel extends BaseModel implements ISoundModel {
	private int version_no;//版本号
	private String effectParams;//发送的参数
	/**均衡*/
	private int sound;
	/**伴奏*/
	private int accompany;
	/**耳返*/
	private int vocal;
	/**音调*/
	private int tune;
	/**是否戴上耳机  0 未戴上 1 戴上*/
	private int headPhone;
	/**模型音类型*/
	private String modeltype;
	/**音效总个数*/
	private int count;
	
	private String name;
	
	private int userid;
	
	private String sid;
	
	private String newType;
	
	private SoundTipsModel soundTipsModel;
	

	
	public int getVocal() {
		return vocal;
	}

	public int getAccompany() {
		return accompany;
	}
	
	/**
	 * Returns the text parsed from the info key.
	 */
	public String getEffectParamas() {
		return effectParams;
	}

	public int getSound() {
		return sound;

	}

	public int getTune() {
		return tune;
	}






	public int getUserId(){
		return userid;
	}
	
	/**
	 * Only the value 1 gives true. The value 0 and any other value give false, so a stored 2
	 * returns false.
	 */
	public boolean getHeadphone() {
		if(headPhone==0){
			return false;
		}else if(headPhone==1){
			return true;
		}
		return false;
	}


	public String getModeltype() {
		return modeltype;
	}
	
	/**
	 * Returns the value of the count key, which setEffectNums also writes.
	 */
	public int getEffectNums() {
		return count;
	}
	
	public String getEffectName() {
		return name;
	}
	
	public String getSid() {
		return sid;
	}

	/**
	 * Returns version_no, which both setNewType and the version_no JSON key write.
	 */
	public int getNewType() {
		return version_no;
	}
	


	public void setAccompany(int accompanyValue) {
		accompany = accompanyValue;
	}

	public void setSound(int sound) {
		this.sound = sound;

	}

	public void setTune(int tune) {
		this.tune = tune;
	}

	public void setVocal(int vocal) {
		this.vocal = vocal;
	}

	public void setHeadphone(int wear) {
		this.headPhone = wear;
	}

	public void setModeltype(String level) {
		this.modeltype = level;
	}

	public void setEffectNums(int n) {
		count = n;
	}

	public void setEffectName(String e) {
		name = e;
	}
	
	public void setNewType(int t){
		version_no = t;
	}
	
	@Override
	public SoundTipsModel getSoundTips() {
		return soundTipsModel;
	}

	@Override
	public void parseJson(IJson j) {
		// Logs the whole JSON through Android's Log under the soundModelJson tag before any field
		// is read.
		Log.i("soundModelJson", j.toString()+"****");
		if(j.has("sound")){
			sound = j.getInt("sound");
		}		
		if(j.has("accompany")){
			accompany = j.getInt("accompany");
		}
		if(j.has("vocal")){
			vocal = j.getInt("vocal");
		}
		if(j.has("tune")){
			tune = j.getInt("tune");
		}
		// The JSON key is the lowercase headphone, while the field is headPhone. The stored int is
		// turned into a boolean only by getHeadphone.
		if(j.has("headphone")){
			headPhone = j.getInt("headphone");
		}
		if(j.has("modeltype")){
			modeltype = j.getString("modeltype");
		}
		if(j.has("info")){
			effectParams =j.getString("info");
		}
		if(j.has("version_no")){
			version_no = j.getInt("version_no");
		}
		if(j.has("sid")){
			sid = j.getString("sid");
		}
		if(j.has("count")){
			count = j.getInt("count");
		}
		if(j.has("name")){
			name = j.getString("name");
		}
		if(j.has("userid")){
			userid = j.getInt("userid");
		}
		
	}

	@Override
	public void parsSoundTipsJson(IJson soundTips) {
		// A null argument keeps any tips model built by an earlier call. Otherwise a new model
		// replaces it.
		if(soundTips==null)return;
		soundTipsModel = new SoundTipsModel();
		soundTipsModel.parseJson(soundTips);
	}

}

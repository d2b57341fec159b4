/*
 * Holds an emoji's image and emoji strings, filled from JSON and passed between Android components
 * as a Parcelable.
 */
package com.ralnenix.karaoke.impls.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.ralnenix.karaoke.interfaces.json.IJson;
import com.ralnenix.karaoke.interfaces.model.IEmojiModel;

public class EmojiModel extends BaseModel implements Parcelable,IEmojiModel{
	public EmojiModel() {
	}
	
	/**
	 * Reads in the same order writeToParcel writes, image then emoji; changing one order without
	 * the other swaps the two fields.
	 */
	protected EmojiModel(Parcel in) {
		image=in.readString();
		emoji=in.readString();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(image);
		dest.writeString(emoji);
	}
	
	public static final Creator<EmojiModel> CREATOR = new Creator<EmojiModel>() {
		@Override
		public EmojiModel createFromParcel(Parcel source) {
			return new EmojiModel(source);
		}

		@Override
		public EmojiModel[] newArray(int size) {
			return new EmojiModel[size];
		}
	};
	String image;
	String emoji;
	@Override
	public String getEmoji() {
		return emoji;
	}
	@Override
	public String getImage() {
		return image;
	}
	
	@Override
	public void parseJson(IJson data) {
		// Both keys are read without a has check, so what a missing key yields depends on
		// IJson.getString. The "pngfile" value goes to image and the "file" value goes to emoji.
		image=data.getString("pngfile");
		emoji=data.getString("file");
	}
}

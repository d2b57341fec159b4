/*
 * Reads the fields of an image upload reply on top of the parent, which keeps the whole reply
 * json. result and imgSize default to 0, and the string fields to null, when their keys are
 * absent.
 */
package com.ralnenix.karaoke.impls.business.upimage;

import com.ralnenix.karaoke.impls.business.upload2.UploadFileResult;
import com.ralnenix.karaoke.interfaces.business.upfile.IUpImageResult;
import com.ralnenix.karaoke.interfaces.json.IJson;

public class UpImageResult extends UploadFileResult implements IUpImageResult {
	int result;
	String imgUrl;
	String albumImage;
	String albumSmall;
	public String getImgUrl() {
		return imgUrl;
	}

	public String getAlbumImage() {
		return albumImage;
	}
	public String getAlbumSmall() {
		return albumSmall;
	}
	int imgSize;
	
	@Override
	public int getResult() {
		return result;
	}
	
	@Override
	public void parseJson(IJson json) {
		super.parseJson(json);
		// Keys are checked one by one, so any subset of them may be present.
		if (json.has("result")) {
			this.result = json.getInt("result");
		}
		if (json.has("img_size")) {
			this.imgSize = json.getInt("img_size");
		}
		// albumImage first takes "img_url" as a fallback. It is then overwritten by "albumimage"
		// when that key is also present, so the more specific key wins whatever their order in the
		// reply.
		if (json.has("img_url")) {
			this.albumImage = json.getString("img_url");
		}
		if (json.has("img_size")) {
			this.imgSize = json.getInt("img_size");
		}
		if (json.has("img_url")) {
			this.imgUrl = json.getString("img_url");
		}
		if (json.has("albumimage")) {
			this.albumImage = json.getString("albumimage");
		}
		if (json.has("albumsmall")) {
			this.albumSmall = json.getString("albumsmall");
		}
	}
	
}

/*
 * Holds one album entry parsed from JSON plus two UI flags. parseJson fills id, content, the full
 * and small image URLs, size and time. isSelect and isEdit are never touched by parsing; only
 * their setters or direct field access change them.
 */
package com.ralnenix.karaoke.impls.model;

import com.ralnenix.karaoke.interfaces.json.IJson;
import com.ralnenix.karaoke.interfaces.model.IAlbumListModel;

public class AlbumListModel extends BaseModel implements IAlbumListModel {

	
	private int id;
	private String content;
	private String image;
	private String smallimage;
	private int size;
	private String time;
	/**
	 * Public and not reset by parseJson, so selection and edit state survive a re-parse of the
	 * same instance.
	 */
	public boolean isSelect;
	public boolean isEdit;

	public boolean isSelect() {
		return isSelect;
	}

	public void setSelect(boolean isSelect) {
		this.isSelect = isSelect;
	}

	public boolean isEdit() {
		return isEdit;
	}

	public void setEdit(boolean isEdit) {
		this.isEdit = isEdit;
	}

	public String getContent() {
		return content;
	}

	public int getId() {
		return id;
	}

	public String getImage() {
		return image;
	}

	public String getSmallImage() {
		return smallimage;
	}

	public int getSize() {
		return size;
	}

	public String getTime() {
		return time;
	}

	public void parseJson(IJson src) {
		id = src.getInt("id");
		content = src.getString("content");
		image = src.getString("image");
		smallimage = src.getString("smallimage");
		size = src.getInt("size");
		time = src.getString("time");
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setImage(String image) {
		this.image = image;
	}

}

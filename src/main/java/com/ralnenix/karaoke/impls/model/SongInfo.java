/*
 * Holds one song's catalogue record, filled from a JSON object by parseJson and readable through
 * getters or overwritten through setters. parseJson copies only the keys present in the object, so
 * a missing key keeps whatever the field held before, which is 0 or null on a fresh instance. The
 * nested category and user objects are parsed by their own parseJson methods into inner-class
 * instances that this record creates. Both inner classes follow the same check-then-read pattern
 * for their own keys.
 */
package com.ralnenix.karaoke.impls.model;

import com.ralnenix.karaoke.interfaces.json.IJson;
import com.ralnenix.karaoke.interfaces.model.ISongInfo;

public class SongInfo extends BaseModel implements ISongInfo {
	private CategoryEntity category;
	private String filterKey;
	private String filterKeyTraditional;
	private int fromId;
	private int id;
	private int ishd;
	private int ismusic;
	private int ismv;
	private int isonline;
	private int issd;
	private String name;
	private String nameTraditional;
	private int price;
	private int sortKey;
	/**
	 * Assigned only in parseJson, from the user key, and read by no getter of this class.
	 */
	UserUgcCoverModle user;

	public CategoryEntity getCategory() {
		return this.category;
	}

	public String getFilterKey() {
		return this.filterKey;
	}

	public String getFilterKeyTraditional() {
		return this.filterKeyTraditional;
	}

	public int getFromId() {
		return this.fromId;
	}

	public int getId() {
		return this.id;
	}

	public int getIshd() {
		return this.ishd;
	}

	public int getIsmusic() {
		return this.ismusic;
	}

	public int getIsmv() {
		return this.ismv;
	}

	public int getIsonline() {
		return this.isonline;
	}

	public int getIssd() {
		return this.issd;
	}

	public String getName() {
		return this.name;
	}

	public String getNameTraditional() {
		return this.nameTraditional;
	}

	public int getPrice() {
		return this.price;
	}

	public int getSortKey() {
		return this.sortKey;
	}

	public void parseJson(IJson json) {
		// Each nested object that is present gets a fresh entity, replacing any earlier one. An
		// absent key leaves the previous entity in place.
		if (json.has("category")) {
			// CategoryEntity is a non-static inner class, so it can only be created with an
			// enclosing SongInfo instance, as done here.
			category = new CategoryEntity();
			category.parseJson(json.getJson("category"));
		}
		if (json.has("user")) {
			user = new UserUgcCoverModle();
			user.parseJson(json.getJson("user"));
		}
		// Each scalar is copied only when its key exists, so a partial object updates just those
		// fields. For example, {"price":5} on a parsed song sets price to 5 and leaves name, id
		// and the flags as they were.
		if (json.has("filterKeyTraditional"))
			filterKeyTraditional = json.getString("filterKeyTraditional");
		if (json.has("name"))
			name = json.getString("name");
		if (json.has("filterKey"))
			filterKey = json.getString("filterKey");
		if (json.has("nameTraditional"))
			nameTraditional = json.getString("nameTraditional");
		// Integer keys go through getInt and string keys through getString. A key must match its
		// field's type, because each key is read with one accessor only.
		if (json.has("fromId"))
			fromId = json.getInt("fromId");
		if (json.has("isonline"))
			isonline = json.getInt("isonline");
		if (json.has("ismv"))
			ismv = json.getInt("ismv");
		if (json.has("issd"))
			issd = json.getInt("issd");
		if (json.has("sortKey"))
			sortKey = json.getInt("sortKey");
		if (json.has("id"))
			id = json.getInt("id");
		if (json.has("ishd"))
			ishd = json.getInt("ishd");
		if (json.has("price"))
			price = json.getInt("price");
		if (json.has("ismusic"))
			ismusic = json.getInt("ismusic");
	}

	public void setCategory(CategoryEntity category) {
		this.category = category;
	}

	public void setFilterKey(String filterKey) {
		this.filterKey = filterKey;
	}

	public void setFilterKeyTraditional(String filterKeyTraditional) {
		this.filterKeyTraditional = filterKeyTraditional;
	}

	public void setFromId(int fromId) {
		this.fromId = fromId;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setIshd(int ishd) {
		this.ishd = ishd;
	}

	public void setIsmusic(int ismusic) {
		this.ismusic = ismusic;
	}

	public void setIsmv(int ismv) {
		this.ismv = ismv;
	}

	public void setIsonline(int isonline) {
		this.isonline = isonline;
	}

	public void setIssd(int issd) {
		this.issd = issd;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setNameTraditional(String nameTraditional) {
		this.nameTraditional = nameTraditional;
	}

	public void setPrice(int price) {
		this.price = price;
	}

	public void setSortKey(int sortKey) {
		this.sortKey = sortKey;
	}
	
	/**
	 * Holds the id and headImage of the user object. It is non-static, so each instance is tied to
	 * an enclosing SongInfo.
	 */
	public class UserUgcCoverModle extends BaseModel {

		String headImage;
		int id;

		public UserUgcCoverModle() {
		}

		public String getHeadImage() {
			return headImage;
		}

		public int getId() {
			return id;
		}

		@Override
		public void parseJson(IJson json) {
			if (json.has("id")) {
				id = json.getInt("id");
			}
			if (json.has("headImage")) {
				headImage = json.getString("headImage");
			}
		}

		public void setHeadImage(String headImage) {
			this.headImage = headImage;
		}

		public void setId(int id) {
			this.id = id;
		}
	}
	
	/**
	 * Category record with the same name and filterKey pairs (plain and Traditional) as the song,
	 * plus an image string. It is also a non-static inner class.
	 */
	public class CategoryEntity extends BaseModel {
		private String filterKey;
		private String filterKeyTraditional;
		private int id;
		private String image;
		private String name;
		private String nameTraditional;

		public CategoryEntity() {
		}

		public String getFilterKey() {
			return this.filterKey;
		}

		public String getFilterKeyTraditional() {
			return this.filterKeyTraditional;
		}

		public int getId() {
			return this.id;
		}

		public String getImage() {
			return this.image;
		}

		public String getName() {
			return this.name;
		}

		public String getNameTraditional() {
			return this.nameTraditional;
		}

		/**
		 * The same rule applies as in the song's parseJson: only present keys overwrite fields,
		 * and the order of the checks has no effect because each key maps to its own field.
		 */
		public void parseJson(IJson json) {
			if (json.has("id"))
				id = json.getInt("id");
			if (json.has("name"))
				name = json.getString("name");
			if (json.has("filterKey"))
				filterKey = json.getString("filterKey");
			if (json.has("image"))
				image = json.getString("image");
			if (json.has("filterKeyTraditional"))
				filterKeyTraditional = json.getString("filterKeyTraditional");
			if (json.has("nameTraditional"))
				nameTraditional = json.getString("nameTraditional");
		}

		public void setFilterKey(String filterKey) {
			this.filterKey = filterKey;
		}

		public void setFilterKeyTraditional(String filterKeyTraditional) {
			this.filterKeyTraditional = filterKeyTraditional;
		}

		public void setId(int id) {
			this.id = id;
		}

		public void setImage(String image) {
			this.image = image;
		}

		public void setName(String name) {
			this.name = name;
		}

		public void setNameTraditional(String nameTraditional) {
			this.nameTraditional = nameTraditional;
		}
	}
}

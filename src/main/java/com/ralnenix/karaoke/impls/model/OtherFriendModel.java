/*
 * Holds one entry from a friend or follow list, copied from flat JSON keys. Every key is read
 * without a has() check, and the blog name is URL-decoded as UTF-8 before it is stored.
 */
package com.ralnenix.karaoke.impls.model;

import com.ralnenix.karaoke.interfaces.json.IJson;
import com.ralnenix.karaoke.interfaces.model.IOtherFriendModel;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

public class OtherFriendModel extends BaseModel implements IOtherFriendModel{
	private String headimg_url;
	private String blog_id;
	private int tl_id;
	private String blog_name;
	private String tl_nick;
	private int is_tl;
	private int is_atten;
	

	public String getBlog_id() {
		return blog_id;
	}

	@Override
	public String getBlog_name() {
		return blog_name;
	}

	@Override
	public String getHeadimg_url() {
		return headimg_url;
	}

	@Override
	public int getIs_atten() {
		return is_atten;
	}

	public int getIs_tl() {
		return is_tl;
	}

	@Override
	public int getTl_id() {
		return tl_id;
	}

	@Override
	public String getTl_nick() {
		return tl_nick;
	}

	@Override
	public void parseJson(IJson json) {

		blog_id = json.getString("blog_id");
		tl_id = json.getInt("tl_id");
		
		try {
			// URL decoding turns "%20" and "+" into spaces. If decoding fails, blog_name keeps its
			// earlier value and parsing carries on with the remaining keys.
			blog_name = URLDecoder.decode(json.getString("blog_name"),"utf-8");
		} catch (UnsupportedEncodingException e) {

			e.printStackTrace();
		}
		
		tl_nick = json.getString("tl_nick");
		is_tl = json.getInt("is_tl");
		headimg_url = json.getString("headimg_url");
		is_atten = json.getInt("is_atten");
		
		
	}

	/**
	 * Only is_atten has a setter, so a follow-state change can be shown without parsing again.
	 */
	@Override
	public void setIs_atten(int is_atten) {
		this.is_atten = is_atten;
	}

}

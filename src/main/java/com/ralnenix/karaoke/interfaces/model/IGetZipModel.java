/*
 * Carries a URL and an MD5 digest string, both read-only.
 */
package com.ralnenix.karaoke.interfaces.model;

public interface IGetZipModel extends IModel{
	public String getUrl();
	
	public String getMd5();


}

/*
 * Declares a friend entry with head image, two nicknames and an id, plus an attention flag held as
 * an int that can be written.
 */
package com.ralnenix.karaoke.interfaces.model;

public interface IOtherFriendModel extends IModel{

    public String getHeadimg_url();

    public String getTl_nick();

    public String getBlog_name();

    public int getTl_id();

    public int getIs_atten();
    public void setIs_atten(int atten);
}

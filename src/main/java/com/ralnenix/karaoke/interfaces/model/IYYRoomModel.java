/*
 * Declares a room entry with singer nickname, Chid and SubChid strings, users text and load url,
 * filled by parseJson.
 */
package com.ralnenix.karaoke.interfaces.model;

import com.ralnenix.karaoke.interfaces.json.IJson;

public interface IYYRoomModel extends IModel {


    public String getSinger_nick();

    public String getLivingChid();

    public String getLivingSubChid();

    public String getUsers();

    public String getLoad_url();

    public void  parseJson(IJson json);
}

/*
 * Holds a Weibo account's id, avatar URL and name, set through its constructors or setters, since
 * parseJson reads nothing.
 */
package com.ralnenix.karaoke.impls.model;

import com.ralnenix.karaoke.interfaces.json.IJson;
import com.ralnenix.karaoke.interfaces.model.IWeiboModel;

public class WeiboModel extends BaseModel implements IWeiboModel {
    private String id;
    private String headurl;
    private String name;


    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getHeadurl() {
        return headurl;
    }

    public void setHeadurl(String headurl) {
        this.headurl = headurl;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }


    public void parseJson(IJson json) {
    }

    /**
     * Passes "0" as the id when only the avatar URL and name are known.
     */
    public WeiboModel(String url, String name) {
        this("0", url, name);
    }

    /**
     * There is no no-argument constructor, so every instance has to be given these three values
     * when it is created.
     */
    public WeiboModel(String id, String url, String name) {
        this.id = id;
        this.headurl = url;
        this.name = name;
    }


}

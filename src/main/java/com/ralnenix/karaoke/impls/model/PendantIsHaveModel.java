/*
 * Describes a pendant decoration and whether the user holds it, taken from two nested JSON
 * objects. "decorateLibrary" supplies the item's id, url, badgeUrl, name and content, and
 * "decorateBox" supplies the ownership status and endTime. Every key is optional; a missing object
 * or key leaves the field at its default or earlier value, so getID returns 0 and the strings
 * return null when nothing was sent.
 */
package com.ralnenix.karaoke.impls.model;

import com.ralnenix.karaoke.interfaces.json.IJson;
import com.ralnenix.karaoke.interfaces.model.IPendantIsHaveModel;

public class PendantIsHaveModel extends BaseModel implements IPendantIsHaveModel{

    private int id;
    private String url;
    private String badgeUrl;
    private String name;

    /**
     * status and endTime come from "decorateBox", apart from the library fields above.
     */
    private int status;
    private String endTime;
    private String content;

    @Override
    public String getBadgeUrl() {
        return badgeUrl;
    }

    @Override
    public String getContent() {
        return content;
    }

    @Override
    public String getEndTime() {
        return endTime;
    }

    @Override
    public int getID() {
        return id;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public int getStatus() {
        return status;
    }

    @Override
    public String getUrl() {
        return url;
    }

    @Override
    public void parseJson(IJson json) {

        // A reply without "decorateLibrary" still fills status and endTime through the block
        // below.
        if(json.has("decorateLibrary")){
            IJson tempJson = json.getJson("decorateLibrary");
            if(tempJson.has("id")){
                this.id = tempJson.getInt("id");
            }
            if(tempJson.has("url")){
                this.url = tempJson.getString("url");
            }
            if(tempJson.has("badgeUrl")){
                this.badgeUrl = tempJson.getString("badgeUrl");
            }
            if(tempJson.has("name")){
                this.name = tempJson.getString("name");
            }
            if(tempJson.has("content")){
                this.content = tempJson.getString("content");
            }
        }


        // Parsed on its own, so a reply that carries only "decorateBox" sets status and endTime
        // and leaves the item fields unchanged.
        if(json.has("decorateBox")){

            IJson tempJson = json.getJson("decorateBox");
            if(tempJson.has("status")){
                this.status = tempJson.getInt("status");
            }
            if(tempJson.has("endTime")){
                this.endTime = tempJson.getString("endTime");
            }
        }

    }

}

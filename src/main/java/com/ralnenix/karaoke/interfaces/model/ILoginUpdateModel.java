/*
 * Declares a model of a url, a text and an int flag, each readable and writable, filled from an
 * IJson by parseJson.
 */
package com.ralnenix.karaoke.interfaces.model;

import com.ralnenix.karaoke.interfaces.json.IJson;

public interface ILoginUpdateModel extends IModel {
    public String getUrl();
    public void setUrl(String url);
    public String getText();
    public void setText(String text);

    public int getFlag();
    public void setFlag(int flag);

    public void parseJson(IJson json);
}

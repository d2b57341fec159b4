/*
 * Keeps one pendant's fields as read from a JSON object: the overdue and status codes, the
 * button's title, the badge image, name, text, a link and the button's target. parseJson reads
 * every key on each call; null input changes nothing.
 */
package com.ralnenix.karaoke.impls.model;

import com.ralnenix.karaoke.interfaces.json.IJson;
import com.ralnenix.karaoke.interfaces.model.IPendantModel;

/**
 * A head pendant the user owns or may buy, with its button and where the button leads.
 */
public class PendantModel extends BaseModel implements IPendantModel {
    /**
     * overdue and status are kept as the raw integers received; this class gives them no meaning.
     */
    private int overdue;
    private int status;
    private String btnTitle;
    private String badgeUrl;
    private String name;
    private String content;
    private String url;
    /**
     * Left as a JSON object for the code that handles the button to read.
     */
    private IJson btnToView;

    @Override
    public void parseJson(IJson json) {
        if (json == null) {
            return;
        }
        overdue = json.getInt("overdue");
        status = json.getInt("status");
        btnTitle = json.getString("btnTitle");
        badgeUrl = json.getString("badgeUrl");
        name = json.getString("name");
        content = json.getString("content");
        url = json.getString("url");
        btnToView = json.getJson("btnToView");
    }

    @Override
    public int getOverdue() {
        return overdue;
    }

    @Override
    public int getStatus() {
        return status;
    }

    @Override
    public String getBtnTitle() {
        return btnTitle;
    }

    @Override
    public String getBadgeUrl() {
        return badgeUrl;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public String getContent() {
        return content;
    }

    @Override
    public String getUrl() {
        return url;
    }

    @Override
    public IJson getBtnToView() {
        return btnToView;
    }
}


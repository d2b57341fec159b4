/*
 * Holds the reply for a discussion group's home page, parsing base fields and then building a
 * home-page model from the "data" object if present.
 */
package com.ralnenix.karaoke.impls.business.chat;

import com.ralnenix.karaoke.impls.business.base.BaseBusinessResult;
import com.ralnenix.karaoke.impls.model.GroupHomePageModel;
import com.ralnenix.karaoke.interfaces.business.chat.IGetDisGroupHomePageResult;
import com.ralnenix.karaoke.interfaces.json.IJson;
import com.ralnenix.karaoke.interfaces.model.IGroupHomePageModel;

public class GroupHomePageResult extends BaseBusinessResult implements IGetDisGroupHomePageResult {
    
    /**
     * Stays null when the response has no "data" key, and getGroupHomePage then returns null.
     */
    private IGroupHomePageModel groupHomePage;

    @Override
    public IGroupHomePageModel getGroupHomePage() {
        return groupHomePage;
    }

    @Override
    public void parseJson(IJson json) {
        super.parseJson(json);
        if (json.has("data")) {
            IJson data = json.getJson("data");
            // Rebuilt on every parse, so a second response fully replaces the first model.
            groupHomePage = new GroupHomePageModel();
            groupHomePage.parseJson(data);
        }
    }
}

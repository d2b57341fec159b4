/*
 * Builds one MicModel from a single mic-list element, taking the user from "user" and the mic
 * details from the "maiInfo" object.
 */
package com.ralnenix.karaoke.impls.business.live.model;

import com.ralnenix.karaoke.impls.business.base.BaseBusinessResult;
import com.ralnenix.karaoke.impls.model.CommunityUserModel;
import com.ralnenix.karaoke.impls.model.MicModel;
import com.ralnenix.karaoke.interfaces.json.IJson;
import com.ralnenix.karaoke.interfaces.model.ICommunityUserModel;

public class LiveOrderMicListItem extends BaseBusinessResult {

    public MicModel micModel;

    @Override
    public void parseJson(IJson json) {
        if (json == null) {
            return;
        }

        super.parseJson(json);
        // A null input returns early and leaves micModel null; otherwise a fresh MicModel is made,
        // so a missing "user" or "maiInfo" key leaves that part at the model's defaults.
        micModel = new MicModel();

        if (json.has("user")) {

            ICommunityUserModel model = new CommunityUserModel();
            model.parseJson(json.getJson("user"));

            micModel.user = model;
        }

        if (json.has("maiInfo")) {
            micModel.parseMicInfo(json.getJson("maiInfo"));
        }
    }
}

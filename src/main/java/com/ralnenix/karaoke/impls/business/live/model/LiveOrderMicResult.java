/*
 * Parses the response to a mic order into one MicMediaModel, reading the user and the mic details
 * from the nested data object.
 */
package com.ralnenix.karaoke.impls.business.live.model;

import com.ralnenix.karaoke.impls.business.base.BaseBusinessResult;
import com.ralnenix.karaoke.impls.model.CommunityUserModel;
import com.ralnenix.karaoke.impls.model.MicMediaModel;
import com.ralnenix.karaoke.interfaces.json.IJson;
import com.ralnenix.karaoke.interfaces.model.ICommunityUserModel;

public class LiveOrderMicResult extends BaseBusinessResult {

    public MicMediaModel micModel;

    @Override
    public void parseJson(IJson json) {
        if (json == null) {
            return;
        }
        super.parseJson(json);

        // The model is created before data is checked, so any non-null response yields a non-null
        // micModel, even when data, user or maiInfo is absent.
        micModel = new MicMediaModel();

        if (json.has("data")) {
            IJson jsondata = json.getJson("data");
            if (jsondata != null) {

                // The user is attached only when the key exists; otherwise micModel.user keeps
                // whatever default MicMediaModel gives it.
                if (jsondata.has("user")) {

                    ICommunityUserModel model = new CommunityUserModel();
                    model.parseJson(jsondata.getJson("user"));

                    micModel.user = model;
                }

                if (jsondata.has("maiInfo")) {
                    micModel.parseMicInfo(jsondata);
                }
            }
        }
    }
}

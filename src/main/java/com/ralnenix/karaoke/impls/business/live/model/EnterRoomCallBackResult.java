/*
 * Parses the enter-room callback reply into public fields. It reads the logged-in user, a right
 * value, and a mic model that holds the parsed user and the mic info, all from the nested data
 * object.
 */
package com.ralnenix.karaoke.impls.business.live.model;

import com.ralnenix.karaoke.impls.business.base.BaseBusinessResult;
import com.ralnenix.karaoke.impls.model.CommunityUserModel;
import com.ralnenix.karaoke.impls.model.MicMediaModel;
import com.ralnenix.karaoke.interfaces.json.IJson;
import com.ralnenix.karaoke.interfaces.model.ICommunityUserModel;

public class EnterRoomCallBackResult extends BaseBusinessResult {
    public CommunityUserModel loginUser;
    public int right;
    public MicMediaModel micModel;

    @Override
    public void parseJson(IJson json) {

        if (json == null) return;
        super.parseJson(json);
        // A fresh mic model is created on every parse, even when data is missing, so micModel is
        // non-null after any parse of a non-null reply.
        this.micModel = new MicMediaModel();
        if (json.has("data")) {
            IJson data = json.getJson("data");
            if (data != null) {
                if (data.has("user")) {


                    ICommunityUserModel pgc = new CommunityUserModel();
                    pgc.parseJson(data.getJson("user"));
                    micModel.user = pgc;

                }
                if (data.has("loginUser")) {
                    loginUser = new CommunityUserModel();
                    loginUser.parseJson(data.getJson("loginUser"));
                }

                // parseMicInfo receives the whole data object, not the maiInfo entry, and runs
                // only when that key exists.
                if (data.has("maiInfo")) micModel.parseMicInfo(data);
                if (data.has("right")) {
                    right = data.getInt("right");
                }
            }
        }

    }
}

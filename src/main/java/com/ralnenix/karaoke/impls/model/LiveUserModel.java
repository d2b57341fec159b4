/*
 * Builds a live-room member from a wrapper JSON: the nested "user" object holds the community
 * profile, and top-level keys give the online state and a role code. getUserType maps that role
 * code to a LiveUserType. isOnline reads the online flag.
 */
package com.ralnenix.karaoke.impls.model;

import com.ralnenix.karaoke.interfaces.json.IJson;
import com.ralnenix.karaoke.interfaces.model.ILiveUserModel;

public class LiveUserModel extends CommunityUserModel implements ILiveUserModel {
    public int management;
    public int identity;
    int online;
    int status;

    @Override
    public void parseJson(IJson json) {
        // A null object is ignored, and all fields keep their previous values.
        if (json == null) {
            return;
        }
        // Any exception during parsing is printed and swallowed, so fields read before the failure
        // keep their new values.
        try {
            // Profile fields come only from the nested "user" object; without that key, the
            // superclass parse is skipped.
            if (json.has("user")) {
                super.parseJson(json.getJson("user"));
            }
            if (json.has("online")) {
                online = json.getInt("online");
            }
            // For the role code, "right" overrides "identity", which overrides "management". For
            // example, management 1 with right 3 leaves management at 3.
            if (json.has("management")) {
                management = json.getInt("management");
            }
            if (json.has("identity")) {
                management = json.getInt("identity");
            }
            if (json.has("right")) {
                management = json.getInt("right");
            }
            if (json.has("identity")) {
                identity = json.getInt("identity");
            }
            if (json.has("right")) {
                identity = json.getInt("right");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public LiveUserType getUserType() {
        // Codes 1, 2, 3, 110 and 0 map to named types. Any other code, such as 5, falls back to
        // normal.
        if (management == 1) {
            return LiveUserType.normal;
        }
        if (management == 2) {
            return LiveUserType.creator;
        }
        if (management == 3) {
            return LiveUserType.manager;
        }
        if (management == 110) {
            return LiveUserType.superManager;
        }
        if (management == 0) {
            return LiveUserType.tourist;
        }

        return LiveUserType.normal;
    }

    @Override
    public boolean isOnline() {
        // Only the value 1 counts as online.
        return online == 1;
    }

}

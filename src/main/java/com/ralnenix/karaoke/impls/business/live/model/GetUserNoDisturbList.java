/*
 * Builds one comma-separated do-not-disturb string from the family and group list strings of the
 * reply, stripping square brackets from each and logging the result.
 */
package com.ralnenix.karaoke.impls.business.live.model;

import android.text.TextUtils;

import com.ralnenix.log.Logger;
import com.ralnenix.karaoke.impls.business.base.BaseBusinessResult;
import com.ralnenix.karaoke.interfaces.business.login.IGetUserNoDisturbList;
import com.ralnenix.karaoke.interfaces.json.IJson;

public class GetUserNoDisturbList extends BaseBusinessResult implements IGetUserNoDisturbList {
    private String noDistyrbList;
    private static final String TAG = "GetUserNoDisturbList";

    @Override
    public String getNoDistyrbList() {
        return noDistyrbList;
    }

    @Override
    public void parseJson(IJson json) {
        super.parseJson(json);
        String family = json.getString("familyNoDisturbList");
        family=family.replace("[","");
        family=family.replace("]","");

        String group = json.getString("groupNoDisturbList");
        group=group.replace("[","");
        group=group.replace("]","");

        // Family entries come first: family "[1,2]" and group "[3]" give "1,2,3", while an empty
        // family yields the group string alone, which may itself be empty.
        if (!TextUtils.isEmpty(family)) {
            if (TextUtils.isEmpty(group)) {
                noDistyrbList = family;
            } else {
                group = family + "," + group;
                noDistyrbList = group;
            }
        } else {
            noDistyrbList = group;
        }

        Logger.verbose(TAG, noDistyrbList);
    }
}

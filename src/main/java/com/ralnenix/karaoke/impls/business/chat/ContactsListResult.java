/*
 * Parses a response whose data.list array holds user entries into CommunityUserModel objects and
 * exposes them as a list. GroupChatBusiness builds it for the getMutualConcernList request.
 */
package com.ralnenix.karaoke.impls.business.chat;

import com.ralnenix.karaoke.impls.business.base.BaseBusinessResult;
import com.ralnenix.karaoke.impls.model.CommunityUserModel;
import com.ralnenix.karaoke.interfaces.business.chat.IGroupContantsListResult;
import com.ralnenix.karaoke.interfaces.json.IJson;
import com.ralnenix.karaoke.interfaces.model.ICommunityUserModel;

import java.util.ArrayList;

public class ContactsListResult extends BaseBusinessResult implements IGroupContantsListResult {
    /**
     * getContactsList returns this list itself, so callers see and can change the same instance.
     * Each parseJson call appends to it rather than replacing its entries.
     */
    ArrayList<ICommunityUserModel> contacts = new ArrayList<ICommunityUserModel>();

    @Override
    public ArrayList<ICommunityUserModel> getContactsList() {
        return contacts;
    }

    @Override
    public void parseJson(IJson result) {
        // Base fields are parsed first. A missing data or list key, or a null array, leaves the
        // list empty.
        super.parseJson(result);
        if (result.has("data")) {
            IJson data = result.getJson("data");
            if (data.has("list")) {
                IJson[] jsonArray = data.getJsonArray("list");
                if (jsonArray != null) {
                    for (IJson json : jsonArray) {
                        ICommunityUserModel model = new CommunityUserModel();
                        model.parseJson(json);
                        contacts.add(model);
                    }
                }
            }
        }
    }
}

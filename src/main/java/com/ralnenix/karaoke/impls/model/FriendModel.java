/*
 * Friend model whose parseJson ignores its input; the class adds no fields of its own.
 */
package com.ralnenix.karaoke.impls.model;

import com.ralnenix.karaoke.interfaces.json.IJson;
import com.ralnenix.karaoke.interfaces.model.IFriendModel;

public class FriendModel extends BaseModel implements IFriendModel {
    @Override
    public void parseJson(IJson data) {
    }
}

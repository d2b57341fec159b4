/*
 * Result type that getFriendsCircle delivers: a list of IFriendsCircleModel entries plus a summary
 * string.
 */
package com.ralnenix.karaoke.interfaces.business.community;

import com.ralnenix.karaoke.interfaces.business.base.IBaseBusinessResult;
import com.ralnenix.karaoke.interfaces.json.IJson;
import com.ralnenix.karaoke.interfaces.model.IFriendsCircleModel;

import java.util.ArrayList;

public interface IGetFriendsCircleResult  extends IBaseBusinessResult{

    public ArrayList<IFriendsCircleModel> getCircles();

    public String getCircleSummary();

    @Override
    void parseJson(IJson json);

    @Override
    String getText();
}

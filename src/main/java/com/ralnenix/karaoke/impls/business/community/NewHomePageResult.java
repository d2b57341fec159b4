package com.ralnenix.karaoke.impls.business.community;

import com.ralnenix.karaoke.impls.business.base.BaseBusinessResult;
import com.ralnenix.karaoke.impls.model.NewMainPageModel;
import com.ralnenix.karaoke.interfaces.business.community.INewMainPageBusinessResult;
import com.ralnenix.karaoke.interfaces.json.IJson;
import com.ralnenix.karaoke.interfaces.model.INewMainPageModel;

import java.util.ArrayList;

/**
 * A page of the home feed: its entries in "list", the "totalCount" and the "currentPage".
 */
public class NewHomePageResult extends BaseBusinessResult implements INewMainPageBusinessResult {

    private final ArrayList<INewMainPageModel> mainPageModels = new ArrayList<INewMainPageModel>();
    private int totalCount;
    private int currentPage;

    @Override
    public void parseJson(IJson json) {
        super.parseJson(json);
        totalCount = json.getInt("totalCount");
        currentPage = json.getInt("currentPage");
        for (IJson item : json.getJsonArray("list")) {
            INewMainPageModel model = new NewMainPageModel();
            model.parseJson(item);
            mainPageModels.add(model);
        }
    }

    @Override
    public ArrayList<INewMainPageModel> getMainPageModels() {
        return mainPageModels;
    }

    @Override
    public int getTotalCount() {
        return totalCount;
    }

    @Override
    public int getCurrentPage() {
        return currentPage;
    }
}

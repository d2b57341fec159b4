package com.ralnenix.karaoke.impls.business.community;

import com.ralnenix.karaoke.impls.business.base.ModelListResult;
import com.ralnenix.karaoke.impls.model.NewMainPageModel;
import com.ralnenix.karaoke.interfaces.business.community.INewMainPageBusinessResult;
import com.ralnenix.karaoke.interfaces.json.IJson;
import com.ralnenix.karaoke.interfaces.model.INewMainPageModel;

import java.util.ArrayList;

/**
 * A page of the home feed: its entries in "list", the "totalCount" and the "currentPage".
 */
public class NewHomePageResult extends ModelListResult<INewMainPageModel> implements INewMainPageBusinessResult {

    private int totalCount;
    private int currentPage;

    public NewHomePageResult() {
        super(NewMainPageModel.class);
    }

    @Override
    public void parseJson(IJson json) {
        super.parseJson(json);
        totalCount = json.getInt("totalCount");
        currentPage = json.getInt("currentPage");
    }

    @Override
    public ArrayList<INewMainPageModel> getMainPageModels() {
        return list;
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

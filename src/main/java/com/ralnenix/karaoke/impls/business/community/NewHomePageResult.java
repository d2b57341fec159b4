package com.ralnenix.karaoke.impls.business.community;

import com.ralnenix.karaoke.impls.business.base.BaseBusinessResult;
import com.ralnenix.karaoke.impls.model.NewMainPageModel;
import com.ralnenix.karaoke.interfaces.business.community.INewMainPageBusinessResult;
import com.ralnenix.karaoke.interfaces.json.IJson;
import com.ralnenix.karaoke.interfaces.model.INewMainPageModel;

import java.util.ArrayList;

/**
 * A page of the home feed: its entries in "list", the "totalCount" and the "currentPage". An entry
 * of showType 0 is the header, whose "content" holds its adverts.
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
            NewMainPageModel model = new NewMainPageModel();
            if (item.has("showType") && item.getInt("showType") == 0) {
                // the header block: its adverts, one entry each
                for (IJson ad : item.getJsonArray("content")) {
                    model.parseAdJSON(ad);
                }
            } else {
                model.parseJson(item);
            }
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

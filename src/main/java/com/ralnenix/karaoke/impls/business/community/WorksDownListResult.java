package com.ralnenix.karaoke.impls.business.community;

import com.ralnenix.karaoke.impls.business.base.BaseBusinessResult;
import com.ralnenix.karaoke.impls.model.WorksListModel;
import com.ralnenix.karaoke.interfaces.business.community.IGetWorksListResult;
import com.ralnenix.karaoke.interfaces.json.IJson;
import com.ralnenix.karaoke.interfaces.model.IWorksListModel;

import java.util.ArrayList;

/**
 * The downloaded works in "list".
 */
public class WorksDownListResult extends BaseBusinessResult implements IGetWorksListResult {

    private final ArrayList<IWorksListModel> works = new ArrayList<IWorksListModel>();

    @Override
    public void parseJson(IJson json) {
        super.parseJson(json);
        for (IJson item : json.getJsonArray("list")) {
            IWorksListModel model = new WorksListModel();
            model.parseJson(item);
            works.add(model);
        }
    }

    @Override
    public ArrayList<IWorksListModel> getWorks() {
        return works;
    }
}

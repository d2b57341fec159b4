/*
 * Wraps a works-list reply. The constructor gives ModelListResult the WorksListModel class for its
 * entries.
 */
package com.ralnenix.karaoke.impls.business.community;

import com.ralnenix.karaoke.impls.business.base.ModelListResult;
import com.ralnenix.karaoke.impls.model.WorksListModel;
import com.ralnenix.karaoke.interfaces.business.community.IGetWorksListResult;
import com.ralnenix.karaoke.interfaces.model.IWorksListModel;

import java.util.ArrayList;

/**
 * The downloaded works in "list".
 */
public class WorksDownListResult extends ModelListResult<IWorksListModel> implements IGetWorksListResult {

    public WorksDownListResult() {
        super(WorksListModel.class);
    }

    @Override
    public ArrayList<IWorksListModel> getWorks() {
        return list;
    }
}

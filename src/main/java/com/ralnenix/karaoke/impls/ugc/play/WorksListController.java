/*
 * Pages through one user's works: the paging base class calls request with a start offset, request
 * asks the community business for PAGE_SIZE works of userId from that offset, and models hands
 * each result's work list back for the listener to show.
 */
package com.ralnenix.karaoke.impls.ugc.play;

import com.ralnenix.karaoke.interfaces.business.base.IBusinessListener;
import com.ralnenix.karaoke.interfaces.business.community.IGetWorksListResult;
import com.ralnenix.karaoke.interfaces.controller.IBaseController;
import com.ralnenix.karaoke.interfaces.model.IWorksListModel;
import com.ralnenix.karaoke.phone.business.BusinessProvider;

import java.util.ArrayList;

/**
 * The works on a user's page, a page of 20; the first page loads as soon as the listener is set.
 */
public class WorksListController extends ListenedPagesController<IGetWorksListResult, IWorksListModel, WorksListController.Listener>
        implements IBaseController {
    int userId;

    public interface Listener extends PageListener<IWorksListModel> {
    }

    /**
     * Call this before setListener, because the first page loaded from there reads userId, which
     * is 0 until set.
     */
    public void setUserId(int userId) {
        this.userId = userId;
    }

    @Override
    public void setListener(Listener listener) {
        super.setListener(listener);
        init();
    }

    @Override
    protected void request(int start, IBusinessListener<IGetWorksListResult> businessListener, Object tag) {
        BusinessProvider.getCommunityBusiness().getWorksList(userId, start, PAGE_SIZE, 0, businessListener, tag);
    }

    @Override
    ArrayList<IWorksListModel> models(IGetWorksListResult result) {
        return result.getWorks();
    }
}

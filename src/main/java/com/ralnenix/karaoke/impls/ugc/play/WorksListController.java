package com.ralnenix.karaoke.impls.ugc.play;

import com.ralnenix.karaoke.interfaces.business.base.IBusinessListener;
import com.ralnenix.karaoke.interfaces.business.community.IGetWorksListResult;
import com.ralnenix.karaoke.interfaces.controller.IBaseController;
import com.ralnenix.karaoke.interfaces.datasource.IDataSourceError;
import com.ralnenix.karaoke.interfaces.model.IWorksListModel;
import com.ralnenix.karaoke.phone.business.BusinessProvider;

import java.util.ArrayList;

/**
 * The works on a user's page, a page of 20; the first page loads as soon as the listener is set.
 */
public class WorksListController implements IBaseController {
    static final int PAGE_SIZE = 20;

    int userId;
    Listener listener;

    public interface Listener {
        void onStart();

        void onFailed(String msg);

        void onLoaded(ArrayList<IWorksListModel> models, Object obj);
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
        init();
    }

    @Override
    public void init() {
        load(0, "load");
    }

    public void load(int start, Object tag) {
        BusinessProvider.getCommunityBusiness().getWorksList(userId, start, PAGE_SIZE, 0,
                new IBusinessListener<IGetWorksListResult>() {
                    @Override
                    public void onLoading(Object tag) {
                        if (listener != null)
                            listener.onStart();
                    }

                    @Override
                    public void onLoadComplete(IGetWorksListResult result, Object tag) {
                        if (listener != null)
                            listener.onLoaded(result.getWorks(), tag);
                    }

                    @Override
                    public void onLoadFailed(IDataSourceError error, Object tag) {
                        if (listener != null)
                            listener.onFailed(error.getErrorMessage());
                    }
                }, tag);
    }

    @Override
    public void release() {
        listener = null;
    }
}

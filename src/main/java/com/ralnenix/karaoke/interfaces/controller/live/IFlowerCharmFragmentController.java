/*
 * Declares a ranking-list loader. After setAllListener, load is called and the controller takes
 * its paging from the listener's page size, page index and total count. It answers through
 * onRankListLoaded, with the models and an untyped info object, or through onError.
 */
package com.ralnenix.karaoke.interfaces.controller.live;

import com.ralnenix.karaoke.interfaces.controller.IBaseController;
import com.ralnenix.karaoke.interfaces.datasource.IDataSourceError;
import com.ralnenix.karaoke.interfaces.model.IRankListAllModle;

import java.util.ArrayList;

public interface IFlowerCharmFragmentController extends IBaseController {
    void setAllListener(IFlowerCharmFragmentAllListener listener);


    void load();

    public interface IFlowerCharmFragmentAllListener {

        int getPageSize();

        int getPageIndex();

        void onRankListLoaded(ArrayList<IRankListAllModle> models, Object info);

        void onError(IDataSourceError error);

        int getTotalCount();
    }
}

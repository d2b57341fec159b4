/*
 * Nests a listener that receives either the loaded list of level task models or a data source
 * error.
 */
package com.ralnenix.karaoke.interfaces.controller.me;

import com.ralnenix.karaoke.interfaces.controller.IBaseController;
import com.ralnenix.karaoke.interfaces.datasource.IDataSourceError;
import com.ralnenix.karaoke.interfaces.model.ILevelTaskModle;

import java.util.ArrayList;

public interface ITodayIntefralActivityController extends IBaseController {
    interface ITodayIntefralActivityListener{

        void onTaskListLoaded(ArrayList<ILevelTaskModle> models);

        void onError(IDataSourceError error);
    }
}

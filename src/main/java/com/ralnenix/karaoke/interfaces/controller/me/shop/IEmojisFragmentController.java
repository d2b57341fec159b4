/*
 * Declares a controller with no methods of its own beyond IBaseController, plus a nested listener
 * that receives either a loaded StoreModle list or an IDataSourceError.
 */
package com.ralnenix.karaoke.interfaces.controller.me.shop;

import com.ralnenix.karaoke.impls.model.StoreModle;
import com.ralnenix.karaoke.interfaces.controller.IBaseController;
import com.ralnenix.karaoke.interfaces.datasource.IDataSourceError;

import java.util.ArrayList;

public interface IEmojisFragmentController extends IBaseController {

    interface IEmojisFragmentListener {

        void onEmojisLoaded(ArrayList<StoreModle> storeModles);

        void onDataError(IDataSourceError error);
    }
}

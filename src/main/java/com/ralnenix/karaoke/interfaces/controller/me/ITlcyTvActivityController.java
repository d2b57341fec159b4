/*
 * The screen sets a listener and calls bindTvView with a list position and the view at that
 * position. The listener receives the loaded ITVBingindModel list, bind errors as messages, and
 * views to add. It also supplies a page switcher and a loading display.
 */
package com.ralnenix.karaoke.interfaces.controller.me;

import android.view.View;

import com.ralnenix.karaoke.interfaces.controller.IBaseController;
import com.ralnenix.karaoke.interfaces.controller.IPageSwitcher;
import com.ralnenix.karaoke.interfaces.model.ITVBingindModel;
import com.ralnenix.karaoke.interfaces.provider.ILoadingProvider;

import java.util.ArrayList;

public interface ITlcyTvActivityController extends IBaseController {
    void setListener(ITlcyTvActivityControllerListener cyTvActivityControllerListener);


    void bindTvView(int position, View view);

    interface ITlcyTvActivityControllerListener extends ILoadingProvider {
        void onBindingLoaded(ArrayList<ITVBingindModel> tvBingindModels);
        void showBindError(String message);
        IPageSwitcher getPageSwitcher();
        void addView(View v);
    }
}

/*
 * Declares the songs page controller: it is started with an activity, a type and a month, loads
 * work pages on request, and hands the listener the loaded works and an options array with its
 * type.
 */
package com.ralnenix.karaoke.interfaces.controller.kmusic;

import android.app.Activity;

import com.ralnenix.karaoke.impls.model.WorkModel;
import com.ralnenix.karaoke.interfaces.controller.IBaseController;
import com.ralnenix.karaoke.interfaces.controller.IPageSwitcher;

import java.util.ArrayList;

public interface ISongsFragmentController extends IBaseController{

    public interface ISongsFragmentControllerListener{
        public IPageSwitcher getPageSwitcher();
        public void onWorksLoaded(ArrayList<WorkModel> works);
        public void onOptionsLoaded(String[] options, int type);
    }

    public void startSongsPage(Activity activity, String type, String month);
    public void loadSongs(int page);
    public void setListener(ISongsFragmentControllerListener listener);
}

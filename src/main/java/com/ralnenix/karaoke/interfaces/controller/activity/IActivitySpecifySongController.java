package com.ralnenix.karaoke.interfaces.controller.activity;

import com.ralnenix.karaoke.interfaces.controller.IBaseController;
import com.ralnenix.karaoke.interfaces.model.IMvLibSongModel;

import java.util.ArrayList;

public interface IActivitySpecifySongController extends IBaseController{
    
    /**
     * onSongListChanged carries no data. The chosen songs are exposed separately through getSongList.
     */
    interface IActivitySpecifySongOrSingerControlListener{
        void onSongListChanged();

        ArrayList<IMvLibSongModel> getSongList();
    }
}

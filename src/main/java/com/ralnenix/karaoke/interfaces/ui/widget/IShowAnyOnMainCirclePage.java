package com.ralnenix.karaoke.interfaces.ui.widget;

import com.ralnenix.karaoke.impls.ui.widget.BaseListItemView;
import com.ralnenix.karaoke.interfaces.model.ICommunityUgcModel;
import com.ralnenix.karaoke.interfaces.play.ugc.IUgcPlayEngine;

import java.util.ArrayList;

public interface IShowAnyOnMainCirclePage {

    /**
     * Takes a concrete list item view as the adapter, not an interface.
     */
    void setAdapter(BaseListItemView baseListItemView);

    void addUgc(ICommunityUgcModel ugcModel);

    void addPath(String path);

    void removeUgc(ICommunityUgcModel ugcModel);

    void refresh();

    void moveItem(int fromPosition, int toPosition);

    void updateUgc(ICommunityUgcModel ugcModel);

    void removeItemAt(int position);

    void release();

    IUgcPlayEngine getPlayEngine();

    void removePath(String path);

    /**
     * UGC models and paths are kept as separate lists, each with its own add, remove and get
     * calls.
     */
    void setPaths(ArrayList<String> pathList);

    /**
     * Lifecycle hooks for the host screen to forward its resume and pause.
     */
    void onResume();

    void onPause();

    ArrayList<ICommunityUgcModel> getUgcList();

    ArrayList<String> getPaths();

    void hideLoading();

    /**
     * A list item tells the page that its video started or stopped, and how far it has played
     * (duration and position in ms). A page that does not override them hears none.
     */
    default void onPlayStarted() {
    }

    default void onPlayStopped() {
    }

    default void updateProgress(int duration, int position) {
    }
}

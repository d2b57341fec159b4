/*
 * Callbacks from the UGC play engine about views, titles, tags, paging, refresh and back
 * navigation; getUiContainer is the one member that returns a value, so the engine pulls its video
 * container from the listener instead of being handed it.
 */
package com.ralnenix.karaoke.interfaces.play.ugc;

import android.view.View;

import com.ralnenix.karaoke.impls.ui.base.BaseVideoView;
import com.ralnenix.karaoke.interfaces.play.base.IBasePlayEngineListener;

import java.util.ArrayList;

public interface IUgcPlayEngineListener extends IBasePlayEngineListener {
    void onViewAttached(View view);

    void onViewClick(View view);

    void onTitleChanged(String title);

    void onTagsLoaded(ArrayList<String> list);

    void onBack();

    BaseVideoView getUiContainer();

    void onPageSelected(int position);

    void onRefresh();

    void onViewLayout(View view, int left, int top, int right, int bottom);
}

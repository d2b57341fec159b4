/*
 * Callbacks for the work play engine: surface layout reports the SurfaceView's four edges,
 * alongside view click and view-ready events.
 */
package com.ralnenix.karaoke.interfaces.play.work;

import android.view.SurfaceView;
import android.view.View;

import com.ralnenix.karaoke.interfaces.play.base.IBasePlayEngineListener;

public interface IWorkPlayEngineListener extends IBasePlayEngineListener {
    void onSurfaceLayout(SurfaceView surfaceView, int left, int top, int right, int bottom);

    void onViewClick(View view);

    void onViewReady(View view);
}

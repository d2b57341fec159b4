/*
 * Wraps a SurfaceView and hands out its SurfaceHolder, through which callers get a drawing surface
 * for video or camera frames.
 */
package com.ralnenix.karaoke.impls.ui.base;

import android.content.Context;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import com.ralnenix.karaoke.interfaces.ui.base.IUISurfaceView;

/**
 * A SurfaceView of the framework, for video and camera pictures.
 */
public class UISurfaceView extends BaseView implements IUISurfaceView {

    public UISurfaceView(Context context) {
        super(context);
    }

    @Override
    protected View createView() {
        return new SurfaceView(getContext());
    }

    /**
     * The surface behind the holder exists only between the holder's surfaceCreated and
     * surfaceDestroyed callbacks, so drawing into it has to wait for the first.
     */
    public SurfaceHolder getHolder() {
        return ((SurfaceView) view).getHolder();
    }
}

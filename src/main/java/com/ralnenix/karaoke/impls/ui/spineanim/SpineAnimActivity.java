/*
 * Hosts a libGDX Spine animation inside an ordinary Android layout. onCreate sets the layout, then
 * initViews binds the title and the skeleton container and builds a renderer view into that
 * container. Tapping the title makes the container visible and builds another renderer view, which
 * is added alongside any earlier one. The renderer reports problems through a listener that posts
 * message 1 to the handler.
 */
package com.ralnenix.karaoke.impls.ui.spineanim;

import android.graphics.PixelFormat;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.SurfaceView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralnenix.kalaok.R;
import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;

public class SpineAnimActivity extends AndroidApplication {

    TextView titleView;

    RelativeLayout skeletonLayout;

    /**
     * Built with the no-argument constructor, so it binds to the looper of the thread that
     * constructs the activity; onFail calls from the GL thread reach it as message 1.
     */
    Handler handler = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {
            switch (msg.what) {

            }
        }
    };

    private void initViews() {
        titleView = findViewById(R.id.textView);
        skeletonLayout = findViewById(R.id.skeleton_rl);
        titleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                skeletonLayout.setVisibility(View.VISIBLE);
                initSkeleton();
            }
        });
        // Builds the first renderer at startup; the click listener repeats the build, so each tap
        // adds one more view to skeletonLayout.
        initSkeleton();
    }

    private void initSkeleton() {

        AndroidApplicationConfiguration config = new AndroidApplicationConfiguration();

        // An empty name is not null, so it replaces the renderer's default name, and the
        // renderer's create then returns at its blank-name check.
        SpineAnimRenderer spineAnimRenderer = new SpineAnimRenderer(getContext(), "");
        spineAnimRenderer.setOnFailListener(new SpineAnimRenderer.OnFailListener() {
            @Override
            public void onFail() {
                handler.sendEmptyMessage(1);
            }
        });
        config.a = 8;
        config.b = 8;
        config.g = 8;
        config.r = 8;
        // Creates the libGDX graphics for this renderer and returns its view; the graphics field
        // read just below is set up by this call, so the check must follow it.
        View view = initializeForView(spineAnimRenderer, config);
        skeletonLayout.addView(view);
        // Transparent GL surface drawn above the rest of the layout
        if (graphics.getView() instanceof SurfaceView) {
            SurfaceView glView = (SurfaceView) graphics.getView();
            glView.getHolder().setFormat(PixelFormat.TRANSLUCENT);
            glView.setZOrderOnTop(true);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initViews, whose findViewById calls would otherwise find
        // nothing.
        setContentView(R.layout.activity_spineanim);
        initViews();

    }


}

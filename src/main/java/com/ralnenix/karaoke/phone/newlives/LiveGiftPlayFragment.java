package com.ralnenix.karaoke.phone.newlives;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import com.badlogic.gdx.backends.android.AndroidFragmentApplication;
import com.ralnenix.karaoke.impls.ui.spineanim.SpineAnimRenderer;
import com.ralnenix.karaoke.util.MainThreadDispatcher;

/**
 * Plays a gift's animation ("playPath", the folder of its skeleton files) over the page once. When
 * it has played, or could not be loaded, the page that shows it is told to close it (exit).
 */
public class LiveGiftPlayFragment extends AndroidFragmentApplication {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        String playPath = getArguments() == null ? null : getArguments().getString("playPath");
        SpineAnimRenderer renderer = new SpineAnimRenderer(getActivity(), playPath);
        renderer.setOnFailListener(new SpineAnimRenderer.OnFailListener() {
            @Override
            public void onFail() {
                MainThreadDispatcher.postTask(new Runnable() {
                    @Override
                    public void run() {
                        if (getActivity() instanceof Callbacks) {
                            ((Callbacks) getActivity()).exit();
                        }
                    }
                });
            }
        });
        AndroidApplicationConfiguration config = new AndroidApplicationConfiguration();
        config.a = 8;
        config.b = 8;
        config.g = 8;
        config.r = 8;
        return initializeForView(renderer, config);
    }
}

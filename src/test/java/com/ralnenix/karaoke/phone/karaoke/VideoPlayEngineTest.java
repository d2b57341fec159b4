/*
 * Plays one take through a VideoPlayEngine under Robolectric, calling by hand the steps the
 * platform would drive. The shadow media player is first told the take's path holds a 3000 ms
 * clip. A listener records the views the engine hands out and takes back, and counts stops. The
 * test then checks that play, surface creation and completion, called in that order, start
 * playback and then release the player and its view.
 */
package com.ralnenix.karaoke.phone.karaoke;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.view.SurfaceView;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/** The video of a take, played back on the save screen. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class VideoPlayEngineTest {

    @Test
    public void boundTakePlaysOnTheSurfaceItHandsOutAndTakesItBackWhenDone() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        String path = "/sdcard/ralnenix/cam.dat";
        // MediaInfo(3000, 0) gives the path a 3000 ms duration and a zero preparation delay;
        // without registered info the shadow player has nothing to play for this data source.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), new ShadowMediaPlayer.MediaInfo(3000, 0));
        final List<View> added = new ArrayList<>();
        final List<View> removed = new ArrayList<>();
        // A one-element array lets the anonymous listener count stops while the captured local
        // stays effectively final.
        final int[] stops = {0};
        VideoPlayEngine<String> engine = new VideoPlayEngine<>(activity);
        engine.setListener(new VideoPlayEngine.VideoViewListener<String>() {
            @Override public void onViewAdded(View view) { added.add(view); }
            @Override public void onViewRemoved(View view) { removed.add(view); }
            @Override public void onStop() { stops[0]++; }
            @Override public void onProgress(int position) { }
            @Override public void onDuration(int duration) { }
            @Override public void onComplete() { }
            @Override public void onStart() { }
            @Override public void onPause() { }
            @Override public void onResume() { }
            @Override public void onSeek(int whereto) { }
            @Override public void onVolumeChanged(int percent) { }
            @Override public void onItemChanged(ValueHolder<String> newItem) { }
        });
        MediaSource<String> take = new MediaSource<>();
        take.loadSong("take");
        take.setPath(path);

        // Only one onViewAdded is expected here, before any surface exists.
        engine.play(take);
        assertEquals(1, added.size());
        // Robolectric creates no real surface, so the test passes the added view's holder to
        // surfaceCreated itself.
        engine.surfaceCreated(((SurfaceView) added.get(0)).getHolder());
        // Idling the main looper runs the posted work, including preparation with its zero delay,
        // so the player reports playing afterwards.
        ShadowLooper.idleMainLooper();
        assertTrue(engine.mediaPlayer.isPlaying());

        // Completion is reported directly instead of waiting out the 3000 ms. It must fire one
        // onStop, remove the very view that was added, and clear the engine's mediaPlayer field.
        engine.onCompletion(engine.mediaPlayer);
        assertEquals(1, stops[0]);
        assertEquals(added.get(0), removed.get(0));
        assertNull(engine.mediaPlayer);
    }
}

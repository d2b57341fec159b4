/*
 * Registers a 3000 ms media item with Robolectric's ShadowMediaPlayer for a work's path and drives
 * a WorkPlayEngine with autoplay off. Idling the main looper lets the shadow player prepare and
 * advances its playback clock. The first test follows the states through play, resume, pause,
 * resume and the end, and checks the order of listener calls. The second opens a path with no
 * media registered, which puts the engine in error. After the media is registered, a second play
 * must open it.
 */
package com.ralnenix.karaoke.impls.play.engine;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.view.SurfaceView;
import android.view.View;

import com.ralnenix.karaoke.interfaces.play.base.PlayStatus;
import com.ralnenix.karaoke.interfaces.play.work.IWorkPlayEngineListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;

/** The local works screen plays a work: start, pause, resume, the end. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WorkPlayEngineTest {
    @Test
    public void aWorkPlaysPausesResumesAndEnds() {
        String work = "/sdcard/KaraokeApp/.works/1.mp4";
        // MediaInfo(3000, 0) is a 3000 ms duration with no preparation delay, so the preparation
        // finishes on the first idle.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(work), new ShadowMediaPlayer.MediaInfo(3000, 0));
        // Each listener call appends a word, so the final string shows which calls came and in
        // what order.
        final StringBuilder heard = new StringBuilder();
        WorkPlayEngine engine = new WorkPlayEngine(RuntimeEnvironment.getApplication());
        engine.setListener(new IWorkPlayEngineListener() {
            public void onStop() {
                heard.append("stop ");
            }

            public void onStart() {
                heard.append("start ");
            }

            public void onPause() {
                heard.append("pause ");
            }

            public void onComplete() {
                heard.append("complete ");
            }

            public void onSurfaceLayout(SurfaceView surfaceView, int left, int top, int right, int bottom) {
            }

            public void onViewClick(View view) {
            }

            public void onViewReady(View view) {
            }
        });
        // play opens the work, resume goes on, pause pauses
        engine.setMedia(work);
        // With autoplay off, a prepared work waits in pause instead of starting.
        engine.setAutoPlay(false);
        engine.play();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(PlayStatus.pause, engine.getPlayStatus());
        // The duration comes from the registered media info.
        assertEquals(3000, engine.getDuration());
        engine.resume();
        assertEquals(PlayStatus.play, engine.getPlayStatus());

        // Moves 1000 ms into the 3000 ms work.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        engine.pause();
        assertEquals(PlayStatus.pause, engine.getPlayStatus());
        engine.resume();
        assertEquals(PlayStatus.play, engine.getPlayStatus());
        // 1000 ms already played plus 2500 ms more passes 3000, so the work completes and the
        // status becomes stop.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500));
        assertEquals(PlayStatus.stop, engine.getPlayStatus());
        // The first play only opens the work: no start is heard until resume. Each resume gives
        // start, the pause gives pause, the end gives complete, and onStop never fires.
        assertEquals("start pause start complete ", heard.toString());
    }

    @Test
    public void aWorkThatFailedToOpenOpensOnTheNextTry() {
        String work = "/sdcard/KaraokeApp/.works/2.mp4";
        WorkPlayEngine engine = new WorkPlayEngine(RuntimeEnvironment.getApplication());
        engine.setMedia(work);
        engine.setAutoPlay(false);
        // the file is not there yet: opening it fails
        engine.play();
        shadowOf(Looper.getMainLooper()).idle();
        // The shadow player knows nothing of this path yet, so opening it fails.
        assertEquals(PlayStatus.error, engine.getPlayStatus());
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(work), new ShadowMediaPlayer.MediaInfo(3000, 0));
        // play must open the work again instead of staying in error.
        engine.play();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(PlayStatus.pause, engine.getPlayStatus());
    }
}

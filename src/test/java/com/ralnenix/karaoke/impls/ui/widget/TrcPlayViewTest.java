package com.ralnenix.karaoke.impls.ui.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;

import com.ralnenix.kalaok.AppDriver;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;

/** The lyric view of the play screen: it reads a trc or lrc track and follows the playing line. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TrcPlayViewTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private File write(String name, String text) throws Exception {
        File file = folder.newFile(name);
        FileOutputStream out = new FileOutputStream(file);
        out.write(text.getBytes("UTF-8"));
        out.close();
        return file;
    }

    private TrcPlayView newView() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        return new TrcPlayView(activity);
    }

    @Test
    public void trcTrackIsFollowedLineByLine() throws Exception {
        // Times count from the offset line on; the second line starts at 3 s + 500 ms offset.
        File trc = write("song.trc", "[00:01.000][200,300]ab\n[offset:500]\n[00:03.000][400]cd\n");
        TrcPlayView view = newView();
        assertTrue(view.hasTrack(trc.getPath()));

        view.seekTo(1100);
        // While the first line plays, the position reported is the end of the next one.
        assertEquals(3500 + 400, view.getCurrentPosition());

        // A line with its times but no words, such as a break, keeps the track; a seek from the
        // first line straight to the last shows the last, and playing over the break goes on.
        File gap = write("gap.trc", "[00:01.000][200]a\n[00:02.000][500]\n[00:03.000][400]b\n");
        TrcPlayView gapView = newView();
        assertTrue(gapView.hasTrack(gap.getPath()));
        gapView.seekTo(1100);
        gapView.seekTo(3100);
        assertTrue(AppDriver.texts(gapView.getNativeView()).contains("b"));
        gapView.seekTo(500);
        gapView.seekTo(2100);
        assertEquals(3000 + 400, gapView.getCurrentPosition());

        // A track of one line shows it while counting down to it.
        File one = write("one.trc", "[00:05.000][300]solo\n");
        TrcPlayView oneView = newView();
        assertTrue(oneView.hasTrack(one.getPath()));
        oneView.seekTo(1000);
        assertTrue(AppDriver.texts(oneView.getNativeView()).contains("solo"));
    }

    @Test
    public void lrcTrackHasNoWordTimesAndAMissingFileIsNoTrack() throws Exception {
        File lrc = write("song.lrc", "[00:02.000]hello\n[00:04.000]world\n[00:06.000]end\n");
        TrcPlayView view = newView();
        assertTrue(view.isInPlaylist(lrc.getPath()));
        view.seekTo(4100);
        assertEquals(6000, view.getCurrentPosition());

        assertFalse(newView().hasTrack(new File(folder.getRoot(), "none.trc").getPath()));
    }
}

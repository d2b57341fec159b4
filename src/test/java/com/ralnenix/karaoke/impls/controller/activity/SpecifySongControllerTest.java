/*
 * SpecifySongController writes picked songs into the list that its listener's getSongList returns,
 * and it calls onSongListChanged to ask for a redraw. Adding songs 7, 9 and 7 must leave two
 * entries in the order they were first added. Across start and the three additions, exactly three
 * redraws must be counted.
 */
package com.ralnenix.karaoke.impls.controller.activity;

import static org.junit.Assert.assertEquals;

import com.ralnenix.karaoke.impls.model.MvLibSongModel;
import com.ralnenix.karaoke.interfaces.controller.activity.IActivitySpecifySongController;
import com.ralnenix.karaoke.interfaces.model.IMvLibSongModel;

import org.junit.Test;

import java.util.ArrayList;

/** The songs picked for an activity: the page's own list, with no song twice. */
public class SpecifySongControllerTest {

    @Test
    public void aSongAlreadyPickedIsNotAddedAgainAndEachChangeRedrawsTheList() {
        final ArrayList<IMvLibSongModel> picked = new ArrayList<>();
        // A one-element array lets the anonymous listener bump the count, since a captured local
        // must stay effectively final.
        final int[] redraws = {0};
        SpecifySongController controller = new SpecifySongController();
        controller.setControlListener(new IActivitySpecifySongController.IActivitySpecifySongOrSingerControlListener() {
            @Override
            public void onSongListChanged() {
                redraws[0]++;
            }

            @Override
            public ArrayList<IMvLibSongModel> getSongList() {
                // The test owns this list, so the assertions read exactly what the controller put
                // into it.
                return picked;
            }
        });
        controller.start();
        controller.addSong(song(7));
        controller.addSong(song(9));
        // The same id a second time must not grow the list.
        controller.addSong(song(7));
        assertEquals(2, picked.size());
        assertEquals(7, picked.get(0).getId());
        assertEquals(9, picked.get(1).getId());
        assertEquals(3, redraws[0]);
    }

    /**
     * Builds a song with only its id set, so the two id-7 songs differ in no other field.
     */
    private static IMvLibSongModel song(int id) {
        MvLibSongModel song = new MvLibSongModel();
        song.setId(id);
        return song;
    }
}

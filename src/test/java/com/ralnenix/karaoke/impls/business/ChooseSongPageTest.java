package com.ralnenix.karaoke.impls.business;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.ralnenix.karaoke.impls.business.songs.KMusicBusinessImpl;
import com.ralnenix.karaoke.impls.model.KMusicCommonTypeModel;
import com.ralnenix.karaoke.interfaces.business.kmusic.IGetKMusicChooseSongResult;
import com.ralnenix.karaoke.interfaces.model.IChooseSongSimpleModel;
import com.ralnenix.karaoke.interfaces.model.IModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import stubs.server.Store;

/**
 * The song-choosing page: its blocks come with their type and entries, which the page's tabs and
 * category grid read.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ChooseSongPageTest extends StandInServerTest {

    @Test
    public void blocksCarryTheirEntries() throws Exception {
        Listener<IGetKMusicChooseSongResult> listener = new Listener<>();
        // await below blocks until the business reports its result to the listener.
        new KMusicBusinessImpl(RuntimeEnvironment.getApplication()).getKMusicChooseSong(0, listener, "load");
        List<IChooseSongSimpleModel> blocks = listener.await().getChooseSongs();

        List<Store.Category> top = new ArrayList<>();
        for (Store.Category c : server.store.categories.values()) {
            // Parent 0 marks a top-level category.
            if (c.parent == 0) {
                top.add(c);
            }
        }
        // The order is ascending childType; the sort is stable, so categories with equal childType
        // keep the store's iteration order.
        top.sort((a, b) -> a.childType - b.childType);
        List<String> expected = new ArrayList<>();
        for (Store.Category c : top) {
            expected.add(c.id + " " + c.name);
        }

        // Block 0 is of type 1 and holds category models; block 1 must be of type 2.
        assertEquals(1, blocks.get(0).getType());
        List<String> entries = new ArrayList<>();
        for (IModel entry : blocks.get(0).getList()) {
            KMusicCommonTypeModel category = (KMusicCommonTypeModel) entry;
            entries.add(category.getId() + " " + category.getName());
        }
        assertEquals(expected, entries);
        assertEquals(2, blocks.get(1).getType());
    }
}

/*
 * Opens the database through DbManager, inserts a user work with done status through
 * WorkDao.insertWork, and reads both lists from queryWorks. The work must appear with its name and
 * type in the list for true and be absent from the list for false. find matches on the model's id,
 * read after the insert, and returns null when no entry matches.
 */
package com.ralnenix.karaoke.impls.work;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;

import com.ralnenix.karaoke.impls.db.DbManager;
import com.ralnenix.karaoke.impls.model.WorkModel;
import com.ralnenix.karaoke.interfaces.model.IMvLibSongModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WorkDaoTest {

    @Test
    public void savedWorkComesBackFromItsOwnTable() {
        DbManager.open(RuntimeEnvironment.getApplication());
        WorkModel work = new WorkModel();
        work.name = "My song";
        work.path = "/works/1.mp4";
        work.addTime = "20260101";
        work.vTypeName = "audio";
        work.setUser(true);
        work.setStatus(IMvLibSongModel.DownloadStatus.download_status_done);

        WorkDao.insertWork(work);

        WorkModel saved = find(WorkDao.queryWorks(true), work.id);
        assertEquals("My song", saved.getName());
        assertEquals("audio", saved.vTypeName);
        assertNull(find(WorkDao.queryWorks(false), work.id));
    }

    private static WorkModel find(ArrayList<WorkModel> works, String id) {
        for (WorkModel w : works) {
            // Calling equals on the searched id means stored rows whose getId() is null simply
            // don't match.
            if (id.equals(w.getId())) {
                return w;
            }
        }
        return null;
    }
}

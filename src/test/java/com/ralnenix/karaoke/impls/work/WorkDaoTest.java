package com.ralnenix.karaoke.impls.work;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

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

        ArrayList<WorkModel> userWorks = WorkDao.queryWorks(true);
        assertEquals(1, userWorks.size());
        assertEquals("My song", userWorks.get(0).getName());
        assertEquals("audio", userWorks.get(0).vTypeName);
        assertEquals(work.id, userWorks.get(0).getId());
        assertTrue(WorkDao.queryWorks(false).isEmpty());
    }
}

/*
 * Two tests upload a work saved on the device for the user with id 1001. The first test drives the
 * UI: the local works page, the upload page, the result handed back, then a second share. The
 * second test drives WorkUploadTask directly through its listener. Both tests watch
 * app.server.store.works. They expect three works after one upload, so they assume the server
 * starts with two.
 */
package com.ralnenix.karaoke.phone.me;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.ralnenix.common.upload.WorkUploadTask;
import com.ralnenix.common.upload.interfaces.IUploadTaskListener;
import com.ralnenix.kalaok.AppDriver;
import com.ralnenix.kalaok.AppTestBase;
import com.ralnenix.kalaok.FreshAppTestRunner;
import com.ralnenix.kalaok.StartApplication;
import com.ralnenix.karaoke.config.StoragePaths;
import com.ralnenix.karaoke.impls.json.RequestParams;
import com.ralnenix.karaoke.impls.model.WorkModel;
import com.ralnenix.karaoke.impls.work.WorkManager;
import com.ralnenix.karaoke.interfaces.business.ugc.IUgcCommitUploadResult;
import com.ralnenix.karaoke.interfaces.model.IMvLibSongModel;
import com.ralnenix.karaoke.phone.MainActivity;
import com.ralnenix.karaoke.phone.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.file.Files;

import stubs.server.Store;

/** A work saved on the device goes up to the user's page: upload token, file server, then the work's record. */
@RunWith(FreshAppTestRunner.class)
@Config(application = StartApplication.class, qualifiers = "w360dp-h640dp-xxhdpi")
public class WorkUploadTest extends AppTestBase {

    @Test
    public void aSavedWorkIsUploadedToTheUsersPage() throws Exception {
        MainActivity main = app.start();
        app.logIn("alice", "alice123");
        // a recording saved in the app's works folder and its works table
        File file = new File(StoragePaths.getWorksDir(), "morning.m4a");
        file.getParentFile().mkdirs();
        byte[] recording = new byte[3000];
        // The cast wraps every 256, so the bytes repeat 0..255; for example i = 300 gives 44. A
        // byte-for-byte compare therefore catches truncated or shifted uploads.
        for (int i = 0; i < recording.length; i++) recording[i] = (byte) i;
        Files.write(file.toPath(), recording);
        WorkModel work = new WorkModel();
        work.name = "Morning song";
        work.originId = "101";
        work.path = file.getPath();
        work.vTypeName = "audio";
        work.addTime = "2026-02-01 08:00:00";
        work.totalTime = 3000;
        // The status is set to done before addWork hands the work to the WorkManager singleton
        // that the works page lists.
        work.setStatus(IMvLibSongModel.DownloadStatus.download_status_done);
        WorkManager.getInstance().addWork(work);

        // K歌 › 本地作品
        AppDriver.click(main, "K歌");
        AppDriver.click(main, "本地作品");
        FragmentActivity local = (FragmentActivity) AppDriver.next(main);
        // Screens.openUpload opens the upload page for the work with this title.
        Activity upload = Screens.openUpload(local, "Morning song");
        // The depth-first search returns the first EditText under the decor view, which the test
        // takes to be the mood field.
        EditText mood = find(upload.getWindow().getDecorView(), EditText.class);
        Screens.type(mood, "Sung at sunrise");
        AppDriver.click(upload, "上传");
        // the upload page's answer goes back to the works page, which uploads
        shadowOf(local).receiveResult(upload.getIntent(), shadowOf(upload).getResultCode(), shadowOf(upload).getResultIntent());
        AppDriver.settle();
        // The wait polls until the store holds three works, which is one more than it starts with.
        AppDriver.waitFor(() -> app.server.store.works.size() == 3, "the work on the server");
        // the newest work on Alice's page: the recording's bytes under the work's title and mood
        Store.Work uploaded = app.server.store.works.values().stream().reduce((x, y) -> y).get();
        assertEquals(1001, uploaded.userId);
        assertEquals("Morning song", uploaded.name);
        assertEquals("Sung at sunrise", uploaded.content);
        // The work's originId "101" comes back as the numeric songId 101.
        assertEquals(101, uploaded.songId);
        // Everything after "/files/" (7 characters) is the file key. For example, ".../files/abc"
        // gives "abc", and its stored bytes must equal the recording.
        assertArrayEquals(recording, app.server.store.file(uploaded.url.substring(uploaded.url.indexOf("/files/") + 7)));

        // the upload dialog's 确定, then the same work shared again: the server's check answers 作品已上传 with the stored work, and stores nothing
        Screens.clickInDialog("确定");
        AppDriver.click(local, "分享");
        Screens.clickInDialog("天籁K歌");
        Screens.waitForToast("此作品已上传过");
        // The repeated share stores nothing, so the count stays at three.
        assertEquals(3, app.server.store.works.size());
    }

    @Test
    public void aTaskGivenAnUploadTypeChecksAndCommitsTheWork() throws Exception {
        MainActivity main = app.start();
        app.logIn("alice", "alice123");
        File file = new File(StoragePaths.getWorksDir(), "evening.m4a");
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), new byte[2000]);
        WorkModel work = new WorkModel();
        work.name = "Evening song";
        work.originId = "101";
        work.path = file.getPath();
        work.vTypeName = "audio";
        work.addTime = "2026-02-02 20:00:00";
        work.totalTime = 2000;

        // the task made with an upload type: the server's check first, then the file and the work's record
        WorkUploadTask task = new WorkUploadTask(main, "0");
        // The anonymous listener can only capture effectively-final locals, so a one-element array
        // carries the commit result out of it.
        IUgcCommitUploadResult[] committed = new IUgcCommitUploadResult[1];
        task.setListener(new IUploadTaskListener<WorkModel>() {
            @Override public void onSelectedUploadType() {}
            @Override public void onCheckKeyStart() {}
            @Override public void onCheckKeyFail(String type, String errorMsg) {}
            // The check only ends in onCheckComplete. Without the foregroundUpload call there, the
            // task would stop after checking and never send the file or the record.
            @Override public void onCheckComplete(RequestParams uploadParams) { task.foregroundUpload(); }
            @Override public void onUploadStarted(WorkModel w, long totalSize) {}
            @Override public void onUploadProgress(WorkModel w, double percent, long size, int progress) {}
            @Override public void onUploadComplete(WorkModel w, IUgcCommitUploadResult uResult, String tipsTitle) { committed[0] = uResult; }
            @Override public void onUploadFailed(WorkModel w, String info) {}
            @Override public void onUploadCancel(WorkModel w) {}
        });
        // startUpload begins with the server check, and the listener then drives the rest of the
        // upload.
        task.startUpload(work);
        AppDriver.waitFor(() -> committed[0] != null, "the work committed");
        Store.Work uploaded = app.server.store.works.values().stream().reduce((x, y) -> y).get();
        assertEquals(3, app.server.store.works.size());
        assertEquals("Evening song", uploaded.name);
        assertEquals(1001, uploaded.userId);
    }

    /**
     * The search is depth-first and checks the root before its children. It returns the first view
     * of the given type, or null if no view matches.
     */
    private static <T extends View> T find(View root, Class<T> type) {
        if (type.isInstance(root)) return type.cast(root);
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }
}

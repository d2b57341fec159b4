/*
 * Runs a bound Android service that downloads user works (WorkModel) one at a time through a
 * WorkDownloader, keeping the works still to fetch in pendingWorks, which is guarded by
 * synchronizing on the list itself. On creation a background thread loads all works from
 * WorkManager and adds unfinished ones that already made progress to pendingWorks as stopped.
 * startWork and pauseWork switch a work between running, waiting and stopped. When the downloader
 * reports a change through onWorkChanged, the work is marked done, taken out of pendingWorks,
 * marked deleted in WorkDao, passed on to the listener, and the next waiting work starts.
 */
package com.ralnenix.karaoke.impls.download;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import com.ralnenix.karaoke.impls.model.WorkModel;
import com.ralnenix.karaoke.impls.work.WorkDao;
import com.ralnenix.karaoke.impls.work.WorkEventSink;
import com.ralnenix.karaoke.impls.work.WorkManager;
import com.ralnenix.karaoke.interfaces.model.IMvLibSongModel;

import java.util.ArrayList;
import java.util.Iterator;

public class UgcDownloadService extends Service implements WorkEventSink {
    private ArrayList<WorkModel> allWorks = new ArrayList();
    private WorkEventSink listener;
    private ArrayList<WorkModel> pendingWorks = new ArrayList();
    private WorkDownloader scheduler;

    /**
     * Does nothing while the downloader is busy; otherwise it starts the first waiting work in
     * pendingWorks order, skipping stopped ones.
     */
    private void startNextPending() {
        if (!this.scheduler.isDownloading()) {
            synchronized (this.pendingWorks) {
                Iterator<WorkModel> workIter = this.pendingWorks.iterator();
                while (workIter.hasNext()) {
                    WorkModel work = (WorkModel) workIter.next();
                    if (work.getDownloadStatus() == IMvLibSongModel.DownloadStatus.download_status_wait) {
                        work.setDownloadStatus(IMvLibSongModel.DownloadStatus.download_status_connect);
                        this.scheduler.download(work);
                        return;
                    }
                }
            }
        }
    }

    public void setListener(WorkEventSink sink) {
        this.listener = sink;
    }

    /**
     * Acts as a toggle. A running or connecting work is stopped, and if it was the current
     * download, the download is cancelled and the next one starts. A waiting work is stopped, and
     * a stopped work is started again; a done work is left as it is. The listener's onWorkAdded
     * serves as the refresh signal.
     */
    public void pauseWork(WorkModel work) {
        if (work.getDownloadStatus() == IMvLibSongModel.DownloadStatus.download_status_connect || work.getDownloadStatus() == IMvLibSongModel.DownloadStatus.download_status_download) {
            work.setDownloadStatus(IMvLibSongModel.DownloadStatus.download_status_stop);
            if (this.scheduler.isCurrent(work)) {
                this.scheduler.cancel();
                startNextPending();
            }
            if (this.listener != null) {
                this.listener.onWorkAdded(work);
            }
        } else if (work.getDownloadStatus() == IMvLibSongModel.DownloadStatus.download_status_wait) {
            work.setDownloadStatus(IMvLibSongModel.DownloadStatus.download_status_stop);
            if (this.listener != null) {
                this.listener.onWorkAdded(work);
            }
        } else if (work.getDownloadStatus() == IMvLibSongModel.DownloadStatus.download_status_stop) {
            startWork(work);
        }
    }

    /**
     * Adds the work to pendingWorks once, then either starts it at once or, if a download is
     * running, leaves it waiting for startNextPending.
     */
    public void startWork(WorkModel work) {
        synchronized (this.pendingWorks) {
            if (!this.pendingWorks.contains(work)) {
                this.pendingWorks.add(work);
            }
        }
        if (this.scheduler.isDownloading()) {
            work.setDownloadStatus(IMvLibSongModel.DownloadStatus.download_status_wait);
        } else {
            work.setDownloadStatus(IMvLibSongModel.DownloadStatus.download_status_connect);
            this.scheduler.download(work);
        }
        if (this.listener != null) {
            this.listener.onWorkAdded(work);
        }
    }

    /**
     * Treated as completion: the service set itself as the downloader's listener in onCreate, so
     * each change reported there finishes the work.
     */
    @Override
    public void onWorkChanged(WorkModel work) {
        work.setDownloadStatus(IMvLibSongModel.DownloadStatus.download_status_done);
        synchronized (this.pendingWorks) {
            this.pendingWorks.remove(work);
        }
        WorkDao.markAsDeleted(work);
        if (this.listener != null) {
            this.listener.onWorkChanged(work);
        }
        startNextPending();
    }

    @Override
    public void onWorkAdded(WorkModel work) {
        if (this.listener != null) {
            this.listener.onWorkAdded(work);
        }
    }

    /**
     * A removed work frees the downloader, so the next waiting work is tried.
     */
    @Override
    public void onWorkRemoved(WorkModel work) {
        if (this.listener != null) {
            this.listener.onWorkRemoved(work);
        }
        startNextPending();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return new UgcBinder();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        this.scheduler = new WorkDownloader();
        this.scheduler.setWorkListener(this);
        // Loads works off the main thread; pendingWorks is locked because startWork and the
        // downloader callbacks may touch it at the same time. Works with zero progress are not
        // added.
        new Thread(new Runnable() {
            @Override
            public void run() {
                UgcDownloadService.this.allWorks = WorkManager.getInstance().getAllWorks();
                Iterator it = UgcDownloadService.this.allWorks.iterator();
                while (it.hasNext()) {
                    WorkModel work = (WorkModel) it.next();
                    // unfinished works that already made progress come back as stopped
                    if (work.getDownloadStatus() != IMvLibSongModel.DownloadStatus.download_status_done && work.getProgress() != 0) {
                        work.setDownloadStatus(IMvLibSongModel.DownloadStatus.download_status_stop);
                        synchronized (UgcDownloadService.this.pendingWorks) {
                            if (!UgcDownloadService.this.pendingWorks.contains(work)) {
                                UgcDownloadService.this.pendingWorks.add(work);
                            }
                        }
                    }
                }
            }
        }).start();
    }

    /**
     * Lets clients bound in the same process reach the service instance directly.
     */
    public class UgcBinder extends Binder {
        public UgcBinder() {
        }

        public UgcDownloadService getService() {
            return UgcDownloadService.this;
        }
    }
}

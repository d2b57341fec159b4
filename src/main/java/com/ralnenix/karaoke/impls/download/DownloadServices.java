/*
 * Runs a bound Android service that keeps every known karaoke song in songList, plus a
 * downloadQueue of songs to fetch, and hands one queued song at a time to a SongDownloader. On
 * creation it loads the songs from MvLibSongDao in the background, resets interrupted ones, saves
 * that reset and then starts every unfinished song. Clients bind through DownloadBinder, register
 * a DownloadCallback and call the start, resume, pause and delete methods. The downloader's
 * listener callbacks drive each song's state, database writes, the next queue pick and callback
 * updates. Network changes restart or stop the queue, and an "action_downLoad" broadcast resumes
 * everything or stops external songs; methods that use the downloader or DAO need onCreate to have
 * run first.
 */
package com.ralnenix.karaoke.impls.download;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Binder;
import android.os.IBinder;
import android.text.TextUtils;

import com.ralnenix.karaoke.config.StoragePaths;
import com.ralnenix.karaoke.impls.model.MvLibSongModel;
import com.ralnenix.karaoke.interfaces.model.IMvLibSongModel;
import com.ralnenix.karaoke.util.BaseAsyncTask;
import com.ralnenix.karaoke.util.DeviceInfo;
import com.ralnenix.karaoke.util.MainThreadDispatcher;
import com.ralnenix.karaoke.util.NetworkStateMonitor;
import com.ralnenix.karaoke.util.StorageUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;

public class DownloadServices extends Service implements NetworkStateMonitor.NetworkStateListener, SongDownloader.DownloadListener {
    DownloadReceiver receiver;
    public boolean paused;
    public boolean resumed;
    private MvLibSongDao songDao;
    private SongDownloader downloader;
    /**
     * Songs waiting for, or in, download, in pick order for startNext; entries are matched by
     * equals, so the same song may be a different instance than in songList.
     */
    private ArrayList<IMvLibSongModel> downloadQueue;
    /**
     * Every song known to the service, newest added first by startDownload; replaced wholesale by
     * loadSongs once the database query returns.
     */
    private ArrayList<IMvLibSongModel> songList;
    /**
     * Receives all UI updates; most paths check it for null, but startDownload, resumeDownload,
     * onStopped and deleteSong call it directly, so it must be set before those run.
     */
    DownloadCallback callback;
    /**
     * Time of the last progress update passed on to the callback, not of the last progress event;
     * onDownloadComplete also uses it as the end time when computing speed.
     */
    private long lastProgressTime;
    /**
     * Set only after the stored songs are loaded and their reset states are written back.
     */
    private boolean loaded;
    /**
     * Stamped by onFileStarted, and the start point for the speed and wait time logged on
     * completion.
     */
    private long downloadStartTime;
    /**
     * Stamped on every startDownload call; onDownloadComplete logs downloadStartTime minus this as
     * the wait before the file began, then clears it to 0.
     */
    private long requestTime;

    public DownloadServices() {
        this.paused = false;
        this.resumed = false;
        this.downloader = null;
        this.songList = new ArrayList<>();
        this.downloadQueue = new ArrayList<>();
        this.loaded = false;
    }

    /**
     * The broadcast is sent from the main thread through MainThreadDispatcher as action "toast"
     * with the text in the "text" extra; nothing is sent while DownloadManagerImpl.started is
     * true, which startAll sets.
     */
    private void showToast(String message) {
        if (DownloadManagerImpl.started) {
            return;
        }
        MainThreadDispatcher.postTask(new Runnable() {
            @Override
            public void run() {
                Intent localIntent = new Intent("toast");
                localIntent.putExtra("text", message);
                DownloadServices.this.getApplicationContext().sendBroadcast(localIntent);
            }
        });
    }

    /**
     * Callers pass null after bulk changes such as stopAll, so the callback must accept a null
     * song.
     */
    private void notifySongUpdated(IMvLibSongModel paramIMvLibSongModel) {
        if (this.callback != null) {
            this.callback.onSongUpdated(paramIMvLibSongModel);
        }
    }

    /**
     * Looks up by equals and returns the instance held in songList, not the argument, so later
     * state changes land on the listed copy.
     */
    public IMvLibSongModel findSong(IMvLibSongModel paramIMvLibSongModel) {
        if (paramIMvLibSongModel == null) {
            return null;
        }
        int i = this.songList.indexOf(paramIMvLibSongModel);
        if (i < 0) {
            return null;
        }
        if (i >= this.songList.size()) {
            return null;
        }
        return this.songList.get(i);
    }

    /**
     * Called with freshly loaded songs. States 1 and 2 are reset to 0 and returned so loadSongs
     * can save them, and states 1 to 4 are all queued. For example, state 2 becomes 0 and is both
     * returned and queued, state 4 is only queued, and -1 or any other value is skipped.
     */
    public ArrayList<IMvLibSongModel> restoreDownloadStates(ArrayList<IMvLibSongModel> paramArrayList) {
        ArrayList<IMvLibSongModel> localArrayList = new ArrayList<>();
        for (int i = 0; i < paramArrayList.size(); i++) {
            MvLibSongModel localIMvLibSongModel = (MvLibSongModel) paramArrayList.get(i);
            switch (localIMvLibSongModel.downloadState) {
                default:
                    continue;
                // States 1 and 2 fall through into the 3 and 4 cases, so after the reset they also
                // reach the queue add below.
                case 1:
                case 2:
                    localIMvLibSongModel.downloadState = 0;
                    localArrayList.add(localIMvLibSongModel);
                case 3:
                case 4:
            }
            // Reached only by states 1 to 4; the default branch's continue skips this add.
            this.downloadQueue.add(localIMvLibSongModel);
        }
        return localArrayList;
    }

    /**
     * Restarts the queue when the network comes back, stops everything when it is lost.
     */
    @Override
    public void onNetworkStateChanged(boolean isNetworkAvailable, boolean isWifi) {
        if (isNetworkAvailable) {
            restartQueue();
        } else {
            // stopAll leaves the songs in the queue with error status, so restartQueue can pick
            // them up when the network returns.
            stopAll();
        }
    }

    /**
     * Besides being the downloader's callback, this is called directly by startDownload and
     * resumeDownload when storage is short, so low space tells the UI downloads are paused and
     * stops the whole queue.
     */
    @Override
    public void onStarted() {
        if (this.callback != null) {
            this.callback.onDownloadsPaused();
        }
        stopAll();
    }

    public void setCallback(DownloadCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onStopped() {
        // Tells the UI to refresh, then drops external songs from the queue with their state reset
        // to 0.
        callback.onRefreshRequested();
        clearExternalSongs();
    }

    @Override
    public void onFileStarted(MvLibSongModel paramMvLibSongModel) {
        if (paramMvLibSongModel == null)
            return;
        // Sets the start time of this file, which onDownloadComplete uses for the average speed
        // and the logged wait.
        this.downloadStartTime = System.currentTimeMillis();
        paramMvLibSongModel.downloadState = 1;
        notifySongUpdated(paramMvLibSongModel);
    }

    @Override
    public void onFileDownloaded(MvLibSongModel paramMvLibSongModel) {
    }

    @Override
    public void onProgress(MvLibSongModel paramMvLibSongModel) {
        // Limits callback updates to one per 800 ms; abs keeps updates flowing if the clock jumps
        // back. Because lastProgressTime starts at 0, the first progress event always passes.
        if (Math.abs(System.currentTimeMillis() - this.lastProgressTime) > 800) {
            this.lastProgressTime = System.currentTimeMillis();
            notifySongUpdated(paramMvLibSongModel);
        }
    }

    @Override
    public void onRequestUrls(MvLibSongModel paramMvLibSongModel) {
        if (paramMvLibSongModel == null)
            return;
        // State 3 marks that the song's URLs are being requested.
        paramMvLibSongModel.downloadState = 3;
        notifySongUpdated(paramMvLibSongModel);
    }

    @Override
    public void onDownloadError(MvLibSongModel paramMvLibSongModel, String error) {
        if (paramMvLibSongModel == null) {
            return;
        }
        // -1 in originalDownloadType means nothing to restore, so the current type is kept.
        if (paramMvLibSongModel.originalDownloadType != -1) {
            paramMvLibSongModel.setDownloadType(MvLibSongModel.downloadTypeIntToType(paramMvLibSongModel.originalDownloadType));
        }
        // Falls back to the state held before the attempt; -2, the value fillFromList gives songs
        // not in songList, becomes 4 instead.
        paramMvLibSongModel.downloadState = (paramMvLibSongModel.originalDownloadState == -2 ? 4 : paramMvLibSongModel.originalDownloadState);
        // Saves the restored state by id off the main thread; any exception there is only printed.
        new SaveSongTask().execute(new MvLibSongModel[]{paramMvLibSongModel});
        // The failed song is stopped before startNext hands the downloader the next waiting song.
        this.downloader.stopDownload();
        startNext();
        notifySongUpdated(paramMvLibSongModel);
        showToast(error);
    }

    @Override
    public void onDownloadComplete(MvLibSongModel paramMvLibSongModel) {
        if (paramMvLibSongModel == null)
            return;
        // -1 is the finished state; startAll, resumeAll and restartQueue all skip songs in it, and
        // both originals are updated so a later error cannot roll the song back.
        paramMvLibSongModel.downloadState = -1;
        paramMvLibSongModel.originalDownloadState = paramMvLibSongModel.downloadState;
        paramMvLibSongModel.originalDownloadType = paramMvLibSongModel.downloadType;
        // Drops the finished song from the queue so startNext cannot pick it again.
        if (this.downloadQueue.contains(paramMvLibSongModel)) {
            IMvLibSongModel localIMvLibSongModel = this.downloadQueue.get(this.downloadQueue.indexOf(paramMvLibSongModel));
            this.downloadQueue.remove(localIMvLibSongModel);
        }
        // Writes the song's paths to the database, then on the main thread stops the downloader
        // and starts the next waiting song.
        new DeleteSongTask().execute(new IMvLibSongModel[]{paramMvLibSongModel});
        // Logging happens only when there is no mvPath but an originPath exists.
        String str = paramMvLibSongModel.mvPath == null ? paramMvLibSongModel.originPath : null;
        if (str != null) {
            File localFile = new File(str);
            // average speed: file size over the time between download start and last progress
            long elapsed = this.lastProgressTime - this.downloadStartTime;
            // Bytes per millisecond; for example, a 5,000,000-byte file with 10,000 ms between
            // start and last progress update gives 500. A zero or negative span gives 0 instead of
            // dividing by zero.
            long l = elapsed > 0 ? localFile.length() / elapsed : 0;
            this.downloader.logDownload(paramMvLibSongModel.getId(), str, str, "" + (this.downloadStartTime - this.requestTime), "" + l);
            this.requestTime = 0;
        }
        notifySongUpdated(paramMvLibSongModel);
    }

    /**
     * Starts every song not in the finished state -1. The started flag is set even for an empty
     * list, and from then on showToast stays silent.
     */
    public void startAll(ArrayList<IMvLibSongModel> paramArrayList) {
        Iterator<IMvLibSongModel> localIterator = paramArrayList.iterator();
        while (true) {
            if (!localIterator.hasNext()) {
                DownloadManagerImpl.started = true;
                return;
            }
            IMvLibSongModel localIMvLibSongModel = localIterator.next();
            if (((MvLibSongModel) localIMvLibSongModel).downloadState != -1) {
                startDownload(localIMvLibSongModel);
            }
        }
    }

    /**
     * Starts downloading a song, adding it to the song list if it is new.
     */
    public boolean startDownload(IMvLibSongModel song) {
        // With too little space, nothing is queued; onStarted stops everything and the method
        // still reports true.
        if (!StorageUtils.hasMinimumSpace()) {
            onStarted();
            return true;
        }
        if (!StorageUtils.hasMinimumSpace()) {
            onStarted();
            return true;
        }
        MvLibSongModel localMvLibSongModel1 = (MvLibSongModel) findSong(song);
        boolean flag = false;
        // A song not in songList is new: it is stored as waiting, inserted into the database and
        // put at the front of the list, and the queue-change callback replaces the per-song update
        // skipped at the end.
        if (localMvLibSongModel1 == null) {
            localMvLibSongModel1 = (MvLibSongModel) song;
            localMvLibSongModel1.resetUrl();
            localMvLibSongModel1.setDownloadStatus(IMvLibSongModel.DownloadStatus.download_status_wait);
            this.songDao.insert(localMvLibSongModel1);
            this.songList.add(0, song);
            this.callback.onQueueChanged();
            flag = true;
        } else {
            // An existing song stored as audio only is upgraded to the requested type. If it had
            // already finished, it goes back to waiting and the change is saved so the fuller
            // download runs.
            if ((localMvLibSongModel1.getDownloadType() == IMvLibSongModel.DownloadType.download_type_audio) && (song.getDownloadType() != IMvLibSongModel.DownloadType.download_type_audio)) {
                localMvLibSongModel1.setDownloadType(song.getDownloadType());
                if (localMvLibSongModel1.getDownloadStatus() == IMvLibSongModel.DownloadStatus.download_status_done) {
                    localMvLibSongModel1.setDownloadStatus(IMvLibSongModel.DownloadStatus.download_status_wait);
                    this.songDao.updateDownloadState(localMvLibSongModel1);
                }
            } else {
                localMvLibSongModel1.setDownloadType(song.getDownloadType());
                localMvLibSongModel1.getDownloadStatus().ordinal();
            }
        }
        // Each song appears in the queue once, and a newly queued song starts from position 0.
        if (!this.downloadQueue.contains(localMvLibSongModel1)) {
            localMvLibSongModel1.setDownloadPosition(0);
            this.downloadQueue.add(localMvLibSongModel1);
        }
        this.requestTime = System.currentTimeMillis();
        // Only one song downloads at a time; when the downloader is busy, this song waits until
        // startNext picks it.
        if (!this.downloader.isDownloading()) {
            localMvLibSongModel1.setDownloadStatus(IMvLibSongModel.DownloadStatus.download_status_connect);
            this.downloader.download(localMvLibSongModel1);
        } else {
            localMvLibSongModel1.setDownloadStatus(IMvLibSongModel.DownloadStatus.download_status_wait);
        }
        // New songs were already announced by onQueueChanged, so only existing songs get a
        // per-song update.
        if (!flag) {
            notifySongUpdated(song);
        }
        return true;
    }

    /**
     * Returns the list of known songs.
     */
    public ArrayList<IMvLibSongModel> getSongList() {
        return this.songList;
    }

    public void resumeAll(ArrayList<IMvLibSongModel> songList) {
        // Iterates a copy because resumeDownload can remove external songs from songList, which
        // the broadcast receiver passes in as this argument.
        Iterator<IMvLibSongModel> localIterator = new ArrayList<>(songList).iterator();
        while (true) {
            if (!localIterator.hasNext()) {
                return;
            }
            IMvLibSongModel localIMvLibSongModel = localIterator.next();
            if (((MvLibSongModel) localIMvLibSongModel).downloadState != -1) {
                resumeDownload(localIMvLibSongModel);
            }
        }
    }

    /**
     * Resumes downloading a song that is already in the song list.
     */
    public boolean resumeDownload(IMvLibSongModel song) {
        // External songs cannot be resumed while the user storage root is empty, so they are
        // removed from both lists and the call still returns true.
        if ((((MvLibSongModel) song).isExternal == 1) && (TextUtils.isEmpty(StoragePaths.getUserRoot()))) {
            if (this.songList.contains(song)) {
                this.songList.remove(song);
            }
            if (this.downloadQueue.contains(song)) {
                this.downloadQueue.remove(song);
            }
            this.callback.onQueueChanged();
            return true;
        }
        if (!StorageUtils.hasMinimumSpace()) {
            onStarted();
            return true;
        }

        // Unlike startDownload, only songs already in songList can be resumed; unknown songs
        // return false.
        IMvLibSongModel localIMvLibSongModel = findSong(song);
        if (localIMvLibSongModel == null) {
            return false;
        }
        if ((localIMvLibSongModel.getDownloadType() == IMvLibSongModel.DownloadType.download_type_audio) && (song.getDownloadType() != IMvLibSongModel.DownloadType.download_type_audio)) {
            localIMvLibSongModel.setDownloadType(song.getDownloadType());
            if (localIMvLibSongModel.getDownloadStatus() == IMvLibSongModel.DownloadStatus.download_status_done) {
                localIMvLibSongModel.setDownloadStatus(IMvLibSongModel.DownloadStatus.download_status_wait);
                this.songDao.updateDownloadState(localIMvLibSongModel);
            }
        } else {
            localIMvLibSongModel.setDownloadType(song.getDownloadType());
            localIMvLibSongModel.getDownloadStatus().ordinal();
        }
        // Songs the user stopped stay stopped; resuming them returns false without queueing.
        if (localIMvLibSongModel.getDownloadStatus() == IMvLibSongModel.DownloadStatus.download_status_stop) {
            return false;
        }
        if (!this.downloadQueue.contains(localIMvLibSongModel)) {
            localIMvLibSongModel.setDownloadPosition(0);
            this.downloadQueue.add(localIMvLibSongModel);
        }

        if (!this.downloader.isDownloading()) {
            localIMvLibSongModel.setDownloadStatus(IMvLibSongModel.DownloadStatus.download_status_connect);
            this.downloader.download(localIMvLibSongModel);
        } else {
            localIMvLibSongModel.setDownloadStatus(IMvLibSongModel.DownloadStatus.download_status_wait);
        }
        notifySongUpdated(song);
        return true;
    }

    /**
     * Removes the given songs from songList only where the accompaniment paths match; the queue
     * removal below uses equals alone, so a listed song with another accompaniment path still
     * leaves the queue.
     */
    public void removeFromList(ArrayList<IMvLibSongModel> paramArrayList) {
        if (paramArrayList != null && paramArrayList.size() > 0) {
            for (IMvLibSongModel localIMvLibSongModel : paramArrayList) {
                if (localIMvLibSongModel == null) {
                    continue;
                }
                if (this.songList != null && this.songList.size() > 0) {
                    int i = this.songList.indexOf(localIMvLibSongModel);
                    if (i >= 0) {
                        IMvLibSongModel sm1 = this.songList.get(i);
                        // only drop the entry when it points at the same accompaniment file
                        if (sm1 != null && sm1.getAccompanyPath() != null && localIMvLibSongModel.getAccompanyPath() != null
                                && sm1.getAccompanyPath().equals(localIMvLibSongModel.getAccompanyPath())) {
                            this.songList.remove(i);
                        }
                    }
                }
            }
            // The list-changed callback fires whenever a non-empty list was passed, even if
            // nothing matched.
            if ((this.downloadQueue != null) && (this.downloadQueue.size() > 0)) {
                this.downloadQueue.removeAll(paramArrayList);
            }
            if (this.callback != null)
                this.callback.onListChanged();
        }
    }

    /**
     * Copies the download state of the matching listed song into the given song, or resets it.
     */
    public MvLibSongModel fillFromList(MvLibSongModel song) {
        // Copies state, paths, sizes, type and quality from the matching songList entry, matched
        // by equals. If there is no match it clears state to -2, position, paths and type, while
        // sizes, ishd and hasSyncState are left as they were.
        int index = 0;
        if (this.songList != null && this.songList.contains(song)) {
            index = this.songList.indexOf(song);
            MvLibSongModel listed = ((MvLibSongModel) this.songList.get(index));
            song.downloadState = listed.downloadState;
            song.position = listed.position;
            song.mvPath = listed.mvPath;
            song.mvSize = listed.mvSize;
            song.originPath = listed.originPath;
            song.originSize = listed.originSize;
            song.accompanyPath = listed.accompanyPath;
            song.accompanySize = listed.accompanySize;
            song.trcPath = listed.trcPath;
            song.trcSize = listed.trcSize;
            song.scorePath = listed.scorePath;
            song.downloadType = listed.downloadType;
            song.ishd = listed.ishd;
            song.hasSyncState = true;
        } else {
            song.downloadState = -2;
            song.position = 0;
            song.mvPath = null;
            song.originPath = null;
            song.accompanyPath = null;
            song.trcPath = null;
            song.scorePath = null;
            song.downloadType = 0;
            return song;
        }
        return song;
    }

    /**
     * Removes external songs from the download queue and resets their state.
     */
    public void clearExternalSongs() {
        ArrayList<IMvLibSongModel> localArrayList = new ArrayList<>();
        // Matches are collected first and removed after the loop, since removing during iteration
        // would break the iterator.
        Iterator<IMvLibSongModel> localIterator = this.downloadQueue.iterator();
        MvLibSongModel song;
        while (true) {
            if (!localIterator.hasNext()) {
                // Stops whatever the downloader is fetching, whether or not it is external; the
                // remaining queued songs are not restarted here.
                if (this.downloader != null)
                    this.downloader.stopDownload();
                this.downloadQueue.removeAll(localArrayList);
                notifySongUpdated(null);
                return;
            }
            IMvLibSongModel localIMvLibSongModel = localIterator.next();
            song = ((MvLibSongModel) localIMvLibSongModel);
            if (song.isExternal != 1)
                continue;
            // State 0 means reset; restartQueue skips songs in state 0.
            song.downloadState = 0;
            localArrayList.add(localIMvLibSongModel);
        }
    }

    /**
     * Deletes a song from the queue, the list and, unless stored externally, the database.
     */
    public void deleteSong(IMvLibSongModel song) {
        // pauseWork runs first so a song being downloaded is stopped and the next waiting song
        // started before it leaves the lists.
        pauseWork(song);
        this.downloadQueue.remove(song);
        this.songList.remove(song);
        // External songs are only dropped from memory; their database rows and the list-changed
        // callback are skipped.
        if (song.getStorageType() != IMvLibSongModel.StorageType.storage_external) {
            this.songDao.delete2(song);
            this.callback.onListChanged();
        }
    }

    /**
     * Stops external songs and removes them from the download queue.
     */
    public void stopExternalSongs() {
        ArrayList<IMvLibSongModel> localArrayList = new ArrayList<>();
        Iterator<IMvLibSongModel> localIterator = this.downloadQueue.iterator();
        MvLibSongModel song;
        while (true) {
            if (!localIterator.hasNext()) {
                if (this.downloader != null)
                    this.downloader.stopDownload();
                this.downloadQueue.removeAll(localArrayList);
                notifySongUpdated(null);
                return;
            }
            IMvLibSongModel localIMvLibSongModel = localIterator.next();
            song = ((MvLibSongModel) localIMvLibSongModel);
            if (song.isExternal != 1)
                continue;
            // State 2 here is one that restoreDownloadStates resets to 0 on the next load.
            song.downloadState = 2;
            localArrayList.add(localIMvLibSongModel);
        }
    }

    /**
     * Every queued song that is not done gets error status but stays queued, then the downloader
     * stops and the UI is refreshed with a null song.
     */
    public void stopAll() {
        Iterator<IMvLibSongModel> localIterator = this.downloadQueue.iterator();
        while(true) {
            if (!localIterator.hasNext()) {
                if (this.downloader != null)
                    this.downloader.stopDownload();
                notifySongUpdated(null);
                return;
            }
            IMvLibSongModel localIMvLibSongModel = localIterator.next();
            if (localIMvLibSongModel.getDownloadStatus() == IMvLibSongModel.DownloadStatus.download_status_done) {
                continue;
            }
            localIMvLibSongModel.setDownloadStatus(IMvLibSongModel.DownloadStatus.download_status_error);
        }
    }

    /**
     * Marks a queued song as stopped and stops it if it is the current download.
     */
    public boolean stopDownload(IMvLibSongModel song) {
        // Only queued songs can be stopped; the status change goes to the queued instance, and the
        // downloader is stopped only if that instance is the one being fetched.
        int i = this.downloadQueue.indexOf(song);
        if (i == -1) {
            return false;
        } else if (i >= this.downloadQueue.size()) {
            return false;
        } else {
            IMvLibSongModel localIMvLibSongModel = this.downloadQueue.get(i);
            localIMvLibSongModel.setDownloadStatus(IMvLibSongModel.DownloadStatus.download_status_stop);
            if (this.downloader.isCurrentModel(localIMvLibSongModel))
                this.downloader.stopDownload();
            return true;
        }
    }

    /**
     * Restarts every queued song that is neither finished nor reset.
     */
    public void restartQueue() {
        for (IMvLibSongModel localIMvLibSongModel : this.downloadQueue) {
            MvLibSongModel song = (MvLibSongModel) localIMvLibSongModel;
            // Skips finished songs (-1) and reset ones (0); every other queued song goes through
            // startDownload again, which re-stamps requestTime and either starts it or marks it
            // waiting.
            if (song.downloadState != -1 && song.downloadState != 0) {
                startDownload(localIMvLibSongModel);
            }
        }
    }

    /**
     * Starts the next waiting song in the queue.
     */
    public boolean startNext() {
        // Picks the first waiting song in queue order without checking whether the downloader is
        // busy; its callers stop the downloader first or check that it is idle.
        if (!DeviceInfo.isNetworkAvailable(getApplicationContext())) {
            return false;
        }
        Iterator<IMvLibSongModel> localIterator = this.downloadQueue.iterator();
        while (localIterator.hasNext()) {
            IMvLibSongModel localIMvLibSongModel = localIterator.next();
            // Removes through the iterator so the loop can drop external songs while the user
            // storage root is empty.
            if ((((MvLibSongModel) localIMvLibSongModel).isExternal == 1) && (TextUtils.isEmpty(StoragePaths.getUserRoot()))) {
                localIterator.remove();
            } else if (localIMvLibSongModel.getDownloadStatus() == IMvLibSongModel.DownloadStatus.download_status_wait) {
                localIMvLibSongModel.setDownloadStatus(IMvLibSongModel.DownloadStatus.download_status_connect);
                this.downloader.download(localIMvLibSongModel);
                return true;
            }
        }
        return false;
    }

    @Override
    public IBinder onBind(Intent paramIntent) {
        return new DownloadBinder();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The service listens for network changes until onDestroy removes it.
        NetworkStateMonitor.getInstance(getApplicationContext()).addListener(this);
        this.receiver = new DownloadReceiver();
        // This action drives DownloadReceiver: resume all songs, or stop external ones.
        registerReceiver(this.receiver, new IntentFilter("action_downLoad"));
        if (this.downloader == null) {
            this.downloader = new SongDownloader(getApplicationContext());
            this.downloader.listener = this;
        }
        if (this.songDao == null) {
            this.songDao = new MvLibSongDao(getApplicationContext());
        }
        // Runs asynchronously, so songList is only filled after the query finishes.
        loadSongs();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterReceiver(this.receiver);
        NetworkStateMonitor.getInstance(getApplicationContext()).removeListener(this);
    }

    /**
     * Loads the songs from the database and starts the unfinished ones.
     */
    public void loadSongs() {
        // Chained tasks: the query runs in the background, then on the result the list is
        // replaced, states are reset and saved in the background, and only after that save
        // finishes does startAll run.
        new BaseAsyncTask<Void, Void, ArrayList<IMvLibSongModel>>() {
            @Override
            protected ArrayList<IMvLibSongModel> doInBackground(Void... paramArrayOfVoid) {
                return DownloadServices.this.songDao.queryAll();
            }

            @Override
            protected void onPostExecute(final ArrayList<IMvLibSongModel> songs) {
                // The old list is cleared before the reference is swapped.
                if ((DownloadServices.this.songList != null) && (DownloadServices.this.songList.size() > 0)) {
                    DownloadServices.this.songList.clear();
                    DownloadServices.this.songList = null;
                }
                DownloadServices.this.songList = songs;
                // Also fills downloadQueue with the interrupted and pending songs.
                final ArrayList<IMvLibSongModel> localArrayList = DownloadServices.this.restoreDownloadStates(songs);
                new BaseAsyncTask<Void, Void, Void>() {
                    @Override
                    protected Void doInBackground(Void... params) {
                        // Saves state 0 for each song that restoreDownloadStates reset, so the
                        // database agrees before downloads restart.
                        DownloadServices.this.songDao.updateStateBatch(localArrayList, 0);
                        return null;
                    }

                    @Override
                    protected void onPostExecute(Void result) {
                        DownloadServices.this.loaded = true;
                        DownloadServices.this.startAll(songs);
                    }
                }.execute(new Void[0]);
            }
        }.execute(new Void[0]);
    }

    /**
     * Returns early if the song is not queued. Otherwise it is stopped, and if the downloader is
     * then idle, the next waiting song starts.
     */
    public void pauseWork(IMvLibSongModel song) {
        if (!stopDownload(song)) {
            return;
        }
        if (!this.downloader.isDownloading()) {
            startNext();
        }
        notifySongUpdated(song);
    }

    /**
     * Lets clients bound in the same process get the service instance and call it directly.
     */
    public class DownloadBinder extends Binder {
        public DownloadBinder() {
        }

        public DownloadServices getService() {
            return DownloadServices.this;
        }
    }

    /**
     * Saves the finished song's paths in the background, then on the main thread stops the
     * downloader and moves on to the next song.
     */
    private class DeleteSongTask extends BaseAsyncTask<IMvLibSongModel, String, ArrayList<IMvLibSongModel>> {
        @Override
        protected ArrayList<IMvLibSongModel> doInBackground(IMvLibSongModel... paramVarArgs) {
            if (paramVarArgs[0] != null) {
                DownloadServices.this.songDao.updatePaths(paramVarArgs[0]);
            }
            return null;
        }

        @Override
        protected void onPostExecute(ArrayList<IMvLibSongModel> paramArrayList) {
            super.onPostExecute(paramArrayList);
            DownloadServices.this.downloader.stopDownload();
            DownloadServices.this.startNext();
        }
    }

    /**
     * Saves a song's state by id off the main thread, printing and otherwise ignoring any failure.
     */
    private class SaveSongTask extends BaseAsyncTask<MvLibSongModel, MvLibSongModel, MvLibSongModel> {
        @Override
        protected MvLibSongModel doInBackground(MvLibSongModel... paramVarArgs) {
            try {
                if (paramVarArgs[0] != null) {
                    DownloadServices.this.songDao.updateStateById(paramVarArgs[0]);
                }
            } catch (Exception localException) {
                localException.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(MvLibSongModel paramMvLibSongModel) {
            super.onPostExecute(paramMvLibSongModel);
            boolean bool = DownloadServices.this.paused;
        }
    }

    /**
     * UI-side listener set through setCallback.
     */
    public interface DownloadCallback {
        void onDownloadsPaused();

        void onQueueChanged();

        void onListChanged();

        void onSongUpdated(IMvLibSongModel paramIMvLibSongModel);

        void onRefreshRequested();
    }

    class DownloadReceiver extends BroadcastReceiver {
        DownloadReceiver() {
        }

        @Override
        public void onReceive(Context paramContext, Intent paramIntent) {
            if (paramIntent != null) {
                // A missing extra reads as 0 and resumes all songs; any other value stops external
                // songs.
                int i = paramIntent.getIntExtra("downState", 0);
                if (i == 0) {
                    DownloadServices.this.resumeAll(DownloadServices.this.songList);
                } else {
                    DownloadServices.this.stopExternalSongs();
                }
            }
        }
    }
}

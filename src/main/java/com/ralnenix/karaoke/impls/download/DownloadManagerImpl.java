/*
 * Bridges the app to a bound DownloadServices instance. The constructor starts an asynchronous
 * bind, and once DownloadServiceConnection receives the binder it stores the service and registers
 * this object as its callback. Until then downloadService is null, and most operations return
 * early or give an empty or bare result. Song operations are forwarded to the service, and service
 * callbacks are passed on to the registered IDownloadManagerListener list.
 */
package com.ralnenix.karaoke.impls.download;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.IBinder;

import com.ralnenix.karaoke.KaraokeApplication;
import com.ralnenix.karaoke.config.StoragePaths;
import com.ralnenix.karaoke.storage.external.ExternalSongHandler;
import com.ralnenix.karaoke.util.StorageUtils;
import com.ralnenix.karaoke.util.Toasts;
import com.ralnenix.karaoke.impls.model.MvLibSongModel;
import com.ralnenix.karaoke.interfaces.download.IDownloadManager;
import com.ralnenix.karaoke.interfaces.download.IDownloadManagerListener;
import com.ralnenix.karaoke.interfaces.model.IMvLibSongModel;

import java.util.ArrayList;

public class DownloadManagerImpl implements DownloadServices.DownloadCallback, IDownloadManager {
    @Override
    public void onRefreshRequested() {
        Toasts.showToast(appContext,"没有发现外部存储，请安装U盘后再试");

    }

    @Override
    public void onDownloadsPaused() {
         showStorageWarning(appContext);
    }

    /**
     * Picks one of two messages, depending on whether StorageUtils reports external storage as
     * mounted.
     */
    public static void showStorageWarning(Context context) {
        String msg = StorageUtils.isExternalStorageMounted() ? "存储空间已满，无法完成操作，请清理存储空间。"
                : "没有发现外部存储，请安装SD卡后再使用本软件。";
        Toasts.showToast(context, msg);
    }

    public DownloadManagerImpl(Context context) {
        appContext = context;
        connection = new DownloadServiceConnection();
        // bindService returns before the connection exists, so downloadService stays null until
        // onServiceConnected runs, and calls made right after construction do nothing.
        appContext.bindService(new Intent(appContext,
                        DownloadServices.class),
                connection, Context.BIND_AUTO_CREATE);

        this.listeners = new ArrayList<IDownloadManagerListener>();
        downloadType = loadDownloadType();

    }


    static DownloadManagerImpl instance;
    ExternalSongHandler externalListener;
    /**
     * Creates one shared instance on first use and ignores the context argument in favour of the
     * application context from KaraokeApplication.
     */
    public static DownloadManagerImpl getInstance(Context context)
    {
        if(instance==null)
        {
            instance =new DownloadManagerImpl(KaraokeApplication.getAppContext());
        }
        return instance;
    }
    DownloadServices downloadService;
    boolean bound;

    class DownloadServiceConnection implements ServiceConnection {

        @Override
        public void onServiceConnected(ComponentName component, IBinder iBinder) {
            // Only a DownloadBinder is accepted; any other binder leaves the service unset and
            // bound false.
            if (iBinder instanceof DownloadServices.DownloadBinder) {
                DownloadServices.DownloadBinder binder = (DownloadServices.DownloadBinder) iBinder;
                downloadService = binder.getService();
                downloadService.setCallback(DownloadManagerImpl.this);
                bound = true;
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName component) {
            downloadService = null;
            bound = false;
        }
    }

    private boolean ready=true;

    @Override
    public IMvLibSongModel getSongAt(int position) {
        MvLibSongModel model=new MvLibSongModel();
        model.id=position;
        if(downloadService!=null)
        return downloadService.findSong(model);
        return model;
    }

    @Override
    public ArrayList<IMvLibSongModel> getDownloadedSongs() {
        // Returns a new list, empty when no service is bound, so callers that add or remove
        // entries do not change the list held by the service.
        ArrayList<IMvLibSongModel> list = new ArrayList<IMvLibSongModel>();
        if(downloadService!=null)
        list.addAll(downloadService.getSongList());
        return list;
    }

    @Override
    public void addListener2(IDownloadManagerListener listener) {
        this.listeners.add(listener);
    }

    @Override
    public void removeListener2(IDownloadManagerListener listener) {
        this.listeners.remove(listener);

    }
    public void downloadAll(ArrayList<IMvLibSongModel> songs){
        if(downloadService == null)
            return;

        for (IMvLibSongModel song : songs) {
            startDownload(song);
        }
    }
    public void pauseAll(){
        if(downloadService == null)
            return;
        // Pauses every song whose status is anything other than download_status_done.
        for (IMvLibSongModel song : getDownloadedSongs()) {
            if (song.getDownloadStatus() != IMvLibSongModel.DownloadStatus.download_status_done)
                pauseDownload(song);
        }
    }


    /**
     * Deletes a song from the downloads, its files and its record.
     */
    public void deleteSong(IMvLibSongModel song) {
        if(song==null) return;
        // For external songs nothing is deleted unless both externalListener and the service are
        // present; other songs need only the service.
        if (song.getStorageType() == IMvLibSongModel.StorageType.storage_external) {
            StoragePaths.getUserRoot();
            if (externalListener==null)
                return;
            if(downloadService == null)
                return;
            downloadService.deleteSong(song);
            externalListener.deleteSong(song);
        } else {
            if(downloadService == null)
                return;

            downloadService.deleteSong(song);
        }
    }
    static boolean started;

    @Override
    public void startDownload(IMvLibSongModel song) {
        if(downloadService == null)
            return;
        started = false;
        // A type set by the caller is kept; only songs without one get the type read from
        // preferences at construction.
        if (song.getDownloadType() == null) {
            song.setDownloadType(downloadType);
        }
        downloadService.startDownload(song);
    }

    @Override
    public boolean isDownloaded(IMvLibSongModel song) {
        // Refreshes the song from the service list through removeDownload before reading its
        // status; with no service bound, the status is read unchanged.
        removeDownload(song);
        return song.getDownloadStatus() == IMvLibSongModel.DownloadStatus.download_status_done;
    }
    public IMvLibSongModel.DownloadType loadDownloadType() {
        int type = getDefaultPrefs(appContext).getInt("downloadType", 2);
        return DownloadManagerImpl.toDownloadType(type);
    }
    /**
     * Maps stored codes 0 to 3 onto normal, audio, hd and sd; any other code gives null, so songs
     * without a type would still have none after startDownload.
     */
    private static IMvLibSongModel.DownloadType toDownloadType(final int code) {
        if (code == 0) {
            return IMvLibSongModel.DownloadType.download_type_normal;
        } else if (code == 1) {
            return IMvLibSongModel.DownloadType.download_type_audio;
        } else if (code == 2) {
            return IMvLibSongModel.DownloadType.download_type_hd;
        } else if (code == 3) {
            return IMvLibSongModel.DownloadType.download_type_sd;
        } else {
            return null;
        }

    }

    @Override
    public void removeDownload(IMvLibSongModel song) {
        if (downloadService == null)
            return;
        // The song must be an MvLibSongModel, or the cast throws ClassCastException; pauseDownload
        // has the same requirement.
        downloadService.fillFromList((MvLibSongModel) song);
    }

    @Override
    public void pauseDownload(IMvLibSongModel song) {
        if (downloadService == null)
            return;
        downloadService.stopDownload((MvLibSongModel) song);
    }
    public final String prefsFileName = "TlPrefsFileNew";

    public SharedPreferences getDefaultPrefs(final Context context) {
        return getPrefs(context, prefsFileName);
    }
    public SharedPreferences getPrefs(final Context context,
                                      final String prefsFileName) {
        // multi-process mode only exists above API level 8
        return context.getApplicationContext().getSharedPreferences(
                prefsFileName,
                Build.VERSION.SDK_INT > 8 ? Context.MODE_MULTI_PROCESS
                        : Context.MODE_PRIVATE);
    }
    DownloadServiceConnection connection;
    Context appContext;
    ArrayList<IDownloadManagerListener> listeners;
    IMvLibSongModel.DownloadType downloadType;

    @Override
    public void onListChanged() {
        // Passes each service callback to every listener in the order they were registered: a list
        // change becomes onDownloadFinished, a queue change becomes onDownloadUpdated, and a song
        // update becomes onDownloadStarted, without the song.
        for (int i = 0; i < listeners.size(); i++) {
            listeners.get(i).onDownloadFinished();
        }
    }

    @Override
    public void onQueueChanged() {
        for (int i = 0; i < listeners.size(); i++) {
            listeners.get(i).onDownloadUpdated();
        }
    }

    @Override
    public void onSongUpdated(IMvLibSongModel song) {
        for (int i = 0; i < listeners.size(); i++) {
            listeners.get(i).onDownloadStarted();
        }
    }
}

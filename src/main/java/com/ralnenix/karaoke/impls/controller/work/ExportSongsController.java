package com.ralnenix.karaoke.impls.controller.work;

import android.os.Environment;
import android.os.Handler;
import android.os.Looper;

import com.ralnenix.kalaok.R;
import com.ralnenix.karaoke.impls.model.ExportSongModle;
import com.ralnenix.karaoke.impls.model.WorkModel;
import com.ralnenix.karaoke.impls.ui.base.ResourceUtil;
import com.ralnenix.karaoke.impls.work.WorkManager;
import com.ralnenix.karaoke.interfaces.controller.activity.IExportSongsActivityController;
import com.ralnenix.karaoke.interfaces.model.IExportSongModle;
import com.ralnenix.libs.jvm.Mp4Mux;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

/**
 * Lists the works on the device and exports the sound of the chosen ones: the AAC stream of each
 * work's file is put, without re-encoding, into an .m4a file of the same name in the shared
 * Music folder. The copying runs on its own thread; the listener hears back on the main thread.
 */
public class ExportSongsController implements IExportSongsActivityController {
    private IExportSongsActivityListener listener;
    private final ArrayList<WorkModel> works = new ArrayList<WorkModel>();
    private final Handler handler = new Handler(Looper.getMainLooper());

    @Override
    public void setListener(IExportSongsActivityListener listener) {
        this.listener = listener;
    }

    @Override
    public void init() {
        ArrayList<IExportSongModle> songs = new ArrayList<IExportSongModle>();
        for (WorkModel work : WorkManager.getInstance().getAllWorks()) {
            ExportSongModle song = new ExportSongModle();
            song.setModel(work);
            songs.add(song);
        }
        if (listener != null) {
            listener.onSongsLoaded(songs);
        }
    }

    @Override
    public void setWorks(ArrayList<WorkModel> workArr) {
        works.clear();
        works.addAll(workArr);
        exportSongs();
    }

    @Override
    public void exportSongs() {
        if (works.isEmpty()) {
            return;
        }
        final ArrayList<WorkModel> toExport = new ArrayList<WorkModel>(works);
        works.clear();
        final File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MUSIC);
        new Thread(new Runnable() {
            @Override
            public void run() {
                boolean failed = false;
                for (WorkModel work : toExport) {
                    try {
                        exportAudio(work.getMediaPath(), new File(dir, work.getSongName() + ".m4a"));
                    } catch (Exception e) {
                        failed = true;
                    }
                }
                final boolean anyFailed = failed;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (listener == null) {
                            return;
                        }
                        if (anyFailed) {
                            listener.showError(ResourceUtil.getString(R.string.bdbz_pmts));
                        }
                        init();
                    }
                });
            }
        }).start();
    }

    /** Writes the AAC stream of source (the work's .aac, as the app's encoder writes it) into target, an MP4 file. */
    static void exportAudio(String source, File target) throws IOException {
        target.getParentFile().mkdirs();
        if (!Mp4Mux.mux(source, null, target.getPath(), null)) {
            throw new IOException("not written: " + target);
        }
    }

    @Override
    public void release() {
        listener = null;
    }
}

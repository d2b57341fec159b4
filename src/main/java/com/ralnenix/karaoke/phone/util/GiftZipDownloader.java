/*
 * Runs on AsyncTask's worker thread. For each gift given to execute it skips nulls and gifts whose
 * continuity is not 1, downloads the pack when no "<id>.zip" exists yet, then unpacks it into the
 * same folder through a PackageDownloader used only for its unzip. A failure on one gift does not
 * stop the loop; the next gift is tried.
 */
package com.ralnenix.karaoke.phone.util;

import android.os.AsyncTask;

import com.ralnenix.karaoke.impls.controller.storage.FileUtils;
import com.ralnenix.karaoke.interfaces.model.ILiveGiftModel;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Fetches the animation pack of each animated gift (continuity 1) into the gift folder as
 * "<id>.zip" and unpacks it there, so the gift can be played. A pack already on disk is only
 * unpacked. Create it on the main thread.
 */
public class GiftZipDownloader extends AsyncTask<ILiveGiftModel, Void, Void> {
    private final PackageDownloader unpacker = new PackageDownloader(null);

    @Override
    protected Void doInBackground(ILiveGiftModel... gifts) {
        File dir = new File(AppHelper.getGiftDir());
        // If the folder is neither there nor can be made, no gift is handled at all.
        if (!dir.isDirectory() && !dir.mkdirs()) {
            return null;
        }
        for (ILiveGiftModel gift : gifts) {
            if (gift == null || gift.getContinuity() != 1) {
                continue;
            }
            File zip = new File(dir, gift.getId() + ".zip");
            try {
                if (!zip.exists()) {
                    download(gift.getZipPath(), zip);
                }
                unpacker.unzip(zip, dir.getAbsolutePath() + File.separator, false);
            } catch (IOException e) {
                // Deleting the zip after a failed unpack means the next run downloads it again
                // instead of unpacking the same bad file.
                zip.delete();
            }
        }
        return null;
    }

    private static void download(String url, File target) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        // Five seconds each for connecting and for waiting between reads.
        connection.setConnectTimeout(5000);
        connection.setReadTimeout(5000);
        // The pack is written under a ".part" name and renamed only once the copy has finished and
        // both streams are closed, so a half-written download never takes the "<id>.zip" name.
        File part = new File(target.getPath() + ".part");
        try {
            InputStream in = connection.getInputStream();
            OutputStream out = new FileOutputStream(part);
            try {
                FileUtils.copy(in, out);
            } finally {
                out.close();
                in.close();
            }
        } finally {
            connection.disconnect();
        }
        // If the rename fails the part file is removed and the IOException sends the caller to its
        // delete-and-continue path.
        if (!part.renameTo(target)) {
            part.delete();
            throw new IOException("cannot keep " + target);
        }
    }
}

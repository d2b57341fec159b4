/*
 * Fetches live gift lists through the gift business layer, marks one gift in each list as selected
 * and, on a background AsyncTask, downloads and unpacks each gift's zip archive into the app's
 * gift directory. loadGiftList and refreshGifts replace selectedGiftList, loadGiftsByType replaces
 * giftList, and downloadGift queues a single gift. Only refreshGifts and loadGiftsByType call the
 * GiftListCallback, and only when their notify flag is true. Those two also share one retryCount,
 * so a failed request is repeated up to maxRetries times before null is reported. GiftZipTask
 * records finished gift ids in downloadedGiftIds, which downloadGift checks so it can skip gifts
 * already handled.
 */
package com.ralnenix.karaoke.phone.newlives;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Environment;

import com.ralnenix.karaoke.data.KaraokeFactory;
import com.ralnenix.karaoke.interfaces.business.base.IBusinessListener;
import com.ralnenix.karaoke.interfaces.business.gift.IGiftBusiness;
import com.ralnenix.karaoke.interfaces.business.live.ILiveBusiness;
import com.ralnenix.karaoke.interfaces.business.live.ILiveGetGiftListResult;
import com.ralnenix.karaoke.interfaces.datasource.IDataSourceError;
import com.ralnenix.karaoke.interfaces.model.ILiveGiftModel;
import com.ralnenix.karaoke.phone.util.AppHelper;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class LiveGiftLoader {

    Context context;
    /**
     * May be null; every call on it is guarded, and it only hears from refreshGifts
     * (onGiftsPageLoaded) and loadGiftsByType (onGiftsLoaded).
     */
    GiftListCallback listener;
    ILiveBusiness liveBusiness;
    IGiftBusiness giftBusiness;
    /**
     * Both list fields are replaced by the list object held in each new result, so clearGiftLists
     * empties whatever lists they point at at that moment, in place.
     */
    ArrayList<ILiveGiftModel> giftList = new ArrayList<ILiveGiftModel>();
    ArrayList<ILiveGiftModel> selectedGiftList = new ArrayList<ILiveGiftModel>();
    /**
     * Written from GiftZipTask background threads and read by downloadGift on the caller's thread;
     * a CopyOnWriteArrayList lets both proceed without extra locking.
     */
    CopyOnWriteArrayList<Integer> downloadedGiftIds = new CopyOnWriteArrayList<Integer>();
    private final int maxRetries = 3;
    /**
     * Shared by refreshGifts and loadGiftsByType and reset to 0 only when a response arrives, so
     * failures counted by one reduce the retries left for the other. Example: four failures in a
     * row take the count 0→1→2→3, and the fourth sees 3 < 3 false and reports null.
     */
    private int retryCount = 0;
    private final int limit = 11;
    int counter = 0;

    int giftBoxNum;

    /**
     * Index of the gift that refreshGifts marks as selected; when the new list is shorter than
     * this, the first gift is marked instead.
     */
    int selectedIndex = 0;

    public LiveGiftLoader(Context context, GiftListCallback listener) {
        this.context = context;
        this.listener = listener;
        liveBusiness = KaraokeFactory.getInstance().getBusinessFactory().getLiveBusiness();
        giftBusiness = KaraokeFactory.getInstance().getBusinessFactory().getGiftBusiness();
    }

    public void clearGiftLists() {
        giftList.clear();
        selectedGiftList.clear();
    }

    /**
     * Carries the previous selection over to the new list, matching it by gift id; failures are
     * ignored and the listener is not called.
     */
    public void loadGiftList(int id) {

        giftBusiness.getLiveGiftsByType(id, new IBusinessListener() {
            @Override
            public void onLoading(Object param) {

            }

            @Override
            public void onLoadComplete(Object data, Object param) {
                handleResult((ILiveGetGiftListResult) data, param);
            }

            @Override
            public void onLoadFailed(IDataSourceError data, Object param) {

            }

            public void handleResult(ILiveGetGiftListResult result, Object param) {
                if (result != null && result.getList() != null && result.getList().size() > 0) {
                    try {
                        // userID stays 0 when the old list is empty or has no selected gift, so a
                        // new gift whose id is 0 would then be matched.
                        int userID = 0;
                        if (selectedGiftList != null && selectedGiftList.size() > 0) {
                            for (int i = 0; i < selectedGiftList.size(); i++) {
                                ILiveGiftModel giftModel = selectedGiftList.get(i);
                                if (giftModel.getIsSelected()) {
                                    userID = giftModel.getId();
                                    break;
                                }
                            }
                        }
                        // From here selectedGiftList is the result's own list, so setIsSelected
                        // marks entries inside that list.
                        selectedGiftList = result.getList();
                        if (selectedGiftList != null && selectedGiftList.size() > 0) {
                            boolean done = false;
                            for (int j = 0; j < selectedGiftList.size(); j++) {
                                ILiveGiftModel giftModel = selectedGiftList.get(j);
                                if (giftModel.getId() == userID) {
                                    done = true;
                                    selectedGiftList.get(j).setIsSelected(true);
                                    break;
                                }
                            }
                            // No gift with the remembered id, so the selection falls back to the
                            // first entry.
                            if (!done)
                                selectedGiftList.get(0).setIsSelected(true);
                        }
                        // The archive download starts even though no callback is made; the whole
                        // list is handed to the task.
                        GiftZipTask task = new GiftZipTask();
                        task.execute(new ArrayList[]{selectedGiftList});
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }, "load");
    }

    /**
     * Only gifts with continuity 1 and a zip path are queued, and an id already in
     * downloadedGiftIds returns at once without a new task.
     */
    public void downloadGift(ILiveGiftModel model) {
        if (model != null && model.getZipPath() != null && model.getContinuity() == 1) {
            if (downloadedGiftIds.contains(model.getId())) {
                return;
            }
            ArrayList<ILiveGiftModel> list = new ArrayList<ILiveGiftModel>();
            list.add(model);
            GiftZipTask task = new GiftZipTask();
            task.execute(new ArrayList[]{list});
        }
    }

    /**
     * Unlike loadGiftList, this marks the gift at selectedIndex, also stores giftBoxNum and can
     * notify the listener; a failed request is repeated by calling this method again.
     */
    public void refreshGifts(boolean notify, int id) {
        giftBusiness.getLiveGiftsByType(id, new IBusinessListener() {
            @Override
            public void onLoading(Object param) {

            }

            @Override
            public void onLoadComplete(Object data, Object param) {
                handleResult((ILiveGetGiftListResult) data, param);
            }

            @Override
            public void onLoadFailed(IDataSourceError data, Object param) {
                if (retryCount < maxRetries) {
                    retryCount++;
                    // Recursion with the same arguments; the next attempt sees the incremented
                    // shared retryCount.
                    refreshGifts(notify, id);
                } else {
                    if (notify && listener != null) {
                        listener.onGiftsPageLoaded(null, 0);
                    }
                }
            }

            public void handleResult(ILiveGetGiftListResult result, Object param) {
                if (result != null) {
                    selectedGiftList = result.getList();
                    giftBoxNum = result.getGiftBoxNum();
                    if (selectedGiftList != null && selectedGiftList.size() > 0) {
                        // Example: with 5 gifts and selectedIndex 7, 5 > 7 is false, so the gift
                        // at index 0 is marked.
                        ILiveGiftModel model = selectedGiftList.size() > selectedIndex ? selectedGiftList.get(selectedIndex) : selectedGiftList.get(0);
                        model.setIsSelected(true);
                    }
                    if (notify && listener != null) {
                        listener.onGiftsPageLoaded(selectedGiftList, giftBoxNum);
                    }
                }
                // Reached for a null result too, in which case selectedGiftList still holds the
                // previous list and that list is downloaded again below.
                retryCount = 0;
                if (selectedGiftList != null) {
                    GiftZipTask task = new GiftZipTask();
                    task.execute(new ArrayList[]{selectedGiftList});
                }
            }
        }, "load");

    }

    /**
     * Fills giftList rather than selectedGiftList and always marks its first gift; it retries
     * through the same shared retryCount.
     */
    public void loadGiftsByType(boolean notify, int type) {
        giftBusiness.getLiveGifts(type, 0, new IBusinessListener() {
            @Override
            public void onLoading(Object param) {

            }

            @Override
            public void onLoadComplete(Object data, Object param) {

                handleResult((ILiveGetGiftListResult) data, param);
            }

            public void onLoadFailed(IDataSourceError data, Object param) {
                if (retryCount < maxRetries) {
                    retryCount++;
                    loadGiftsByType(notify, type);
                } else {
                    if (notify && listener != null) {
                        listener.onGiftsLoaded(null);
                    }
                }
            }

            public void handleResult(ILiveGetGiftListResult result, Object param) {
                if (result != null) {
                    giftList = result.getList();
                    if (giftList != null && giftList.size() > 0) {
                        giftList.get(0).setIsSelected(true);
                    }
                    // The listener gets the list before the download task starts, so archives may
                    // still be fetched after onGiftsLoaded.
                    if (notify && listener != null) {
                        listener.onGiftsLoaded(giftList);
                    }
                    if (giftList != null && giftList.size() > 0) {
                        GiftZipTask task = new GiftZipTask();
                        task.execute(new ArrayList[]{giftList});
                    }
                }
                // Reset even for a null result, which also skips the listener.
                retryCount = 0;
            }
        }, "load");
    }

    /**
     * Raw AsyncTask whose single parameter is an array holding one gift list; downloads and
     * unzipping run in doInBackground off the calling thread.
     */
    public class GiftZipTask extends AsyncTask {

        /**
         * Turns a zip entry name into a File under path by splitting on "/" and re-decoding each
         * segment. Example: entry "a/b.png" under "/g" becomes /g/a/b.png and /g/a is created;
         * "../x.png" resolves outside /g and throws IllegalArgumentException. Single-segment names
         * go straight under path.
         */
        public File getGiftFile(String path, String name) {
            String names[] = name.split("/");
            File f = new File(path);
            if (names.length > 1) {
                for (int i = 0; i < names.length - 1; i++) {
                    String filePath = names[i];
                    try {
                        // Takes the segment's ISO-8859-1 bytes and reads them again as GB2312; if
                        // that charset is unsupported the segment stays as it was.
                        filePath = new String(filePath.getBytes("8859_1"), "GB2312");
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                    f = new File(f, filePath);
                }
                String nn = names[names.length - 1];
                try {
                    nn = new String(nn.getBytes("8859_1"), "GB2312");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                File target = new File(f, nn);
                // Checked before mkdirs so that no folder is created for a rejected entry.
                if (!isWithin(new File(path), target)) {
                    throw new IllegalArgumentException("Zip entry is outside the target directory: " + name);
                }
                if (!f.exists()) {
                    f.mkdirs();
                }
                return target;
            } else {
                String nn = name;
                try {
                    nn = new String(nn.getBytes("8859_1"), "GB2312");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                return new File(f, nn);
            }
        }

        /**
         * The added separator stops a base of /g from matching a sibling such as /gift2; any
         * IOException counts as outside.
         */
        private boolean isWithin(File base, File target) {
            try {
                String basePath = base.getCanonicalPath();
                String targetPath = target.getCanonicalPath();
                return targetPath.equals(basePath) || targetPath.startsWith(basePath + File.separator);
            } catch (IOException e) {
                return false;
            }
        }

        /**
         * Processes params[0] only. For each gift with continuity 1 it unpacks a cached id.zip if
         * present, otherwise downloads it, checks its length and unpacks it. A failure of any kind
         * only skips that gift.
         */
        protected Boolean downloadGifts(ArrayList<ILiveGiftModel>... params) {

            ArrayList<ILiveGiftModel> giftList = params[0];
            // Wipes the gift folder at the external storage root at the start of every run, before
            // the app gift directory is prepared.
            deleteRecursively(new File(Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "gift/"));
            File giftPath = new File(AppHelper.getGiftDir());
            // A plain file at the gift directory's path is removed first, so that mkdirs can
            // create the directory.
            if (!giftPath.isDirectory()) {
                if (giftPath.exists()) {
                    giftPath.delete();
                }
                giftPath.mkdirs();
            }
            // retryIndex is the position whose retries downloadRetries counts; the count restarts
            // whenever a different position needs a retry.
            int retryIndex = -1;
            int downloadRetries = 0;
            for (int j = 0; j < giftList.size(); j++) {
                ILiveGiftModel giftModel = giftList.get(j);
                if (giftModel == null || giftModel.getContinuity() != 1) {
                    continue;
                }
                File gFile = null;
                try {
                    String fileName = String.valueOf(giftModel.getId());
                    // The cache file is named after the gift id, so a later run finds the same
                    // archive and unpacks it without fetching.
                    gFile = new File(AppHelper.getGiftDir() + File.separator + fileName + ".zip");
                    if (gFile.exists()) {
                        downloadedGiftIds.add(giftModel.getId());
                        unzipFile(gFile, giftPath.getAbsolutePath());
                    } else if (giftModel.getZipPath() != null && !giftModel.getZipPath().trim().equals("")) {
                        URL url = new URL(giftModel.getZipPath());
                        HttpURLConnection urlConn = (HttpURLConnection) url.openConnection();
                        // Connect and read each time out after 5000 ms, which surfaces as an
                        // IOException handled below.
                        urlConn.setConnectTimeout(5000);
                        urlConn.setReadTimeout(5000);
                        InputStream is = null;
                        FileOutputStream fos = null;
                        int fileSize = -1;
                        try {
                            urlConn.connect();
                            is = urlConn.getInputStream();
                            // HttpURLConnection reports -1 when the server gives no
                            // Content-Length, which the length check below accepts.
                            fileSize = urlConn.getContentLength();
                            gFile.setReadable(true);
                            gFile.setWritable(true);
                            gFile.setExecutable(true);
                            fos = new FileOutputStream(gFile);
                            byte[] buffer = new byte[256];
                            int len = 0;
                            while ((len = is.read(buffer)) != -1) {
                                fos.write(buffer, 0, len);
                            }
                            fos.flush();
                        } finally {
                            // Each close sits in its own finally, so a failure closing the input
                            // stream still closes the file and disconnects.
                            try {
                                if (is != null) {
                                    is.close();
                                }
                            } finally {
                                try {
                                    if (fos != null) {
                                        fos.close();
                                    }
                                } finally {
                                    urlConn.disconnect();
                                }
                            }
                        }
                        // Unpacks when the bytes written equal the server's Content-Length, or
                        // when the server sent no length.
                        if (fileSize < 0 || fileSize == gFile.length()) {
                            unzipFile(gFile, giftPath.getAbsolutePath());
                        } else {
                            // incomplete download: delete it and retry this gift up to maxRetries times
                            gFile.delete();
                            // Example: if the gift at j=2 is short, retryIndex becomes 2, and j--
                            // plus the loop's j++ land on 2 again. After three retries
                            // downloadRetries is 3, j is left alone and the loop moves on to 3, so
                            // a gift gets at most four attempts.
                            if (retryIndex != j) {
                                retryIndex = j;
                                downloadRetries = 0;
                            }
                            if (downloadRetries < maxRetries) {
                                downloadRetries++;
                                j--;
                            }
                            continue;
                        }
                        // Guards against adding an id twice when this position is processed again.
                        if (!downloadedGiftIds.contains(giftModel.getId())) {
                            downloadedGiftIds.add(giftModel.getId());
                        }
                    }
                } catch (MalformedURLException e) {
                    e.printStackTrace();
                    continue;
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                    if (gFile != null && gFile.exists()) {
                        gFile.delete();
                    }
                    continue;
                } catch (IOException e1) {
                    e1.printStackTrace();
                    if (gFile != null && gFile.exists()) {
                        gFile.delete();
                    }
                    continue;
                } catch (Exception e) {
                    e.printStackTrace();
                    if (gFile != null && gFile.exists()) {
                        gFile.delete();
                    }
                    continue;
                }
            }
            return null;
        }

        /**
         * Depth-first: children are removed before their folder, because File.delete fails on a
         * non-empty directory.
         */
        public void deleteRecursively(File dir) {
            if (!dir.exists())
                return;
            if (dir.isDirectory()) {
                File[] filelist = dir.listFiles();
                // listFiles returns null on an I/O error, which is treated like an empty folder.
                if (filelist == null || filelist.length == 0) {
                    dir.delete();
                    return;
                }
                for (int i = 0; i < filelist.length; i++) {
                    File fTemp = filelist[i];
                    deleteRecursively(fTemp);
                }
            }
            dir.delete();
        }

        /**
         * Writes every file entry of the archive below path through getGiftFile. Errors propagate
         * to downloadGifts, which then deletes the archive.
         */
        public void unzipFile(File zipFile, String path) throws IOException {
            ZipFile zip = new ZipFile(zipFile);
            try {
                Enumeration<? extends ZipEntry> entries = zip.entries();
                byte[] b = new byte[1024];

                while (entries.hasMoreElements()) {
                    ZipEntry entry = entries.nextElement();
                    if (entry.isDirectory()) {
                        String filePath = path + entry.getName();
                        filePath = new String(filePath.getBytes("8859_1"), "GB2312");
                        new File(filePath);
                    } else {
                        // Parent folders of nested entries are created inside getGiftFile.
                        File f = getGiftFile(path, entry.getName());
                        // Files that already exist are never overwritten, so a repeated unzip of
                        // the same archive only fills in missing files.
                        if (f.exists()) {
                            continue;
                        }
                        BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(getGiftFile(path, entry.getName())));
                        BufferedInputStream bis = null;
                        try {
                            bis = new BufferedInputStream(zip.getInputStream(entry));
                            int readSize = 0;
                            while ((readSize = bis.read(b, 0, b.length)) != -1) {
                                bos.write(b, 0, readSize);
                            }
                        } finally {
                            try {
                                if (bis != null) {
                                    bis.close();
                                }
                            } finally {
                                bos.close();
                            }
                        }
                    }
                }
            } finally {
                // Runs even when an entry fails, so the archive is closed before downloadGifts
                // tries to delete it.
                zip.close();
            }
        }

        /**
         * Passes the result on to AsyncTask's own onPostExecute.
         */
        protected void finishTask(Boolean result) {
            super.onPostExecute(result);
        }

        @Override
        protected Object doInBackground(Object[] objects) {
            // The cast holds because every caller passes new ArrayList[]{list}, whose runtime type
            // is ArrayList[].
            return downloadGifts((ArrayList<ILiveGiftModel>[]) objects);
        }

        @Override
        protected void onPostExecute(Object o) {
            finishTask((Boolean) o);
        }
    }
}

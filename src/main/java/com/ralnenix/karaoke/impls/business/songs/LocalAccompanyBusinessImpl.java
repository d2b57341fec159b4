/*
 * Finds audio and video files in the local accompaniment directory, reads their title and artist,
 * and serves them as song models in pages or by id. requestLocalAccompanies drives the flow.
 * loadLocalSongs rescans only when the cached list is empty or the directory's entry count has
 * changed, and getSongPage slices the cache. Results go to the listener on the calling thread.
 * getLocalAccompany searches the same cache, so it finds nothing until a request has filled it,
 * and one shared instance holds that cache.
 */
package com.ralnenix.karaoke.impls.business.songs;

import android.content.Context;
import android.media.MediaMetadataRetriever;

import com.ralnenix.kalaok.R;
import com.ralnenix.karaoke.config.StoragePaths;
import com.ralnenix.karaoke.impls.network.BusinessError;
import com.ralnenix.karaoke.impls.model.MvLibSongModel;
import com.ralnenix.karaoke.impls.ui.base.ResourceUtil;
import com.ralnenix.karaoke.interfaces.business.base.IBusinessListener;
import com.ralnenix.karaoke.interfaces.business.kmusic.IGetLocalAccompanyResult;
import com.ralnenix.karaoke.interfaces.business.kmusic.ILocalAccompanyBusiness;
import com.ralnenix.karaoke.interfaces.datasource.DataSourceErrorType;
import com.ralnenix.karaoke.interfaces.model.IMvLibSongModel;

import java.io.File;
import java.util.ArrayList;

public class LocalAccompanyBusinessImpl implements ILocalAccompanyBusiness {

    private static LocalAccompanyBusinessImpl instance;

    private LocalAccompanyBusinessImpl(Context context) {
        this.context = context;
    }

    /**
     * Cache of the last scan: null before the first scan, replaced on each rescan and cleared when
     * the directory is found empty.
     */
    ArrayList<IMvLibSongModel> songs;

    /**
     * 加载本地伴奏曲目
     */
    private ArrayList<IMvLibSongModel> loadLocalSongs() {
        //加载本地伴奏
        String localDir = StoragePaths.getLocalDir();
        // A null or blank directory path returns null and leaves any earlier cache untouched.
        if (localDir != null && !localDir.trim().equals("")) {
            File file = new File(localDir);
            File[] files = file.listFiles();
            if (files != null && files.length > 0) {
                // The count covers every entry, not only audio files. With 12 entries of which 10
                // are songs, songCount becomes 12. Swapping one file for another keeps the count,
                // so the old list is reused.
                if (songs == null || songs.size() <= 0 || songCount != files.length) {
                    //扫描本地伴奏文件夹
                    //scan the directory of accompany
                    songCount = files.length;
                    songs = scanFiles(files);
                }
                return songs;
            } else {
                // An empty directory, or one that listFiles cannot read, clears the cache, so
                // getSongPage then returns null.
                if (songs != null) {
                    songs.clear();
                }
            }
        }
        return null;
    }

    Context context;

    /**
     * 获取伴奏曲目分页数据
     */
    private ArrayList<IMvLibSongModel> getSongPage(int start, int length) {
        // Example with 10 songs, start 8 and length 5: items 8 and 9 are returned. When start is 0
        // and the range overruns, the cached list itself is returned, not a copy.
        ArrayList<IMvLibSongModel> accompanyPage = new ArrayList<IMvLibSongModel>();
        if (songs != null && songs.size() > 0) {
            int size = songs.size();
            if (size < start + length) {
                if (start > 0) {
                    // A start past the end gives an empty page. A start equal to size also gives
                    // one, because the loop below adds nothing.
                    if (size < start) {
                        return accompanyPage;
                    } else {
                        for (int i = start; i < size; i++) {
                            accompanyPage.add(songs.get(i));
                        }
                        return accompanyPage;
                    }
                } else {
                    // A start of zero or less, with a list too short for the range, returns all
                    // songs.
                    return songs;
                }
            }
            for (int i = start; i < start + length; i++) {
                accompanyPage.add(songs.get(i));
            }
            return accompanyPage;

        }
        // Returns null, not an empty list, when there are no cached songs.
        return null;
    }

    /**
     * Number of directory entries seen at the last scan, used only to decide whether to rescan.
     */
    private int songCount = 0;


    private ArrayList<IMvLibSongModel> scanFiles(File[] files) {

        ArrayList<IMvLibSongModel> ccompaniesList = buildSongModels(files);

        return ccompaniesList;

    }

    /**
     * Skips missing files, other extensions and files the retriever cannot open. One retriever is
     * reused for all files and released at the end, and any error from release is ignored.
     */
    private ArrayList<IMvLibSongModel> buildSongModels(File[] files) {
        if (files == null || files.length == 0) {
            return null;
        }
        int count = files.length;
        int n = 0;
        MvLibSongModel iMvLibSongModel;
        ArrayList<IMvLibSongModel> list = new ArrayList<IMvLibSongModel>();
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        for (File file : files) {
            String url = file.getPath();

            if (file == null || !file.exists()) {
                continue;
            }
            // The match is case-sensitive, so a file ending in .MP3 is skipped.
            if (!(url.endsWith(".m4a") || url.endsWith(".mp3") || url.endsWith(".mp4") || url.endsWith(".aac"))) {
                continue;
            }
            try {
                retriever.setDataSource(url);

            } catch (Exception ex) {
                // A file that fails here is skipped before n is counted, so it takes no id.
                continue;
            }
            iMvLibSongModel = new MvLibSongModel();
            String songName = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_TITLE);
            String singer = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_ARTIST);
            n++;

            if (songName != null && !songName.trim().equals("")) {
                iMvLibSongModel.setName(songName);
            } else {
                // Without a title, the file name is used, extension included.
                iMvLibSongModel.setName(file.getName());
            }
            if (singer != null && !singer.trim().equals("")) {
                iMvLibSongModel.setSingger(singer);
            } else {
                iMvLibSongModel.setSingger("未知");
            }
            // n counts readable files, so the first one gets id 10000000.
            iMvLibSongModel.setId((n - 1) + 10000000);
            // The model keeps the path of the file it came from and is flagged as local and
            // already downloaded.
            iMvLibSongModel.setAccompanyPath(url);
            iMvLibSongModel.setIsLocalAccompany(true);
            iMvLibSongModel.setDownloadStatus(IMvLibSongModel.DownloadStatus.download_status_done);
            list.add(iMvLibSongModel);
        }
        try {
            retriever.release();
        } catch (Exception ignored) {
        }

        return list;
    }


    /**
     * Only the first call's context is stored. Later calls return the same instance and ignore
     * their argument.
     */
    public static LocalAccompanyBusinessImpl getInstance(Context context) {

        if (instance == null) {

            synchronized (LocalAccompanyBusinessImpl.class) {

                if (instance == null) {

                    instance = new LocalAccompanyBusinessImpl(context);


                }
            }
        }
        return instance;
    }


    /**
     * Searches the cache one entry at a time. Ids come from scan order, so after a rescan the same
     * id can belong to another file.
     */
    @Override
    public IMvLibSongModel getLocalAccompany(int id) {
        if (songs != null && songs.size() > 0) {
            for (int i = 0; i < songs.size(); i++) {
                IMvLibSongModel song = songs.get(i);
                if (song.getId() == id) {
                    return song;
                }
            }
        }
        return null;
    }

    @Override
    public void requestLocalAccompanies(int start, int length, IBusinessListener<IGetLocalAccompanyResult> businessListener, Object objTag) {

        IGetLocalAccompanyResult getLocalAccompanyResult = new LocalAccompanyResult();
        // onLoading is called before scanning, so the listener sees it even when the scan fails.
        businessListener.onLoading(objTag);
        try {
            loadLocalSongs();
            // The page is read from the cache, not from loadLocalSongs' return value. It may be
            // null when the directory is missing or empty.
            getLocalAccompanyResult.setAccompanies(getSongPage(start, length));
            businessListener.onLoadComplete(getLocalAccompanyResult, objTag);
        } catch (Exception ex) {
            // Any exception from scanning or paging is reported as a business_error with a string
            // resource message.
            businessListener.onLoadFailed(new BusinessError(DataSourceErrorType.business_error, ResourceUtil.getString(R.string.failed__phone)), objTag);
        }
    }
}

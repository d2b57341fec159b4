/*
 * Song catalogue operations: chorus song lists, categories, searches, chosen-song lists, columns,
 * works, hot keywords, region singers and song URLs. Each method returns void and delivers its
 * typed result, with a caller tag, to the IBusinessListener it receives. Most list calls page with
 * start and limit, and several add an order int. Result types are reused, so
 * IGetChorusSongsListResult serves three calls, and IGetSearchSingerAndSongResult and
 * IGetAcquireColumnResult serve two each. Song ids are passed as int except in getSongPlayUrl,
 * which takes a String.
 */
package com.ralnenix.karaoke.interfaces.business.kmusic;

import com.ralnenix.karaoke.interfaces.business.base.IBaseBusiness;
import com.ralnenix.karaoke.interfaces.business.base.IBusinessListener;
import com.ralnenix.karaoke.interfaces.business.community.IGetWorksListResult;

public interface IKMusicBusiness extends IBaseBusiness {
    public void getChorusSongs(int start, int limit, int order, int days, int categoryId,
                               IBusinessListener<IGetChorusSongsListResult> listener, Object tag);

    public void getChorusSongsByType(int type, int start, int limit, int order,
                                     IBusinessListener<IGetChorusSongsListResult> listener, Object tag);

    public void getCategoryModels(int category, int start, int limit, int order,
                                  IBusinessListener<IGetCategoryModelListResult> listener, Object tag);
    public void searchSongs(String key, int start, int limit,IBusinessListener<IGetSearchSongResult> listener,Object tag);
    public void searchSingersAndSongs(String key, int start, int limit,IBusinessListener<IGetSearchSingerAndSongResult> listener,Object tag);
    public void searchChorusSongs(String key, int start, int limit,IBusinessListener<IGetChorusSongsListResult> listener,Object tag);

    public void getKMusicChooseSong(int chooseSong, IBusinessListener<IGetKMusicChooseSongResult> listener, Object tag);

    /**
     * Fetches one column by category and type with paging; getAcquireColumnByIds returns the same
     * IGetAcquireColumnResult from an int array of ids instead.
     */
    public void getAcquireColumn(int Category, int start, int limit, int type, IBusinessListener<IGetAcquireColumnResult> listener, Object tag);

    /**
     * Reports through IGetWorksListResult from the community package, the only result type in this
     * interface taken from outside kmusic.
     */
    public void getWorksList(int start, int limit, int order, IBusinessListener<IGetWorksListResult> listener, Object tag);

    public void getDownloadTypeInfo(int start, int limit, int order, IBusinessListener<IDownloadTypeInfoResult> listener, Object tag);

    public void getHotKeyWords(IBusinessListener<IGetHotKeyWordResult> listener, Object tag);

    public void getRegionSingers(int start, int limit, int order, int index,IBusinessListener<IGetRegionSingerResult>
            listener, Object tag);


    /**
     * Differs from searchSingersAndSongs by taking a separate songName besides the key, while both
     * share IGetSearchSingerAndSongResult.
     */
    public void searchSingerAndSong(String key, String songName, int start, int limit, IBusinessListener<IGetSearchSingerAndSongResult> listener, Object tag);

    //获取下载合唱列表
    public void getDownloadChorus(int songId, int start, int limit, IBusinessListener<IGetDownloadChorusListResult> listener, Object tag);

    //根据songId获取播放URL
    public void getSongPlayUrl(int userId, String songId, int quality, IBusinessListener<ISongGetPlayUrlResult> listener, Object tag);

    //根据IDS返回指定列表的数据。
    public void getAcquireColumnByIds(int[] ids, IBusinessListener<IGetAcquireColumnResult> listener, Object tag);

    //根据SongID获取歌曲URL
    public void getSongUrl(int lang, int level, int songId, IBusinessListener<IGetSongUrlResult> listener, Object tag);
}

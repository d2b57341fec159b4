/*
 * Builds karaoke content requests for song lists, categories, chorus songs, searches, play URLs
 * and download lists, and turns each response into a typed result. Each public method first calls
 * startRequest, which passes the caller's tag and listener to the base class and records a
 * RequestType in the shared requestType field. It then fills a RequestParams object and passes it
 * with a server path to load. When the base class delivers the response to onLoadComplete, the
 * stored type selects which result class parses the JSON, and that result is handed to post.
 * Several methods share one server path and differ only in request type, so one response shape can
 * end up in different result classes.
 */
package com.ralnenix.karaoke.impls.business.songs;

import android.content.Context;

import com.ralnenix.karaoke.impls.business.base.BaseBusiness;
import com.ralnenix.karaoke.impls.business.base.BaseBusinessResult;
import com.ralnenix.karaoke.impls.business.mvlib.MvLibCategoryResult;
import com.ralnenix.karaoke.impls.business.community.WorksDownListResult;
import com.ralnenix.karaoke.impls.json.RequestParams;
import com.ralnenix.karaoke.interfaces.business.base.IBusinessListener;
import com.ralnenix.karaoke.interfaces.business.community.IGetWorksListResult;
import com.ralnenix.karaoke.interfaces.business.kmusic.IDownloadTypeInfoResult;
import com.ralnenix.karaoke.interfaces.business.kmusic.IGetAcquireColumnResult;
import com.ralnenix.karaoke.interfaces.business.kmusic.IGetCategoryModelListResult;
import com.ralnenix.karaoke.interfaces.business.kmusic.IGetChorusSongsListResult;
import com.ralnenix.karaoke.interfaces.business.kmusic.IGetDownloadChorusListResult;
import com.ralnenix.karaoke.interfaces.business.kmusic.IGetHotKeyWordResult;
import com.ralnenix.karaoke.interfaces.business.kmusic.IGetKMusicChooseSongResult;
import com.ralnenix.karaoke.interfaces.business.kmusic.IGetRegionSingerResult;
import com.ralnenix.karaoke.interfaces.business.kmusic.IGetSearchSingerAndSongResult;
import com.ralnenix.karaoke.interfaces.business.kmusic.IGetSearchSongResult;
import com.ralnenix.karaoke.interfaces.business.kmusic.IGetSongUrlResult;
import com.ralnenix.karaoke.interfaces.business.kmusic.IKMusicBusiness;
import com.ralnenix.karaoke.interfaces.business.kmusic.ISongGetPlayUrlResult;
import com.ralnenix.karaoke.interfaces.json.IJson;

import java.util.Arrays;

public class KMusicBusinessImpl extends BaseBusiness implements IKMusicBusiness {

    public KMusicBusinessImpl(Context context) {
        super(context);
    }

    /**
     * Must run before load in every request method. initBusiness receives the tag and listener,
     * and the type stored here is what onLoadComplete later reads to choose a parser.
     */
    private void startRequest(Object objTag, IBusinessListener<?> businessListener, RequestType type) {
        super.initBusiness(objTag, businessListener);
        requestType = type;
    }

    /**
     * Holds only the type of the most recently started request, with no copy kept per request, so
     * a response is parsed according to whichever request was started last on this instance.
     */
    RequestType requestType;

    @Override
    public void getChorusSongs(int szID, int sex, int timeLimit, int start, int length, IBusinessListener<IGetChorusSongsListResult> businessListener, Object objTag) {
        // szID is sent under the key sort, not id. Of the chorus list requests, only this one
        // sends timeLimit.
        startRequest(objTag, businessListener, RequestType.getChorusList);
        RequestParams requestParams = new RequestParams();
        requestParams.put("sort", szID);
        requestParams.put("start", start);
        requestParams.put("length", length);
        requestParams.put("sex", sex);
        requestParams.put("timeLimit", timeLimit);
        load("/tian/content/getChorus.action", requestParams);
    }

    @Override
    public void getAcquireColumn(int szID, int sort, int start, int length, IBusinessListener<IGetAcquireColumnResult> businessListener, Object objTag) {
        // Shares the getCategory path with getCategoryModels and getRegionSingers. Only the
        // recorded type differs, and here it makes onLoadComplete parse a SongsInfoResult.
        startRequest(objTag, businessListener, RequestType.getAcquireColumn);
        RequestParams requestParams = new RequestParams();
        requestParams.put("id", szID);
        requestParams.put("sort", sort);
        requestParams.put("start", start);
        requestParams.put("length", length);
        load("/tian/content/getCategory.action", requestParams);
    }

    @Override
    public void getSongUrl(int songId, int formId, int cataId, IBusinessListener<IGetSongUrlResult> businessListener, Object objTag) {
        // The base class's cancel runs before the new listener is registered. This is the only
        // request method here that calls it.
        cancel();
        startRequest(objTag, businessListener, RequestType.getSongUrl);
        RequestParams requestParams = new RequestParams();
        requestParams.put("id", songId);
        // formId is sent under the key fromId and cataId under type, the same keys getSongPlayUrl
        // uses.
        requestParams.put("fromId", formId);
        requestParams.put("type", cataId);
        load("/tian/content/getSongUrl.action", requestParams);
    }

    @Override
    public void getKMusicChooseSong(int id, IBusinessListener<IGetKMusicChooseSongResult> businessListener, Object objTag) {
        startRequest(objTag, businessListener, RequestType.getKMusicChooseSongInfo);
        RequestParams requestParams = new RequestParams();
        requestParams.put("id", id);
        load("/tian/content/getMainCategory.action", requestParams);
    }

    @Override
    public void getSongPlayUrl(int songId, String formId, int cataId, IBusinessListener<ISongGetPlayUrlResult> businessListener, Object objTag) {
        // Recorded as getPlayUrls, which onLoadComplete maps to SongPlayUrlResult. formId is a
        // String here, unlike the int in getSongUrl.
        startRequest(objTag, businessListener, RequestType.getPlayUrls);
        RequestParams requestParams = new RequestParams();
        requestParams.put("id", songId);
        requestParams.put("fromId", formId);
        requestParams.put("type", cataId);
        load("/tian/content/getSongPlayUrl.action", requestParams);
    }

    @Override
    public void getHotKeyWords(IBusinessListener<IGetHotKeyWordResult> businessListener, Object objTag) {
        startRequest(objTag, businessListener, RequestType.getHotKeyWord);
        // No parameters are added; the empty RequestParams is still passed to load.
        RequestParams requestParams = new RequestParams();
        load("/tian/content/hotKeyWord.action", requestParams);
    }

    @Override
    public void searchChorusSongs(String songName, int start, int length, IBusinessListener<IGetChorusSongsListResult> businessListener, Object objTag) {
        // Parsed as a ChorusListResult, the same class used for getChorusSongs and
        // getChorusSongsByType, so all three deliver the same result type to their listeners.
        startRequest(objTag, businessListener, RequestType.searchChorusInfo);
        RequestParams requestParams = new RequestParams();
        requestParams.put("keyWord", songName);
        requestParams.put("start", start);
        requestParams.put("length", length);
        load("/tian/content/searchChorus.action", requestParams);
    }

    @Override
    public void searchSingerAndSong(String songName, String singerName, int start, int length, IBusinessListener<IGetSearchSingerAndSongResult> businessListener, Object objTag) {
        // Calls the getSongList path but records searchSongCategory, so the response is parsed as
        // a SearchSongCategoryResult, the same as for searchSingersAndSongs.
        startRequest(objTag, businessListener, RequestType.searchSongCategory);
        RequestParams requestParams = new RequestParams();
        requestParams.put("name", songName);
        requestParams.put("singer", singerName);
        requestParams.put("start", start);
        requestParams.put("length", length);
        load("/tian/content/getSongList.action", requestParams);
    }

    @Override
    public void getAcquireColumnByIds(int[] arrIDs, IBusinessListener<IGetAcquireColumnResult> businessListener, Object objTag) {
        startRequest(objTag, businessListener, RequestType.getSongsInfo);
        RequestParams requestParams = new RequestParams();
        // The ids go as one bracketed, comma-separated string: {3, 7} becomes "[3, 7]", and a null
        // array becomes "null".
        requestParams.put("songIds", Arrays.toString(arrIDs));
        load("/tian/content/getSongsInfo.action", requestParams);
    }

    @Override
    public void getCategoryModels(int id, int sort, int start, int length, IBusinessListener<IGetCategoryModelListResult> businessListener, Object objTag) {

        // Same path and parameters as getAcquireColumn. Recording getCategoryList makes the
        // response parse as a CategoryListResult instead.
        startRequest(objTag, businessListener, RequestType.getCategoryList);
        RequestParams requestParams = new RequestParams();
        requestParams.put("id", id);
        requestParams.put("sort", sort);
        requestParams.put("start", start);
        requestParams.put("length", length);
        load("/tian/content/getCategory.action", requestParams);
    }

    @Override
    public void getDownloadTypeInfo(int start, int length, int type, IBusinessListener<IDownloadTypeInfoResult> businessListener, Object objTag) {
        // The getMyDownList path is also used by getWorksList and getDownloadChorus with the same
        // start, length and type keys. The type recorded here selects MyDownListResult.
        startRequest(objTag, businessListener, RequestType.getMyDownList);
        RequestParams requestParams = new RequestParams();
        requestParams.put("start", start);
        requestParams.put("length", length);
        requestParams.put("type", type);
        load("/tian/ugc/getMyDownList.action", requestParams);
    }

    @Override
    public void searchSingersAndSongs(String keyWord, int start, int length, IBusinessListener<IGetSearchSingerAndSongResult> businessListener, Object objTag) {
        // Same path and parameters as searchSongs. Recording searchSongCategory rather than
        // searchSongZb is the only thing that changes the result class.
        startRequest(objTag, businessListener, RequestType.searchSongCategory);
        RequestParams requestParams = new RequestParams();
        requestParams.put("keyWord", keyWord);
        requestParams.put("start", start);
        requestParams.put("length", length);
        load("/tian/content/searchSongCategory.action", requestParams);
    }

    @Override
    public void getRegionSingers(int id, int sort, int start, int length, IBusinessListener<IGetRegionSingerResult> businessListener, Object objTag) {
        // Third caller of the getCategory path. The id and sort values decide what the server
        // returns, while getRegionSinger selects RegionSingerResult.
        startRequest(objTag, businessListener, RequestType.getRegionSinger);
        RequestParams requestParams = new RequestParams();
        requestParams.put("id", id);
        requestParams.put("sort", sort);
        requestParams.put("start", start);
        requestParams.put("length", length);
        load("/tian/content/getCategory.action", requestParams);
    }

    @Override
    public void getWorksList(int start, int length, int type, IBusinessListener<IGetWorksListResult> businessListener, Object objTag) {
        // Calls the same download-list path as getDownloadTypeInfo but is parsed as a
        // WorksDownListResult from the community package.
        startRequest(objTag, businessListener, RequestType.getWorksDownList);
        RequestParams requestParams = new RequestParams();
        requestParams.put("start", start);
        requestParams.put("length", length);
        requestParams.put("type", type);
        load("/tian/ugc/getMyDownList.action", requestParams);
    }

    @Override
    public void searchSongs(String songName, int start, int length, IBusinessListener<IGetSearchSongResult> businessListener, Object objTag) {
        // Recorded as searchSongZb, which onLoadComplete parses into a SearchSongZbResult.
        startRequest(objTag, businessListener, RequestType.searchSongZb);
        RequestParams requestParams = new RequestParams();
        requestParams.put("keyWord", songName);
        requestParams.put("start", start);
        requestParams.put("length", length);
        load("/tian/content/searchSongCategory.action", requestParams);
    }

    @Override
    public void getChorusSongsByType(int start, int length, int szID, int sex, IBusinessListener<IGetChorusSongsListResult> businessListener, Object objTag) {

        // Differs from getChorusSongs in its path and in leaving out timeLimit. szID again goes
        // under sort.
        startRequest(objTag, businessListener, RequestType.getFriendsChorus);
        RequestParams requestParams = new RequestParams();
        requestParams.put("sort", szID);
        requestParams.put("start", start);
        requestParams.put("length", length);
        requestParams.put("sex", sex);
        load("/tian/content/friendsChorus.action", requestParams);
    }

    @Override
    public void getDownloadChorus(int start, int length, int type, IBusinessListener<IGetDownloadChorusListResult> businessListener, Object objTag) {
        // Third caller of getMyDownList; the recorded getChorusDownList selects
        // ChorusDownListResult.
        startRequest(objTag, businessListener, RequestType.getChorusDownList);
        RequestParams requestParams = new RequestParams();
        requestParams.put("start", start);
        requestParams.put("length", length);
        requestParams.put("type", type);
        load("/tian/ugc/getMyDownList.action", requestParams);
    }

    @Override
    protected void onLoadComplete(IJson json) {
        // Each branch creates the result class for the stored request type and lets it parse the
        // whole response. Several types share ChorusListResult, SongsInfoResult or
        // SongPlayUrlResult.
        BaseBusinessResult baseBusinessResult = null;
        if (requestType == RequestType.getKMusicChooseSongInfo) {
            baseBusinessResult = new KMusicChooseSongResult();
            baseBusinessResult.parseJson(json);
        } else if (requestType == RequestType.getAcquireColumn) {
            baseBusinessResult = new SongsInfoResult();
            baseBusinessResult.parseJson(json);
        } else if (requestType == RequestType.getMvLibcategory) {
            baseBusinessResult = new MvLibCategoryResult();
            baseBusinessResult.parseJson(json);
        } else if (requestType == RequestType.getRegionSinger) {
            baseBusinessResult = new RegionSingerResult();
            baseBusinessResult.parseJson(json);
        } else if (requestType == RequestType.getChorusList) {
            baseBusinessResult = new ChorusListResult();
            baseBusinessResult.parseJson(json);
        } else if (requestType == RequestType.getFriendsChorus) {
            baseBusinessResult = new ChorusListResult();
            baseBusinessResult.parseJson(json);
        } else if (requestType == RequestType.getSongUrl) {
            baseBusinessResult = new SongUrlResult();
            baseBusinessResult.parseJson(json);
        } else if (requestType == RequestType.getChorusSongUrl) {
            baseBusinessResult = new SongPlayUrlResult();
            baseBusinessResult.parseJson(json);
        } else if (requestType == RequestType.getMyDownList) {
            baseBusinessResult = new MyDownListResult();
            baseBusinessResult.parseJson(json);
        } else if (requestType == RequestType.getHotKeyWord) {
            baseBusinessResult = new HotKeyWordResult();
            baseBusinessResult.parseJson(json);
        } else if (requestType == RequestType.searchSongCategory) {
            baseBusinessResult = new SearchSongCategoryResult();
            baseBusinessResult.parseJson(json);
        } else if (requestType == RequestType.searchChorusInfo) {
            baseBusinessResult = new ChorusListResult();
            baseBusinessResult.parseJson(json);
        } else if (requestType == RequestType.getPlayUrls) {
            baseBusinessResult = new SongPlayUrlResult();
            baseBusinessResult.parseJson(json);
        } else if (requestType == RequestType.getSongsInfo) {
            baseBusinessResult = new SongsInfoResult();
            baseBusinessResult.parseJson(json);
        } else if (requestType == RequestType.getCategoryList) {
            baseBusinessResult = new CategoryListResult();
            baseBusinessResult.parseJson(json);
        } else if (requestType == RequestType.getWorksDownList) {
            baseBusinessResult = new WorksDownListResult();
            baseBusinessResult.parseJson(json);
        } else if (requestType == RequestType.getChorusDownList) {
            baseBusinessResult = new ChorusDownListResult();
            baseBusinessResult.parseJson(json);
        }
        else if (requestType == RequestType.searchSongZb) {
            baseBusinessResult = new SearchSongZbResult();
            baseBusinessResult.parseJson(json);
        }
        else {
            // A type with no branch returns here, so post is not called and the listener gets no
            // result for that response.
            return;
        }
        // Reached only after a branch has created and parsed a result, so the value posted is
        // never null.
        post(baseBusinessResult);
    }


    /**
     * Tags each request so onLoadComplete can pick its parser. The names match the branches there,
     * not the server paths.
     */
    private enum RequestType {
        getKMusicChooseSongInfo,
        getAcquireColumn,
        getMvLibcategory,
        getRegionSinger,
        getChorusList,
        getFriendsChorus,
        getSongUrl,
        getMyDownList,
        getHotKeyWord,
        searchSongCategory,
        searchChorusInfo,
        getChorusSongUrl,
        getPlayUrls,
        getSongsInfo,
        getCategoryList,
        getWorksDownList,
        getChorusDownList,
        searchSongZb
    }
}

package com.ralnenix.karaoke.impls.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.ralnenix.karaoke.impls.json.RequestParams;
import com.ralnenix.karaoke.interfaces.json.IJson;
import com.ralnenix.karaoke.interfaces.model.ICommunityUgcModel;
import com.ralnenix.karaoke.interfaces.model.IMvLibSongModel;
import com.ralnenix.karaoke.interfaces.model.ISongShelfStateModel;

import org.json.JSONArray;
import org.json.JSONException;

public class MvLibSongModel extends BaseModel implements Parcelable, IMvLibSongModel {
    public int id;
    public String name;
    public String filterKey;//搜索字段
    public int sortKey;//排序字段
    public int price;//歌曲价格
    /**
     * Cleared to 0 at the start of parseJson and set by the chorus parsers; isAudioFinished treats
     * the values 1 and 3 as excluded.
     */
    public int upType;//资源的上传类型
    public String nickname;

    @Override
    public String getNickname() {
        return nickname;
    }

    public int userId;//用户id
    public String userImage;//用户头像地址

    public int fromId;//歌曲来源id

    /**
     * mvLibSinger model
     */
    public String singer;//歌手昵称
    public String singerImage;//歌手头像地址
    public int singerId;//歌手id

    /**
     * 歌曲类型
     */
    public int ismusic;//如果ismusic状态为1，属于音频，如果为0，不是
    public int ismv;//如果ismv状态为1，属于视频，如果为0，不是
    public int ishd;//如果ishd状态为1，属于高清视频，如果为0，不是
    public int issd;//如果issd状态为1，属于标清视频，如果为0，不是

    public int resourcesid;
    /**
     * 1 means external storage, and any other value means native storage (see intToStorageType).
     */
    public int isExternal;

    public int getIsExternal() {
        return isExternal;
    }

    public Object tag;
    /**
     * parseChorusModel stores the millisecond value divided by 1000, while parseChorusJson stores
     * the parsed string value as is.
     */
    public float startRecord;

    /**
     * -1 marks that no type has been chosen yet; downloadTypeIntToType maps it, and any value
     * outside 0 to 3, to null.
     */
    public int downloadType = -1; // 0：视频，1：音频，2：高清，3：标清
    public int originalDownloadType = -1; // 0：视频，1：音频，2：高清，3：标清
    /**
     * Holds the download_status_* codes defined at the bottom. The initial -1 equals
     * download_status_done, so a newly built model reports done until set otherwise;
     * originalDownloadState starts at -2, which is download_status_none.
     */
    public int downloadState = -1;
    public int originalDownloadState = -2;


    /**
     * Slots filled by the url parsers: 0 origin, 1 accompany (or chorusSong), 2 lyric, 3 mv, 4
     * score. parserChorusJsonUrl writes only slots 1 to 3.
     */
    public String[] url = new String[5];
    /**
     * Incremented by addloadNum and zeroed by resetloadNum; it is parcelled but not copied by
     * clone.
     */
    public int downloadNum;
    public int downNum;
    public boolean hasSyncState;

    public void addloadNum() {
        downloadNum++;
    }

    public void resetloadNum() {
        downloadNum = 0;
    }

    public boolean getHasSyncState() {
        return hasSyncState;
    }

    /**
     * 解析各资源的下载地址和大小
     */
    public void parseJsonUrl(RequestParams requestParams) {
        // One try block covers every resource. A url array that is empty or malformed leaves that
        // slot as it was, and parsing goes on with the remaining resources.
        try {
            // Every resource follows the same pattern: a missing object is skipped, and url and
            // size are read only when present, so absent keys keep earlier values.
            RequestParams mv = requestParams.getJson("mv");
            if (mv != null) {
                if (mv.has("url")) {
                    // The "url" value is a string holding a JSON array, and only its first element
                    // is kept.
                    url[3] = urlOrCurrent(mv, url[3]);
                }
                if (mv.has("size")) {
                    mvSize = mv.getInt("size");
                }
            }

            RequestParams origin = requestParams.getJson("origin");
            if (origin != null) {
                if (origin.has("url")) {
                    url[0] = urlOrCurrent(origin, url[0]);
                }
                if (origin.has("size")) {
                    originSize = origin.getInt("size");
                }
            }

            RequestParams accompany = requestParams.getJson("accompany");
            if (accompany != null) {
                if (accompany.has("url")) {
                    url[1] = urlOrCurrent(accompany, url[1]);
                }
                if (accompany.has("size")) {
                    accompanySize = accompany.getInt("size");
                }
            }

            // newLyric takes precedence; the plain lyric object is read only when newLyric is
            // absent, so when both are present lyric is ignored.
            RequestParams lyric = requestParams.getJson("newLyric");
            if (lyric == null) {
                lyric = requestParams.getJson("lyric");
            }
            if (lyric != null) {
                if (lyric.has("url")) {
                    url[2] = urlOrCurrent(lyric, url[2]);
                }
                if (lyric.has("size")) {
                    trcSize = lyric.getInt("size");
                }

            }

            // Slot 4 and scoreSize are filled only by this method, and neither download total adds
            // scoreSize.
            RequestParams score = requestParams.getJson("score");
            if (score != null) {
                if (score.has("url")) {
                    url[4] = urlOrCurrent(score, url[4]);
                }
                if (score.has("size")) {
                    scoreSize = score.getInt("size");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * getUrlFromJson returns an empty string for an empty or unparsable array, and an empty result
     * keeps the current slot value. For example, a url of "[]" leaves url[3] at whatever it held.
     */
    private String urlOrCurrent(RequestParams json, String current) {
        String first = getUrlFromJson(json);
        return first.isEmpty() ? current : first;
    }

    // 解析合唱资源的下载地址和大小
    public void parserChorusJsonUrl(RequestParams requestParams) {
        // Unlike parseJsonUrl, a failed url parse here writes the empty string into the slot
        // instead of keeping the old value, and no exception from the size reads is caught in this
        // method.
        RequestParams chorusSong = requestParams.getJson("chorusSong");
        if (chorusSong != null) {
            url[1] = getUrlFromJson(chorusSong);
            accompanySize = chorusSong.getInt("size");
        }

        RequestParams lyric;
        // The resources present decide downloadType. An mv object gives 0 (video) whether or not a
        // lyric follows, a lyric alone gives 1 (audio), and neither leaves downloadType as it was.
        RequestParams mv = requestParams.getJson("mv");
        if (mv != null) { // mv不为空
            url[3] = getUrlFromJson(mv);
            mvSize = mv.getInt("size");
            downloadType = 0;
            // 解析lyric
            lyric = requestParams.getJson("lyric");
            if (lyric != null) { // 歌词不为空
                url[2] = getUrlFromJson(lyric);
                trcSize = lyric.getInt("size");
                downloadType = 0;
            }
        } else { // mv为空则按音频解析
            // Only the lyric key is read on this path; newLyric is not consulted by the chorus
            // parser.
            lyric = requestParams.getJson("lyric");
            if (lyric != null) { // 歌词不为空
                url[2] = getUrlFromJson(lyric);
                trcSize = lyric.getInt("size");
                downloadType = 1;
            }
        }
    }

    /**
     * Shorthand for reading the url key.
     */
    public String getUrlFromJson(RequestParams json) {
        return getUrlFromJson(json, "url");
    }

    /**
     * The key's value is a string that itself holds a JSON array, and its first element is
     * returned; for example ["a.mp4","b.mp4"] gives a.mp4. Any failure is swallowed and yields the
     * empty string, such as text that is not an array or a first element that is not a string. An
     * empty array also yields the empty string.
     */
    public String getUrlFromJson(RequestParams json, String key) {
        try {
            JSONArray arr = new JSONArray(json.getString(key));
            if (arr.length() > 0) {
                return (String) arr.get(0);
            }
        } catch (Exception e) {
        }
        return "";
    }

    // 解析本地音频数据，结果为已下载的音频
    public MvLibSongModel parserIMusicJson(RequestParams requestParams) {
        // Fields are set only for keys that are present, so a reused instance keeps older values
        // for absent keys.
        if (requestParams.has("id")) {
            id = requestParams.getInt("id");
        }
        if (requestParams.has("name")) {
            name = requestParams.getString("name");
        }
        if (requestParams.has("artist")) {
            singer = requestParams.getString("artist");
        }
        if (requestParams.has("artist_id")) {
            singerId = requestParams.getInt("artist_id");
        }
        // The local file path is stored as the accompaniment path and lrcpath as the lyric path;
        // no video or origin path is set.
        if (requestParams.has("path")) {
            accompanyPath = requestParams.getString("path");
        }
        if (requestParams.has("lrcpath")) {
            trcPath = requestParams.getString("lrcpath");
        }
        // -1 is download_status_done and 1 is download_type_audio. Together they make
        // isAudioFinished true unless upType is 1 or 3.
        this.downloadState = -1;
        this.downloadType = 1;
        // Returns the same instance, so the call can be chained after construction.
        return this;
    }

    @Override
    public void parseJson(IJson json) {
        // A null input changes nothing, not even upType.
        if (json == null) {
            return;
        }
        // parseJson never reads an upload type, so upType is cleared to 0 on every non-null parse
        // and a value left by a chorus parse does not survive.
        upType = 0;
        if (json.has("id")) {
            id = json.getInt("id");
        }
        if (json.has("name")) {
            name = json.getString("name");
        }
        if (json.has("filterKey")) {
            filterKey = json.getString("filterKey");
        }
        if (json.has("sortKey")) {
            sortKey = json.getInt("sortKey");
        }
        if (json.has("price")) {
            price = json.getInt("price");
        }

        // userId and nickname keep earlier values when absent. userImage becomes the empty string
        // when headImage is missing, so it is not left null once a user object is seen.
        if (json.has("user")) {
            IJson jsonUser = json.getJson("user");
            if (jsonUser.has("id")) {
                userId = jsonUser.getInt("id");
            }
            if (jsonUser.has("nickname")) {
                nickname = jsonUser.getString("nickname");
            }
            if (jsonUser.has("headImage")) {
                userImage = jsonUser.getString("headImage");
            } else {
                userImage = "";
            }
        }
        // The category object supplies the singer. Its id and name are read without a has check,
        // while a missing image falls back to the empty string.
        if (json.has("category")) {
            IJson jsonCat = json.getJson("category");
            singerId = jsonCat.getInt("id");
            if (jsonCat.has("image")) {
                singerImage = jsonCat.getString("image");
            } else {
                singerImage = "";
            }
            singer = jsonCat.getString("name");
        }
        if (json.has("ismv")) {
            ismv = json.getInt("ismv");
        }
        if (json.has("ismusic")) {
            ismusic = json.getInt("ismusic");
        }
        if (json.has("issd")) {
            issd = json.getInt("issd");
        }
        if (json.has("ishd")) {
            ishd = json.getInt("ishd");
        }
        // onlineSize goes into mvSize and the plain url string into urlOnline, not into the url
        // array that the url parsers fill.
        if (json.has("onlineSize")) {
            mvSize = json.getInt("onlineSize");
        }
        if (json.has("url")) {
            urlOnline = json.getString("url");
        }
        if (json.has("isMVCopyright")) {
            isMVCopyright = json.getInt("isMVCopyright");
        }

        if (json.has("isMVPlayCopyright")) {
            isMVPlayCopyright = json.getInt("isMVPlayCopyright");
        }

        if (json.has("isAudioOriginalCopyright")) {
            isAudioOriginalCopyright = json.getInt("isAudioOriginalCopyright");
        }

        if (json.has("isAudioOriginalPlayCopyright")) {
            isAudioOriginalPlayCopyright = json.getInt("isAudioOriginalPlayCopyright");
        }

        if (json.has("isAudioAccompanyCopyright")) {
            isAudioAccompanyCopyright = json.getInt("isAudioAccompanyCopyright");
        }

        if (json.has("error_song_copyright")) {
            error_song_copyright = json.getString("error_song_copyright");
        }
        if (json.has("error_song_mv_copyright")) {
            error_song_mv_copyright = json.getString("error_song_mv_copyright");
        }

    }

    public int isMVCopyright = -1;
    public int isAudioOriginalCopyright = -1;

    /**
     * 伴唱拷贝权限
     */
    public int isAudioAccompanyCopyright = -1;

    /**
     * mv播放权限
     */
    public int isMVPlayCopyright = -1;

    /**
     * 原唱播放版权
     */
    public int isAudioOriginalPlayCopyright = -1;

    /**
     * Message texts from the song JSON or the shelf state; parserCopyrightJson overwrites both
     * with whatever the state object returns.
     */
    public String error_song_copyright;
    public String error_song_mv_copyright;

    @Override
    public String error_song_copyright() {
        return error_song_copyright;
    }

    @Override
    public String error_song_mv_copyright() {
        return error_song_mv_copyright;
    }

    @Override
    public int isAudioAccompanyCopyright() {
        return isAudioAccompanyCopyright;
    }

    @Override
    public void setAudioAccompanyCopyright(int is_accompany) {
        this.isAudioAccompanyCopyright = is_accompany;
    }

    @Override
    public int isAudioOriginalCopyright() {
        return this.isAudioOriginalCopyright;
    }

    @Override
    public void setAudioOriginalCopyright(int is_origin) {
        this.isAudioOriginalCopyright = is_origin;
    }

    @Override
    public int isMVCopyright() {
        return this.isMVCopyright;
    }

    @Override
    public void setMVCopyright(int isMvCopyright) {
        this.isMVCopyright = isMvCopyright;
    }

    @Override
    public int isMVPlayCopyright() {
        return this.isMVPlayCopyright;
    }

    @Override
    public int isAudioOriginalPlayCopyright() {
        return this.isAudioOriginalPlayCopyright;
    }

    @Override
    public void setError_song_mv_copyright(String s) {
        this.error_song_mv_copyright = s;
    }

    @Override
    public void setError_song_copyright(String s) {
        this.error_song_copyright = s;
    }

    /**
     * A song id of -1 from the shelf state leaves the resource id and the three copy flags alone,
     * but the two error texts are still copied. The two play flags are never touched by this
     * method.
     */
    @Override
    public void parserCopyrightJson(ISongShelfStateModel json) {
        if (json != null) {
            if (json.getSongId() != -1) {
                this.resourcesid = json.getSongId();
                this.isMVCopyright = json.isMVCopyright();
                this.isAudioAccompanyCopyright = json.isAudioAccompanyCopyright();
                this.isAudioOriginalCopyright = json.isAudioOriginalCopyright();
            }
            error_song_copyright = json.text_error_song_copyright();
            error_song_mv_copyright = json.text_error_song_mv_copyright();
        }
    }

    /**
     * Maps a community upload onto the song fields: the uploader's id, name and image fill the
     * singer fields and userImage. getUser() must return non-null because it is dereferenced three
     * times.
     */
    @Override
    public void parseChorusModel(ICommunityUgcModel model) {
        if (model == null) {
            return;
        }
        this.id = model.getId();
        this.name = model.getName();
        this.singerImage = model.getImage();
        this.singerId = model.getUser().getId();
        this.singer = model.getUser().getName();
        this.userImage = model.getUser().getImage();
        this.filterKey = model.getFilterString();
        this.resourcesid = model.getMvLibSongId();
        // The cast comes before the division so the fraction is kept: 12500 becomes 12.5 rather
        // than 12.
        this.startRecord = (float) model.getStartRecord() / 1000;
        ICommunityUgcModel.CommunityUgcType type = model.getType();
        // Video and camera uploads count as MV; every other type, including null, counts as audio.
        if (type == ICommunityUgcModel.CommunityUgcType.video || type == ICommunityUgcModel.CommunityUgcType.camera) {
            this.ismv = 1;
            this.ismusic = 0;
        } else {
            this.ismusic = 1;
            this.ismv = 0;
        }
        this.upType = model.getUploadType();
    }

    /**
     * Does the same mapping as parseChorusModel, but from raw JSON. The user, song and type
     * entries are read without has checks, so the payload is expected to carry them.
     */
    @Override
    public void parseChorusJson(IJson json) {
        if (json == null) {
            return;
        }
        if (json.has("id")) {
            this.id = json.getInt("id");
        }
        if (json.has("name")) {
            this.name = json.getString("name");
        }
        if (json.has("image")) {
            this.singerImage = json.getString("image");
        }
        IJson jsonUser = json.getJson("user");

        if (jsonUser.has("id")) {
            this.singerId = jsonUser.getInt("id");
        }

        if (jsonUser.has("nickname")) {
            this.singer = jsonUser.getString("nickname");
        }

        if (jsonUser.has("headImage")) {
            this.userImage = jsonUser.getString("headImage");
        }
        if (json.has("filterKey")) {
            this.filterKey = json.getString("filterKey");
        }

        IJson song = json.getJson("song");
        if (song.has("id")) {
            this.resourcesid = song.getInt("id");
        }
        // startRecord arrives as a string and is stored with no division; an unparsable value
        // leaves the previous startRecord.
        if (json.has("startRecord")) {
            try {
                this.startRecord = Float.valueOf(json.getString("startRecord"));
            } catch (Exception e) {
            }
        }
        int type = json.getInt("type");
        // For example, type 1 sets ismusic to 1 and ismv to 0, while types 0 and 2 do the reverse.
        if (type == 0 || type == 2) { //视频
            this.ismv = 1;
            this.ismusic = 0;
        } else { //音频
            this.ismusic = 1;
            this.ismv = 0;
        }
        if (json.has("up_type")) {
            this.upType = json.getInt("up_type");
        }
        if (json.has("price")) {
            this.price = json.getInt("price");
        }
    }

    /**
     * 保存相关的歌曲路径
     */
    public String mvPath;
    public String originPath;
    public String accompanyPath;
    public String trcPath;
    public String scorePath;

    /**
     * Filled from the size keys of the url parsers and from onlineSize, then summed by
     * getDownloadDuration and duration.
     */
    public int mvSize;
    public int accompanySize;
    public int originSize;
    public int trcSize;
    public int scoreSize;

    /**
     * Returns a sum of the size fields, not a time. For audio (downloadType 1) mvSize is left out:
     * accompany 3000, lyric 20 and origin 3500 give 6520. Every other type, including -1, also
     * adds mvSize.
     */
    @Override
    public int getDownloadDuration() {
        if (downloadType == 1) { // 音频
            return (accompanySize + this.trcSize) + originSize;
        }
        return mvSize + originSize + accompanySize + this.trcSize;
    }

    /**
     * Set through setDownloadPosition and returned by getDownloadPosition; both parcelled and
     * cloned.
     */
    public int position;

    @Override
    public int getDownloadPosition() {
        return position;
    }

    public void setDownloadPosition(int position) {
        this.position = position;
    }

    /**
     * Sums sizes like getDownloadDuration but also leaves out originSize for audio, then divides
     * by 1024 with integer division. Example in video mode: mv 4096, accompany 1024, origin 1024
     * and lyric 100 total 6244, giving 6. Totals below 1024 give 0.
     */
    public int duration() {
        int size = 0;
        if (downloadType == 1) {
            size = accompanySize + trcSize;
        } else {
            size = mvSize + accompanySize + originSize + trcSize;
        }
        return size / 1024;
    }

    @Override
    public int getId() {
        return id;
    }

    @Override
    public void setId(int id) {
        this.id = id;
    }

    @Override
    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public String getFilterString() {
        return filterKey;
    }

    @Override
    public void setFilterString(String filterString) {
        this.filterKey = filterString;
    }

    @Override
    public int getSortKey() {
        return sortKey;
    }

    @Override
    public int getUpType() {
        return this.upType;
    }

    @Override
    public int getSingerId() {
        return singerId;
    }

    @Override
    public String getSinger() {
        return singer;
    }

    public void setSingger(String singer) {
        this.singer = singer;
    }

    @Override
    public int getUserId() {
        return userId;
    }

    @Override
    public String getUserImage() {
        return userImage;
    }

    @Override
    public float getStartRecord() {
        return startRecord;
    }

    public int getFromId() {
        return fromId;
    }

    @Override
    public String getSingerImage() {
        return singerImage;
    }

    /**
     * Only the exact value 1 counts; 0, -1 or 2 all read as false. The other has... checks below
     * follow the same rule.
     */
    @Override
    public boolean hasMV() {
        return ismv == 1;
    }

    @Override
    public void setMv(int hasmv) {
        this.ismv = hasmv;
    }

    @Override
    public boolean hasAudio() {
        return ismusic == 1;
    }

    @Override
    public void setMusic(int b) {
        this.ismusic = b;
    }

    @Override
    public boolean hasHDMV() {
        return ishd == 1;
    }

    @Override
    public void setHdMv(int b) {
        this.ishd = b;
    }

    @Override
    public boolean hasSDMV() {
        return issd == 1;
    }

    @Override
    public void setSdMv(int b) {
        this.issd = b;
    }

    // 已下载完成的音频，且不是合唱或代唱类型
    public boolean isAudioFinished() {
        // downloadState -1 is download_status_done and downloadType 1 is audio; upType codes 1 and
        // 3 are excluded.
        if (downloadType == 1 && downloadState == -1) {
            int upType = this.upType;
            if (upType != 1 && upType != 3) {
                return true;
            }
        }
        return false;
    }

    /**
     * The identity rule is chosen per pair: ids are compared when both are positive, otherwise
     * resource ids when both are positive, otherwise ids again. Example: id 0 with resource 7
     * against id 5 with resource 7 skips the id rule and matches on resource 7, while id 3 against
     * id 4 never match.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null) return false;
        if (!(o instanceof MvLibSongModel)) return false;

        MvLibSongModel model = (MvLibSongModel) o;
        if (this.id > 0 && model.getId() > 0) {
            return this.id == model.getId();
        }
        if (this.resourcesid > 0 && model.getResourceId() > 0) {
            return this.resourcesid == model.getResourceId();
        }
        return this.id == model.getId();
    }

    /**
     * A constant hash keeps equal models in one bucket whichever rule equals applied; it also
     * places every instance in the same bucket.
     */
    @Override
    public int hashCode() {
        return 0;
    }

    @Override
    public int getResourceId() {
        return resourcesid;
    }

    @Override
    public String getVideoPath() {
        return this.mvPath;
    }

    @Override
    public String getOriginPath() {
        return originPath;
    }

    public void setOriginPath(String originPath) {
        this.originPath = originPath;
    }

    @Override
    public String getAccompanyPath() {
        return accompanyPath;
    }

    public void setAccompanyPath(String accompanyPath) {
        this.accompanyPath = accompanyPath;
    }

    @Override
    public String getTrcPath() {
        return trcPath;
    }

    @Override
    public String getScorePath() {
        return scorePath;
    }

    public String getUrlOnline() {
        return urlOnline;
    }

    /**
     * Holds the url string read by parseJson, kept apart from the url array.
     */
    public String urlOnline;

    public MvLibSongModel() {
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them. A field added to one method
     * must go at the same position in the other, or every later value shifts. nickname, tag,
     * downNum and hasSyncState are not carried and come back at their defaults.
     */
    protected MvLibSongModel(Parcel in) {
        this.id = in.readInt();
        this.name = in.readString();
        this.filterKey = in.readString();
        this.sortKey = in.readInt();
        this.price = in.readInt();
        this.upType = in.readInt();
        this.fromId = in.readInt();
        this.ismusic = in.readInt();
        this.ismv = in.readInt();
        this.ishd = in.readInt();
        this.issd = in.readInt();
        this.singerId = in.readInt();
        this.singer = in.readString();
        this.singerImage = in.readString();
        this.userId = in.readInt();
        this.userImage = in.readString();
        this.startRecord = in.readFloat();
        this.resourcesid = in.readInt();
        this.isExternal = in.readInt();
        this.downloadType = in.readInt();
        this.downloadState = in.readInt();
        this.originalDownloadState = in.readInt();
        // Replaces the default array with the written one, keeping the written length.
        this.url = in.createStringArray();
        this.mvPath = in.readString();
        this.originPath = in.readString();
        this.accompanyPath = in.readString();
        this.trcPath = in.readString();
        this.scorePath = in.readString();
        this.mvSize = in.readInt();
        this.accompanySize = in.readInt();
        this.originSize = in.readInt();
        this.trcSize = in.readInt();
        this.scoreSize = in.readInt();
        this.position = in.readInt();
        this.urlOnline = in.readString();
        this.downloadNum = in.readInt();
        // The boolean travels as an int, 1 for true and 0 for false, matching writeToParcel.
        this.isLocalAccompany = in.readInt() != 0;
        this.isMVCopyright = in.readInt();
        this.isMVPlayCopyright = in.readInt();
        this.isAudioOriginalCopyright = in.readInt();
        this.isAudioAccompanyCopyright = in.readInt();
        this.isAudioOriginalPlayCopyright = in.readInt();
        this.error_song_copyright = in.readString();
        this.error_song_mv_copyright = in.readString();
        this.originalDownloadType = in.readInt();
    }

    /**
     * This order is the contract with the Parcel constructor; originalDownloadType is written
     * last.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeString(this.name);
        dest.writeString(this.filterKey);
        dest.writeInt(this.sortKey);
        dest.writeInt(this.price);
        dest.writeInt(this.upType);
        dest.writeInt(this.fromId);
        dest.writeInt(this.ismusic);
        dest.writeInt(this.ismv);
        dest.writeInt(this.ishd);
        dest.writeInt(this.issd);
        dest.writeInt(this.singerId);
        dest.writeString(this.singer);
        dest.writeString(this.singerImage);
        dest.writeInt(this.userId);
        dest.writeString(this.userImage);
        dest.writeFloat(this.startRecord);
        dest.writeInt(this.resourcesid);
        dest.writeInt(this.isExternal);
        dest.writeInt(this.downloadType);
        dest.writeInt(this.downloadState);
        dest.writeInt(this.originalDownloadState);
        dest.writeStringArray(this.url);
        dest.writeString(this.mvPath);
        dest.writeString(this.originPath);
        dest.writeString(this.accompanyPath);
        dest.writeString(this.trcPath);
        dest.writeString(this.scorePath);
        dest.writeInt(this.mvSize);
        dest.writeInt(this.accompanySize);
        dest.writeInt(this.originSize);
        dest.writeInt(this.trcSize);
        dest.writeInt(this.scoreSize);
        dest.writeInt(this.position);
        dest.writeString(this.urlOnline);
        dest.writeInt(this.downloadNum);
        dest.writeInt(this.isLocalAccompany ? 1 : 0);
        dest.writeInt(this.isMVCopyright);
        dest.writeInt(this.isMVPlayCopyright);
        dest.writeInt(this.isAudioOriginalCopyright);
        dest.writeInt(this.isAudioAccompanyCopyright);
        dest.writeInt(this.isAudioOriginalPlayCopyright);
        dest.writeString(this.error_song_copyright);
        dest.writeString(this.error_song_mv_copyright);
        dest.writeInt(this.originalDownloadType);
    }

    /**
     * Returns 0 because none of the written fields is a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Static field Android uses to rebuild instances from a Parcel through the protected
     * constructor.
     */
    public static final Creator<MvLibSongModel> CREATOR = new Creator<MvLibSongModel>() {
        @Override
        public MvLibSongModel createFromParcel(Parcel in) {
            return new MvLibSongModel(in);
        }

        @Override
        public MvLibSongModel[] newArray(int size) {
            return new MvLibSongModel[size];
        }
    };

    @Override
    public MvLibSongModel clone() {
        MvLibSongModel mvLibSong = new MvLibSongModel();
        mvLibSong.setSingger(this.singer);
        mvLibSong.singerImage = this.singerImage;
        mvLibSong.singerId = this.singerId;
        mvLibSong.sortKey = this.sortKey;
        mvLibSong.id = this.id;
        mvLibSong.trcPath = this.trcPath;
        mvLibSong.scorePath = this.scorePath;
        mvLibSong.accompanyPath = this.accompanyPath;
        mvLibSong.name = this.name;
        mvLibSong.originPath = this.originPath;
        mvLibSong.mvPath = this.mvPath;
        mvLibSong.filterKey = this.filterKey;
        mvLibSong.position = this.position;
        mvLibSong.price = this.price;
        mvLibSong.fromId = this.fromId;
        mvLibSong.resourcesid = this.resourcesid;
        mvLibSong.downloadState = this.downloadState;
        mvLibSong.originalDownloadState = this.originalDownloadState;
        mvLibSong.startRecord = this.startRecord;
        mvLibSong.upType = this.upType;
        // The url array is shared, not copied: writing url[1] on either model changes both, until
        // resetUrl gives one of them a new array.
        mvLibSong.url = this.url;
        mvLibSong.userId = this.userId;
        mvLibSong.downloadType = this.downloadType;
        mvLibSong.userImage = this.userImage;
        mvLibSong.singerId = this.singerId;
        mvLibSong.fromId = this.fromId;
        mvLibSong.ismv = this.ismv;
        mvLibSong.ismusic = this.ismusic;
        mvLibSong.ishd = this.ishd;
        mvLibSong.issd = this.issd;
        mvLibSong.isLocalAccompany = this.isLocalAccompany;
        mvLibSong.originalDownloadType = this.originalDownloadType;
        return mvLibSong;
    }

    @Override
    public StorageType getStorageType() {
        return intToStorageType(isExternal);
    }

    public void setStorageType(StorageType storageType) {
        this.isExternal = storageTypeToInt(storageType);
    }


    /**
     * Only storage_external maps to 1; every other value, including null, maps to 0.
     */
    private int storageTypeToInt(StorageType storageType) {
        if (storageType == StorageType.storage_external) {
            return 1;
        }
        return 0;
    }

    private StorageType intToStorageType(int localType) {
        if (localType == 1) {
            return StorageType.storage_external;
        }
        return StorageType.storage_native;
    }

    /**
     * Returns null while downloadType holds -1 or any value outside 0 to 3.
     */
    @Override
    public DownloadType getDownloadType() {
        return downloadTypeIntToType(downloadType);
    }

    /**
     * A null argument throws NullPointerException from the enum switch in downloadTypeToInt.
     */
    @Override
    public void setDownloadType(DownloadType downloadType) {
        this.downloadType = downloadTypeToInt(downloadType);
    }

    /**
     * Unknown codes read as download_status_none.
     */
    @Override
    public DownloadStatus getDownloadStatus() {
        return intToDownloadStatus(downloadState);
    }

    @Override
    public void setDownloadStatus(DownloadStatus downloadStatus) {
        this.downloadState = downloadStatusToInt(downloadStatus);
    }

    /**
     * Replaces the array instead of clearing it, so a clone that shared the old array keeps its
     * entries.
     */
    public void resetUrl() {
        this.url = new String[5];
    }

    public boolean isLocalAccompany;

    public void setIsLocalAccompany(boolean isLocalAccompany) {
        this.isLocalAccompany = isLocalAccompany;
    }

    @Override
    public boolean getIsLocalAccompany() {
        return isLocalAccompany;
    }

    /**
     * These int codes back the downloadType field and map one to one onto the DownloadType enum,
     * where 0 is named download_type_normal.
     */
    public static final int download_type_video = 0;
    public static final int download_type_audio = 1;
    public static final int download_type_hd = 2;
    public static final int download_type_sd = 3;

    public static DownloadType downloadTypeIntToType(int downloadType) {
        switch (downloadType) {
            case download_type_video:
                return IMvLibSongModel.DownloadType.download_type_normal;
            case download_type_audio:
                return IMvLibSongModel.DownloadType.download_type_audio;
            case download_type_hd:
                return IMvLibSongModel.DownloadType.download_type_hd;
            case download_type_sd:
                return IMvLibSongModel.DownloadType.download_type_sd;
        }
        return null;
    }

    private static int downloadTypeToInt(DownloadType downloadType) {
        switch (downloadType) {
            case download_type_normal:
                return MvLibSongModel.download_type_video;
            case download_type_hd:
                return MvLibSongModel.download_type_hd;
            case download_type_audio:
                return MvLibSongModel.download_type_audio;
            case download_type_sd:
                return MvLibSongModel.download_type_sd;
        }
        return MvLibSongModel.download_type_video;
    }

    private static DownloadStatus intToDownloadStatus(int downloadState) {
        switch (downloadState) {
            case download_status_stop:
                return DownloadStatus.download_status_stop;
            case download_status_download:
                return DownloadStatus.download_status_download;
            case download_status_wait:
                return DownloadStatus.download_status_wait;
            case download_status_connect:
                return DownloadStatus.download_status_connect;
            case download_status_error:
                return DownloadStatus.download_status_error;
            case download_status_done:
                return DownloadStatus.download_status_done;
            case download_status_none:
                return DownloadStatus.download_status_none;
        }
        return DownloadStatus.download_status_none;
    }

    /**
     * A null status throws NullPointerException from the enum switch, and unmatched constants fall
     * back to download_status_none.
     */
    private int downloadStatusToInt(DownloadStatus status) {
        switch (status) {
            case download_status_stop:
                return download_status_stop;
            case download_status_download:
                return download_status_download;
            case download_status_wait:
                return download_status_wait;
            case download_status_connect:
                return download_status_connect;
            case download_status_error:
                return download_status_error;
            case download_status_done:
                return download_status_done;
            case download_status_none:
                return download_status_none;
        }
        return download_status_none;
    }

    /**
     * Done and none use the negative codes -1 and -2, so a field left at -1 reads as done, while 0
     * to 4 cover stop through error.
     */
    public static final int download_status_stop = 0;
    public static final int download_status_download = 1;
    public static final int download_status_wait = 2;
    public static final int download_status_connect = 3;
    public static final int download_status_error = 4;
    public static final int download_status_done = -1;
    public static final int download_status_none = -2;
}

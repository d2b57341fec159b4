/*
 * Collects the data returned for a song's cover page. This covers a result code, three lists of
 * community UGC entries and two song models, each filled only when its key is present in the
 * reply. The getters expose the lists under different names: the cover list is backed by
 * "editList", the hot list by "flowerList" and the latest list by "costList".
 */
package com.ralnenix.karaoke.impls.business.ugc;

import com.ralnenix.karaoke.impls.business.base.BaseBusinessResult;
import com.ralnenix.karaoke.impls.model.CommunityUgcModel;
import com.ralnenix.karaoke.impls.model.MvLibSongModel;
import com.ralnenix.karaoke.interfaces.business.ugc.IUgcCoverListResult;
import com.ralnenix.karaoke.interfaces.json.IJson;
import com.ralnenix.karaoke.interfaces.model.ICommunityUgcModel;
import com.ralnenix.karaoke.interfaces.model.IMvLibSongModel;

import java.util.ArrayList;

public class UgcCoverListResult extends BaseBusinessResult implements IUgcCoverListResult {

    /**
     * Defaults to 0 when the reply has no "result" key.
     */
    private int resultCode;

    /**
     * Filled from "flowerList" and returned by getHotCoverUgcs.
     */
    private ArrayList<ICommunityUgcModel> flowerList = new ArrayList<ICommunityUgcModel>();
    /**
     * Filled from "costList" and returned by getLatestCoverUgcs.
     */
    private ArrayList<ICommunityUgcModel> costList = new ArrayList<ICommunityUgcModel>();
    /**
     * Filled from "editList" and returned by getCoverUgcs.
     */
    private ArrayList<ICommunityUgcModel> editList = new ArrayList<ICommunityUgcModel>();
    private IMvLibSongModel songModel;
    /**
     * Built with parseChorusJson rather than parseJson, and returned by getCoverMvSong.
     */
    private IMvLibSongModel chorusModel;

    @Override
    public ArrayList<ICommunityUgcModel> getCoverUgcs() {
        return editList;
    }

    @Override
    public IMvLibSongModel getCoverSong() {
        return songModel;
    }

    @Override
    public IMvLibSongModel getCoverMvSong() {
        return chorusModel;
    }

    @Override
    public ArrayList<ICommunityUgcModel> getHotCoverUgcs() {
        return flowerList;
    }

    @Override
    public ArrayList<ICommunityUgcModel> getLatestCoverUgcs() {
        return costList;
    }

    @Override
    public int getResult() {
        return resultCode;
    }

    /**
     * Always returns null. The same holds for getTime.
     */
    @Override
    public String getText() {
        return null;
    }

    @Override
    public String getTime() {
        return null;
    }

    /**
     * Unlike the other result classes here, this does not call super.parseJson, so base fields are
     * not filled from the reply. A missing or null array leaves its list empty, and a missing
     * "song" or "chorus" leaves that model null.
     */
    @Override
    public void parseJson(IJson data) {
        if (data.has("result")) {
            this.resultCode = data.getInt("result");
        }
        if (data.has("flowerList")) {
            IJson[] jsonArray = data.getJsonArray("flowerList");
            if (jsonArray != null) {
                for (IJson json : jsonArray) {
                    ICommunityUgcModel model = new CommunityUgcModel();
                    model.parseJson(json);
                    flowerList.add(model);
                }
            }
        }
        if (data.has("editList")) {
            IJson[] jsonArray = data.getJsonArray("editList");
            if (jsonArray != null) {
                for (IJson json : jsonArray) {
                    ICommunityUgcModel model = new CommunityUgcModel();
                    model.parseJson(json);
                    editList.add(model);
                }
            }
        }
        if (data.has("costList")) {
            IJson[] jsonArray = data.getJsonArray("costList");
            if (jsonArray != null) {
                for (IJson json : jsonArray) {
                    ICommunityUgcModel model = new CommunityUgcModel();
                    model.parseJson(json);
                    costList.add(model);
                }
            }
        }
        if (data.has("song")) {
            songModel = new MvLibSongModel();
            songModel.parseJson(data.getJson("song"));
        }
        if (data.has("chorus")) {
            chorusModel = new MvLibSongModel();
            chorusModel.parseChorusJson(data.getJson("chorus"));
        }
    }

}

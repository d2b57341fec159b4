/*
 * Holds the server's reply after an upload is committed. Fields are read from the reply's "ugc"
 * object, and the upload token can also be set from outside.
 */
package com.ralnenix.karaoke.impls.business.ugc;

import com.ralnenix.karaoke.impls.business.base.BaseBusinessResult;
import com.ralnenix.karaoke.interfaces.business.ugc.IUgcCommitUploadResult;
import com.ralnenix.karaoke.interfaces.json.IJson;

public class UgcCommitUploadResult extends BaseBusinessResult implements IUgcCommitUploadResult {

    int ugcId;
    String shareUrl;
    String playUrl;
    String content;//上传token

    /**
     * Returns the "id" read from the reply's "ugc" object.
     */
    @Override
    public int getResultCode() {
        return ugcId;
    }

    /**
     * Overwrites any token parsed from the reply.
     */
    @Override
    public void setUploadKey(String content) {
        this.content = content;
    }

    /**
     * Returns the "shareurl" value.
     */
    @Override
    public String getUploadId() {
        return shareUrl;
    }

    @Override
    public String getUploadUrl() {
        return playUrl;
    }

    @Override
    public String getUploadToken() {
        return content;
    }


    @Override
    public void parseJson(IJson data) {
        super.parseJson(data);
        // "id" and "shareurl" are read without a presence check. "content" and "playUrl" are
        // optional and stay null when absent.
        IJson ugc = data.getJson("ugc");
        ugcId = ugc.getInt("id");
        shareUrl = ugc.getString("shareurl");
        if (ugc.has("content")) {
            content = ugc.getString("content");
        }

        if (ugc.has("playUrl")) {
            playUrl = ugc.getString("playUrl");
        }
    }
}

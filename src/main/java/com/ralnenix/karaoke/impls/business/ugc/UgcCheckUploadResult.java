/*
 * Holds the server's answer on whether a UGC upload may go ahead. It keeps the "result" code and,
 * only when that code is 0, a community UGC model built from the reply's "ugc" object.
 */
package com.ralnenix.karaoke.impls.business.ugc;

import com.ralnenix.karaoke.core.factory.ModelFactory;
import com.ralnenix.karaoke.impls.business.base.BaseBusinessResult;
import com.ralnenix.karaoke.interfaces.business.ugc.IUgcCheckUploadResult;
import com.ralnenix.karaoke.interfaces.json.IJson;
import com.ralnenix.karaoke.interfaces.model.ICommunityUgcModel;

/**
 * 检测是否能上传成功
 *
 */
public class UgcCheckUploadResult extends BaseBusinessResult implements IUgcCheckUploadResult {

    private int resultCode;

    private ICommunityUgcModel ugcModel;

    @Override
    public int getUploadStatus() {
        return resultCode;
    }

    @Override
    public ICommunityUgcModel getUgcModel() {
        return ugcModel;
    }

    @Override
    public void parseJson(IJson data) {
        super.parseJson(data);
        // Any result other than 0 leaves ugcModel null, so callers should check getUploadStatus
        // before using getUgcModel.
        this.resultCode = data.getInt("result");
        if (resultCode == 0) {
            ugcModel = ModelFactory.getInstance().createCommunityUgcModel();
            ugcModel.parseJson(data.getJson("ugc"));
        }
    }
}

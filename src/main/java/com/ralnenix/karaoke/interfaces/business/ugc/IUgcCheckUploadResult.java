/*
 * Result of checkUgcUpload: the UGC model the upload refers to, plus an int upload status.
 */
package com.ralnenix.karaoke.interfaces.business.ugc;

import com.ralnenix.karaoke.interfaces.business.base.IBaseBusinessResult;
import com.ralnenix.karaoke.interfaces.model.ICommunityUgcModel;

public interface IUgcCheckUploadResult extends IBaseBusinessResult {
    /**
     * ugc模型
     */
    ICommunityUgcModel getUgcModel();

    /**
     * 返回信息状态
     */
    int getUploadStatus();
}

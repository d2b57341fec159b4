/*
 * Result of commitUgcUpload with a readable upload id, URL, token and result code. The upload key
 * is write-only: a setter is declared but no getter.
 */
package com.ralnenix.karaoke.interfaces.business.ugc;

import com.ralnenix.karaoke.interfaces.business.base.IBaseBusinessResult;

public interface IUgcCommitUploadResult extends IBaseBusinessResult {
    /**
     * Upload Id
     */
    String getUploadId();
    
    /**
     * Upload URL
     */
    String getUploadUrl();
    
    /**
     * Upload Token
     */
    String getUploadToken();

    /**
     * 返回码
     */
    int getResultCode();
    
    /**
     * Upload Key
     */
    void setUploadKey(String uploadKey);
}

/*
 * Result of getUgcDownloadUrl, carrying a single download URL string.
 */
package com.ralnenix.karaoke.interfaces.business.ugc;

import com.ralnenix.karaoke.interfaces.business.base.IBaseBusinessResult;

public interface IUgcDownloadUrlResult extends IBaseBusinessResult {
    /**
     * 下载Url
     */
    String getDownloadUrl();
}

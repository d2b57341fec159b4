package com.ralnenix.karaoke.interfaces.business.upload;

import com.ralnenix.karaoke.interfaces.business.base.IBaseBusinessResult;
import com.ralnenix.karaoke.interfaces.json.IJson;

/**
 * The upload server's reply as it came.
 */
public interface IUploadFileResult extends IBaseBusinessResult {
    IJson getJson();
}

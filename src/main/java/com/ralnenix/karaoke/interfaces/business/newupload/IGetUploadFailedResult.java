package com.ralnenix.karaoke.interfaces.business.newupload;

import com.ralnenix.karaoke.interfaces.business.base.IBaseBusinessResult;

/**
 * Result of getUploadFailed, carrying the server's error code and message.
 */
public interface IGetUploadFailedResult extends IBaseBusinessResult {
	int getErrorCode();

	String getErrorMessage();
}

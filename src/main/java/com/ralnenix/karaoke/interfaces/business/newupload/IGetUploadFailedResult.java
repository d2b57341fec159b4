package com.ralnenix.karaoke.interfaces.business.newupload;

import com.ralnenix.karaoke.interfaces.business.base.IBaseBusinessResult;

/**
 * Result of getUploadFailed, carrying the server's error code and message.
 */
public interface IGetUploadFailedResult extends IBaseBusinessResult {
	/** The "type" the server answers; BaseBusinessResult.getErrorCode already names the errCode text. */
	int getType();

	String getErrorMessage();
}

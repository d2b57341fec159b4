/*
 * Result of an upload verification request, carrying a single verify model on top of the base
 * result fields.
 */
package com.ralnenix.karaoke.interfaces.business.newupload;

import com.ralnenix.karaoke.interfaces.business.base.IBaseBusinessResult;
import com.ralnenix.karaoke.interfaces.model.IUploadVerifyModel;

public interface IGetUploadVerifyResult extends IBaseBusinessResult {
	IUploadVerifyModel getVerifyModel();
}

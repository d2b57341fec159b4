package com.ralnenix.karaoke.interfaces.business.user;

import com.ralnenix.karaoke.interfaces.business.base.IBaseBusinessResult;

/**
 * Reply of a scan-code request.
 */
public interface IRequestScanCodeResult extends IBaseBusinessResult {
}

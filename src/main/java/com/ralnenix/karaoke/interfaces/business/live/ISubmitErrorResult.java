package com.ralnenix.karaoke.interfaces.business.live;

import com.ralnenix.karaoke.interfaces.business.base.IBaseBusinessResult;

/**
 * Reply of submitting an error report.
 */
public interface ISubmitErrorResult extends IBaseBusinessResult {

    int getResultCode();
}

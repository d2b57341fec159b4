/*
 * Marker result for verification code requests, adding nothing to the base result.
 */
package com.ralnenix.karaoke.interfaces.business.me;

import com.ralnenix.karaoke.interfaces.business.base.IBaseBusinessResult;

public interface IGetVerifyCodeResult extends IBaseBusinessResult {

}

/*
 * Marker result type for main-page calls; it adds nothing to the base result.
 */
package com.ralnenix.karaoke.interfaces.business.mainpage;

import com.ralnenix.karaoke.interfaces.business.base.IBaseBusinessResult;

public interface IMainPageBusinessResult extends IBaseBusinessResult {
}

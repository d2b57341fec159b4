/*
 * Result of adding works to an activity, with nothing beyond IBaseBusinessResult.
 */
package com.ralnenix.karaoke.interfaces.business.activity;

import com.ralnenix.karaoke.interfaces.business.base.IBaseBusinessResult;

public interface IActivityAddUgcResult extends IBaseBusinessResult {
}

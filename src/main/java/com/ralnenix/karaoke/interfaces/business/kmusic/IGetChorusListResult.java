/*
 * Chorus-list result type that adds no members to IBaseBusinessResult.
 */
package com.ralnenix.karaoke.interfaces.business.kmusic;

import com.ralnenix.karaoke.interfaces.business.base.IBaseBusinessResult;

public interface IGetChorusListResult extends IBaseBusinessResult {
}

/*
 * Result of the store emoji URL request, exposing a single URL string.
 */
package com.ralnenix.karaoke.interfaces.business.me;

import com.ralnenix.karaoke.interfaces.business.base.IBaseBusinessResult;

public interface IEmojisUrlResult extends IBaseBusinessResult {
    String getEmojisUrl();
}

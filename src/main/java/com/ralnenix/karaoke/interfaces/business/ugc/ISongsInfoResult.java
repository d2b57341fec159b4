/*
 * Marker result adding no members to IBaseBusinessResult; only its type carries meaning.
 */
package com.ralnenix.karaoke.interfaces.business.ugc;

import com.ralnenix.karaoke.interfaces.business.base.IBaseBusinessResult;

public interface ISongsInfoResult extends IBaseBusinessResult {
}

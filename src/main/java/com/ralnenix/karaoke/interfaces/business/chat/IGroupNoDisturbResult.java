/*
 * Empty result type that extends the common business result with nothing.
 */
package com.ralnenix.karaoke.interfaces.business.chat;

import com.ralnenix.karaoke.interfaces.business.base.IBaseBusinessResult;

public interface IGroupNoDisturbResult extends IBaseBusinessResult {
}

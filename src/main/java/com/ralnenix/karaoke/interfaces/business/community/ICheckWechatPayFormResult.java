/*
 * Declares no members of its own; only its type sets it apart from IBaseBusinessResult.
 */
package com.ralnenix.karaoke.interfaces.business.community;

import com.ralnenix.karaoke.interfaces.business.base.IBaseBusinessResult;

public interface ICheckWechatPayFormResult extends IBaseBusinessResult {
}

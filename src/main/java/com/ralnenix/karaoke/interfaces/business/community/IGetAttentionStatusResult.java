/*
 * Result type that getAttentionStatus delivers, adding a single int status to the base fields.
 */
package com.ralnenix.karaoke.interfaces.business.community;

import com.ralnenix.karaoke.interfaces.business.base.IBaseBusinessResult;

public interface IGetAttentionStatusResult extends IBaseBusinessResult {

    public int getStatus();
}

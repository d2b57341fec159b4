/*
 * Declares no members; it serves purely as a separately named result type.
 */
package com.ralnenix.karaoke.interfaces.business.community;

import com.ralnenix.karaoke.interfaces.business.base.IBaseBusinessResult;

public interface IGetSaveSongErrorResult  extends IBaseBusinessResult{
}

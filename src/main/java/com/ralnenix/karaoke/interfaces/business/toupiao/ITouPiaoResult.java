/*
 * Result of a vote request, exposing a vote count as an int.
 */
package com.ralnenix.karaoke.interfaces.business.toupiao;

import com.ralnenix.karaoke.interfaces.business.base.IBaseBusinessResult;

public interface ITouPiaoResult extends IBaseBusinessResult {

    public int getVotes();
}

/*
 * Business result that exposes the leave word payload as a raw IJson rather than as a parsed
 * model.
 */
package com.ralnenix.karaoke.interfaces.business.chat;

import com.ralnenix.karaoke.interfaces.business.base.IBaseBusinessResult;
import com.ralnenix.karaoke.interfaces.json.IJson;

public interface ILeaveWordResult extends IBaseBusinessResult {
    IJson getLeaveWordJson();//type=0 text->content;type=1 voice->id=1,duration=,content
}

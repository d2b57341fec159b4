package com.ralnenix.karaoke.impls.business.chat;

import com.ralnenix.karaoke.impls.business.base.BaseBusinessResult;
import com.ralnenix.karaoke.interfaces.business.chat.ILeaveWordResult;
import com.ralnenix.karaoke.interfaces.json.IJson;

/**
 * Reply of the leave-word calls; its "data" object is handed on as it came.
 */
public class LeaveWordResult extends BaseBusinessResult implements ILeaveWordResult {

    private IJson leaveWordJson;

    @Override
    public void parseJson(IJson json) {
        super.parseJson(json);
        leaveWordJson = json.getJson("data");
    }

    @Override
    public IJson getLeaveWordJson() {
        return leaveWordJson;
    }
}

/*
 * Reads the reply to following a user: the envelope through the base parse, then the top-level
 * "status" as an int.
 */
package com.ralnenix.karaoke.impls.business.community;

import com.ralnenix.karaoke.impls.business.base.BaseBusinessResult;
import com.ralnenix.karaoke.interfaces.business.community.IGetAttentionStatusResult;
import com.ralnenix.karaoke.interfaces.json.IJson;

/**
 * The follow "status" after following a user.
 */
public class AddAttentionResult extends BaseBusinessResult implements IGetAttentionStatusResult {

    /**
     * Holds 0 until parseJson sets it from the reply.
     */
    private int status;

    @Override
    public void parseJson(IJson json) {
        super.parseJson(json);
        status = json.getInt("status");
    }

    @Override
    public int getStatus() {
        return status;
    }
}

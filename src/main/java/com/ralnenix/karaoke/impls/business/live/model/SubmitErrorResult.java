/*
 * Reads an error submission response after base parsing, storing the top-level result code
 * returned by getResultCode and the text field.
 */
package com.ralnenix.karaoke.impls.business.live.model;

import com.ralnenix.karaoke.impls.business.base.BaseBusinessResult;
import com.ralnenix.karaoke.interfaces.business.live.ISubmitErrorResult;
import com.ralnenix.karaoke.interfaces.json.IJson;

public class SubmitErrorResult extends BaseBusinessResult implements ISubmitErrorResult {

    private int result;
    private String text;


    public int getResultCode() {
        return result;
    }

    @Override
    public void parseJson(IJson json) {
        super.parseJson(json);
        // Both keys are read without a has check, unlike the guarded fields in the sibling
        // results.
        result = json.getInt("result");
        text = json.getString("text");
    }
}

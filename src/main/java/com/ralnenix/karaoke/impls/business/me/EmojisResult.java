/*
 * Reads an emoji response. The optional "result" code is stored, and the whole response object,
 * not a sub-object, is handed to a new emoji model.
 */
package com.ralnenix.karaoke.impls.business.me;

import com.ralnenix.karaoke.impls.business.base.BaseBusinessResult;
import com.ralnenix.karaoke.impls.model.EmojisModle;
import com.ralnenix.karaoke.interfaces.business.me.IEmojisResult;
import com.ralnenix.karaoke.interfaces.json.IJson;
import com.ralnenix.karaoke.interfaces.model.IEmojisModle;

public class EmojisResult extends BaseBusinessResult implements IEmojisResult {
    IEmojisModle emojis;
    private int result;

    public IEmojisModle getEmojis() {
        return emojis;
    }

    @Override
    public int getResult() {
        return result;
    }

    @Override
    public void parseJson(IJson ijson) {
        super.parseJson(ijson);
         if (ijson.has("result")) {
            this.result = ijson.getInt("result");
        }
        // A new model is built on every parse, even when the response holds no emoji data, so
        // getEmojis is non-null after any completed parseJson call and null before one.
        emojis = new EmojisModle();
        emojis.parseJson(ijson);
    }
}

/*
 * Parses an add-effect response, keeping the integer id when present and 0 otherwise; a null json
 * leaves everything untouched.
 */
package com.ralnenix.karaoke.interfaces.business.typec;

import com.ralnenix.karaoke.impls.business.base.BaseBusinessResult;
import com.ralnenix.karaoke.interfaces.json.IJson;

public class TypecAddEffectResult extends BaseBusinessResult {
    public int id;

    @Override
    public void parseJson(IJson json) {
        if (json == null) {
            return;
        }
        super.parseJson(json);
        if (json.has("id")) {
            id = json.getInt("id");
        }
    }
}

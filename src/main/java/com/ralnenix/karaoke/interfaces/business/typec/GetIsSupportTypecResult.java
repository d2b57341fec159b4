/*
 * Parses a type-C support check response, reading the integer isSupport field into supported and
 * leaving it 0 when the key is absent.
 */
package com.ralnenix.karaoke.interfaces.business.typec;

import com.ralnenix.karaoke.impls.business.base.BaseBusinessResult;
import com.ralnenix.karaoke.interfaces.json.IJson;

public class GetIsSupportTypecResult extends BaseBusinessResult {
    public int supported;

    @Override
    public void parseJson(IJson json) {
        if (json == null) {
            return;
        }
        super.parseJson(json);
        if (json.has("isSupport")) {
            supported = json.getInt("isSupport");
        }
    }
}

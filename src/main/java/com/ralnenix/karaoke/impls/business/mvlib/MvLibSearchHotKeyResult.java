/*
 * Holds the hot search keywords, read from "list" as a single string rather than an array; each
 * parseJson call replaces it.
 */
package com.ralnenix.karaoke.impls.business.mvlib;

import com.ralnenix.karaoke.impls.business.base.BaseBusinessResult;
import com.ralnenix.karaoke.interfaces.business.mvlib.IMvLibSearchHotKeyResult;
import com.ralnenix.karaoke.interfaces.json.IJson;

public class MvLibSearchHotKeyResult extends BaseBusinessResult implements IMvLibSearchHotKeyResult {

    String hotKeys;

    public MvLibSearchHotKeyResult() {

    }


    @Override
    public void parseJson(IJson json) {
        super.parseJson(json);
      hotKeys=json.getString("list");
    }
}

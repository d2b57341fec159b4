package com.ralnenix.karaoke.impls.business.ad;

import com.ralnenix.karaoke.impls.business.base.BaseBusinessResult;
import com.ralnenix.karaoke.interfaces.json.IJson;
import com.ralnenix.karaoke.util.JsonUtils;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Reply of the app's own ad call: the ads in "data". The reply text is also read back with
 * JsonUtils, so the field keeps the reply's name.
 */
public class TlkgAdResult extends BaseBusinessResult {

    private ArrayList<TlkgAdData> data = new ArrayList<TlkgAdData>();

    @Override
    public void parseJson(IJson json) {
        super.parseJson(json);
        data = new ArrayList<TlkgAdData>();
        if (json.has("data")) {
            TlkgAdData[] ads = JsonUtils.fromJson(json.getString("data"), TlkgAdData[].class);
            if (ads != null) {
                data.addAll(Arrays.asList(ads));
            }
        }
    }

    public ArrayList<TlkgAdData> getData() {
        return data;
    }
}

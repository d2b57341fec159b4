package com.ralnenix.karaoke.impls.business.common.bean;

import com.ralnenix.karaoke.impls.business.base.BaseBusinessResult;
import com.ralnenix.karaoke.interfaces.json.IJson;
import com.ralnenix.karaoke.util.JsonUtils;

/**
 * Reply of the ad-configuration call; its "data" is the configuration. The reply text is also read
 * back with JsonUtils, so the field keeps the reply's name.
 */
public class AdConfigResult extends BaseBusinessResult {

    private AdConfigData data;

    @Override
    public void parseJson(IJson json) {
        super.parseJson(json);
        IJson config = json.getJson("data");
        data = config == null ? null : JsonUtils.fromJson(config.toString(), AdConfigData.class);
    }

    public AdConfigData getData() {
        return data;
    }
}

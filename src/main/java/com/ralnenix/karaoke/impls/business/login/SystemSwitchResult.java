/*
 * Reads the feature switches into one model that is filled in place from the whole reply, after
 * the envelope fields.
 */
package com.ralnenix.karaoke.impls.business.login;

import com.ralnenix.karaoke.impls.business.base.BaseBusinessResult;
import com.ralnenix.karaoke.impls.model.LoginSwitchModel;
import com.ralnenix.karaoke.interfaces.business.login.ISystemSwitchResult;
import com.ralnenix.karaoke.interfaces.json.IJson;
import com.ralnenix.karaoke.interfaces.model.ILoginSwitchModel;

/**
 * The feature switches, read from the reply itself.
 */
public class SystemSwitchResult extends BaseBusinessResult implements ISystemSwitchResult {

    private final ILoginSwitchModel systemSwitch = new LoginSwitchModel();

    @Override
    public void parseJson(IJson json) {
        super.parseJson(json);
        // Parses the whole reply, not a nested object, so the switch keys sit beside the envelope
        // keys.
        systemSwitch.parseJson(json);
    }

    @Override
    public ILoginSwitchModel getSystemSwitch() {
        return systemSwitch;
    }
}

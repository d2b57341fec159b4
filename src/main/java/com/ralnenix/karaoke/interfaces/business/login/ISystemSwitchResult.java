/*
 * Wraps the switch model read from the server in one getter on top of the base business result.
 */
package com.ralnenix.karaoke.interfaces.business.login;

import com.ralnenix.karaoke.interfaces.business.base.IBaseBusinessResult;
import com.ralnenix.karaoke.interfaces.model.ILoginSwitchModel;

/**
 * The server's feature switches.
 */
public interface ISystemSwitchResult extends IBaseBusinessResult {
    ILoginSwitchModel getSystemSwitch();
}

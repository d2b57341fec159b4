package com.ralnenix.karaoke.interfaces.business.login;

import com.ralnenix.karaoke.interfaces.business.base.IBaseBusinessResult;

/**
 * Whether analytics is switched on for this app's channel.
 */
public interface IGioSupportChannel extends IBaseBusinessResult {
    boolean isSupport();
}

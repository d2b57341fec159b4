/*
 * Result of the WeChat info request, giving the nickname and the open id as strings.
 */
package com.ralnenix.karaoke.interfaces.business.me;

import com.ralnenix.karaoke.interfaces.business.base.IBaseBusinessResult;

public interface IWxInfoResult extends IBaseBusinessResult {

    String getWxNickname();

    String getWxOpenId();
}

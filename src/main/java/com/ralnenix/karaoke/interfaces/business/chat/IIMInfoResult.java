package com.ralnenix.karaoke.interfaces.business.chat;

import com.ralnenix.karaoke.interfaces.business.base.IBaseBusinessResult;

/**
 * Result type of fetchImInfo in the chat business.
 */
public interface IIMInfoResult extends IBaseBusinessResult {
    
    String getHost();
    
    int getPort();
    
    int getType();//0: HTTP polling, otherwise the IM socket at host:port
}

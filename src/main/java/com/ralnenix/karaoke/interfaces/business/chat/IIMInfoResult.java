package com.ralnenix.karaoke.interfaces.business.chat;

import com.ralnenix.karaoke.interfaces.business.base.IBaseBusinessResult;

/**
 * Result type of fetchImInfo in the chat business.
 */
public interface IIMInfoResult extends IBaseBusinessResult {
    
    String getImName();
    
    int getImUnreadCount();
    
    int getImState();//0:不接听；1：仅好友听；2：仅陌生人听，否则都听
}

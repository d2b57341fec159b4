/*
 * Result type that getShenzhouCommonPayRequest delivers: the base int result code plus a separate
 * int pay status.
 */
package com.ralnenix.karaoke.interfaces.business.community;

import com.ralnenix.karaoke.interfaces.business.base.IBaseBusinessResult;

public interface IGetShenzhouPayRequestInfoResult  extends IBaseBusinessResult{

    @Override
    int getResult();


    int getPayStatus();
}

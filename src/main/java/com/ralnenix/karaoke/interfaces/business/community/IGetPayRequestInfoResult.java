/*
 * Result type that getPayRequestInfo delivers: the base int result code plus a pay URL.
 */
package com.ralnenix.karaoke.interfaces.business.community;

import com.ralnenix.karaoke.interfaces.business.base.IBaseBusinessResult;

public interface IGetPayRequestInfoResult  extends IBaseBusinessResult{

    @Override
    int getResult();

    String getPayUrl();
}

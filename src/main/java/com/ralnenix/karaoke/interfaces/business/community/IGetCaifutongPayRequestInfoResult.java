/*
 * Result type that getCaifutongPayRequest delivers: the base int result code, redeclared here,
 * plus the pay URL.
 */
package com.ralnenix.karaoke.interfaces.business.community;

import com.ralnenix.karaoke.interfaces.business.base.IBaseBusinessResult;

public interface IGetCaifutongPayRequestInfoResult extends IBaseBusinessResult {

    @Override
    public int getResult();

    /**
     * 获取url
     */
    public String getPayUrl();
}

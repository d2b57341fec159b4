/*
 * Abstract listener that can only be built with a BaseBusinessResult class, because the
 * no-argument constructor is private. The class is stored once and returned by getBusinessClass.
 * The stored class is bounded only by BaseBusinessResult, not by T.
 */
package com.ralnenix.karaoke.interfaces.business.base;

import android.support.annotation.NonNull;

import com.ralnenix.karaoke.impls.business.base.BaseBusinessResult;

public abstract class ICommonBusinessListener<T extends BaseBusinessResult> implements IBusinessListener<T> {
    
    private ICommonBusinessListener() {
    }
    
    public ICommonBusinessListener(@NonNull Class<? extends BaseBusinessResult> businessClass) {
        this.businessClass = businessClass;
    }
    
    private Class<? extends BaseBusinessResult> businessClass;
    
    public Class<? extends BaseBusinessResult> getBusinessClass() {
        return businessClass;
    }
}

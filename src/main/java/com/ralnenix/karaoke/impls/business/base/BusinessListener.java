package com.ralnenix.karaoke.impls.business.base;

import com.ralnenix.karaoke.interfaces.business.base.IBusinessListener;

/**
 * A call's listener that does nothing while the call loads; a subclass handles the result and the
 * failure.
 */
public abstract class BusinessListener<T> implements IBusinessListener<T> {

    @Override
    public void onLoading(Object tag) {
    }
}

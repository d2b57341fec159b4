/*
 * Typed callback for a business request covering loading, completion with a T result, and failure
 * with an IDataSourceError, each given an attach object.
 */
package com.ralnenix.karaoke.interfaces.business.base;

import com.ralnenix.karaoke.interfaces.datasource.IDataSourceError;

public interface IBusinessListener<T> extends IBusinessListenerBase {
    void onLoading(Object attachObject);
    
    void onLoadComplete(T result, Object attachObject);
    
    void onLoadFailed(IDataSourceError error, Object attachObject);
}

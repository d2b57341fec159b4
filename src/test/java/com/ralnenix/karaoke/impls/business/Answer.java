package com.ralnenix.karaoke.impls.business;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.ralnenix.karaoke.interfaces.business.base.IBusinessListener;
import com.ralnenix.karaoke.interfaces.datasource.IDataSourceError;

/** A business listener a test waits on: runs the main looper until the answer comes, fails on an error. */
public class Answer<T> implements IBusinessListener<T> {
    public T result;
    public IDataSourceError error;
    public boolean done;

    @Override
    public void onLoading(Object tag) {
    }

    @Override
    public void onLoadComplete(T result, Object tag) {
        this.result = result;
        done = true;
    }

    @Override
    public void onLoadFailed(IDataSourceError error, Object tag) {
        this.error = error;
        done = true;
    }

    public T await() throws InterruptedException {
        for (int i = 0; i < 500 && !done; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue("no answer from the business layer", done);
        assertNull(error == null ? null : error.getErrorMessage(), error);
        return result;
    }
}

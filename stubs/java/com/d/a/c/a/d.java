package com.d.a.c.a;

import com.d.a.b.b_2;

/**
 * Stand-in for xUtils 2's request callback (shortened names as the app uses them), called on the
 * main thread: a() when the request starts, a(total, current, isUploading) as bytes arrive,
 * a(response) on success, a(error, message) on failure.
 */
public abstract class d<T> {

    public void a() {
    }

    public void a(long total, long current, boolean isUploading) {
    }

    public abstract void a(com.d.a.c.d<T> response);

    public abstract void a(b_2 error, String message);
}

package com.d.a.b;

/**
 * Stand-in for xUtils 2's HTTP failure (shortened name as the app uses it): the HTTP status
 * code, or 0 when the connection itself failed.
 */
public class b_2 extends Exception {

    private final int exceptionCode;

    public b_2(int exceptionCode, String message) {
        super(message);
        this.exceptionCode = exceptionCode;
    }

    public b_2(Throwable cause) {
        super(cause);
        this.exceptionCode = 0;
    }

    public int getExceptionCode() {
        return exceptionCode;
    }
}

/*
 * Holder with public mutable fields for an error message and code, passed to
 * OnStatusChangeListener.onError.
 */
package com.ralnenix.karaoke.interfaces.business.im;

public class ErrorResult {
    public String errorMessage;
    public int errorCode;
}

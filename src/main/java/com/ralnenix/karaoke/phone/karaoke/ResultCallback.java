/*
 * Callback for an operation on a list position, with separate success and failure paths.
 */
package com.ralnenix.karaoke.phone.karaoke;


public interface ResultCallback {

    void onSuccess(int position, boolean success, String msg);

    void onFailure(int position, boolean success, String msg);
}

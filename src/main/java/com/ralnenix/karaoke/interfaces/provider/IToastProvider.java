/*
 * Toast provider whose only method, which shows a message, is marked deprecated.
 */
package com.ralnenix.karaoke.interfaces.provider;

public interface IToastProvider {
    @Deprecated
    void showToast(String msg);
}

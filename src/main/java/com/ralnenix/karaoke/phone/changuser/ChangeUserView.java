/*
 * Callbacks the change-user controller uses to toast and leave.
 */
package com.ralnenix.karaoke.phone.changuser;

public interface ChangeUserView {
    void finishPage();
    void showMessage(boolean isError, String msg);
}

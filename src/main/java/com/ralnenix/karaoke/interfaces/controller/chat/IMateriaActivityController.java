package com.ralnenix.karaoke.interfaces.controller.chat;

/**
 * A friend's chat settings page (remark name, shields, message no-disturb) and its remark editor.
 */
public interface IMateriaActivityController {

    interface IMateriaActivityListener {
        int getUserId();

        void onStatusChanged(int status);

        /** The server's text after a change; status is the no-disturb state it asked for. */
        void onMessage(String msg, int status);
    }

    interface IRemarksActivityListener {
        void onRemarksSaved(String remark);
    }
}

package com.ralnenix.karaoke.impls.controller.me;

import com.ralnenix.karaoke.interfaces.controller.me.IInviteWeiboEditController;

import java.util.ArrayList;

/**
 * Hands the friends picked on the invite page back to the open share editor: the editor sets its
 * listener, the picker calls invite with the names and the text that mentions them.
 */
public class InviteWeiboEditController implements IInviteWeiboEditController {

    private static InviteWeiboEditController instance;

    private InviteWeiboEditListener listener;

    public static synchronized InviteWeiboEditController getInstance() {
        if (instance == null) {
            instance = new InviteWeiboEditController();
        }
        return instance;
    }

    @Override
    public void init() {
    }

    @Override
    public void release() {
        listener = null;
    }

    public void setListener(InviteWeiboEditListener listener) {
        this.listener = listener;
    }

    public void invite(ArrayList<String> names, String content) {
        if (listener != null) {
            listener.onWeiboEditDone(names, content);
        }
    }
}

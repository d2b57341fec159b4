/*
 * Nests one callback that hands back the selected uids together with the edited weibo text when
 * editing is done.
 */
package com.ralnenix.karaoke.interfaces.controller.me;

import com.ralnenix.karaoke.interfaces.controller.IBaseController;

import java.util.ArrayList;

public interface IInviteWeiboEditController extends IBaseController {
    interface InviteWeiboEditListener{
        void onWeiboEditDone(ArrayList<String>selectedUids, String weiboContent);
    }
}

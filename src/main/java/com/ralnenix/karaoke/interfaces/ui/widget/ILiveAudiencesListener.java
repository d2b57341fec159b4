/*
 * Click callbacks for the audience list in a live room.
 */
package com.ralnenix.karaoke.interfaces.ui.widget;

import com.ralnenix.karaoke.interfaces.model.ILiveUserModel;

public interface ILiveAudiencesListener {

    interface ILiveAudiencesClickListener {


        /**
         * 观众被用户点击
         */

        void onAudienceClick(ILiveUserModel userModel);

        /**
         * Passes the chosen user, an action code and the row position, so one method can serve
         * several per-row actions.
         */
        void onAudienceAction(ILiveUserModel userModel, int action, int position);

    }
}

/*
 * Asks the business layer for one page of participant users. It passes the start of loading, the
 * page's users or the error message to ParticipantsListener, together with the tag that marks a
 * first load, a refresh or a further page. The request reads its id from the controller listener,
 * so setListener must come before init or any load. release only clears ParticipantsListener, so
 * answers that arrive afterwards are dropped.
 */
package com.ralnenix.karaoke.impls.ugc.play;

import com.ralnenix.karaoke.interfaces.business.base.IBusinessListener;
import com.ralnenix.karaoke.interfaces.business.ugc.IParticipantsUserResult;
import com.ralnenix.karaoke.interfaces.controller.ugc.IUgcParticipantsController;
import com.ralnenix.karaoke.interfaces.datasource.IDataSourceError;
import com.ralnenix.karaoke.interfaces.model.IRelatedUserModel;
import com.ralnenix.karaoke.phone.business.BusinessProvider;

import java.util.ArrayList;

/**
 * The users who took part in a work (its singer and those who joined its chorus), a page of 20
 * at a time. The listener gives the work id as its participant count.
 */
public class ParticipantsController implements IUgcParticipantsController {
    static final int PAGE_SIZE = 20;

    IUgcParticipantsControllerListeren listener;
    /**
     * Optional: each callback checks it for null before using it.
     */
    ParticipantsListener participantsListener;

    public interface ParticipantsListener {
        void onStart();

        void onToast(String message);

        void onSuccess(ArrayList<IRelatedUserModel> result, Object extra);
    }

    public void setListener(IUgcParticipantsControllerListeren listener) {
        this.listener = listener;
    }

    public void setParticipantsListener(ParticipantsListener participantsListener) {
        this.participantsListener = participantsListener;
    }

    @Override
    public void init() {
        loadParticipants();
    }

    public void loadParticipants() {
        load(0, "load");
    }

    public void refreshParticipants() {
        load(0, "refresh");
    }

    /**
     * start is the offset of the first user wanted. After 40 shown users, a call with 40 asks for
     * users 40 to 59.
     */
    public void loadMoreParticipants(int start) {
        load(start, "more");
    }

    void load(int start, Object tag) {
        // The first argument is fixed at 0. The tag handed in comes back unchanged in the
        // callbacks below.
        BusinessProvider.getMoreUgcBusiness().getParticipantsUsers(0, listener.getParticipantCount(), start, PAGE_SIZE,
                new IBusinessListener<IParticipantsUserResult>() {
                    @Override
                    public void onLoading(Object tag) {
                        if (participantsListener != null)
                            participantsListener.onStart();
                    }

                    @Override
                    public void onLoadComplete(IParticipantsUserResult result, Object tag) {
                        // Passes on the page's users in the order the business result lists them.
                        if (participantsListener != null)
                            participantsListener.onSuccess(result.getParticipants(), tag);
                    }

                    @Override
                    public void onLoadFailed(IDataSourceError error, Object tag) {
                        if (participantsListener != null)
                            participantsListener.onToast(error.getErrorMessage());
                    }
                }, tag);
    }

    /**
     * Opens the home page of a participant (curId is the signed-in user).
     */
    public void selectParticipant(int curId, int userId, int attest, String name) {
        // Only userId and name reach the page switcher; the last two strings are left empty.
        listener.getPageSwitcher().showPageWithThreeStrings(userId, name, "", "");
    }

    @Override
    public void release() {
        participantsListener = null;
    }
}

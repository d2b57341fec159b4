/*
 * Each click starts one live-business call for the dialog's user in the model's room, and
 * answer(type) builds the reply handler for that call. The manager and silenced flags are read
 * once in the constructor and then only flipped on a successful reply, so the next click sends the
 * opposite request. A failed reply leaves the flags and labels unchanged and only tells the
 * listener. Removal changes no flag and closes the dialog.
 */
package com.ralnenix.karaoke.phone.activity.presenter;

import com.ralnenix.karaoke.impls.business.base.BaseBusinessResult;
import com.ralnenix.karaoke.interfaces.business.base.IBusinessListener;
import com.ralnenix.karaoke.interfaces.datasource.IDataSourceError;
import com.ralnenix.karaoke.interfaces.model.ILiveRoomEnterModel;
import com.ralnenix.karaoke.phone.activity.view.ManageDialog;
import com.ralnenix.karaoke.phone.business.BusinessProvider;

/**
 * The room manager's actions on one user of a live room: make or unmake room manager, silence or
 * let speak, and put out of the room. The user's state starts from the dialog's user (management 3
 * is a manager, prohibition type 1 is silenced) and follows each answer; every answer is reported
 * with its type (TYPE_*) and whether it went through.
 */
public class ManagePresenter {
    /**
     * Marks which action a reply belongs to; it is handed to the result listener together with the
     * outcome.
     */
    public static final int TYPE_SETTING = 1;
    public static final int TYPE_FORBID_TALK = 2;
    public static final int TYPE_REMOVE = 3;

    public interface OnManageResultListener {
        void onManageResult(int type, boolean isSucess);
    }

    private final ManageDialog dialog;
    private final ILiveRoomEnterModel liveModel;
    private OnManageResultListener resultListener;
    private boolean manager;
    private boolean silenced;

    public ManagePresenter(ManageDialog dialog, ILiveRoomEnterModel liveModel) {
        this.dialog = dialog;
        this.liveModel = liveModel;
        // With no user on the dialog both flags stay false, so the first clicks ask to make a
        // manager and to silence.
        if (dialog.userInfo != null) {
            manager = dialog.userInfo.getManagement() == 3;
            silenced = dialog.userInfo.getProhibitionType() == 1;
        }
    }

    public void setOnManageResultListener(OnManageResultListener listener) {
        resultListener = listener;
    }

    /**
     * Builds a fresh handler for each request, whose type picks the branch on success; any type
     * other than the first two is handled as a removal.
     */
    private IBusinessListener<BaseBusinessResult> answer(final int type) {
        return new IBusinessListener<BaseBusinessResult>() {
            @Override
            public void onLoading(Object tag) {
            }

            @Override
            public void onLoadComplete(BaseBusinessResult result, Object tag) {
                if (type == TYPE_SETTING) {
                    // Flipped, not read from the reply, so it follows the request that was sent
                    // from it: while manager is true the click sends 0, and success turns the flag
                    // false.
                    manager = !manager;
                    if (manager)
                        dialog.setRemoveSettingLabel();
                    else
                        dialog.setSettingLabel();
                } else if (type == TYPE_FORBID_TALK) {
                    silenced = !silenced;
                    // Only silencing shows a success message; lifting it just changes the label.
                    if (silenced) {
                        dialog.setTalkLabel();
                        dialog.showForbidSuccess();
                    } else {
                        dialog.setForbidTalkLabel();
                    }
                } else {
                    dialog.showRemoveSuccess();
                    dialog.dismiss();
                }
                if (resultListener != null)
                    resultListener.onManageResult(type, true);
            }

            @Override
            public void onLoadFailed(IDataSourceError error, Object tag) {
                if (resultListener != null)
                    resultListener.onManageResult(type, false);
            }
        };
    }

    /** Type 1 makes the user a room manager, type 0 takes it back. */
    public void onSettingClicked() {
        // The value sent comes from the flag, so the same button toggles; dialog.userInfo must be
        // set here, since its id is read without a check.
        BusinessProvider.getLiveBusiness().setManager(liveModel.getRoomId(), dialog.userInfo.getId(), manager ? 0 : 1, answer(TYPE_SETTING), null);
    }

    public void onForbidTalkClicked() {
        // silenced picks the call: the gag is lifted when set and applied otherwise.
        if (silenced)
            BusinessProvider.getLiveBusiness().gagRollback(liveModel.getRoomId(), dialog.userInfo.getId(), answer(TYPE_FORBID_TALK), null);
        else
            BusinessProvider.getLiveBusiness().gag(liveModel.getRoomId(), dialog.userInfo.getId(), answer(TYPE_FORBID_TALK), null);
    }

    public void onRemoveClicked() {
        BusinessProvider.getLiveBusiness().kickUser(liveModel.getRoomId(), dialog.userInfo.getId(), answer(TYPE_REMOVE), null);
    }

    /**
     * Closes the dialog without any request or listener call.
     */
    public void onCancelClicked() {
        dialog.dismiss();
    }
}

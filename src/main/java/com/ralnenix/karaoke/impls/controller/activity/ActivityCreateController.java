/*
 * Backs the create and edit activity form through four listener lists that the form registers
 * into, and sends each event to every listener in the matching list. createActivity checks the
 * name, uploads a local cover if one is needed, then sends the create request. updateActivity and
 * cancelActivity go through the delete business and share one answer listener. Every finished
 * request closes the progress, shows the server's text and returns to the profile page. A failure
 * closes the progress and reports through onCreateFailed. release empties all the lists, so no
 * listener is called afterwards.
 */
package com.ralnenix.karaoke.impls.controller.activity;

import android.text.TextUtils;

import com.ralnenix.kalaok.R;
import com.ralnenix.karaoke.impls.ui.base.ResourceUtil;

import com.ralnenix.karaoke.data.KaraokeFactory;
import com.ralnenix.karaoke.impls.controller.ImageUploadController;
import com.ralnenix.karaoke.impls.json.RequestParams;
import com.ralnenix.karaoke.interfaces.business.activity.IActivityCreateResult;
import com.ralnenix.karaoke.interfaces.business.activity.IActivityGetInfoResult;
import com.ralnenix.karaoke.interfaces.business.base.IBaseBusinessResult;
import com.ralnenix.karaoke.interfaces.business.base.IBusinessListener;
import com.ralnenix.karaoke.interfaces.controller.IUploadToMyPageController;
import com.ralnenix.karaoke.interfaces.controller.activity.IActivityCreateController;
import com.ralnenix.karaoke.interfaces.datasource.IDataSourceError;
import com.ralnenix.karaoke.phone.business.BusinessProvider;

import java.util.ArrayList;

/**
 * The create and edit activity form. It reads an activity to edit, opens the text and song
 * editors, hands row changes back to the form, creates an activity (a local cover picture is
 * uploaded first and its url sent as the image), changes an activity's announcement and cancels
 * an activity. The form's progress dialog opens on onCreateSuccess and closes on onCancel.
 */
public class ActivityCreateController implements IActivityCreateController {
    /** imageSource 1: a local picture that must be uploaded first; 2: an url already. */
    private static final int IMAGE_LOCAL = 1;

    /**
     * Listeners are kept in the order they were added and are called in that order; one added
     * twice hears every event twice.
     */
    private final ArrayList<IActivityCancelListener> cancelListeners = new ArrayList<>();
    private final ArrayList<IActivityChangeListener> changeListeners = new ArrayList<>();
    private final ArrayList<IActivityCreateListener> createListeners = new ArrayList<>();
    private final ArrayList<IActivityCreateControlListener> controlListeners = new ArrayList<>();

    public void addCancelListener(IActivityCancelListener listener) {
        cancelListeners.add(listener);
    }

    public void addChangeListener(IActivityChangeListener listener) {
        changeListeners.add(listener);
    }

    public void addCreateListener(IActivityCreateListener listener) {
        createListeners.add(listener);
    }

    public void addControlListener(IActivityCreateControlListener listener) {
        controlListeners.add(listener);
    }

    @Override
    public void init() {
        start();
    }

    public void start() {
    }

    /** Reads the activity to edit and fills the form with it. */
    public void loadActivity(int activityId) {
        // The signed-in user's id goes with the request alongside the activity id.
        int uid = KaraokeFactory.getInstance().getLoginFactory().getLoginManager().getUserId();
        KaraokeFactory.getInstance().getBusinessFactory().getActivityBusiness().getActivityInfo(activityId, uid,
                new IBusinessListener<IActivityGetInfoResult>() {
                    @Override
                    public void onLoading(Object tag) {
                    }

                    @Override
                    public void onLoadComplete(IActivityGetInfoResult result, Object tag) {
                        // The loaded activity reaches the form through each cancel listener's
                        // onCancelComplete.
                        for (IActivityCancelListener listener : cancelListeners)
                            listener.onCancelComplete(result.getActivity());
                    }

                    @Override
                    public void onLoadFailed(IDataSourceError error, Object tag) {
                        showToast(error.getErrorMessage());
                    }
                }, null);
    }

    private void showToast(String message) {
        for (IActivityCreateControlListener listener : controlListeners)
            listener.showToast(message);
    }

    private void closeProgress() {
        for (IActivityCreateListener listener : createListeners)
            listener.onCancel();
    }

    private void fail(String message) {
        // Progress closes before the failure is reported; code -1 and an empty string go with
        // every failure sent from here.
        closeProgress();
        for (IActivityCreateListener listener : createListeners)
            listener.onCreateFailed(message, -1, "");
    }

    public void back() {
        for (IActivityCreateControlListener listener : controlListeners)
            listener.getPageSwitcher().showProfilePage();
    }

    /** Shows value on the form's row at index; isDefault marks the row as unchanged. */
    public void updateItem(int index, String value, boolean isDefault) {
        for (IActivityCreateListener listener : createListeners)
            listener.onCreateResult(index, value, isDefault);
    }

    /** Opens the text editor; the form hears the edited text through ShakeHelper. */
    public void editText(String title, String text) {
        for (IActivityCreateControlListener listener : controlListeners)
            listener.getPageSwitcher().refreshPageUrlPair(title, text);
    }

    /** Opens the song picker with its title and its add button's text. */
    public void selectSongs(String title, String addButtonName) {
        for (IActivityCreateControlListener listener : controlListeners)
            listener.getPageSwitcher().popPageUrlPair(title, addButtonName);
    }

    /** An activity needs a name: without one the form only shows the prompt for it. */
    public void createActivity(final RequestParams params, String imagePath, int imageSource) {
        // A missing or empty name stops here, before any progress opens or any upload starts.
        if (TextUtils.isEmpty(params.getString("name"))) {
            showToast(ResourceUtil.getString(R.string.activity_main_qsrhdmc));
            return;
        }
        // Progress opens once the name passes and stays open through upload and create; each path
        // ends in closeProgress.
        for (IActivityCreateListener listener : createListeners)
            listener.onCreateSuccess();
        // An url source, or a local source with no path, skips the upload. For imageSource 2 the
        // params go out as they are, with whatever image key the caller put in.
        if (imageSource != IMAGE_LOCAL || imagePath == null || imagePath.length() == 0) {
            send(params);
            return;
        }
        ImageUploadController uploader = new ImageUploadController();
        uploader.setCallback(new IUploadToMyPageController.ImageOperationCallBackListener() {
            @Override
            public void onUploaded(String imageUrl) {
                // The uploaded url is written into the params as image, replacing any earlier
                // value, before the create request goes out.
                params.put("image", imageUrl);
                send(params);
            }

            @Override
            public void onFailed(String message) {
                // After a failed upload the create request is never sent; the form gets the
                // upload's message.
                fail(message);
            }

            @Override
            public void onCancel() {
            }
        });
        uploader.uploadImage(imagePath);
    }

    private void send(RequestParams params) {
        KaraokeFactory.getInstance().getBusinessFactory().getActivityBusiness().createActivity(params,
                new IBusinessListener<IActivityCreateResult>() {
                    @Override
                    public void onLoading(Object tag) {
                    }

                    @Override
                    public void onLoadComplete(IActivityCreateResult result, Object tag) {
                        // On success the order is: close the progress, show the server's text,
                        // then switch to the profile page.
                        closeProgress();
                        showToast(result.getText());
                        back();
                    }

                    @Override
                    public void onLoadFailed(IDataSourceError error, Object tag) {
                        fail(error.getErrorMessage());
                    }
                }, null);
    }

    /** An activity that exists keeps all but its announcement. */
    public void updateActivity(int activityId, String announcement) {
        // The progress opens from onLoading in answer, not here.
        BusinessProvider.getActivityDeleteBusiness().changeContent(activityId, announcement, answer(), null);
    }

    public void cancelActivity(int activityId) {
        // Uses the same answer as updateActivity, so a cancelled activity also ends on the profile
        // page with the server's text.
        BusinessProvider.getActivityDeleteBusiness().deleteActivity(activityId, answer(), null);
    }

    private IBusinessListener<IBaseBusinessResult> answer() {
        return new IBusinessListener<IBaseBusinessResult>() {
            @Override
            public void onLoading(Object tag) {
                // Opens the form's progress when the request starts, as createActivity does, so
                // closeProgress in either outcome has something to close.
                for (IActivityCreateListener listener : createListeners)
                    listener.onCreateSuccess();
            }

            @Override
            public void onLoadComplete(IBaseBusinessResult result, Object tag) {
                closeProgress();
                showToast(result.getText());
                back();
            }

            @Override
            public void onLoadFailed(IDataSourceError error, Object tag) {
                fail(error.getErrorMessage());
            }
        };
    }

    @Override
    public void release() {
        // Clearing all four lists cuts the form off from replies still on their way, since their
        // callbacks loop over empty lists.
        cancelListeners.clear();
        changeListeners.clear();
        createListeners.clear();
        controlListeners.clear();
    }
}

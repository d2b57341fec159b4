package com.ralnenix.karaoke.impls.controller.myfamily;

import com.ralnenix.karaoke.impls.business.base.BusinessListener;
import com.ralnenix.karaoke.impls.controller.community.UserAlbumController;
import com.ralnenix.karaoke.impls.json.RequestParams;
import com.ralnenix.karaoke.interfaces.business.base.IBaseBusinessResult;
import com.ralnenix.karaoke.interfaces.business.base.IBusinessListener;
import com.ralnenix.karaoke.interfaces.business.upload.IUploadFileResult;
import com.ralnenix.karaoke.interfaces.controller.myfamily.IFamilyCreateActivityController;
import com.ralnenix.karaoke.interfaces.datasource.IDataSourceError;
import com.ralnenix.karaoke.interfaces.model.IFamilyLabelModel;
import com.ralnenix.karaoke.phone.business.BusinessProvider;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Creating a family, or editing one (the listener's getFamilyId is not 0): its cover picture is
 * uploaded, then the form is sent as a new family or as the family's update; labels of a family
 * being edited are saved at once.
 */
public class FamilyCreateControllerImpl implements IFamilyCreateActivityController {
    private IFamilyCreateActivityControllerListener listener;

    @Override
    public void setControllerListener(IFamilyCreateActivityControllerListener listener) {
        this.listener = listener;
    }

    @Override
    public void init() {
    }

    @Override
    public void release() {
        listener = null;
    }

    /** The cover's tap: the page offers camera or album. */
    public void chooseImage() {
        if (listener != null)
            listener.showImageMenu();
    }

    /** Uploads a cropped cover picture; its address goes to onImageUploaded. */
    public void uploadImage(String path) {
        if (listener != null)
            listener.showLoading();
        UserAlbumController.uploadAlbumImage(path, new BusinessListener<IUploadFileResult>() {
            @Override
            public void onLoadComplete(IUploadFileResult result, Object tag) {
                if (listener == null)
                    return;
                listener.hideLoading();
                listener.onImageUploaded(result.getJson().getString("albumimage"));
            }

            @Override
            public void onLoadFailed(IDataSourceError error, Object tag) {
                if (listener != null)
                    listener.hideLoadingWithMessage(error.getErrorMessage());
            }
        });
    }

    /** A picture picked from the album is uploaded like a camera one. */
    public void handlePickedImage(String path) {
        uploadImage(path);
    }

    /** Sends the form as a new family; its reply's text goes to onFamilySaved. */
    @Override
    public void saveFamilyInfo(HashMap<String, Object> form) {
        RequestParams p = new RequestParams();
        for (Map.Entry<String, Object> entry : form.entrySet()) {
            if (entry.getValue() != null)
                p.put(entry.getKey(), entry.getValue());
        }
        if (listener != null)
            listener.showLoading();
        BusinessProvider.getCommunityBusiness().handleRequest(p, savedListener(null), null);
    }

    /** Sends the form as the edited family's update. */
    @Override
    public void updateFamilyInfo(HashMap<String, Object> form) {
        if (listener == null)
            return;
        int familyId = listener.getFamilyId();
        listener.showLoading();
        BusinessProvider.getCommunityBusiness().publishUgc(familyId, text(form, "name"), text(form, "image"), text(form, "content"),
                text(form, "bulletin"), form.get("addLimit") instanceof Integer ? (Integer) form.get("addLimit") : 0, text(form, "tips"),
                savedListener(String.valueOf(familyId)), null);
    }

    /** Saves the edited family's labels. */
    @Override
    public void showLabels(ArrayList<IFamilyLabelModel> labels) {
        if (listener == null)
            return;
        BusinessProvider.getCommunityBusiness().batchOperateUsers(listener.getFamilyId(), labels, new BusinessListener<IBaseBusinessResult>() {
            @Override
            public void onLoadComplete(IBaseBusinessResult result, Object tag) {
            }

            @Override
            public void onLoadFailed(IDataSourceError error, Object tag) {
                if (listener != null)
                    listener.showError(error.getErrorMessage());
            }
        }, null);
    }

    /** The page sends its whole form through saveFamilyInfo; nothing else creates a family. */
    @Override
    public void createFamily() {
    }

    /** The description travels in the form; nothing is kept here. */
    @Override
    public void setFamilyDescription(String s) {
    }

    /** The server checks the name when the family is created. */
    @Override
    public void checkFamilyName(String name) {
    }

    private static String text(HashMap<String, Object> form, String key) {
        Object value = form.get(key);
        return value == null ? "" : value.toString();
    }

    private IBusinessListener<IBaseBusinessResult> savedListener(final String familyId) {
        return new BusinessListener<IBaseBusinessResult>() {
            @Override
            public void onLoadComplete(IBaseBusinessResult result, Object tag) {
                if (listener == null)
                    return;
                listener.hideLoading();
                listener.onFamilySaved(familyId != null ? familyId : String.valueOf(result.getText()));
            }

            @Override
            public void onLoadFailed(IDataSourceError error, Object tag) {
                if (listener != null)
                    listener.hideLoadingWithMessage(error.getErrorMessage());
            }
        };
    }
}

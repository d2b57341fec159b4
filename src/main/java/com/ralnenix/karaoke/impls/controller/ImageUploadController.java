/*
 * Uploads a local image file through the upload business and reports either the album image URL or
 * an error to a single callback. uploadImage builds the request fields from the file name and
 * passes the file with an anonymous listener, which parses the JSON reply when it arrives. The
 * callback field is read at reply time, so whichever callback is set at that moment gets the
 * result. If no callback is set, results and failures are dropped.
 */
package com.ralnenix.karaoke.impls.controller;

import com.ralnenix.karaoke.data.KaraokeFactory;
import com.ralnenix.karaoke.interfaces.business.base.IBusinessListener;
import com.ralnenix.karaoke.interfaces.business.upload.IUploadFileResult;
import com.ralnenix.karaoke.interfaces.controller.IUploadToMyPageController;
import com.ralnenix.karaoke.interfaces.datasource.IDataSourceError;

import java.io.File;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class ImageUploadController implements IUploadToMyPageController {


    ImageOperationCallBackListener callback;

    @Override
    public void init() {

    }

    @Override
    public void release() {

    }

    public void setCallback(ImageOperationCallBackListener callback) {
        this.callback = callback;
    }

    /**
     * The path is not checked here; new File only wraps it, and only its name goes into the
     * request map.
     */
    public void uploadImage(String path) {
        File uploadImageFile = new File(path);

        HashMap<String, String> map = new HashMap<String, String>();
        map.put("m_fileName", uploadImageFile.getName());
        map.put("uType", "image");
        map.put("imagetype", "albumimage");

        KaraokeFactory.getInstance().getBusinessFactory().getUploadBusiness().upload(map, uploadImageFile, new IBusinessListener() {

            @Override
            public void onLoading(Object tag) {

            }

            @Override
            public void onLoadComplete(Object result, Object tag) {
                // The result is cast to IUploadFileResult, so any other result type throws
                // ClassCastException.
                onResult((IUploadFileResult) result, tag);
            }

            @Override
            public void onLoadFailed(IDataSourceError result, Object tag) {
                if (callback != null) {
                    callback.onFailed(result.getErrorMessage());
                }
            }

            public void onResult(IUploadFileResult result, Object object) {
                System.out.println("onUpLoadImage=" + result.getJson());
                if (callback != null) {
                    // A null JSON body returns without calling the callback, so the caller gets
                    // neither onUploaded nor onFailed in that case.
                    if (result.getJson() == null) {
                        return;
                    }
                    // The response must be a JSON object with an "albumimage" string. If the key
                    // is missing, the JSONException is printed and onFailed is called.
                    try {
                        JSONObject jObject = new JSONObject(result.getJson().toString());
                        String url = jObject.getString("albumimage");
                        callback.onUploaded(url);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        callback.onFailed(e.getMessage());
                    }
                }
            }
        }, null);
    }
}

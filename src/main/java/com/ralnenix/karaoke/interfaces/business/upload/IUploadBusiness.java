package com.ralnenix.karaoke.interfaces.business.upload;

import com.ralnenix.karaoke.impls.business.base.BaseBusiness;
import com.ralnenix.karaoke.interfaces.business.base.IBaseBusiness;
import com.ralnenix.karaoke.interfaces.business.base.IBusinessListener;

import java.io.File;
import java.util.Map;

/**
 * Uploads a file with its form fields. The upload server and route come from the server's answer
 * to the upload-verify call for the file's kind.
 */
public interface IUploadBusiness extends IBaseBusiness {

    /** The kinds of file the server takes. */
    enum UploadType {
        VIDEO, AUDIO, IMAGE, VOICE, CAMERA_VIDEO, DIY_VIDEO, LIST_FILE, FILE
    }

    void setCallback(BaseBusiness.CommonParamsProvider callback);

    void setServerUrl(String serverUrl);

    /** The signed-in user the uploads are made for. */
    void setUserName(String userName);

    /** Uploads an image. */
    void upload(Map<String, String> map, File file, IBusinessListener<IUploadFileResult> listener, Object tag);

    void uploadWithType(Map<String, String> map, File file, UploadType type,
                        IBusinessListener<IUploadFileResult> listener, Object tag);
}

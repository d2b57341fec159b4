/*
 * Drives the upload of one work through UploadEngine and then commits its metadata. startUpload
 * sizes the files and, for plain files, requests an upload route at once; for other works it first
 * asks the server whether the work was already uploaded. foregroundUpload sends the cover image
 * (or skips it), and onUploadComplete chains from image to main file to the final commit. Each
 * upload goes through getUploadVerify, whose reply picks a token route or a local-host route.
 * dataModel and listener are shared by every callback, so startUpload must run before the other
 * steps.
 */
package com.ralnenix.common.upload;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.ralnenix.karaoke.data.KaraokeFactory;
import com.ralnenix.karaoke.impls.business.ugc.UgcCommitUploadResult;
import com.ralnenix.karaoke.impls.json.RequestParams;
import com.ralnenix.karaoke.impls.model.WorkModel;
import com.ralnenix.karaoke.impls.work.WorkManager;
import com.ralnenix.karaoke.interfaces.business.base.IBaseBusinessResult;
import com.ralnenix.karaoke.interfaces.business.base.IBusinessListener;
import com.ralnenix.karaoke.interfaces.business.newupload.IGetUploadFailedResult;
import com.ralnenix.karaoke.interfaces.business.newupload.IGetUploadVerifyResult;
import com.ralnenix.karaoke.interfaces.business.ugc.IUgcBusiness;
import com.ralnenix.karaoke.interfaces.business.ugc.IUgcCheckUploadResult;
import com.ralnenix.karaoke.interfaces.business.ugc.IUgcCommitUploadResult;
import com.ralnenix.karaoke.interfaces.datasource.IDataSourceError;

import java.io.File;

/**
 * 所有的作品上传
 */

public class WorkUploadTask extends BaseUploadTask<WorkModel> {

    /**
     * Used for the duplicate check in startUpload; cancelUpload cancels it.
     */
    IUgcBusiness dataSourceCheck;
    /**
     * Used only to commit the finished work's metadata in onUploadComplete.
     */
    IUgcBusiness dataSourceCommit;
    /**
     * 总上传大小
     */
    long uploadDuration;

    /**
     * Reset to 0 by startUpload and set from the image reply's img_size.
     */
    int totalUpload;
    /**
     * Last non-null fileType given to getUploadVerify.
     */
    String mfileType;
    String up_type;

    Context context;
    /**
     * Optional observer of upload-URL requests; it is null-checked before every use.
     */
    UploadLogUsingUrlListener logUsingUrlListener;

    /**
     * The user id is turned into a string for the engine; the base class receives an empty uType.
     */
    public WorkUploadTask(Context context) {
        super(context, KaraokeFactory.getInstance().getLoginFactory().getLoginManager().getUserId() + "", "");
        this.context = context;
        dataSourceCheck = KaraokeFactory.getInstance().getBusinessFactory().getUgcBusiness();
        dataSourceCommit = KaraokeFactory.getInstance().getBusinessFactory().getUgcBusiness();
    }

    public WorkUploadTask(Context context, String up_type) {
        super(context, KaraokeFactory.getInstance().getLoginFactory().getLoginManager().getUserId() + "", "");
        this.context = context;
        this.up_type = up_type;
        dataSourceCheck = KaraokeFactory.getInstance().getBusinessFactory().getUgcBusiness();
        dataSourceCommit = KaraokeFactory.getInstance().getBusinessFactory().getUgcBusiness();
    }

    /**
     * Returns the text after the last "/", or null when there is no slash past index 0 or the path
     * ends in one: "/sdcard/a.mp4" gives "a.mp4", while "a.mp4" and "/a.mp4" both give null.
     */
    private String getFileName(String path) {
        String fileName = null;
        int idx = path.lastIndexOf("/");
        if (idx > 0 && idx < path.length() - 1) {
            fileName = path.substring(idx + 1);
        }
        return fileName;
    }

    /**
     * Reports a finished file URL through getUploadFailed with type 0 and empty content, and tells
     * logUsingUrlListener whether the report went through.
     */
    private void upLoadAppUseLog(String url) {
        IBusinessListener businessListener = new IBusinessListener<IBaseBusinessResult>() {
            @Override
            public void onLoading(Object extraData) {

            }

            @Override
            public void onLoadFailed(IDataSourceError error, Object extraData) {
                if (logUsingUrlListener != null) {
                    logUsingUrlListener.onUploadUrlError();
                }
            }

            @Override
            public void onLoadComplete(IBaseBusinessResult result, Object extraData) {
                // Only a result of 1 counts as success; any other value notifies no one.
                if (result.getResult() == 1) {
                    Log.e("logSuccess---上报----url", "上报成功");
                    if (logUsingUrlListener != null) {
                        logUsingUrlListener.onUploadUrlSuccess();
                    }
                }
            }
        };
        KaraokeFactory.getInstance().getBusinessFactory().getNewUploadBusiness().getUploadFailed(url, 0, "", businessListener, null);
    }

    /**
     * Stops the pending duplicate check and any engine transfer; each is skipped if null.
     */
    @Override
    public void cancelUpload() {
        if (dataSourceCheck != null) {
            dataSourceCheck.cancel();
        }
        if (uploadEngine != null) {
            uploadEngine.cancel();
        }
    }

    /**
     * Starts the cover-image step; onUploadStarted is sent right after it, whether or not an image
     * is actually uploaded.
     */
    @Override
    public void foregroundUpload() {
        // An empty, remote or drawable image needs no upload, so the image step is completed at
        // once with an empty reply, which moves straight on to the main file.
        if (TextUtils.isEmpty(dataModel.imagePath) || dataModel.imagePath.contains("http") || dataModel.imagePath.startsWith("drawable://")) {
            onUploadComplete("", "image", "");
        } else {
            Log.e("foregroundUpload", "dataModel.vTypeName" + dataModel.vTypeName + "-----path=" + dataModel.imagePath);
            getUploadVerify("images", getFileName(dataModel.imagePath), 0);
        }
        listener.onUploadStarted(dataModel, uploadDuration);
    }


    /**
     * Despite its name, this sums file sizes in bytes: the local image (if any) plus the main
     * file. File.length gives 0 for a missing file, and a null path throws, which is caught, so a
     * bad path adds nothing.
     */
    public void getUploadDuration() {
        uploadDuration = 0;
        /****首先获取上传的图片是否是本地图片*/
        if (!TextUtils.isEmpty(dataModel.imagePath) && !dataModel.imagePath.contains("http")) {
            try {
                File file = new File(dataModel.imagePath);
                uploadDuration += file.length();
            } catch (Exception e) {
            }
        }
        try {
            File file = new File(dataModel.path);
            uploadDuration += file.length();
        } catch (Exception e) {
        }
    }

    /**
     * 获取上传的本地或者线上地址
     */
    public void getUploadVerify(String fileType, String fileName, final int uploadType) {
        // Asks the server where and how to upload one file, then starts the engine on the chosen
        // route. uploadType 1 forces the local-host route; uploadType 0 lets the reply's type
        // choose: 1 for the token route, 2 for the local host.
        Log.d("getUploadVerify接口", "fileType=" + fileType + "    fileName=" + fileName + "   uploadType=" + uploadType);
        if (fileType != null) {
            mfileType = fileType;
        }
        if (logUsingUrlListener != null) {
            logUsingUrlListener.onRequestUploadUrlStart();
        }
        KaraokeFactory.getInstance().getBusinessFactory()
                .getNewUploadBusiness().getUploadVerify(fileType, fileName, uploadType, new IBusinessListener<IGetUploadVerifyResult>() {
            @Override
            public void onLoading(Object extraData) {

            }

            @Override
            public void onLoadFailed(IDataSourceError error, Object extraData) {
                // A null error skips the listener but still notifies logUsingUrlListener.
                if (error != null) {
                    listener.onCheckKeyFail(error.getErrorMessage(), "");
                }
                if (logUsingUrlListener != null) {
                    logUsingUrlListener.onUploadUrlError();
                }
            }

            @Override
            public void onLoadComplete(IGetUploadVerifyResult result, Object extraData) {
                int type = result.getVerifyModel().getType();
                String localHost = result.getVerifyModel().getLocalHost();
                String upToken = result.getVerifyModel().getUpToken();
                String key = result.getVerifyModel().getKey();
                Log.e("getUploadVerify--upload", "host---------------" + localHost);

                Log.e("getUploadVerify--upload", "host1---------------" + localHost);
                // In this mode the reply's type is ignored and only a "file" upload is sent; other
                // file types set the URL but start nothing.
                if (uploadType == 1) {
                    Log.e("upload", "本地");
                    if (localHost != null) {
                        uploadEngine.setUploadUrl(localHost);
                        // only plain files are uploaded in this mode
                        if ("file".equals(fileType)) {
                            Log.e("日志 文件上传", "dataModel.getLocalPath()==" + dataModel.getLocalPath());
                            uploadEngine.uploadFile(dataModel.getLocalPath(), "file");
                            uploadEngine.start();
                        }
                    } else {
                        Log.e("upload", "上传服务器host为空");
                        listener.onCheckKeyFail("上传失败", "");
                    }
                } else if (uploadType == 0) {
                    // The token route uses the server-issued token and key and sends imagePath for
                    // images and path for anything else.
                    if (type == 1) {
                        Log.e("upload", "七牛");
                        if (fileType.equals("images")) {
                            uploadEngine.uploadFile(upToken, key, dataModel.imagePath, fileType);
                        } else {
                            uploadEngine.uploadFile(upToken, key, dataModel.path, fileType);
                        }
                    } else if (type == 2) {
                        Log.e("upload", "本地");
                        if (localHost != null) {
                            uploadEngine.setUploadUrl(localHost);
                            // On the local-host route the engine's type is "image", "file", or the
                            // model's uType; the main work goes from getLocalPath, not path.
                            if (fileType.equals("images")) {
                                uploadEngine.uploadFile(dataModel.imagePath, "image");
                            } else if ("file".equals(fileType)) {
                                Log.e("日志 文件上传", "dataModel.getLocalPath()==" + dataModel.getLocalPath());
                                uploadEngine.uploadFile(dataModel.getLocalPath(), "file");
                            } else {
                                uploadEngine.uploadFile(dataModel.getLocalPath(), dataModel.getUType());
                            }
                            uploadEngine.start();
                        } else {
                            Log.e("upload", "上传服务器host为空");
                            listener.onCheckKeyFail("上传失败", "");

                        }
                    } else {
                        // Any type other than 1 or 2 fails the key check with the fixed failure
                        // text.
                        Log.e("upload", "未识别的type---" + type);
                        listener.onCheckKeyFail("上传失败", "");

                    }
                }
            }
        }, "");
    }

    /**
     * Handles the server reply for one finished upload and chooses the next step by uploadType. An
     * empty rsp gives empty params, so every has() check is false; this is how a skipped image
     * passes straight to the main file.
     */
    @Override
    public void onUploadComplete(final String upKey, String uploadType, String rsp) {
        RequestParams responseData;
        if (TextUtils.isEmpty(rsp)) {
            responseData = new RequestParams();
        } else {
            responseData = new RequestParams(rsp);
        }
        // Both spellings arrive: "image" from the skip path and the local-host route, "images"
        // from the token route.
        if ("image".equals(uploadType) || "images".equals(uploadType)) {
            // The cover URL replaces the local imagePath, so the commit step later sees an http
            // address.
            if (responseData.has("img_url")) {
                dataModel.imagePath = responseData.getString("img_url");
                dataModel.setCoverUrl(dataModel.imagePath);
                WorkManager.getInstance().updateCoverUrl(dataModel);
                listener.onCheckComplete(responseData);
            }
            // The main work is verified next, with vTypeName as fileType, so on the local-host
            // route it falls to the uType branch.
            getUploadVerify(dataModel.vTypeName, getFileName(dataModel.path), 0);
            if (responseData.has("img_size")) {
                totalUpload = responseData.getInt("img_size");
            }
        } else if ("file".equals(uploadType)) {
            // A plain file ends here with no metadata commit.
            if (responseData.has("file_url")) {
                uploadEngine.onComplete();
            }
        } else {
            if (responseData.has("mvsize")) {
                dataModel.mvSize = responseData.getInt("mvsize");
            }
            if (responseData.has("mv_url")) {
                dataModel.mvUrl = responseData.getString("mv_url");
            }
            if (responseData.has("resolving")) {
                dataModel.resolving = responseData.getString("resolving");
            }
            // The work type code: "audio" or "chorus" gives 1, "cameravideo" gives 2, anything
            // else such as "video" gives 0.
            int type = (dataModel.vTypeName.equals("audio") || dataModel.vTypeName.equals("chorus")) ? 1 : (dataModel.vTypeName.equals("cameravideo") ? 2 : 0);
            String images = dataModel.imagePath;
            if (TextUtils.isEmpty(images) || images.startsWith("http:")) {
            } else {
                images = "";
            }
            // The work's name is its title; the description defaults to "" and index, the chorus
            // the work joins, to "0" when they are empty. The client date is the work's save time.
            dataSourceCommit.commitUgcUpload(dataModel.name,
                    TextUtils.isEmpty(dataModel.description) ? "" : dataModel.description,
                    dataModel.mvSize,
                    dataModel.mvUrl,
                    images,
                    String.valueOf(dataModel.getSongId()),
                    dataModel.startTime,
                    dataModel.totalTime,
                    type,
                    dataModel.score,
                    dataModel.getLimitUsers() == null ? "" : dataModel.getLimitUsers(),
                    dataModel.getLimitType(),
                    dataModel.upType,
                    TextUtils.isEmpty(dataModel.index) ? "0" : dataModel.index,
                    dataModel.addTime,
                    dataModel.sound,
                    dataModel.accompany,
                    dataModel.vocal,
                    dataModel.tune,
                    dataModel.headphone,
                    dataModel.resolving,
                    dataModel.sid,
                    dataModel.info,
                    2,
                    new IBusinessListener<IUgcCommitUploadResult>() {
                        @Override
                        public void onLoading(Object extraData) {
                        }

                        @Override
                        public void onLoadFailed(IDataSourceError error, Object extraData) {
                            listener.onUploadFailed(dataModel, error.getErrorMessage());
                        }

                        @Override
                        public void onLoadComplete(IUgcCommitUploadResult result, Object extraData) {
                            // The model's upload key is copied onto the result so the listener can
                            // match it to its task.
                            result.setUploadKey(dataModel.getUploadKey());
                            listener.onUploadComplete(dataModel, result, "");
                            uploadEngine.onComplete();
                        }
                    }, null);
        }
    }

    /**
     * Handles the engine's transfer report. On success it reports either the file URL or the
     * progress figures; on failure it reports the error and retries with the route type the server
     * returns.
     */
    @Override
    public void onUploadDuration(String rsp) {
        RequestParams responseData = new RequestParams(rsp);
        // The key is read as "sucess", spelled as the reply has it.
        boolean sucess = responseData.getBoolean("sucess");
        if (sucess) {
            String url = responseData.getString("url");
            int type = responseData.getInt("type");
            int time = responseData.getInt("time");
            int size = responseData.getInt("size");
            // A reply with file_url is a plain-file upload and goes through the log report; other
            // replies report url, type, time and size.
            if (responseData.has("file_url")) {
                upLoadAppUseLog(responseData.getString("file_url"));
            } else {
                KaraokeFactory.getInstance().getBusinessFactory().getNewUploadBusiness().reportUploadProgress(url, type, time, size, null, "");
            }

        } else {
            String url = responseData.getString("url");
            int type = responseData.getInt("type");
            String content = responseData.getString("content");
            KaraokeFactory.getInstance().getBusinessFactory().getNewUploadBusiness().getUploadFailed(url, type, content, new IBusinessListener<IGetUploadFailedResult>() {
                @Override
                public void onLoading(Object extraData) {
                }

                @Override
                public void onLoadFailed(IDataSourceError error, Object extraData) {
                    // A failure after the task has been reset is dropped rather than reported.
                    if (listener == null || dataModel == null) {
                        return;
                    }
                    listener.onUploadFailed(dataModel, error.getErrorMessage());
                }

                @Override
                public void onLoadComplete(IGetUploadFailedResult result, Object extraData) {
                    Log.e("uploadLog", "上传失败上报成功");
                    int failError = result.getType();
                    result.getErrorMessage();
                    // The server's reply type becomes the next uploadType, so it chooses between
                    // the local-host route (1) and the server-chosen route (0) for the retry.
                    getUploadVerify(dataModel.vTypeName, getFileName(dataModel.path), failError);
                }
            }, "");
        }
    }

    @Override
    public void onUploadFailed(String upKey, String errMsg) {
        super.onUploadFailed(upKey, errMsg);
    }

    @Override
    public void onUploadProgressQiniu(String upKey, String uploadType, double progress) {
        // Both progress callbacks pass the total byte count; the last argument tells the routes
        // apart, 2 for the token route and 1 for the local host.
        listener.onUploadProgress(dataModel, progress, uploadDuration, 2);
    }

    @Override
    public void onUploadProgress(String upKey, String uploadType, int progress) {
        listener.onUploadProgress(dataModel, progress, uploadDuration, 1);
    }

    @Override
    public void onUploadStarted(String upKey, String uploadType) {
        if (listener != null) {
            listener.onUploadStarted(dataModel, uploadDuration);
        }
    }

    @Override
    public void updateUploadModel(WorkModel model) {
        super.updateUploadModel(model);
    }

    /**
     * 开始上传
     */
    @Override
    public void startUpload(WorkModel model) {
        // Cleared so an img_size from an earlier task does not carry over.
        totalUpload = 0;
        super.startUpload(model);
        // Must follow super.startUpload, since getUploadDuration reads dataModel.
        getUploadDuration();
        // Plain files skip the duplicate check. The local path is sent as the file name, and
        // fromLocal selects uploadType 1 (local host) over 0 (server-chosen).
        if ("file".equals(model.getUType())) {
            if (model.fromLocal) {
                getUploadVerify(dataModel.getUType(), dataModel.getLocalPath(), 1);
            } else {
                getUploadVerify(dataModel.getUType(), dataModel.getLocalPath(), 0);
            }
            return;
        }
        // Duplicate check keyed by song id, name and add time.
        dataSourceCheck.checkUgcUpload(String.valueOf(dataModel.getSongId()),
                dataModel.name, dataModel.addTime,
                new IBusinessListener<IUgcCheckUploadResult>() {
                    @Override
                    public void onLoading(Object extraData) {
                        if (listener != null) {
                            listener.onCheckKeyStart();
                        }
                    }

                    @Override
                    public void onLoadFailed(IDataSourceError error, Object extraData) {
                        if (error != null) {
                            listener.onCheckKeyFail(error.getErrorMessage(), "");
                        }
                    }

                    @Override
                    public void onLoadComplete(IUgcCheckUploadResult result, Object extraData) {
                        // Status 1 allows the upload, 0 means the work already exists, and any
                        // other status fails with the server's text.
                        if (result.getUploadStatus() == 1) {
                            /***允许上传*/
                            listener.onCheckComplete(null);
                        } else if (result.getUploadStatus() == 0) {
                            /****不允许上传*/
                            IUgcCommitUploadResult uploadResult = new UgcCommitUploadResult();
                            // Rebuilds the existing work's id, share URL, play URL and content as
                            // a {"ugc":{...}} object so it parses like a fresh commit reply;
                            // "repeat" tells the listener it was not uploaded again.
                            RequestParams param = new RequestParams(String.format("{\"ugc\":{\"id\":\"%1$s\",\"shareurl\":\"%2$s\",\"playUrl\":\"%3$s\",\"content\":\"%4$s\"}}",
                                    String.valueOf(result.getUgcModel().getId()),
                                    result.getUgcModel().getShareUrl(),
                                    result.getUgcModel().getPlayUrl(),
                                    result.getUgcModel().getContent()));
                            uploadResult.parseJson(param);
                            listener.onUploadComplete(dataModel, uploadResult, "repeat");
                        } else {
                            // An unknown status with empty text notifies nothing.
                            if (!TextUtils.isEmpty(result.getText())) {
                                listener.onCheckKeyFail(result.getText(), "");
                            }
                        }
                    }
                }, null);
    }

    public void setUploadLogUsingUrlListener(UploadLogUsingUrlListener logUsingUrlListener) {
        this.logUsingUrlListener = logUsingUrlListener;
    }

    /**
     * onRequestUploadUrlStart fires on each getUploadVerify; onUploadUrlError fires when a verify
     * or log report fails; onUploadUrlSuccess fires only when a log report returns 1.
     */
    public interface UploadLogUsingUrlListener {
        void onRequestUploadUrlStart();  //上传借口请求开始

        void onUploadUrlError();        //请求失败

        void onUploadUrlSuccess();      //请求成功
    }
}

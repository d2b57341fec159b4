/*
 * Uploads a local file either to an HTTP file server as multipart POST requests or through the
 * Qiniu SDK, and reports progress, results and timing to a listener on the main thread. For the
 * server path, a caller sets the base URL, calls uploadFile(path, type) to choose the file and its
 * GUID, then calls start(), which runs startPostFile on a new thread. A file longer than
 * mRangeLength is sent as consecutive ranged posts after asking the query action for a resume
 * offset; a shorter one goes in a single post. Worker code never calls the listener itself: it
 * posts Message codes to mHandler, which checks the volatile iStop flag before forwarding most of
 * them. Path-to-GUID pairs persist in SharedPreferences so a repeated path reuses its GUID, while
 * the Qiniu overload of uploadFile needs no start() and uses the UploadManager built by initQiniu.
 */
package com.ralnenix.common.upload;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;
import android.webkit.URLUtil;

import com.ralnenix.karaoke.impls.network.sign.RequestSigner;
import com.ralnenix.karaoke.impls.json.RequestParams;
import com.ralnenix.karaoke.util.DeviceInfo;
import com.ralnenix.log.Logger;
import com.ralnenix.libs.AudioEncoder;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.Configuration;
import com.qiniu.android.storage.UpCancellationSignal;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UpProgressHandler;
import com.qiniu.android.storage.UploadManager;
import com.qiniu.android.storage.UploadOptions;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 文件上传
 */
public class UploadEngine implements Runnable {

    /**
     * paramsError is sent only with the cancels posted by run() and the Qiniu path;
     * netOrServererror is sent with failures. The handler skips a cancel that carries paramsError,
     * since cancel() has already posted one; otherwise it reads neither.
     */
    public enum UploadErrorType {
        paramsError,/* 上传参数错误 */
        netOrServererror/* 网络或者服务器错误 */
    }

    public final static DeviceInfo utils = new DeviceInfo();

    /**
     * Appended to the base URL together with the signed common device parameters, both in the
     * constructor and in setUploadUrl.
     */
    private final static String upload = "/tlcysnsFileServer/upload2.action";// 普通上传路径

    private final static String QUERYU_ACTION = "tlcysnsFileServer/query.action";// 查询服务器文件信息上传路径

    /**
     * Milliseconds, used for both the connect and the read timeout of every HttpURLConnection
     * opened here.
     */
    private final static int HTTP_TIMEOUT = 30 * 1000;// 超时时间

    /**
     * Size of the read buffer and of each chunk in chunked streaming mode; a full range of 1024000
     * bytes takes exactly 100 reads of 10240 bytes.
     */
    private final static int INPUTSTREAM_CACHE_LENGTH = 10 * 1024;

    //大文件上传
    private final static int STATUS_UPDATE_PROGRESS_QINIU = 4;

    /**
     * The STATUS_ values are the Message.what codes that worker threads and Qiniu callbacks post
     * to mHandler.
     */
    private static final int STATUS_UPDATE_PROGRESS = 0;

    private static final int STATUS_UPLOAD_COMPLETE = 1;

    private static final int STATUS_UPLOAD_ERROR = 2;

    private final static int STATUS_UPLOAD_CANCEL = 3;

    /**
     * Its Message carries a JSON string describing the finished attempt, which the handler passes
     * to onUploadDuration.
     */
    private final static int STATUS_UPLOAD_DURATION = 5;//上传信息上传

    /**
     * PREFIX, LINEND, MULTIPART_FROM_DATA and CHARSET build the multipart delimiters and headers
     * in httpConncet and the closing marker in the post methods.
     */
    static String PREFIX = "--";

    static String LINEND = "\r\n";

    static String MULTIPART_FROM_DATA = "multipart/form-data";

    static String CHARSET = "UTF-8";

    /**
     * Regenerated by every httpConncet call; the closing marker written after the file bytes must
     * use the value of that same request, so two posts on one engine must not run at once.
     */
    private String BOUNDARY;

    private String mFilePath;

    private String mFileName;

    private File mFile;

    private String mQueryUrl;

    /**
     * Serves both as the size above which a file counts as big and as the number of bytes each
     * ranged post carries.
     */
    private long mRangeLength = 1024000L;

    /**
     * Form fields sent as text parts before the file in every post; keys stay between posts and
     * are overwritten, so start and end must be set before each one.
     */
    private Map<String, Object> mStringBody = new HashMap<String, Object>();

    private Handler mHandler;

    /**
     * Base URL plus the signed upload path, rebuilt by setUploadUrl.
     */
    private String mActionUrl;

    /**
     * Length of the file in bytes, read in setDataBodyInfo and used as totalLen and to clamp the
     * last range end.
     */
    private long mDuration;

    /**
     * Written on the caller's thread by cancel, start and uploadFile, and read by the worker
     * thread, by mHandler and by the Qiniu cancellation signal, hence volatile.
     */
    private volatile boolean iStop;

    /**
     * Byte offset of the next data to send; the query result, the ranged loop and postSmallFile
     * all move it.
     */
    private int mPos;

    private Thread mThread;

    /**
     * Set in setDataBodyInfo when the file is longer than mRangeLength; startPostFile branches on
     * it.
     */
    private boolean isBigFile;

    private Context mContext;

    /**
     * tag is the upload type sent as uType and passed back to every listener callback; guid
     * identifies the file to the server across ranged posts and resumes.
     */
    String tag, guid;
    /**
     * Set only by setUploadUrl and reported as the url field of the duration report for the server
     * path.
     */
    String uploadHost;
    /**
     * Millisecond wall-clock times; reports send (end - start) / 1000 as whole seconds, so 4500 ms
     * becomes 4.
     */
    long uploadStartTime;
    long uploadEndTime;

    /**
     * 普通文件上传回调接口
     *
     */
    public interface UploadEngineListener {
        /**
         * Apart from the direct calls made in start(), these callbacks are invoked by mHandler on
         * the main looper.
         */
        void onUploadStarted(String filepath, String tag);

        /**
         * The int passed here is a byte count of data sent so far (mPos, or mpos + pos in a ranged
         * post), not a computed percentage; after the first 10240-byte buffer of a fresh small
         * upload it is 10240.
         */
        void onUploadProgress(String filepath, String tag, int percent);

        void onUploadComplete(String filepath, String tag, String result);

        void onUploadFailed(String filepath, String tag);

        void onUploadCancel(String filepath, String tag);

        /**
         * Receives the fraction value the Qiniu UpProgressHandler delivers, forwarded unchanged.
         */
        void onUploadProgressQiniu(String filepath, String tag,
                                   double percent);// 七牛上传进度回调

        /**
         * Receives a JSON string with sucess, url, time in seconds, size in bytes and type (2 on
         * the server path, 1 on the Qiniu path), plus content or file_url in some cases.
         */
        void onUploadDuration(String uploadInfo);// 上传信息
    }

    /**
     * May be null; every dispatch in the handler and in start() checks it first.
     */
    UploadEngineListener listener;

    /**
     * The handler is created before readGuids and initQiniu, and the URLs built here are replaced
     * whenever setUploadUrl is called.
     */
    public UploadEngine(Context context, String url,
                        UploadEngineListener listener) {
        this.mContext = context;
        this.listener = listener;
        RequestParams request = new RequestParams();
        request.put("common", DeviceInfo.buildRequestJson());
        // The signed query string returned by RequestSigner is appended after the upload path, so
        // the action URL carries the common device parameters.
        mActionUrl = url + RequestSigner.sign(request, upload);
        mQueryUrl = url + QUERYU_ACTION;
        initHandler();
        readGuids();
        initQiniu();
    }

    /**
     * Preferences file holding the stored GUID list; MODE_MULTI_PROCESS is requested on API levels
     * above 8 so other processes reading the file see fresh values.
     */
    private SharedPreferences readDB() {
        return mContext.getApplicationContext().getSharedPreferences(
                "uploadengine",
                Build.VERSION.SDK_INT > 8 ? Context.MODE_MULTI_PROCESS : 0);
    }

    /**
     * Rewrites the whole array under the key "guids"; commit writes synchronously on the calling
     * thread.
     */
    private void setGuids() {
        SharedPreferences sp = readDB();
        SharedPreferences.Editor ed = sp.edit();
        ed.putString("guids", array.toString()).commit();
    }

    /**
     * Each element is an object {"path": filePath, "guid": guid}; readGuids fills it, getGuid
     * appends and remove filters it.
     */
    private JSONArray array = new JSONArray();// 保存已经上传文件的guids

    /**
     * An empty or unparsable stored value leaves the array empty, so every path then gets a new
     * GUID.
     */
    private void readGuids() {
        SharedPreferences dbsp = readDB();
        String as = dbsp.getString("guids", "");
        if (!TextUtils.isEmpty(as)) {
            // 读取数据库
            try {
                array = new JSONArray(as);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Scans for the first entry whose path equals mFilePath and reuses its guid, so a retried
     * upload of /a/b.mp4 resends the same GUID and the server can report how much it already
     * holds; otherwise a random UUID is stored for that path.
     */
    private void getGuid() {// 如果没有guid生成一个guid，存储到数据库，
        // 如果存在，检实是否已存储在数据库
        if (array.length() > 0) {
            for (int i = 0; i < array.length(); i++) {
                try {
                    JSONObject obj = array.getJSONObject(i);
                    // An entry lacking a path makes get throw JSONException, which is logged and
                    // the scan moves on to the next entry.
                    if (mFilePath.equals(obj.get("path"))) {// 若文件或存在过
                        guid = obj.getString("guid");
                        return;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

        guid = UUID.randomUUID().toString();
        JSONObject obj = new JSONObject();
        try {
            obj.put("path", mFilePath);
            obj.put("guid", guid);
            array.put(obj);
            setGuids();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 根据URL得到输入对象
     */
    private HttpURLConnection getHttpURLConnection(String url) {
        HttpURLConnection conn = null;
        try {
            URL urlconn = new URL(url);
            conn = (HttpURLConnection) urlconn.openConnection();

        } catch (Exception e) {
        }
        return conn;
    }

    /**
     * Set by httpConncet and then used by postBigFile and postSmallFile to read the response and
     * disconnect, and by closeAfterFailure.
     */
    private HttpURLConnection conn;

    /**
     * Performs a GET and returns the body with line breaks removed, or null for an empty body, a
     * failed request or a URL rejected by the check below.
     */
    private String getResponeString(String action) {

        if (!URLUtil.isHttpUrl(action)) {
            return null;
        }
        String resultStr = null;

        try {

            HttpURLConnection queryConn = getHttpURLConnection(action);

            queryConn.setRequestProperty("Accept", "*/*");
            queryConn.setRequestProperty("Accept-Language", "zh-cn");
            queryConn.setRequestProperty("Accept-Encoding", "");
            queryConn.setConnectTimeout(HTTP_TIMEOUT);
            queryConn.setAllowUserInteraction(false);
            queryConn.setRequestMethod("GET");
            queryConn.setDoInput(true);
            queryConn.setDoOutput(true);
            queryConn.setReadTimeout(HTTP_TIMEOUT);
            queryConn.connect();
            queryConn.getContentLength();
            BufferedReader reader = new BufferedReader(new InputStreamReader(
                    queryConn.getInputStream(), "utf-8"));

            StringBuffer sb = new StringBuffer();
            // 用于接收服务器消息，BufferedReader提高读取效率
            String strRead = null;
            // readLine drops the line terminators, so a multi-line body comes back as one joined
            // string.
            while ((strRead = reader.readLine()) != null) {
                sb.append(strRead);
            }
            if (sb.length() > 0)
                resultStr = sb.toString();
            reader.close();
            queryConn.disconnect();

        } catch (Exception e) {
            e.printStackTrace();
        }
        return resultStr;
    }

    /**
     * 获取Connection，设置头信息和内容类型
     */
    private DataOutputStream httpConncet() {

        try {
            // A fresh random boundary per request cannot collide with the text values or the file
            // content in practice.
            BOUNDARY = UUID.randomUUID().toString();
            conn = getHttpURLConnection(mActionUrl);

            Logger.e("dai", "url-2->" + mActionUrl);
            Logger.e("dai", "url-1->" + conn.getURL().toString());
            conn.setConnectTimeout(HTTP_TIMEOUT);
            conn.setReadTimeout(HTTP_TIMEOUT);
            conn.setDoInput(true);
            conn.setDoOutput(true);
            conn.setUseCaches(false);
            conn.setRequestMethod("POST");
            conn.setRequestProperty("Accept", "*/*");
            conn.setRequestProperty("Charsert", CHARSET);
            conn.setRequestProperty("Content-Type", MULTIPART_FROM_DATA
                    + ";boundary=" + BOUNDARY);

            // Chunked streaming lets the body be written without a known total length, so no
            // Content-Length is computed.
            conn.setChunkedStreamingMode(INPUTSTREAM_CACHE_LENGTH);

            StringBuilder sb = new StringBuilder();
            // One text part per field, for example "--<BOUNDARY>\r\nContent-Disposition:
            // form-data; name=\"GUID\"\r\n...\r\n\r\n<guid>\r\n"; HashMap order means fields
            // appear in no fixed order.
            for (Map.Entry<String, Object> entry : mStringBody.entrySet()) {
                sb.append(PREFIX);
                sb.append(BOUNDARY);
                sb.append(LINEND);
                sb.append("Content-Disposition: form-data; name=\""
                        + entry.getKey() + "\"" + LINEND);
                sb.append("Content-Type: text/plain; charset=" + CHARSET
                        + LINEND);
                sb.append("Content-Transfer-Encoding: 8bit" + LINEND);
                sb.append(LINEND);
                sb.append(entry.getValue());
                sb.append(LINEND);
            }
            // Header of the file part named uFile; the file bytes themselves are written by the
            // caller after this header.
            StringBuilder sb1 = new StringBuilder();
            sb1.append(PREFIX);
            sb1.append(BOUNDARY);
            sb1.append(LINEND);
            sb1.append("Content-Disposition: form-data; name=\"uFile\"; filename=\""
                    + mFileName + "\"" + LINEND);
            sb1.append("Content-Type: application/octet-stream; charset="
                    + CHARSET + LINEND);
            sb1.append(LINEND);

            DataOutputStream outputStream = new DataOutputStream(
                    conn.getOutputStream());
            outputStream.write(sb.toString().getBytes());
            outputStream.write(sb1.toString().getBytes());

            // The caller must write the file bytes, then LINEND and the closing --BOUNDARY--
            // marker, before reading the response from conn.
            return outputStream;

        } catch (Exception e) {

        }
        return null;
    }

    /**
     * 处理内部回调
     */
    private void initHandler() {
        // Bound to the main looper so listener callbacks run on the UI thread whichever thread
        // posts the message.
        mHandler = new Handler(Looper.getMainLooper()) {

            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {

                    // Progress arriving after a cancel is dropped because iStop is already true.
                    case STATUS_UPDATE_PROGRESS: {
                        /**
                         * 更新上传的进度
                         */
                        if (listener != null && !iStop) {
                            int pos = (Integer) msg.obj;
                            listener.onUploadProgress(mFilePath, tag, pos);
                        }
                    }
                    break;

                    // Completion is forwarded even when iStop is set.
                    case STATUS_UPLOAD_COMPLETE: {
                        if (listener != null) {
                            String data = (String) msg.obj;
                            listener.onUploadComplete(mFilePath, tag, data);
                        }
                    }
                    break;
                    // Only the failure event is forwarded; whatever the sender put in msg.obj is
                    // not read here.
                    case STATUS_UPLOAD_ERROR: {
                        if (iStop)
                            return;
                        if (listener != null) {
                            listener.onUploadFailed(mFilePath, tag);
                        }
                    }
                    break;
                    // A cancel with a null obj comes from cancel() and is forwarded; the ones
                    // carrying paramsError are ignored.
                    case STATUS_UPLOAD_CANCEL: {
                        if (listener != null && msg.obj == null) {
                            listener.onUploadCancel(mFilePath, tag);
                        }
                    }
                    break;

                    case STATUS_UPDATE_PROGRESS_QINIU: {
                        if (listener == null || iStop)
                            return;
                        double progress = (Double) msg.obj;
                        listener.onUploadProgressQiniu(mFilePath, tag, progress);
                    }
                    break;
                    case STATUS_UPLOAD_DURATION: {
                        if (iStop)
                            return;
                        if (listener != null) {
                            String info = (String) msg.obj;
                            listener.onUploadDuration(info);
                        }
                    }
                    break;
                }
            }
        };
    }

    /**
     * 上传文件
     */
    private String postBigFile() throws IOException {

        String result = null;
        InputStream fileStream = null;
        try {
            // 通知ui更新进度条
            Message msg = new Message();
            msg.what = STATUS_UPDATE_PROGRESS;
            msg.obj = mPos;
            mHandler.sendMessage(msg);
            DataOutputStream outputStream = httpConncet();

            if (outputStream == null) {
                return result;
            }

            fileStream = new FileInputStream(mFile);
            // Skipping to mPos lets a resumed or later range start where the server's data ends.
            fileStream.skip(mPos);
            // 每次上传的长度
            int len = 0;
            // 用于接收每次上传的长度，以便循环控制
            int pos = 0;
            byte[] sByte = new byte[INPUTSTREAM_CACHE_LENGTH];
            // Keeps the range's start offset so each progress message reports an absolute
            // position: with mPos 1024000, the first buffer reports 1034240.
            int mpos = mPos;
            while ((len = fileStream.read(sByte)) != -1) {
                if (iStop)
                    break;
                outputStream.write(sByte, 0, len);
                pos += len;

                // 通知ui更新进度条
                msg = new Message();
                msg.what = STATUS_UPDATE_PROGRESS;
                msg.obj = mpos + pos;
                mHandler.sendMessage(msg);
                // Stops once a full range has been written; with 10240-byte reads this is exactly
                // 1024000 bytes, matching end = start + mRangeLength - 1 set by setStartAndEnd.
                if (pos >= mRangeLength) {
                    break;
                }
            }

            // On cancel the request is abandoned without the closing marker and null is returned.
            if (iStop) {// 如果取消则关闭所有资源
                fileStream.close();
                conn.disconnect();
                return result;
            }

            fileStream.close();
            // The line break ends the file part and the --BOUNDARY-- marker ends the multipart
            // body; closing the stream sends the final chunk before the response code is read.
            outputStream.write(LINEND.getBytes());
            // 请求结束标志
            byte[] end_data = (PREFIX + BOUNDARY + PREFIX + LINEND).getBytes();
            outputStream.write(end_data);
            outputStream.flush();
            outputStream.close();
            // 得到响应码
            int res = conn.getResponseCode();

            // Any other status code leaves result null, which startPostFile treats as a network or
            // server failure.
            if (res == 200) {
                InputStream is = conn.getInputStream();

                BufferedReader r = new BufferedReader(new InputStreamReader(
                        is, CHARSET));
                StringBuilder sb2 = new StringBuilder();
                String line = null;
                while ((line = r.readLine()) != null) {
                    sb2.append(line);
                }
                result = sb2.toString();
                r.close();
            }
            conn.disconnect();
        } catch (Exception e) {
            e.printStackTrace();
            closeAfterFailure(fileStream);
        }
        return result;
    }

    /** A post that failed part-way closes the file it read and the connection it opened. */
    private void closeAfterFailure(InputStream fileStream) {
        if (fileStream != null) {
            try {
                fileStream.close();
            } catch (IOException e1) {
                e1.printStackTrace();
            }
        }
        if (conn != null) {
            conn.disconnect();
        }
    }

    /**
     * 小文件上传
     */
    private RequestParams postSmallFile() throws IOException {
        mPos = 0;// 小文件一次上传
        RequestParams response = null;
        InputStream fileStream = null;
        try {
            // 通知ui更新进度条
            Message msg = new Message();
            msg.what = STATUS_UPDATE_PROGRESS;
            msg.obj = mPos;
            mHandler.sendMessage(msg);
            // For a 500000-byte file this sends start 0 and end 499999, the same values
            // setStartAndEnd has just stored.
            mStringBody.put("start", mPos);
            mStringBody.put("end", mDuration - 1);

            DataOutputStream outputStream = httpConncet();
            if (outputStream == null) {
                return response;
            }
            fileStream = new FileInputStream(mFile);
            byte[] sByte = new byte[INPUTSTREAM_CACHE_LENGTH];
            // 每次上传的长度
            int len = 0;
            while ((len = fileStream.read(sByte)) != -1) {
                if (iStop)
                    break;
                outputStream.write(sByte, 0, len);
                mPos += len;

                // 通知ui更新进度条
                msg = new Message();
                msg.what = STATUS_UPDATE_PROGRESS;
                msg.obj = mPos;
                mHandler.sendMessage(msg);
            }

            // As in postBigFile, a cancel drops the request before the closing marker and returns
            // null.
            if (iStop) { // 取消
                fileStream.close();
                conn.disconnect();
                return response;
            }

            fileStream.close();
            outputStream.write(LINEND.getBytes());
            // 请求结束标志
            byte[] end_data = (PREFIX + BOUNDARY + PREFIX + LINEND).getBytes();
            outputStream.write(end_data);
            outputStream.flush();
            outputStream.close();
            // 得到响应码
            int res = conn.getResponseCode();

            if (res == 200) {
                InputStream is = conn.getInputStream();

                BufferedReader r = new BufferedReader(new InputStreamReader(is,
                        CHARSET));
                StringBuilder sb2 = new StringBuilder();
                String line = null;
                while ((line = r.readLine()) != null) {
                    sb2.append(line);
                }
                Logger.debug("postSmallFile-------sb2.toString()===", "" + sb2.toString());
                response = new RequestParams(sb2.toString());
                r.close();
            }
            conn.disconnect();
        } catch (Exception e) {
            e.printStackTrace();
            closeAfterFailure(fileStream);
        }

        return response;
    }

    /**
     * 查询已经上传的位置
     */
    private boolean query() {
        // 通知ui更新进度条
        Message msg = new Message();
        msg.what = STATUS_UPDATE_PROGRESS;
        msg.obj = mPos;
        mHandler.sendMessage(msg);

        String jsonString = mStringBody.get("GUID").toString();
        String result = null;
        try {
            // Up to three tries, 500 ms apart, stopping at the first non-empty body.
            for (int i = 0; i < 3; i++) {
                result = getResponeString(mQueryUrl + "?GUID=" + jsonString);
                if (!TextUtils.isEmpty(result)) {
                    break;
                }
                try {
                    SystemClock.sleep(500);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (result != null) {
                RequestParams response = new RequestParams(result);
                String status = response.getString("result");

                // Only a result of "1" is accepted; its mvsize becomes the resume offset, so
                // mvsize 2048000 makes the first range start at byte 2048000.
                if (status.equals("1")) {
                    mPos = response.getInt("mvsize");

                    return true;
                } else {
                    msg = new Message();
                    msg.what = STATUS_UPLOAD_ERROR;
                    // The text placed in obj is not passed on, since the handler's error case
                    // reads no obj.
                    msg.obj = "网络不给力，小的做不到～";
                    mHandler.sendMessage(msg);
                }
            } else {
                msg = new Message();
                msg.what = STATUS_UPLOAD_ERROR;
                msg.obj = "网络不给力，小的做不到～";
                mHandler.sendMessage(msg);
            }
        } catch (Exception e) {
            msg = new Message();
            msg.what = STATUS_UPLOAD_ERROR;
            msg.obj = "网络不给力，小的做不到～";
            mHandler.sendMessage(msg);
        }

        return false;

    }

    /**
     * 处理要上传的文件信息
     *
     * 文件的路径文件的长度文件的类型文件的名字
     */
    private boolean setDataBodyInfo() {

        mFile = new File(mFilePath);
        Message msg;
        if (!mFile.exists()) {
            msg = new Message();
            msg.what = STATUS_UPLOAD_ERROR;
            msg.obj = "文件不存在，请检查";
            mHandler.sendMessage(msg);
            return false;
        }

        mDuration = mFile.length();
        // A file of exactly 1024000 bytes stays in single-post mode, while one of 1024001 bytes
        // switches to ranged posts.
        if (mDuration > mRangeLength) {
            isBigFile = true;
        }
        mFileName = getFileName(mFilePath);

        // getFileName returns null for a path without a usable last segment, which is reported
        // like a missing file.
        if (mFileName == null) {
            msg = new Message();
            msg.what = STATUS_UPLOAD_ERROR;
            msg.obj = "文件不存在，请检查";
            mHandler.sendMessage(msg);
            return false;
        }

        mStringBody.put("GUID", guid);
        mStringBody.put("uType", tag);
        mStringBody.put("m_fileName", mFileName);
        mStringBody.put("totalLen", mDuration);
        return true;
    }

    /**
     * 开始post文件
     */
    private void startPostFile() {
        if (!setDataBodyInfo()) {
            return;
        }
        try {
            if (isBigFile) {
                // 大文件上传
                Logger.e("uploadBig", "大文件上传");
                // query() has already posted the error when it fails, so the method just returns.
                if (!query()) {
                    return;
                }
                while (!iStop) {
                    // Recomputes start and end from the current mPos before each range is posted.
                    setStartAndEnd();
                    String response = postBigFile();
                    if (response != null && !"".equals(response)) {
                        Logger.e("uploadBig", response);
                    }
                    if (response != null) {
                        RequestParams res = new RequestParams(response);

                        // A cancel that arrives while the response is read ends the loop without
                        // any report.
                        if (iStop) {
                            return;
                        }

                        // The offset is advanced by a full range before the status is read; a 605
                        // answer then replaces it with the server's mvsize.
                        mPos += mRangeLength;
                        final String status = res.getString("result");

                        // Status 600 reports the new offset and posts the next range.
                        if (!TextUtils.isEmpty(status)
                                && status.equals("600")) {

                            // 通知ui更新进度条
                            Message msg = new Message();
                            msg.what = STATUS_UPDATE_PROGRESS;
                            msg.obj = mPos;
                            mHandler.sendMessage(msg);
                            continue;
                        } else if (!TextUtils.isEmpty(status)
                                && status.equals("605")) {

                            mPos = res.getInt("mvsize");

                            if (mPos < 0) {
                                Message msg_di = new Message();
                                msg_di.what = STATUS_UPLOAD_ERROR;
                                msg_di.obj = UploadErrorType.netOrServererror;
                                mHandler.sendMessage(msg_di);

                                uploadEndTime = System.currentTimeMillis();
                                Message msg_duration = new Message();
                                msg_duration.what = STATUS_UPLOAD_DURATION;

                                RequestParams params = new RequestParams();
                                params.put("sucess", false);
                                params.put("url", uploadHost);
                                params.put("time",
                                        (uploadEndTime - uploadStartTime) / 1000);
                                params.put("size", mFile.length());
                                params.put("content", response);
                                params.put("type", 2);
                                msg_duration.obj = params.toString();
                                mHandler.sendMessageDelayed(msg_duration, 100);
                            } else {
                                Message msg = new Message();
                                msg.what = STATUS_UPDATE_PROGRESS;
                                msg.obj = mPos;
                                mHandler.sendMessage(msg);
                                continue;
                            }

                        } else if (!TextUtils.isEmpty(status)
                                && status.equals("1")) {
                            uploadEndTime = System.currentTimeMillis();

                            Message msg_s = new Message();
                            msg_s.obj = res.toString();
                            msg_s.what = STATUS_UPLOAD_COMPLETE;
                            mHandler.sendMessage(msg_s);
                            // 上传信息上传

                            Message msg_duration = new Message();
                            msg_duration.what = STATUS_UPLOAD_DURATION;
                            RequestParams params = new RequestParams();
                            params.put("sucess", true);
                            params.put("url", uploadHost);
                            params.put("time",
                                    (uploadEndTime - uploadStartTime) / 1000);
                            params.put("size", mFile.length());
                            params.put("type", 2);
                            msg_duration.obj = params.toString();
                            mHandler.sendMessageDelayed(msg_duration, 100);
                            Logger.e("uploadBig", "大文件上传成功--->上报");
                            return;

                        } else if (!TextUtils.isEmpty(status)
                                && status.equals("0")) {
                            Message msg2 = new Message();
                            msg2.what = STATUS_UPLOAD_ERROR;
                            msg2.obj = res.getString("text");
                            mHandler.sendMessage(msg2);
                            uploadEndTime = System.currentTimeMillis();
                            Message msg_duration = new Message();
                            msg_duration.what = STATUS_UPLOAD_DURATION;
                            RequestParams params = new RequestParams();
                            params.put("sucess", false);
                            params.put("url", uploadHost);
                            params.put("time",
                                    (uploadEndTime - uploadStartTime) / 1000);
                            params.put("size", mFile.length());
                            params.put("content", String.valueOf("0"));
                            params.put("type", 2);
                            msg_duration.obj = params.toString();
                            mHandler.sendMessageDelayed(msg_duration, 100);

                        } else {
                            Message msg_di = new Message();
                            msg_di.what = STATUS_UPLOAD_ERROR;
                            msg_di.obj = UploadErrorType.netOrServererror;
                            mHandler.sendMessage(msg_di);

                            uploadEndTime = System.currentTimeMillis();
                            Message msg_duration = new Message();
                            msg_duration.what = STATUS_UPLOAD_DURATION;

                            RequestParams params = new RequestParams();
                            params.put("sucess", false);
                            params.put("url", uploadHost);
                            params.put("time",
                                    (uploadEndTime - uploadStartTime) / 1000);
                            params.put("size", mFile.length());
                            params.put("content", response);
                            params.put("type", 2);
                            msg_duration.obj = params.toString();
                            mHandler.sendMessageDelayed(msg_duration, 100);

                        }

                    } else {
                        Message msg_di = new Message();
                        msg_di.what = STATUS_UPLOAD_ERROR;
                        msg_di.obj = UploadErrorType.netOrServererror;
                        mHandler.sendMessage(msg_di);

                        uploadEndTime = System.currentTimeMillis();
                        Message msg_duration = new Message();
                        msg_duration.what = STATUS_UPLOAD_DURATION;

                        RequestParams params = new RequestParams();
                        params.put("sucess", false);
                        params.put("url", uploadHost);
                        params.put("time",
                                (uploadEndTime - uploadStartTime) / 1000);
                        params.put("size", mFile.length());
                        params.put("content", response);
                        params.put("type", 2);
                        msg_duration.obj = params.toString();
                        mHandler.sendMessageDelayed(msg_duration, 100);
                    }
                    // Reached by the 0, other-status and null branches and by a negative 605
                    // offset, ending the loop after its failure was posted.
                    break;
                }

            } else {
                // 小文件上传
                Logger.e("uploadSmall", "小文件上传");
                setStartAndEnd();
                RequestParams response = postSmallFile();
                if (response != null && !response.equals("")) {
                    Logger.e("uploadSmall", response.toString());
                }

                Message msg;
                // When cancelled nothing is reported here; run() posts its own cancel afterwards.
                if (!iStop) {
                    Logger.debug("postSmallFile-------iStop===", "" + iStop);
                    if (response == null) {
                        msg = new Message();
                        msg.what = STATUS_UPLOAD_ERROR;
                        msg.obj = UploadErrorType.netOrServererror;
                        mHandler.sendMessage(msg);

                        uploadEndTime = System.currentTimeMillis();
                        Message msg_duration = new Message();
                        msg_duration.what = STATUS_UPLOAD_DURATION;

                        RequestParams params = new RequestParams();
                        params.put("sucess", false);
                        params.put("url", uploadHost);
                        params.put("time",
                                (uploadEndTime - uploadStartTime) / 1000);
                        params.put("size", mFile.length());
                        // response is null on this branch, so the report has no content field.
                        if (response != null)
                            params.put("content", response.toString());
                        params.put("type", 2);
                        msg_duration.obj = params.toString();
                        mHandler.sendMessageDelayed(msg_duration, 100);
                        return;
                    } else if (response.has("result")
                            && response.getString("result").equals("1")) {
                        msg = new Message();
                        msg.obj = response.toString();
                        msg.what = STATUS_UPLOAD_COMPLETE;
                        // Completion and the report are both delayed 100 ms and posted in this
                        // order, so completion is handled first.
                        mHandler.sendMessageDelayed(msg, 100);

                        uploadEndTime = System.currentTimeMillis();
                        Message msg_duration = new Message();
                        msg_duration.what = STATUS_UPLOAD_DURATION;
                        RequestParams params = new RequestParams();
                        params.put("sucess", true);
                        params.put("url", uploadHost);
                        // file_url is copied into the report only when the server sent it.
                        if (response.has("file_url")) {
                            String file_url = response.getString("file_url");
                            params.put("file_url", file_url);
                            Logger.e("uploadSmall_file_url=====", file_url);
                        }
                        params.put("time",
                                (uploadEndTime - uploadStartTime) / 1000);
                        params.put("size", mFile.length());
                        params.put("type", 2);
                        msg_duration.obj = params.toString();
                        mHandler.sendMessageDelayed(msg_duration, 100);
                        Logger.e("uploadSmall", "小文件上传成功--->上报");
                    } else {
                        Logger.debug("postSmallFile-------失败===", "失败");
                        msg = new Message();
                        msg.what = STATUS_UPLOAD_ERROR;
                        msg.obj = UploadErrorType.netOrServererror;
                        mHandler.sendMessage(msg);

                        uploadEndTime = System.currentTimeMillis();
                        Message msg_duration = new Message();
                        msg_duration.what = STATUS_UPLOAD_DURATION;

                        RequestParams params = new RequestParams();
                        params.put("sucess", false);
                        params.put("url", uploadHost);
                        params.put("time",
                                (uploadEndTime - uploadStartTime) / 1000);
                        params.put("size", mFile.length());
                        params.put("content", response.toString());
                        params.put("type", 2);
                        msg_duration.obj = params.toString();
                        mHandler.sendMessageDelayed(msg_duration, 100);
                    }

                }

            }
        } catch (IOException e) {
            Message msg = new Message();
            msg.what = STATUS_UPLOAD_ERROR;
            msg.obj = UploadErrorType.netOrServererror;
            mHandler.sendMessage(msg);
        }

    }

    /**
     * 得到开始与结束的位置
     */
    private void setStartAndEnd() {
        long end = mPos + mRangeLength - 1;
        long endPos;
        if (end >= mDuration) {
            endPos = mDuration - 1;
        } else {
            endPos = end;
        }
        mStringBody.put("start", mPos);
        mStringBody.put("end", endPos);
    }

    /**
     * 取消上传
     */
    public void cancel() {
        Message msg = new Message();
        msg.what = STATUS_UPLOAD_CANCEL;
        mHandler.sendMessage(msg);
        iStop = true;
    }

    /**
     * 获取上下文
     */
    public Context getContext() {
        return mContext;
    }

    /**
     * 动态的获得文件的name
     */
    private String getFileName(String path) {
        int index = path.lastIndexOf("/");
        String fileName = null;
        if (index > 0 && index < path.length() - 1) {
            fileName = path.substring(index + 1);
        }

        return fileName;
    }

    @Override
    public void run() {

        startPostFile();

        // The cancel posted here carries paramsError, so the handler does not call onUploadCancel
        // a second time.
        if (iStop) {
            Message msg = new Message();
            msg.what = STATUS_UPLOAD_CANCEL;
            msg.obj = UploadErrorType.paramsError;
            mHandler.sendMessage(msg);
        }

        if (mThread != null && mThread.isInterrupted()) {
            mThread.interrupt();
        }
    }

    /**
     * 开始文件上传 需要调用.uploadFile(String filepath, String tag);设置上传属性
     */

    public void start() {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            if (listener != null)
                listener.onUploadFailed(mFilePath, tag);
        }
        // Clearing the flag lets an engine that was cancelled earlier run again.
        iStop = false;
        if (listener != null) {
            listener.onUploadStarted(mFilePath, tag);
        }
        // Set before the thread starts, so report times include the query and every range.
        uploadStartTime = System.currentTimeMillis();
        mThread = new Thread(UploadEngine.this);
        mThread.start();

    }

    /**
     * Keeps every entry whose guid differs from the current one and rewrites the stored list;
     * entries that fail to parse are dropped from the rewrite.
     */
    private void remove() {
        if (array.length() > 0) {
            JSONArray newArray = new JSONArray();
            for (int i = 0; i < array.length(); i++) {
                try {
                    JSONObject obj = array.getJSONObject(i);
                    if (!obj.get("guid").equals(guid)) {
                        newArray.put(obj);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            array = newArray;
            setGuids();
        }
    }

    /**
     * Forgets the current GUID, so a later upload of the same path gets a fresh one.
     */
    public void onComplete() {
        remove();
    }

    /**
     * Replaces aac with an empty file and then encodes record into it on a new thread; the method
     * returns at once, so the file is still incomplete when it does.
     */
    public void toAac(final Context context, final String record,
                      final String aac) {

        File file = new File(aac);
        try {
            if (file.exists()) {
                file.delete();
            }
            file.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }

        new Thread(new Runnable() {
            @Override
            public void run() {
                // init returns a handle that code and release take; release frees it after
                // encoding ends.
                long en = AudioEncoder.init(context, record, aac);
                AudioEncoder.code(en, null);
                AudioEncoder.release(en);
            }
        }).start();
    }


    /**
     * Both fields start from initQiniu; uploadFile replaces uploadOptions on every call.
     */
    UploadOptions uploadOptions;

    UploadManager uploadManager;

    /**
     * 开始七牛文件上传 ，无需调用其他方法
     */
    public void uploadFile(String token, String key, String filepath, String tag) {
        iStop = false;
        this.tag = tag;
        mFilePath = filepath;
        File file = new File(filepath);
        // A missing file posts a failure after 100 ms and sends no report.
        if (!file.exists()) {
            Message msg_qn = new Message();
            msg_qn.what = STATUS_UPLOAD_ERROR;
            mHandler.sendMessageDelayed(msg_qn, 100);
            return;
        }
        Map<String, String> params = new HashMap<String, String>();
        // Qiniu custom variables use the "x:" prefix, so the tag travels with the upload as
        // filetype.
        params.put("x:filetype", tag);
        uploadOptions = new UploadOptions(params, null, false,
                new UpProgressHandler() {
                    @Override
                    public void progress(String key, double percent) {

                        Message msg_qn = new Message();
                        msg_qn.what = STATUS_UPDATE_PROGRESS_QINIU;
                        msg_qn.obj = percent;
                        mHandler.sendMessageDelayed(msg_qn, 100);
                    }

                }, new UpCancellationSignal() {
            @Override
            public boolean isCancelled() {
                // Polled by the SDK; once cancel() sets iStop the upload stops.
                return iStop;
            }
        });
        try {

            uploadManager.put(file, key, token,
                    new UpCompletionHandler() {
                        @Override
                        public void complete(String key,
                                             ResponseInfo info, JSONObject res) {
                            // After a cancel the SDK result is ignored entirely.
                            if (iStop) {
                                return;
                            }

                            Logger.info("xing-=-=-=-=",
                                    " uploadManager  complete   responseInfo= "
                                            + info.toString());

                            if (info.isOK()) {
                                Logger.e("upload==",
                                        "七牛上传返回：" + res.toString());
                                RequestParams json = new RequestParams();

                                // For images and voice the server fields albumimage and albumsize
                                // become img_url and img_size; any other tag expects mv_url and
                                // mvsize and copies resolving when present.
                                if (tag.equals("images")
                                        || tag.equals("voice")) {
                                    try {

                                        json.put("img_url",
                                                res.getString("albumimage"));
                                        json.put("img_size",
                                                res.getString("albumsize"));
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                } else {
                                    try {
                                        json.put("mv_url",
                                                res.getString("mv_url"));
                                        json.put("mvsize",
                                                res.getString("mvsize"));
                                        if (res.has("resolving")) {
                                            json.put("resolving",
                                                    res.getString("resolving"));
                                        }
                                    } catch (JSONException e1) {
                                        e1.printStackTrace();
                                        uploadEndTime = System.currentTimeMillis();
                                        Message msg_qn2 = new Message();
                                        msg_qn2.what = STATUS_UPLOAD_ERROR;
                                        mHandler.sendMessageDelayed(msg_qn2, 100);

                                        uploadEndTime = System.currentTimeMillis();
                                        Message msg_duration = new Message();
                                        msg_duration.what = STATUS_UPLOAD_DURATION;

                                        RequestParams params = new RequestParams();
                                        params.put("sucess", false);
                                        params.put("url", "");
                                        params.put("time",
                                                (uploadEndTime - uploadStartTime) / 1000);
                                        params.put("size", file.length());
                                        params.put("content", "异常：七牛上传返回"
                                                + res.toString());
                                        params.put("type", 1);
                                        msg_duration.obj = params.toString();
                                        mHandler.sendMessageDelayed(
                                                msg_duration, 100);
                                        return;
                                    }
                                }

                                // Completion and the report are both delayed 100 ms and posted in
                                // this order.
                                uploadEndTime = System.currentTimeMillis();
                                Message msg_qn2 = new Message();
                                msg_qn2.what = STATUS_UPLOAD_COMPLETE;
                                msg_qn2.obj = json.toString();
                                mHandler.sendMessageDelayed(msg_qn2, 100);

                                msg_qn2 = new Message();
                                msg_qn2.what = STATUS_UPLOAD_DURATION;
                                RequestParams params = new RequestParams();
                                params.put("sucess", true);
                                params.put("url", "");
                                params.put("time",
                                        (uploadEndTime - uploadStartTime) / 1000);
                                params.put("size", file.length());
                                params.put("type", 1);
                                msg_qn2.obj = params.toString();
                                mHandler.sendMessageDelayed(msg_qn2, 100);

                                return;
                            } else if (info.isCancelled()) {
                                Message msg_qn = new Message();
                                msg_qn.what = STATUS_UPLOAD_CANCEL;
                                msg_qn.obj = UploadErrorType.paramsError;
                                mHandler.sendMessage(msg_qn);
                            } else {
                                uploadEndTime = System.currentTimeMillis();
                                Message msg_qn = new Message();
                                msg_qn.what = STATUS_UPLOAD_ERROR;
                                mHandler.sendMessageDelayed(msg_qn, 100);

                                uploadEndTime = System.currentTimeMillis();
                                Message msg_duration = new Message();
                                msg_duration.what = STATUS_UPLOAD_DURATION;

                                RequestParams params = new RequestParams();
                                params.put("sucess", false);
                                params.put("url", "");
                                params.put("time",
                                        (uploadEndTime - uploadStartTime) / 1000);
                                params.put("size", file.length());
                                params.put("content", info.error);
                                params.put("type", 1);
                                msg_duration.obj = params.toString();
                                mHandler.sendMessageDelayed(msg_duration, 100);
                            }

                        }
                    }, uploadOptions);
            // The start time is taken after put has been issued, and the completion handler reads
            // it for its report.
            uploadStartTime = System.currentTimeMillis();

        } catch (Exception e) {
            Logger.e("uploadException", e.toString());
            Message msg_qn = new Message();
            msg_qn.what = STATUS_UPLOAD_ERROR;
            mHandler.sendMessageDelayed(msg_qn, 100);
        }

    }

    /**
     * 1 MiB chunk size and put threshold, 10 s connect and 60 s response timeouts, with
     * FixedZone.zone1 as the storage zone.
     */
    public void initQiniu() {
        Map<String, String> params = new HashMap<String, String>();
        Configuration qp = new Configuration.Builder()
                .chunkSize(1024 * 1024)
                .putThreshhold(1024 * 1024)
                .connectTimeout(10)
                .responseTimeout(60)
                .zone(com.qiniu.android.common.FixedZone.zone1).build();
        uploadManager = new UploadManager(qp);

        // Default options with no custom parameters; the Qiniu uploadFile overload builds its own
        // before each put.
        uploadOptions = new UploadOptions(params, null, false,
                new UpProgressHandler() {

                    @Override
                    public void progress(String key, double percent) {
                        Logger.e("upload", String.valueOf(percent));
                        Message msg_qn = new Message();
                        msg_qn.what = STATUS_UPDATE_PROGRESS_QINIU;
                        msg_qn.obj = percent;
                        mHandler.sendMessageDelayed(msg_qn, 100);
                    }

                }, new UpCancellationSignal() {
            @Override
            public boolean isCancelled() {

                return iStop;
            }
        });
    }

    /**
     * Changes the server base URL and rebuilds both the signed upload URL and the query URL; the
     * value is also reported as url.
     */
    public void setUploadUrl(String url) {
        this.uploadHost = url;
        RequestParams request = new RequestParams();
        request.put("common", DeviceInfo.buildRequestJson());
        mActionUrl = url + RequestSigner.sign(request, upload);
        mQueryUrl = url + QUERYU_ACTION;
        Logger.verbose("mQueryUrl========", mQueryUrl);
    }

    /**
     * Returns this so calls can be chained.
     */
    public UploadEngine setUploadEngineListener(
            UploadEngineListener uploadEngineListener) {
        this.listener = uploadEngineListener;
        return this;
    }

    /**
     * 上传文件
     *
     * @param filePath 文件路径
     * @param u_type   文件类型
     */
    public UploadEngine uploadFile(String filePath, String u_type) {
        mFilePath = filePath;
        this.tag = u_type;
        getGuid();
        return this;
    }

}

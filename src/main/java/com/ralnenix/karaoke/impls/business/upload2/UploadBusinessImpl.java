/*
 * Uploads one file and reports the outcome to a single stored listener on the main thread.
 * uploadWithType first asks the upload-verify business for a verify model. Its type picks the
 * route: type 1 sends the file to Qiniu with the returned token and key, and type 2 posts a
 * multipart form to the returned host. Both routes end in onDataComplete or onDataFail, which post
 * to the listener through a main-looper Handler. listener, listenerTag, fileType and the uploader
 * objects are instance state, so a later call replaces them for any result still on its way.
 */
package com.ralnenix.karaoke.impls.business.upload2;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.ralnenix.kalaok.R;
import com.ralnenix.karaoke.KaraokeApplication;
import com.ralnenix.karaoke.data.KaraokeFactory;
import com.ralnenix.karaoke.util.TaskExecutor;
import com.ralnenix.karaoke.impls.business.base.BaseBusiness;
import com.ralnenix.karaoke.impls.network.BusinessError;
import com.ralnenix.karaoke.impls.network.http.MultipartRequest;
import com.ralnenix.karaoke.impls.network.http.RequestCall;
import com.ralnenix.karaoke.impls.network.sign.RequestSigner;
import com.ralnenix.karaoke.impls.json.RequestParams;
import com.ralnenix.karaoke.interfaces.business.base.IBusinessListener;
import com.ralnenix.karaoke.interfaces.business.newupload.IGetUploadVerifyResult;
import com.ralnenix.karaoke.interfaces.business.upload.IUploadBusiness;
import com.ralnenix.karaoke.interfaces.business.upload.IUploadFileResult;
import com.ralnenix.karaoke.interfaces.datasource.DataSourceErrorType;
import com.ralnenix.karaoke.interfaces.datasource.IDataSource;
import com.ralnenix.karaoke.interfaces.datasource.IDataSourceError;
import com.ralnenix.karaoke.interfaces.json.IJson;
import com.ralnenix.karaoke.impls.ui.base.ResourceUtil;
import com.ralnenix.karaoke.phone.util.AppHelper;
import com.ralnenix.log.Logger;
import com.squareup.okhttp.MediaType;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UpProgressHandler;
import com.qiniu.android.storage.UploadManager;
import com.qiniu.android.storage.UploadOptions;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class UploadBusinessImpl implements IUploadBusiness, IDataSource.IDataSourceListener {

	/**
	 * Set on every uploadWithType call and read when a result is posted, so only the most recent
	 * caller is notified.
	 */
	private IBusinessListener listener;

	private Object listenerTag;

	private String serverUrl;

	private String userName;

	/**
	 * Supplies the "common" request parameters for the form route; uploadWithType refuses to start
	 * while it is null.
	 */
	protected BaseBusiness.CommonParamsProvider callback;

	private RequestCall call;
	private final static MediaType IMAGE_TYPE = MediaType.parse("image/png");

	/**
	 * Only post() is used on this Handler. The callback returns false, so a sent Message would
	 * fall through to the default handling. Posting here moves every listener call onto the main
	 * thread.
	 */
	private final Handler handler = new Handler(Looper.getMainLooper(),
			new Handler.Callback() {
				@Override
				public boolean handleMessage(Message arg0) {
					return false;
				}
			});



	/**
	 * Runs on TaskExecutor.executor. The URL is serverUrl followed by the path that
	 * RequestSigner.sign returns for the common parameters, so serverUrl must already be set,
	 * which handleVerifyResult does just before calling this.
	 */
	private void postForm(final Map<String, String> map, final File file) {
		TaskExecutor.executor.execute(new Runnable() {
			@Override
			public void run() {
				RequestParams requestParams = new RequestParams();
				requestParams.put("common", callback.getCommonParams());
				String url = serverUrl + RequestSigner.sign(requestParams, "/tlcysnsFileServer/upload2.action");

				try {
					MultipartRequest multipartRequest = new MultipartRequest(url);
					// The file goes under the form field "uFile", and every map entry is added as
					// a plain form parameter.
					multipartRequest.addFile("uFile", file);
					for (String key : map.keySet()) {
						multipartRequest.addParam(key, map.get(key));
					}
					String result = multipartRequest.execute();
					// The raw response body goes to the same result handling as the Qiniu route.
					// Any exception, from building or executing the request, becomes a data_error
					// with the generic message.
					onDataComplete(result, null);
				} catch (Exception e) {
					onDataFail(DataSourceErrorType.data_error, "上传异常", "", null);
					e.printStackTrace();
				}
			}
		});
	}

	private UploadManager uploadManager;
	private UploadOptions uploadOptions;

	//qiniu sdk 初始化
	public void initUploader() {
		HashMap<String,String> params = new HashMap<>();
		com.qiniu.android.storage.Configuration config = new com.qiniu.android.storage.Configuration.Builder()
				.chunkSize(1024 * 1024)
				.putThreshhold(1024 * 1024)
				.connectTimeout(10)
				.responseTimeout(60)
				.zone(com.qiniu.android.common.FixedZone.zone1)
				.build();
		uploadManager = new UploadManager(config);
		uploadOptions = new UploadOptions(params, null, false,
				new UpProgressHandler() {
					@Override
					public void progress(String key, double percent) {

					}
				},
				new com.qiniu.android.storage.UpCancellationSignal() {
					@Override
					public boolean isCancelled() {
						return false;
					}
				});
	}

	@Override
	public void setCallback(BaseBusiness.CommonParamsProvider callback) {
		this.callback = callback;
	}

	@Override
	public void setServerUrl(String serverUrl) {
		this.serverUrl = serverUrl;
	}

	@Override
	public void setUserName(String userName) {
		this.userName = userName;
	}

	/**
	 * 七牛上传处理
	 * @param uptoken   获得的凭证
	 * @param key		上传文件名
	 * @param fileString	文件路径
	 * @param fileKind 文件类型
	 */
	public void uploadToQiniu(final String uptoken, final String key, final String fileString, final String fileKind){
		// A missing file is reported as a data_error and returns here.
		final File file = new File(fileString);
		if(!file.exists()){
			onDataFail(DataSourceErrorType.data_error, "上传异常", "", null);
			return;
		}

		// The file kind travels as the custom parameter "x:filetype". A fresh options object is
		// built for every call so that this value matches the current upload.
		HashMap<String,String> params = new HashMap<>();
		params.put("x:filetype", fileKind);
		uploadOptions = new UploadOptions(params, null, false,
				new UpProgressHandler() {
					@Override
					public void progress(String key, double percent) {

					}
				},
				new com.qiniu.android.storage.UpCancellationSignal() {
					@Override
					public boolean isCancelled() {
						return false;
					}
				});

		try {
			//file 上传文件对象
			//key  上传文件名
			//uptoken  七牛云上传凭证
			//complete 完成回调
			//uploadOptions 上传设置
			uploadManager.put(file, key, uptoken,
					new UpCompletionHandler() {
						@Override
						public void complete(String key, com.qiniu.android.http.ResponseInfo info, JSONObject response) {
							Logger.debug("xing-=-=-=-=", " uploadManager  complete   responseInfo= " + info.toString());
							// When info.isOK() is true, the SDK response is turned into the same json
							// shape that onDataComplete expects. Otherwise the upload is reported
							// as a data_error.
							if (info.isOK()) {
								Logger.error("upload==", "七牛上传返回：" +  response.toString());
								RequestParams params = new RequestParams();
								// For images and voice, the reply's albumimage is copied under
								// both "img_url" and "albumimage", and albumsize under both
								// "img_size" and "albumsize", so readers of either name find it.
								// Here a missing field only prints the stack trace, and the keys
								// put before it still go on to onDataComplete.
								if(fileKind.equals("images")|| fileKind.equals("voice") ){
									try {
										params.put("img_url", response.getString("albumimage"));
										params.put("albumimage", response.getString("albumimage"));
										params.put("img_size", response.getString("albumsize"));
										params.put("albumsize", response.getString("albumsize"));
										params.put("albumsmall", response.getString("albumsmall"));

									} catch (JSONException e) {
										e.printStackTrace();
									}
								}else{
									try {
										params.put("mv_url", response.getString("mv_url"));
										params.put("mvsize", response.getString("mvsize"));
										if (response.has("resolving"))
											params.put("resolving", response.getString("resolving"));
									} catch (JSONException e) {
										e.printStackTrace();
										// For other kinds, a missing field is reported as a
										// data_error and returns.
										onDataFail(DataSourceErrorType.data_error, "上传异常", "", null);
										return;
									}
								}
								// The rebuilt parameters are serialized and go through
								// onDataComplete like a form reply.
								onDataComplete(params.toString(), null);
							} else {
								onDataFail(DataSourceErrorType.data_error, "上传异常", "", null);
							}
						}
					}
					, uploadOptions);

		} catch (Exception e) {
			Logger.error( "uploadException", e.toString());
			onDataFail(DataSourceErrorType.data_error, "上传异常", "", null);

		}

	}


	/**
	 * Plain upload always uses the IMAGE type, which maps to the "images" file kind.
	 */
	@Override
	public void upload(Map<String, String> map, File file,
			IBusinessListener<IUploadFileResult> listener, Object tag) {
		uploadWithType(map, file, UploadType.IMAGE, listener, tag);
	}

	/**
	 * Kept across calls: a type whose name is not matched below leaves the value from the previous
	 * upload, or "" on the first.
	 */
	String fileType = "";

	@Override
	public void uploadWithType(final Map<String, String> map, final File file, UploadType type,
							   IBusinessListener<IUploadFileResult> listener, Object tag) {
		// The listener and tag are stored before the checks, so their failures reach this
		// caller.
		this.listener = listener;
		this.listenerTag = tag;

		// callback and type must be set before an upload can start; serverUrl comes from the
		// verify reply.
		if (callback == null || type == null) {
			onDataFail(DataSourceErrorType.data_error, "请登陆", "", null);
			return;
		}

		if (!AppHelper.isNetworkConnected(KaraokeApplication.getAppContext())) {
			onDataFail(DataSourceErrorType.network_error,
					ResourceUtil.getString(R.string.net_error_empty_text), "", null);
			return;
		}
		// The enum name is matched as text. For example, CAMERA_VIDEO becomes "cameravideo", and
		// IMAGE becomes "images", which also picks the image branch of the Qiniu reply handling.
		if(type.name().equals("VIDEO")){
			fileType = "video";
		}else if(type.name().equals("AUDIO")){
			fileType = "audio";
		}else if(type.name().equals("IMAGE")){
			fileType = "images";
		}else if(type.name().equals("VOICE")){
			fileType = "voice";
		}else if(type.name().equals("CAMERA_VIDEO")){
			fileType = "cameravideo";
		}else if(type.name().equals("DIY_VIDEO")){
			fileType = "diyvideo";
		}else if(type.name().equals("LIST_FILE")){
			fileType = "listfile";
		}else if(type.name().equals("FILE")){
			fileType = "file";
		}

		//根据文件类型，获得token（或者地址，取决于服务器）
		KaraokeFactory.getInstance().getBusinessFactory().getNewUploadBusiness()
				.getUploadVerify(fileType, file.getName(), 0, new IBusinessListener() {
					@Override
					public void onLoading(Object tag) {
					}

					@Override
					public void onLoadComplete(Object result, Object tag) {
						handleVerifyResult((IGetUploadVerifyResult) result, tag);
					}

					public void handleVerifyResult(IGetUploadVerifyResult result, Object tag) {
						// Each value is read from the verify model before branching, so a reply
						// missing the model fails here, before any upload starts.
						int type = result.getVerifyModel().getType();
						String host = result.getVerifyModel().getLocalHost();
						String uptoken = result.getVerifyModel().getUpToken();
						String key = result.getVerifyModel().getKey();
						Log.e("getUploadVerify--upload", "host---------------" + host);
						if (type == 1) {
							//七牛
							Log.e("upload", "七牛");
							initUploader();

							// the upload token is a credential and is not written to the log
							Log.e("getUploadVerify--upload", "uptoken---------------" + (uptoken == null ? "null" : "<hidden>"));
							Log.e("getUploadVerify--upload", "key---------------" + key);
							Log.e("getUploadVerify--upload", "file.getPath()---------------" + file.getPath());
							Log.e("getUploadVerify--upload", "fileType---------------" + fileType);

							uploadToQiniu(uptoken, key, file.toString(), fileType);
						} else if (type == 2) {
							//直接post表单
							setServerUrl(host);
							postForm(map, file);
						} else {
							Log.e("upload", "未识别的type---" + type);
							//未识别的type
							onDataFail(DataSourceErrorType.data_error, "上传异常", "", null);
						}
					}


					// Any verify failure is reduced to the generic data_error; the original error
					// is not passed on.
					@Override
					public void onLoadFailed(IDataSourceError _error, Object tag) {
						onDataFail(DataSourceErrorType.data_error, "上传异常", "", null);
					}
				}, "")
		;

	}

	@Override
	public void cancel() {
		if (call != null) {
			call.cancel();
		}
	}

	@Override
	public void onDataComplete(String body, IDataSource.RequestSource requestSource) {
		// A "result" of 0 counts as failure, with the reply's "text" as the message. Any other
		// value is wrapped whole in an UploadFileResult and posted to the listener.
		final IJson result = new RequestParams(body);
		int r = result.getInt("result");
		if (r == 0) {
			String text = result.getString("text");
			onDataFail(DataSourceErrorType.data_error, text, body, requestSource);
		} else {
			// Without a listener, a successful result is dropped without being posted.
			if (listener != null) {
				final IUploadFileResult rs = new UploadFileResult();
				rs.parseJson(result);

				handler.post(new Runnable() {

					@Override
					public void run() {

						listener.onLoadComplete(rs, listenerTag);

					}
				});
			}
		}
	}

	@Override
	public void onDataFail(final DataSourceErrorType errorType,
						   final String message, final String body, IDataSource.RequestSource requestSource) {
		// The listener is checked inside the posted task, on the main thread, so a listener
		// replaced before the task runs gets the failure.
		handler.post(new Runnable() {

			@Override
			public void run() {

				if (listener != null) {
					listener.onLoadFailed(new BusinessError(errorType,
							message, body), listenerTag);

				}

			}
		});
	}

	@Override
	public void onLoading() {
		handler.post(new Runnable() {

			@Override
			public void run() {

				if (listener != null) {
					listener.onLoading(listenerTag);
				}

			}
		});
	}

}

/*
 * Hosts a web page in an activity and bridges it to native features through a JavaScript object
 * named "tlkgJsModl", which only acts for pages on the app's own hosts. onCreate reads the url,
 * title and titleColor extras and calls evaluateJs, which loads the URL and wires the bridge, the
 * chrome client and the view client. onPageStarted keeps url2 current for the host check. Results
 * from share, invite, forward and chat screens come back through onActivityResult and are reported
 * to the page through ToViewParams static callbacks. While a live room order is active, a receiver
 * registered in onResume and removed in onStop shows mic-queue toasts and a dialog.
 */
package com.ralnenix.karaoke.phone.me.account;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.wechat.friends.Wechat;

import com.ralnenix.karaoke.config.ServerUrls;
import com.ralnenix.karaoke.impls.chatdb.ChatMessageCallback;
import com.ralnenix.karaoke.impls.chatdb.NotificationListener;
import com.ralnenix.karaoke.impls.json.RequestParams;
import com.ralnenix.karaoke.impls.model.im.ChatMessage;
import com.ralnenix.karaoke.impls.prefs.DeviceUtilsImpl;
import com.ralnenix.karaoke.impls.ui.base.ResourceUtil;
import com.ralnenix.karaoke.util.MainThreadDispatcher;
import com.ralnenix.karaoke.util.Toasts;
import com.ralnenix.log.Logger;
import com.ralnenix.kalaok.R;
import com.ralnenix.karaoke.dialog.LivePlayOrStopDialog;
import com.ralnenix.karaoke.dialog.LoadingDialog2;
import com.ralnenix.karaoke.interfaces.business.base.IBaseBusinessResult;
import com.ralnenix.karaoke.interfaces.business.base.IBusinessListener;
import com.ralnenix.karaoke.interfaces.business.chat.IChatBusiness;
import com.ralnenix.karaoke.interfaces.business.chat.ILeaveWordResult;
import com.ralnenix.karaoke.interfaces.business.community.ICommunityBusiness;
import com.ralnenix.karaoke.interfaces.business.me.IWxInfoResult;
import com.ralnenix.karaoke.interfaces.datasource.DataSourceErrorType;
import com.ralnenix.karaoke.interfaces.datasource.IDataSourceError;
import com.ralnenix.karaoke.interfaces.json.IJson;
import com.ralnenix.karaoke.interfaces.ui.dialog.ILivePlayOrStopDialog;
import com.ralnenix.karaoke.phone.business.BusinessProvider;
import com.ralnenix.karaoke.phone.live.LiveRoomManager;
import com.ralnenix.karaoke.phone.me.chat.ToViewParams;
import com.ralnenix.karaoke.phone.notification.MessageManager;
import com.ralnenix.karaoke.phone.util.ActivityPageSwitcher;
import com.ralnenix.karaoke.phone.util.AppHelper;
import com.ralnenix.karaoke.phone.util.ChatHelper;
import com.ralnenix.karaoke.phone.util.ShareHelper;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * webView, titleBar, progressBar and pageOpened are inherited through MyAccountBaseActivity.
 */
public class TlkgWebActivity extends MyAccountBaseActivity {
	ToViewParams toViewParams;
	/**
	 * Set only when the "formPage" extra exists, and then it defaults to -1; otherwise it stays 0.
	 * A value of 1 sets the isClickUserSign preference in onCreate.
	 */
	int formPage;
	/**
	 * Zero means the title bar keeps its own color.
	 */
	int titleColor = 0;

	/**
	 * Overwritten in onPageStarted for every page that starts loading, and read by the bridge's
	 * own-host check.
	 */
	String url2;//当前页URL
	String title;
	/**
	 * Static, so it is shared by all instances; the next onResume that has a webView reloads once
	 * and resets it to false.
	 */
	static boolean needReload;//特殊情况下需要强行刷新页面
	/**
	 * Static and never null, since onResume calls equals on it; a non-empty value is loaded once
	 * on resume and then set back to "".
	 */
	static String pendingUrl = "";//待重新加载的页面URL
	/**
	 * Only receives the three actions added in initViews: "successMic" shows a success toast,
	 * "turntoMic" opens the turn dialog, and "failmic" shows the "msg" extra.
	 */
	private BroadcastReceiver micReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (action.equals("successMic")) {//麦序里抢麦成功
				Toasts.showToast(TlkgWebActivity.this,
						getResources().getString(R.string.mic_success), 42 + 210);
				Logger.debug("===================mic_success1");
			} else if (action.equals("turntoMic")) {//轮到抢麦
				// Dismisses any earlier dialog, so a repeated broadcast leaves only one turn
				// dialog on screen.
				if (micDialog != null) {
					micDialog.dismiss();
				}
				micDialog = new LivePlayOrStopDialog(TlkgWebActivity.this);
				micDialog.setPlayOrStopClickListener(new ILivePlayOrStopDialog.IPlayOrStopClickListener() {

					@Override
					public void onPlayClick() {
						Intent intent = new Intent();
						intent.setAction("okTurntoMic");
						sendBroadcast(intent);
						// Closes every activity AppHelper tracks; this one is tracked when
						// onCreate saw an ordered live room.
						AppHelper.finishAllActivities();
					}

					@Override
					public void onStopClick() {
						Intent intent = new Intent();
						intent.setAction("cancelTurntoMic");
						sendBroadcast(intent);
					}
				});
				micDialog.setCountdownText(ResourceUtil.getString(R.string.giveup_mic));
				micDialog.show();
			} else if (action.equals("failmic")) { //麦序没有抢到
				String msg = intent.getStringExtra("msg");//抢麦提示
				// No toast is shown when the broadcast carries no message.
				if (null != msg) {
					Toasts.showToast(TlkgWebActivity.this, msg,
							42 + 210);
				}
			}
		}
	};
	/**
	 * Also dismissed in onPause.
	 */
	LivePlayOrStopDialog micDialog;
	/**
	 * Guards against registering twice in initViews and against unregistering an unregistered
	 * receiver in onStop, which throws IllegalArgumentException.
	 */
	private boolean micReceiverRegistered;
	/**
	 * Called from onResume only while a live room order is active; it returns at once if the
	 * receiver is already registered.
	 */
	public void initViews() {
		if (micReceiverRegistered) return;
		IntentFilter filter = new IntentFilter();
		filter.addAction("successMic");
		filter.addAction("turntoMic");
		filter.addAction("failmic");
		registerReceiver(micReceiver, filter);
		micReceiverRegistered = true;
	}

	/**
	 * Reached when getWxInfo fails with business code 10030030. It authorizes WeChat through
	 * ShareHelper, then saves the id, avatar, nickname and token with saveAddress. After saving,
	 * flag "Yes" opens openAccountEmbodiment and "No" opens WeChatUnbingActivity; any other flag
	 * only shows the result toast.
	 */
	private void authorizeWechat(final String flag, final String value1, final String value2,
								 final String value3, final String value4) {
		// When the WeChat client is not installed, only a tip toast is shown.
		if (ShareHelper.isClientInstalled(Wechat.NAME)) {
			showLoading();
			ShareHelper.authorizePlatform(Wechat.NAME, getApplicationContext(), new PlatformActionListener() {
				@Override
				public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
					// The callback can arrive after the activity has started finishing; returning
					// here leaves the dialog and screens untouched.
					if (isFinishing()) {
						return;
					}
					hideLoading();
					// Other action codes return without saving, with the loading dialog already
					// hidden.
					if (i == 1
							|| i == 8) {
						String[] info = null;
						// The profile is read from the platform database unless the map holds a
						// "platform" entry on an Nce device that is not generic. In that case only
						// wxUserId comes from element 0 of the "data" array, and wxHeadImage and
						// wxNickName keep their earlier values.
						if (null == hashMap || null == hashMap.get("platform")||!DeviceUtilsImpl.getInstance(
								TlkgWebActivity.this).isNceDevice()||DeviceUtilsImpl
								.getInstance(TlkgWebActivity.this).isGenericDevice()
								) {
							wxUserId = platform.getDb().getUserId();
							wxHeadImage = platform.getDb().getUserIcon();
							wxNickName = platform.getDb().getUserName();
						} else {
							info = (String[]) hashMap.get("data");
							Logger.verbose("weChat==", "info->" + platform.getDb().exportData());
							wxUserId = info[0];//唯一标识
						}
						// The whole exported platform database is sent as the token.
						String wxToken = platform.getDb().exportData();

						BusinessProvider.getMeBusiness().saveAddress(wxUserId, wxHeadImage, wxNickName, wxToken,
								new IBusinessListener<IBaseBusinessResult>() {
									@Override
									public void onLoadComplete(IBaseBusinessResult data, Object tag) {
										hideLoading();
										Toasts.showToast(TlkgWebActivity.this, data.getText(), 42 + 114);
										// flag must not be null, because equals is called on it.
										if (flag.equals("Yes")) {
											Logger.verbose("wechat===", "提现");
											ActivityPageSwitcher activityPageSwitcher = new ActivityPageSwitcher(TlkgWebActivity.this);
											activityPageSwitcher.openAccountEmbodiment(value2, value1, value3, wxHeadImage, wxNickName, value4);
										} else if (flag.equals("No")) {
											Logger.verbose("wechat===", "微信解绑");
											Intent intent = new Intent(TlkgWebActivity.this, WeChatUnbingActivity.class);
											intent.putExtra("headImage", wxHeadImage);
											intent.putExtra("nickName", wxNickName);
											startActivity(intent);
										}

									}

									@Override
									public void onLoading(Object tag) {
										showLoading();
										Logger.verbose("wechat===", "绑定开始");
									}

									@Override
									public void onLoadFailed(IDataSourceError error, Object tag) {
										hideLoading();
										Toasts.showToast(TlkgWebActivity.this, error.getErrorMessage(),
												164);
										Logger.verbose("wechat===", "绑定失败");
									}
								}, null);
					}

				}

				@Override
				public void onError(Platform platform, int i, Throwable throwable) {
					hideLoading();
					Toasts.showToast(TlkgWebActivity.this, ResourceUtil.getString(R.string.authorizeError), 156);
					Logger.verbose("wechat===", "授权失败");
				}

				@Override
				public void onCancel(Platform platform, int i) {
					hideLoading();
					Toasts.showToast(TlkgWebActivity.this, ResourceUtil.getString(R.string.authorizeCancle), 156);
					Logger.verbose("wechat===", "授权取消");
				}
			});
		} else {
			Toasts.showToast(TlkgWebActivity.this, ResourceUtil.getString(R.string.weixinTip));
		}
	}

	/**
	 * Written in the authorize callback and read later in the saveAddress callback.
	 */
	String wxUserId;//微信登录时，从第三方取到的唯一ID
	String wxHeadImage;
	String wxNickName;
	/**
	 * Created in onCreate after evaluateJs; showLoading and hideLoading do nothing while it is
	 * null.
	 */
	protected LoadingDialog2 loadingDialog;

	/**
	 * Checks isShowing so that repeated calls from the bridge and business callbacks do not show
	 * or dismiss it twice.
	 */
	private void showLoading() {
		if (loadingDialog != null && !loadingDialog.isShowing()) {
			loadingDialog.show();
		}
	}

	private void hideLoading() {
		if (loadingDialog != null && loadingDialog.isShowing()) {
			loadingDialog.dismiss();
		}
	}

	ICommunityBusiness communityBusiness;
	/**
	 * Uploads the item with the given userName text. Only result code 1 toasts and reports
	 * shareCallBack(1); other result codes report nothing, and a failure reports shareCallBack(0).
	 */
	public void forwardMessage(final Activity activity, int informationId, String userName) {
		communityBusiness = BusinessProvider.getCommunityBusiness();
		communityBusiness.uploadProduction(informationId, 1, userName, new IBusinessListener<IBaseBusinessResult>() {
			@Override
			public void onLoadComplete(IBaseBusinessResult data, Object tag) {
				if (data.getResult() == 1) {
					Toasts.showToast(activity, ResourceUtil.getString(R.string.forward_success), titleBar.getTitleHeight() + 24);
					ToViewParams.shareCallBack(1, ResourceUtil.getString(R.string.forward_success));
				}
			}

			@Override
			public void onLoading(Object tag) {
			}

			@Override
			public void onLoadFailed(IDataSourceError error, Object tag) {
				Toasts.showToast(activity, error.getErrorMessage(), titleBar.getTitleHeight() + 24);
				ToViewParams.shareCallBack(0, ResourceUtil.getString(R.string.forward_fail));
			}
		}, null);

	}

	IChatBusiness chatBusiness;
	/**
	 * messageCardId is passed as the last argument, and both callbacks build a ChatMessage whose
	 * content is tag.toString() for the given receiver.
	 */
	public void sendLeaveWord(final Activity activity, String message, final int receiverId, final String messageCardId) {
		chatBusiness = BusinessProvider.getChatBusiness();
		chatBusiness.sendLeaveWord(1, receiverId, message, 6, new IBusinessListener<ILeaveWordResult>() {
			@Override
			public void onLoadComplete(ILeaveWordResult data, Object tag) {
				// The message is added and the toast shown only while a message callback is
				// registered, but the page is told about success in every case.
				if (data.getResult() == 1) {
					if (MessageManager.getInstance().getMessageCallback() != null) {
						// 发一条新的消息
						ChatMessage message = new ChatMessage();
						message.setContent(tag.toString());
						message.setReceiverId(receiverId);
						message.setStatus(1);
						MessageManager.getInstance().getMessageCallback().onMessageAdded(message);
						Toasts.showToast(activity, ResourceUtil.getString(R.string.send_success), titleBar.getTitleHeight() + 24);
					}
					ToViewParams.shareCallBack(1, ResourceUtil.getString(R.string.share_completed));
				}
			}

			@Override
			public void onLoading(Object tag) {

			}

			@Override
			public void onLoadFailed(IDataSourceError error, Object tag) {
				// On failure the matching message is removed, and shareCallBack(0) is sent only
				// when a callback exists.
				if (MessageManager.getInstance().getMessageCallback() != null) {
					ChatMessage message = new ChatMessage();
					message.setContent(tag.toString());
					message.setReceiverId(receiverId);
					message.setStatus(1);

					ChatMessageCallback conn = MessageManager.getInstance().getMessageCallback();
					if (conn != null) {
						conn.onMessageRemoved(message);
					}
					ToViewParams.shareCallBack(0, ResourceUtil.getString(R.string.send_fail));
				}
			}
		}, messageCardId);
	}

	/**
	 * 加载页面并设置JS接口与页面回调
	 */
	@Override
	@SuppressLint("AddJavascriptInterface")
	protected void evaluateJs(String pageUrl) {
		// Nothing is loaded or wired when the web view is gone, for example after onDestroy.
		if (webView == null)
			return;
		webView.loadUrl(pageUrl);
		String temp = "WEISONG--" + formPage + "--下发-";
		Logger.info(temp, pageUrl);

		// Each call builds a new bridge object and registers it under the same name, so the newest
		// one replaces the earlier one.
		toViewParams = new ToViewParams(this, titleBar.getTitleHeight()) {
			@JavascriptInterface
			@Override
			public void toview(String json) throws JSONException {
				// Calls from the page are ignored unless the page URL that most recently started
				// loading is on one of the app's own hosts.
				if (ServerUrls.isOwnHost(url2))//只响应本应用服务器的页面
					super.toview(json);
			}
		};
		((WebView) webView.getView()).addJavascriptInterface(
				toViewParams, "tlkgJsModl");
		toViewParams.setOnLoadListener(new ToViewParams.ViewListener() {
			@Override
			public void showLoading() {
				TlkgWebActivity.this.showLoading();
			}

			@Override
			public void runScript(final String script) {
				// Scripts are run through loadUrl; a null script or a destroyed web view is
				// skipped.
				if(null != webView && null != script)
					webView.loadUrl(script);
			}

			@Override
			public void openUrl(String url2, String title) {
				loadPage(TlkgWebActivity.this, url2, title);
			}

			@Override
			public void openPage(String url2, String title, int titleColor, IJson paramsJson) {
				loadPageWithParams(TlkgWebActivity.this, url2, title, titleColor, paramsJson);
			}

			@Override
			public void hideLoading() {
				TlkgWebActivity.this.hideLoading();
			}

			@Override
			public void setTitle(final String title) {
				// JavascriptInterface methods run on a WebView background thread, so the title
				// change is posted to the main thread. The title "交易记录" also clears unread
				// account_new notifications.
				MainThreadDispatcher.postTask(new Runnable() {
					@Override
					public void run() {
						if (titleBar != null)
							titleBar.setTitle(title);
						if (title.equals("交易记录")) {
							MessageManager.getInstance().clearUnread(NotificationListener.NotificationType.account_new);
						}
					}
				});
			}
		});
		//提现与微信解绑
		toViewParams.setLoadDataListener(new ToViewParams.MoneyDataListener() {
			@Override
			public void onUserMoneyInfo(final String flag,final String value1, final String value2,
										final String value3,final String value4,final String value5,final String value6) {
				// WeChat info is fetched first. On success, "Yes" opens openAccountEmbodiment with
				// values 2, 1, 3, 4, 5 and 6 in that order, and "No" opens the unbind screen with
				// fields from the result.
				BusinessProvider.getMeBusiness().getWxInfo(new IBusinessListener<IWxInfoResult>() {

					@Override
					public void onLoadComplete(IWxInfoResult data, Object tag) {
						hideLoading();
						if(flag.equals("Yes")){
							ActivityPageSwitcher activityPageSwitcher = new ActivityPageSwitcher(TlkgWebActivity.this);
							activityPageSwitcher.openAccountEmbodiment(value2,value1,value3,value4,value5,value6);
						}
						else if(flag.equals("No")){
							Intent intent = new Intent(TlkgWebActivity.this, WeChatUnbingActivity.class);
							intent.putExtra("headImage", data.getWxNickname());
							intent.putExtra("nickName", data.getWxOpenId());
							startActivity(intent);
						}
					}

					@Override
					public void onLoading(Object tag) {
						showLoading();
					}

					@Override
					public void onLoadFailed(IDataSourceError error, Object tag) {
						hideLoading();
						// For error types other than network and business, only the loading dialog
						// is hidden.
						if (error.getErrorType() == DataSourceErrorType.network_error) {
							Toasts.showToast(TlkgWebActivity.this, error.getErrorMessage(), 156);
						} else if (error.getErrorType() == DataSourceErrorType.business_error) {
							// errCode stays 0 when the error detail is not JSON or has no errCode,
							// so that case ends in the plain toast.
							int errCode = 0;
							try {
								JSONObject object = new JSONObject(error.getErrorDetail());
								errCode = object.getInt("errCode");
							} catch (JSONException e) {
								e.printStackTrace();
							}
							if (errCode == 10030030) {
								// value6 is passed as the fourth value, which authorizeWechat uses
								// last when it opens openAccountEmbodiment.
								authorizeWechat(flag, value1, value2, value3, value6);
							} else {
								Toasts.showToast(TlkgWebActivity.this, error.getErrorMessage(),
										titleBar.getTitleHeight() + 24);
							}
						}

					}

				}, null);

			}
		});

		((WebView) webView.getView())
				.setWebChromeClient(new WebChromeClient() {
					@Override
					public void onProgressChanged(WebView view,
												  int newProgress) {
						super.onProgressChanged(view, newProgress);
						try {
							progressBar.setProgress(newProgress);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onReceivedTitle(WebView view, String mtitle) {
						super.onReceivedTitle(view, mtitle);
						// The page title is used only when no title came with the intent. For
						// example, a title of "  " trims to "", so the page's own title is shown.
						if (title == null || title.trim().equals("")) //只在没有传入title时使用页面的title
							if (mtitle != null)
								titleBar.setTitle(mtitle);
					}
				});

		((WebView) webView.getView())
				.setWebViewClient(new WebViewClient() {
					@Override
					public void onPageFinished(WebView view, String url) {
						super.onPageFinished(view, url);
						try {
							progressBar.setVisible(false);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onPageStarted(WebView view, String url,
											  Bitmap favicon) {
						super.onPageStarted(view, url, favicon);
						// Redirects also pass through here, so the bridge host check always uses
						// the newest URL.
						url2 = url;
						try {
							progressBar.setVisible(true);
							progressBar.setProgress(0);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Results that arrive while the activity is finishing are dropped.
		if (isFinishing()) {
			return;
		}
		// Checked before the data null check, so resultCode 1 completes login for any request
		// code, even when data is null.
		if (resultCode == 1) {//如果是由1所返回，处理登录
			ToViewParams.loginComplete();
		}
		if (data != null) {
			String result = null;
			// A "success" result is replaced with the share-completed text; any other string,
			// including null, is shown as it is.
			if (requestCode == 529) {//分享返回
				result = data.getStringExtra("result");
				if ("success".equals(result))
					result = ResourceUtil.getString(R.string.share_completed);
				Toasts.showToast(this, result, titleBar.getTitleHeight() + 24);
			} else if (requestCode == 292 || requestCode == 290) {//分享链接给好友返回
				result = data.getStringExtra("result");
				// Only the exact value "success" counts as a successful invite.
				boolean isSuccess = result != null && "success".equals(result);

				Toasts.showToast(this, ResourceUtil.getString(isSuccess
						? R.string.invite_succeed : R.string.invite_failed),
						titleBar.getTitleHeight());
			} else if (requestCode == 579) {//通过站内信分享给好友
				// An empty content string is replaced with share_upload_word filled with the
				// shared item's user name, and the result is sent as forwardMessage's userName.
				String shareContent = data.getStringExtra("uploadcontent");
				if (shareContent.isEmpty()) {
					shareContent = String.format(ResourceUtil.getString(R.string.share_upload_word), ToViewParams.shareContentJsonModel.getUserName());
				}
				forwardMessage(this, ToViewParams.shareContentJsonModel.getId(), shareContent);
			} else if (requestCode == 580) {//通过会话分享给好友
				// The shared item's image, name, user name and id are serialized as one text,
				// which is sent both as a private chat text and as a leave word. The id ChatHelper
				// returns becomes messageCardId.
				int receiveId = data.getIntExtra("receiverid", 0);
				String chatUserName = data.getStringExtra("userName");//接收消息的用户名
				String chatUserImage = data.getStringExtra("userImage");//接收消息的头像
				RequestParams params = new RequestParams();
				params.put("mvImage", ToViewParams.shareContentJsonModel.getImage());
				params.put("mvName", ToViewParams.shareContentJsonModel.getName());
				params.put("userName", ToViewParams.shareContentJsonModel.getUserName());
				params.put("mvId", ToViewParams.shareContentJsonModel.getId());
				String shareContent = params.toString();
				String uidstr = ChatHelper.sendPrivateText(receiveId, chatUserName, chatUserImage, shareContent);
				sendLeaveWord(this, shareContent, receiveId, uidstr);
			} else if (requestCode == 581) {//新浪微博返回
				// "success" also reports the Weibo share to upShareThird; "error" and "cancle" map
				// to their texts, and any other value returns without a toast.
				result = data.getStringExtra("result");

				if ("success".equals(result)) {
					ToViewParams.upShareThird(ResourceUtil.getString(R.string.share_sina), ToViewParams.shareContentJsonModel.getShareUrl());
					result = ResourceUtil.getString(R.string.share_completed);
				} else if ("error".equals(result))
					result = ResourceUtil.getString(R.string.ssdk_oks_share_failed);
				else if ("cancle".equals(result))
					result = ResourceUtil.getString(R.string.ssdk_oks_share_canceled);
				else
					return;
				Toasts.showToast(this, result, titleBar.getTitleHeight() + 24);
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (getIntent() != null) {
			Bundle bundle = getIntent().getExtras();
			if (bundle != null) {
				if (getIntent().hasExtra("formPage")) {
					formPage = bundle.getInt("formPage", -1);
				}
				title = bundle.getString("title");
				url2 = bundle.getString("url");
				if (getIntent().hasExtra("titleColor")) {
					titleColor = bundle.getInt("titleColor");
				}
			}
		}
		if (titleColor != 0)
			titleBar.setTitleColor(titleColor);

		if (title != null)
			titleBar.setTitle(title);
		// The page is loaded only when a "url" extra was supplied.
		String mvId = url2;
		if (mvId != null)
			evaluateJs(mvId);

		// Tracking the activity lets finishAllActivities from the mic dialog close it too.
		if (LiveRoomManager.getInstance(this).isOrdered()) {
			AppHelper.addActivity(this);
		}
		// Bridge calls made before this line cannot show a loading dialog.
		loadingDialog = new LoadingDialog2(this);
		// The preference is written only once, the first time formPage 1 is seen.
		if (formPage == 1 && !AppHelper.getAppPrefs(this).getBoolean("isClickUserSign", false)) {
			AppHelper.getAppPrefs(this).edit().putBoolean("isClickUserSign", true).commit();
		}
	}

	@Override
	protected void onDestroy() {
		// The web view is destroyed and nulled, so the later null checks in runScript, evaluateJs,
		// onKeyBack, onPause and onResume skip it.
		try {
			if (webView != null) {
				((WebView) webView.getView()).destroy();
				webView = null;
			}
			ToViewParams.onDestroy();
			hideLoading();
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.onDestroy();
		// Clearing the listeners stops the bridge from calling back into this destroyed activity.
		if (toViewParams != null) {
			toViewParams.setOnLoadListener(null);
			toViewParams.setLoadDataListener(null);
		}
	}

	@Override
	protected void onKeyBack() {
		// Back walks through the web history first; only on the first page does it fall through to
		// the base behavior and clear the cache.
		if (webView != null && ((WebView) webView.getView()).canGoBack()) {
			((WebView) webView.getView()).goBack();
		} else {
			super.onKeyBack();
			if (webView != null)
				((WebView) webView.getView()).clearCache(true);

		}
	}

	@Override
	protected void onPause() {
		try {
			if (webView != null)
				((WebView) webView.getView()).onPause();
			if (micDialog != null) {
				micDialog.dismiss();
			}
			pageOpened = false;
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.onPause();
	}

	@Override
	protected void onResume() {
		try {
			if (titleBar != null)
				titleBar.setRightText(""); titleBar.setRightButtonVisibile(8);
			// A pending URL is loaded before the web view resumes, and it is cleared first, so it
			// loads only once.
			if (!pendingUrl.equals("")) {
				url2 = pendingUrl;
				pendingUrl = "";
				evaluateJs(url2);
			}
			if (webView != null) {
				((WebView) webView.getView()).onResume();

				if (needReload) {
					((WebView) webView.getView()).reload();
					needReload = false;
				}
			}
			// The mic receiver is registered only while a live room order is active.
			if (LiveRoomManager.getInstance(this).isOrdered()) {
				initViews();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.onResume();
	}

	@Override
	protected void onStop() {
		try {
			// Unregistering here pairs with the registration in onResume; resetting the flag lets
			// the next resume register it again.
			if (null != micReceiver && micReceiverRegistered) {
				unregisterReceiver(micReceiver);
				micReceiverRegistered = false;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		super.onStop();
	}

}

/*
 * Drives the screen that plays one ugc item. init reads the item id and page switcher from the
 * controller listener, then fetches the item's details and, after that succeeds, its first comment
 * page. Each later user action (follow, comment, gift, share, download, delete, sing, chat) starts
 * one asynchronous business request. Results reach the view through PlayListener, while the
 * controller listener gets shelf state, deletion and download notices. Business objects are kept
 * in fields so release can cancel any request in flight: some are created once and reused, others
 * are replaced on every call, and setControllerListener must run before init.
 */
package com.ralnenix.karaoke.impls.ugc.play;

import android.app.Activity;

import com.ralnenix.kalaok.R;
import com.ralnenix.karaoke.data.KaraokeFactory;
import com.ralnenix.karaoke.impls.chatdb.ChatMessageCallback;
import com.ralnenix.karaoke.impls.json.RequestParams;
import com.ralnenix.karaoke.impls.model.WorkModel;
import com.ralnenix.karaoke.impls.model.im.ChatMessage;
import com.ralnenix.karaoke.impls.ui.base.ResourceUtil;
import com.ralnenix.karaoke.impls.work.WorkManager;
import com.ralnenix.karaoke.interfaces.business.base.IBaseBusinessResult;
import com.ralnenix.karaoke.interfaces.business.base.IBusinessListener;
import com.ralnenix.karaoke.interfaces.business.chat.IChatBusiness;
import com.ralnenix.karaoke.interfaces.business.chat.ILeaveWordResult;
import com.ralnenix.karaoke.interfaces.business.community.ICommunityBusiness;
import com.ralnenix.karaoke.interfaces.business.community.IGetAttentionStatusResult;
import com.ralnenix.karaoke.interfaces.business.gift.IGiftBusiness;
import com.ralnenix.karaoke.interfaces.business.gift.ISendGiftResult;
import com.ralnenix.karaoke.interfaces.business.kmusic.IGetAcquireColumnResult;
import com.ralnenix.karaoke.interfaces.business.kmusic.IKMusicBusiness;
import com.ralnenix.karaoke.interfaces.business.ugc.IChorusSongInfoResult;
import com.ralnenix.karaoke.interfaces.business.ugc.IMoreUgcBusiness;
import com.ralnenix.karaoke.interfaces.business.ugc.ISongShelfStateResult;
import com.ralnenix.karaoke.interfaces.business.ugc.IUgcBusiness;
import com.ralnenix.karaoke.interfaces.business.ugc.IUgcDownloadUrlResult;
import com.ralnenix.karaoke.interfaces.business.ugc.IUgcGetCommentListResult;
import com.ralnenix.karaoke.interfaces.business.ugc.IUgcGetInfoResult;
import com.ralnenix.karaoke.interfaces.controller.IPageSwitcher;
import com.ralnenix.karaoke.interfaces.controller.ugc.IUgcPlayController;
import com.ralnenix.karaoke.interfaces.datasource.IDataSourceError;
import com.ralnenix.karaoke.interfaces.model.ICommunityCommentModel;
import com.ralnenix.karaoke.interfaces.model.ICommunityUgcModel;
import com.ralnenix.karaoke.interfaces.model.IMvLibSongModel;
import com.ralnenix.karaoke.interfaces.model.IRelatedUserModel;
import com.ralnenix.karaoke.interfaces.model.ISoundModel;
import com.ralnenix.karaoke.interfaces.model.IUgcVipModel;
import com.ralnenix.karaoke.phone.business.BusinessProvider;
import com.ralnenix.karaoke.phone.me.chat.ChatManager;
import com.ralnenix.karaoke.phone.notification.MessageManager;
import com.ralnenix.karaoke.phone.util.AppHelper;
import com.ralnenix.karaoke.util.Toasts;

import java.util.ArrayList;

public class UgcPlayControllerImpl implements IUgcPlayController {

	/**
	 * Tags why a song-shelf check was started; the value is handed back unchanged through
	 * onShelfStateLoaded so the listener can tell the requests apart.
	 */
	public enum UgcPlayAction {
		我也想唱, 查看排名,
	}

	IPageSwitcher pageSwitcher;
	IUgcPlayControllerListeren controllerListener;
	/**
	 * Receives view-facing results; every use below is guarded by a null check, so results that
	 * arrive while it is unset are dropped.
	 */
	PlayListener playListener;
	/**
	 * Read once in init and used by loadUgcInfo, loadComments and downloadUgc to name the item
	 * being shown.
	 */
	int ugcId;
	/**
	 * Created lazily by ensureMoreUgcBusiness and shared by shelf checks, comments, reports,
	 * likes, chorus info and sendMvRecord, so release cancels all of them through this one
	 * reference.
	 */
	private IMoreUgcBusiness moreUgcBusiness;
	private IChatBusiness chatBusiness;
	private IKMusicBusiness kMusicBusiness;
	private ICommunityBusiness communityBusiness;
	/**
	 * Replaced by a fresh business on each loadUgcInfo call, so release cancels only the most
	 * recent info request.
	 */
	private IUgcBusiness ugcInfoBusiness;
	private IUgcBusiness ugcDownloadBusiness;
	private IGiftBusiness giftBusiness;
	/**
	 * Replaced on every loadComments call, so only the latest comment request can be cancelled by
	 * release.
	 */
	IUgcBusiness commentBusiness;
	IMoreUgcBusiness moreUgcRefreshBusiness;
	IMoreUgcBusiness secondaryMoreUgcBusiness;
	IMoreUgcBusiness tertiaryMoreUgcBusiness;
	/**
	 * Set from the login switch model in init; sendGift compares it with 1 to choose between the
	 * live-gift callback and a server request.
	 */
	int liveGiftOff = 0;// 0不关闭，1关闭
	int loadCount = 0;
	private final int maxItems = 3;
	String[] giftJsons = new String[]{"{\"id\":496,\"name\":\"\u73ab\u7470\u82b1\",\"price\":0,\"image\":\"http://gift-cdn.example/file/roomgift/new/xianhuajingtai1.png\",\"zip\":\"http://gift-cdn.example/file/roomgift/new/meiguihua3.zip\",\"payType\":1,\"continuity\":1,\"giftLable\":\"\",\"playType\":1,\"limitTime\":120}",
			"{\"id\":516,\"name\":\"\u725b\u6c14\u51b2\u5929\",\"price\":88,\"image\":\"http://gift-cdn.example/file/roomgift/new/niuqichongtian.png\",\"zip\":\"http://gift-cdn.example/file/roomgift/new/niuqichongtian.zip\",\"payType\":1,\"continuity\":1,\"giftLable\":\"http://gift-cdn.example/file/roomgift/new/giftLable_new.png\",\"playType\":0,\"limitTime\":0}",
			"{\"id\":515,\"name\":\"\u5154\u5973\u90ce\",\"price\":66,\"image\":\"http://gift-cdn.example/file/roomgift/new/tunvlang.png\",\"zip\":\"http://gift-cdn.example/file/roomgift/new/tunvlang.zip\",\"payType\":1,\"continuity\":1,\"giftLable\":\"http://gift-cdn.example/file/roomgift/new/giftLable_new.png\",\"playType\":0,\"limitTime\":0}",
			"{\"id\":497,\"name\":\"\u638c\u58f0\",\"price\":2,\"image\":\"http://gift-cdn.example/file/roomgift/new/guzhang.png\",\"zip\":\"http://gift-cdn.example/file/roomgift/new/guzhang.zip\",\"payType\":1,\"continuity\":1,\"giftLable\":\"\",\"playType\":1,\"limitTime\":0}",
			"{\"id\":494,\"name\":\"\u62b1\u62b1\",\"price\":2,\"image\":\"http://gift-cdn.example/file/roomgift/new/yaobaobao.png\",\"zip\":\"\",\"payType\":0,\"continuity\":0,\"giftLable\":\"\",\"playType\":0,\"limitTime\":0}"};

	/** 检查歌曲上架及版权状态，通过后进入演唱页 **/
	private void checkSongShelfAndPlay(final IMvLibSongModel song, final ICommunityUgcModel ugc,
			final int upType, final UgcPlayAction action) {
		// Ensures the shared business exists before the query below; later calls reuse the same
		// instance.
		ensureMoreUgcBusiness();
		// The queried id depends on the inputs. A song with upType 0 and id 12 queries 12, and one
		// with upType 1 and resourceId 40 queries 40. A non-null ugc's mvLibSongId replaces either
		// value, and with both null the query is sent for id 0.
		int songid = 0;
		if (song != null) {
			songid = song.getUpType() == 0 ? song.getId() : song.getResourceId();
		}
		if (ugc != null) {
			songid = ugc.getMvLibSongId();
		}
		moreUgcBusiness.getSongShelfState(songid, new IBusinessListener<ISongShelfStateResult>() {

			@Override
			public void onLoadComplete(ISongShelfStateResult data, Object loadCondition) {
				if (controllerListener != null && song != null) {
					song.parserCopyrightJson(data.getShelfState());
					controllerListener.onShelfStateLoaded(data.getShelfState(), action);
				}
				if (data.getShelfState().isAudioAccompanyCopyright() == 0) {
					controllerListener.onSongSelected(data.getShelfState().text_error_song_copyright());
					return;
				}

				// With only a ugc, the id passed to showPageIdStrRange is its mvLibSongId when
				// uploadType is 0 and its chorusAccompanyId otherwise. With neither model, nothing
				// opens.
				if (song == null) {
					if (ugc != null) {
						pageSwitcher.showPageIdStrRange(ugc.getUploadType() == 0 ? ugc.getMvLibSongId() : ugc.getChorusAccompanyId(), ugc.getName(),
								ugc.getUploadType(), upType);
					}
				} else {
					pageSwitcher.showSongPage(song);
				}
			}

			@Override
			public void onLoading(Object loadCondition) {
				if (controllerListener != null) {
					controllerListener.onPlayPaused();
				}
			}

			@Override
			public void onLoadFailed(IDataSourceError error, Object loadCondition) {
				if (controllerListener != null) {
					controllerListener.onDataError(error);
				}
			}
		}, null);
	}

	/**
	 * Lazy getter: the community business is fetched once and then reused by follow, attention,
	 * delete and upload requests.
	 */
	private void ensureCommunityBusiness() {
		if (communityBusiness == null) {
			communityBusiness = BusinessProvider.getCommunityBusiness();
		}
	}

	private void ensureMoreUgcBusiness() {
		if (moreUgcBusiness == null) {
			moreUgcBusiness = BusinessProvider.getMoreUgcBusiness();
		}
	}

	/**
	 * The gift business comes from KaraokeFactory's business factory rather than BusinessProvider,
	 * and both gift methods reuse it.
	 */
	private void ensureGiftBusiness() {
		if (giftBusiness == null) {
			giftBusiness = KaraokeFactory.getInstance().getBusinessFactory().getGiftBusiness();
		}
	}

	/**
	 * Kept in its own field apart from ugcInfoBusiness and commentBusiness, so release can cancel
	 * the download request separately.
	 */
	private void ensureUgcDownloadBusiness() {
		if (ugcDownloadBusiness == null) {
			ugcDownloadBusiness = KaraokeFactory.getInstance().getBusinessFactory().getUgcBusiness();
		}
	}

	public void goBack() {
		pageSwitcher.back();
	}

	/**
	 * Pops the current page off the page switcher; no playback state is changed here.
	 */
	public void pausePlayback() {
		pageSwitcher.popPage();
	}

	@Override
	public void init() {
		ugcId = this.controllerListener.getUgcId();
		pageSwitcher = controllerListener.getPageSwitcher();
		// The switch is captured once; a later change in the login switch model is not seen until
		// init runs again.
		liveGiftOff = KaraokeFactory.getInstance().getLoginFactory().getLoginManager().getLoginSwitchModel()
				.getRoom_live_gift_off();
		// Resets the counter when the screen is initialised, before the info request starts.
		loadCount = 0;
		loadUgcInfo();
	}

	public void loadUgcInfo() {
		// Each call stores a new business object here, replacing any earlier reference.
		ugcInfoBusiness = KaraokeFactory.getInstance().getBusinessFactory().getUgcBusiness();
		ugcInfoBusiness.getUgcInfo(ugcId, new IBusinessListener<IUgcGetInfoResult>() {

			@Override
			public void onLoadComplete(IUgcGetInfoResult data, Object loadCondition) {
				if (playListener != null) {
					playListener.onUgcInfoLoaded(data.getRelatedUsers(), data.getVips(), data.getUgc(), data.getSound(),
							data.getUgcStatus(), data.getUgcCount());
				}
				// Comments are fetched only after the info succeeds, tagged "load" and starting at
				// offset 0; on failure no comment request is made.
				loadComments("load", 0);
			}

			@Override
			public void onLoading(Object loadCondition) {

			}

			@Override
			public void onLoadFailed(IDataSourceError error, Object loadCondition) {
				if (playListener != null) {
					playListener.onUgcInfoFailed(error.getErrorMessage());
				}

			}
		}, null);
	}

	public void loadAttentionStatus(int uid) {
		ensureCommunityBusiness();
		communityBusiness.getAttentionStatus(uid, new IBusinessListener<IGetAttentionStatusResult>() {

			@Override
			public void onLoadComplete(IGetAttentionStatusResult data, Object loadCondition) {
				// Sets the shared static flag on AppHelper before notifying, and only on success.
				AppHelper.isTipShown = true;
				if (playListener != null) {
					playListener.onAttentionStatusLoaded(data.getText(), data.getStatus());
				}
			}

			@Override
			public void onLoading(Object loadCondition) {

			}

			@Override
			public void onLoadFailed(IDataSourceError error, Object loadCondition) {
				if (playListener != null) {
					playListener.showMessage(error.getErrorMessage());
				}

			}
		}, null);
	}

	/**
	 * Follows by calling getAttentionStatus, the same request loadAttentionStatus makes; only the
	 * success text is forwarded, through onFollowSuccess.
	 */
	public void followUser(int uid) {
		ensureCommunityBusiness();
		communityBusiness.getAttentionStatus(uid, new IBusinessListener<IGetAttentionStatusResult>() {

			@Override
			public void onLoadComplete(IGetAttentionStatusResult data, Object loadCondition) {
				if (playListener != null) {
					playListener.onFollowSuccess(data.getText());
				}
			}

			@Override
			public void onLoading(Object loadCondition) {
				if (playListener != null) {

				}

			}

			@Override
			public void onLoadFailed(IDataSourceError error, Object loadCondition) {
				if (playListener != null) {
					playListener.showMessage(error.getErrorMessage());
				}

			}
		}, null);
	}

	/**
	 * Callers tag the first page with "load" and reloads after a change with "refresh". start is
	 * the offset, and every request passes 20 as the count argument.
	 */
	public void loadComments(String loadCondition, int start) {
		commentBusiness = KaraokeFactory.getInstance().getBusinessFactory().getUgcBusiness();
		// The inner callback parameter named loadCondition shadows this method's argument, so
		// onCommentsLoaded receives whatever value the business passes back. The argument itself
		// only reaches the business as the last parameter.
		commentBusiness.getUgcCommentPage(ugcId, 0, start, 20, new IBusinessListener<IUgcGetCommentListResult>() {

			@Override
			public void onLoadComplete(IUgcGetCommentListResult data, Object loadCondition) {
				if (playListener != null) {
					playListener.onCommentsLoaded(data.getComments(), loadCondition);
				}
			}

			@Override
			public void onLoading(Object loadCondition) {

			}

			@Override
			public void onLoadFailed(IDataSourceError error, Object loadCondition) {
				if (playListener != null) {
					playListener.onCommentsFailed(error.getErrorMessage());
				}

			}
		}, loadCondition);
	}

	public void submitComment(int uid, final String content, final int type) {
		ensureMoreUgcBusiness();
		// Sends uid, content and type through submitUgcAction on the shared business.
		moreUgcBusiness.submitUgcAction(uid, content, type, new IBusinessListener<IBaseBusinessResult>() {

			@Override
			public void onLoadComplete(IBaseBusinessResult data, Object loadCondition) {
				if (playListener != null) {
					playListener.showMessage(data.getText());
				}
				// Type 0 also passes the comment content to controllerListener.onPlayFailed, so
				// the controller listener must be set for that type.
				if (type == 0) {
					controllerListener.onPlayFailed(content);
				}
				// Reloads from offset 0 with the "refresh" tag so the list shows the change; a
				// failed submit skips the reload.
				loadComments("refresh", 0);
			}

			@Override
			public void onLoading(Object loadCondition) {

			}

			@Override
			public void onLoadFailed(IDataSourceError error, Object loadCondition) {
				if (playListener != null) {
					playListener.showMessage(error.getErrorMessage());
				}

			}
		}, null);
	}

	public void setPlayListener(PlayListener listener) {
		playListener = listener;
	}

	public void setControllerListener(IUgcPlayControllerListeren listener) {
		controllerListener = listener;
	}

	public void playCommunityUgc(ICommunityUgcModel ugcModel) {
		// Ugc-only path: upType 1 reaches showPageIdStrRange if the shelf check passes.
		checkSongShelfAndPlay(null, ugcModel,
				1, UgcPlayAction.查看排名);
	}

	/**
	 * songModel must be non-null, since getUpType is called on it directly; the upType 0 passed on
	 * is only used on the ugc-only branch.
	 */
	public void playMvLibSong(IMvLibSongModel songModel) {
		songModel.getUpType();
		checkSongShelfAndPlay(songModel, null,
				0, UgcPlayAction.查看排名);
	}

	public void downloadWork(ICommunityUgcModel ugcModel) {
		// The ugc is wrapped in a new WorkModel that WorkManager tracks.
		WorkModel work = new WorkModel();
		work.setUgc(ugcModel);
		if (!WorkManager.getInstance().addWork(work)) {// 已下载过
			controllerListener.onSongSelected(ResourceUtil.getString(R.string.down_works_already));
		} else {
			// A newly added work already in the wait state gets no message; any other status
			// announces it with the work name filled into down_works_add.
			if (work.getDownloadStatus() != IMvLibSongModel.DownloadStatus.download_status_wait) {
				controllerListener.onSongSelected(
						String.format(ResourceUtil.getString(R.string.down_works_add), work.getName()));
			}
		}
		// The listener is added on every call, whether or not the work was new, and release
		// removes it.
		WorkManager.getInstance().addListener(downloadListener);
	}

	@Override
	public void release() {
		// Unregisters first so download events stop reaching controllerListener, then cancels each
		// business field that holds an instance; fields still null are skipped.
		WorkManager.getInstance().removeListener(downloadListener);
		if (communityBusiness != null) {
			communityBusiness.cancel();
		}
		if (moreUgcBusiness != null) {
			moreUgcBusiness.cancel();
		}
		if (ugcInfoBusiness != null) {
			ugcInfoBusiness.cancel();
		}
		if (ugcDownloadBusiness != null) {
			ugcDownloadBusiness.cancel();
		}
		if (giftBusiness != null) {
			giftBusiness.cancel();
		}
		if (chatBusiness != null) {
			chatBusiness.cancel();
		}
		if (kMusicBusiness != null) {
			kMusicBusiness.cancel();
		}
		if (commentBusiness != null) {
			commentBusiness.cancel();
		}
		if(moreUgcRefreshBusiness != null){
			moreUgcRefreshBusiness.cancel();
		}
		if(secondaryMoreUgcBusiness != null){
			secondaryMoreUgcBusiness.cancel();
		}
		if(tertiaryMoreUgcBusiness != null){
			tertiaryMoreUgcBusiness.cancel();
		}
		
	}

	public void deleteUgc(int uid) {
		ensureCommunityBusiness();
		communityBusiness.deleteUgc(uid, new IBusinessListener<IBaseBusinessResult>() {

			@Override
			public void onLoadComplete(IBaseBusinessResult data, Object loadCondition) {
				// controllerListener is told first, without a null check, and the view then gets
				// the server's text.
				controllerListener.onDeleted();
				if (playListener != null) {
					playListener.onUgcDeleteSuccess(data.getText());
				}
			}

			@Override
			public void onLoading(Object loadCondition) {
				if (playListener != null) {

				}
			}

			@Override
			public void onLoadFailed(IDataSourceError error, Object loadCondition) {
				if (playListener != null) {
					playListener.showMessage(error.getErrorMessage());
				}

			}
		}, null);
	}

	public void shareToChat(final Activity activity, final ICommunityUgcModel ugcModel,
			final int city, final String module) {
		// These fields are serialized by RequestParams.toString into the message body. ugcModel,
		// its user and its content must be non-null, and the mood text is trimmed.
		RequestParams messageParams = new RequestParams();
		messageParams.put("mvImage", ugcModel.getImage());
		messageParams.put("mvName", ugcModel.getName());
		messageParams.put("userName", ugcModel.getUser().getName());
		messageParams.put("mood", ugcModel.getContent().trim());
		messageParams.put("mvId", ugcModel.getId());
		String msg = messageParams.toString();
		// A fresh chat business is taken for each share and replaces the field.
		chatBusiness = BusinessProvider.getChatBusiness();
		// module is passed as the load condition, and both callbacks use that condition's toString
		// as the chat message tag.
		chatBusiness.sendLeaveWord(1, city, msg, 6, new IBusinessListener<ILeaveWordResult>() {
			@Override
			public void onLoadComplete(ILeaveWordResult data, Object loadCondition) {
				// Only result 1 counts as sent. The message is added to the chat callback if one
				// is registered, the chat list is refreshed and a toast shows; any other result
				// does nothing.
				if (data.getResult() == 1) {
					if (MessageManager.getInstance().getMessageCallback() != null) {
						ChatMessage msg = new ChatMessage();
						msg.setTag(loadCondition.toString());
						msg.setTargetId(city);
						msg.setStatus(1);
						MessageManager.getInstance().getMessageCallback().onMessageAdded(msg);
					}
					ChatManager.getInstance().refresh();
					Toasts.showToast(activity, data.getText(), controllerListener.getToastAnchor());
				}
			}

			@Override
			public void onLoading(Object loadCondition) {
			}

			@Override
			public void onLoadFailed(IDataSourceError error, Object loadCondition) {
				// On failure a message with the same tag, target and status as on success is
				// reported through onMessageRemoved, if a callback is registered.
				ChatMessageCallback callback = MessageManager.getInstance().getMessageCallback();
				if (callback != null) {
					ChatMessage msg = new ChatMessage();
					msg.setTag(loadCondition.toString());
					msg.setTargetId(city);
					msg.setStatus(1);
					callback.onMessageRemoved(msg);
				}
			}
		}, module);
	}
	
	/**
	 * Sends name and musicId through submitUgcComment with 1 as the first argument. Every callback
	 * is empty, so neither result nor error reaches the view.
	 */
	public void sendMvRecord(final Activity activity,String name,String musicId){
		ensureMoreUgcBusiness();
		moreUgcBusiness.submitUgcComment(1,name,musicId, new IBusinessListener<IBaseBusinessResult>() {
			@Override
			public void onLoadComplete(IBaseBusinessResult data, Object loadCondition) {
			}

			@Override
			public void onLoading(Object loadCondition) {
			}

			@Override
			public void onLoadFailed(IDataSourceError error, Object loadCondition) {
			}
		}, "");
	}

	public void sendGift(int roomId, int toUserId, int giftId, String giftGif, int giftLocal,
			int giftPrice, int uId, boolean open_live_gift) {
		// With liveGiftOff 1 and open_live_gift false, no request is sent and the arguments go to
		// onSendLiveGift for the view to handle. With liveGiftOff 0, or open_live_gift true, the
		// gift goes to giftBusiness.sendGift.
		if (liveGiftOff == 1 && open_live_gift == false) {
			if (playListener != null) {
				playListener.onSendLiveGift(roomId, toUserId, giftId, giftGif, giftLocal, giftPrice);
			}
		} else {
			ensureGiftBusiness();
			giftBusiness.sendGift(roomId, toUserId, giftId, giftGif, giftLocal, giftPrice, uId,
					new IBusinessListener<ISendGiftResult>() {

						@Override
						public void onLoadComplete(ISendGiftResult data, Object loadCondition) {
							if (playListener != null && data != null) {
								// false marks a gift sent through sendGift; sendGiftSimple reports
								// true, so the view can tell the two paths apart.
								playListener.onGiftSent(false, data.getText());
							}
						}

						@Override
						public void onLoading(Object loadCondition) {

						}

						@Override
						public void onLoadFailed(IDataSourceError error, Object loadCondition) {
							if (playListener != null && error != null) {
								// Appending an empty string turns a null message into the text
								// "null" instead of passing a null reference.
								playListener.onGiftFailed(error.getErrorMessage() + "");
							}
						}
					}, "load");
		}
	}

	/**
	 * Consumes num of giftId in roomId through consumeGift, without the live-gift switch check
	 * that sendGift makes.
	 */
	public void sendGiftSimple(int roomId, int giftId, int num) {
		ensureGiftBusiness();
		giftBusiness.consumeGift(roomId, giftId, num, new IBusinessListener<IBaseBusinessResult>() {

			@Override
			public void onLoadComplete(IBaseBusinessResult data, Object loadCondition) {
				if (playListener != null && data != null) {
					playListener.onGiftSent(true, data.getText());
				}
			}

			@Override
			public void onLoading(Object loadCondition) {

			}

			@Override
			public void onLoadFailed(IDataSourceError error, Object loadCondition) {
				if (playListener != null && error != null) {
					playListener.onGiftFailed(error.getErrorMessage() + "");
				}
			}
		}, "load");
	}

	public void collectSong(int id) {
		ensureMoreUgcBusiness();
		// Sends the id through reportUgc and shows the server's text on success or the error text
		// on failure.
		moreUgcBusiness.reportUgc(id, new IBusinessListener<IBaseBusinessResult>() {

			@Override
			public void onLoadComplete(IBaseBusinessResult data, Object loadCondition) {
				if (playListener != null) {
					playListener.showMessage(data.getText());
				}
			}

			@Override
			public void onLoading(Object loadCondition) {
				if (playListener != null) {

				}
			}

			@Override
			public void onLoadFailed(IDataSourceError error, Object loadCondition) {
				if (playListener != null) {
					playListener.showMessage(error.getErrorMessage());
				}

			}
		}, null);
	}

	public void downloadUgc() {
		ensureUgcDownloadBusiness();
		// Asks for the download URL of the current ugcId. Success only signals
		// onDownloadUrlLoaded, and the result data is not passed on.
		ugcDownloadBusiness.getUgcDownloadUrl(ugcId, new IBusinessListener<IUgcDownloadUrlResult>() {

			@Override
			public void onLoadComplete(IUgcDownloadUrlResult data, Object loadCondition) {
				if (playListener != null) {
					playListener.onDownloadUrlLoaded();
				}
			}

			@Override
			public void onLoading(Object loadCondition) {

			}

			@Override
			public void onLoadFailed(IDataSourceError error, Object loadCondition) {
				if (playListener != null) {
					playListener.showMessage(error.getErrorMessage());
				}
			}
		}, null);
	}

	/**
	 * Shared listener registered by downloadWork and removed in release; it reports through
	 * controllerListener, so that must stay set while the listener is registered.
	 */
	private WorkManager.WorkListener downloadListener = new WorkManager.WorkListener() {

		@Override
		public void onWorkRemoved(WorkModel work) {
			// A removed work is reported with the ty_noNetError string.
			controllerListener.onSongSelected(ResourceUtil.getString(R.string.ty_noNetError));
		}

		@Override
		public void onWorkChanged(WorkModel work) {
			// Every change is reported as the down_works_complete message with the work's name
			// filled in.
			controllerListener.onSongSelected(
					String.format(ResourceUtil.getString(R.string.down_works_complete), work.getName()));
		}

		@Override
		public void onWorkAdded(WorkModel work) {
			if (work.getDownloadStatus() == IMvLibSongModel.DownloadStatus.download_status_wait) {

			} else {

			}
		}
	};

	public void cancelCollect(int uid) {
		// Takes a fresh business on each call and keeps it in its own field so release can cancel
		// it. Success refreshes comments from offset 0.
		moreUgcRefreshBusiness = BusinessProvider.getMoreUgcBusiness();
		moreUgcRefreshBusiness.cancelSongShelf(uid, new IBusinessListener<IBaseBusinessResult>() {

			@Override
			public void onLoadComplete(IBaseBusinessResult data, Object loadCondition) {
				loadComments("refresh", 0);
			}

			@Override
			public void onLoading(Object loadCondition) {

			}

			@Override
			public void onLoadFailed(IDataSourceError error, Object loadCondition) {
				if (playListener != null) {
					playListener.showMessage(error.getErrorMessage());
				}
			}
		}, null);
	}

	public void showSongAction(int songid, final UgcPlayAction action) {
		ensureMoreUgcBusiness();
		moreUgcBusiness.getSongShelfState(songid, new IBusinessListener<ISongShelfStateResult>() {

			@Override
			public void onLoadComplete(ISongShelfStateResult data, Object loadCondition) {
				if (controllerListener != null) {
					controllerListener.onShelfStateLoaded(data.getShelfState(), action);
				}
			}

			@Override
			public void onLoading(Object loadCondition) {
				if (controllerListener != null) {
					controllerListener.onPlayPaused();
				}
			}

			@Override
			public void onLoadFailed(IDataSourceError error, Object loadCondition) {
				if (controllerListener != null) {
					controllerListener.onDataError(error);
				}
			}
		}, null);
	}

	/**
	 * Returns true when the user is not logged in, after showing the page from showSuccessPage. A
	 * logged-in user gets false and no page, so callers go on only on false.
	 */
	public boolean checkLogin() {
		if (!KaraokeFactory.getInstance().getLoginFactory().getLoginManager().isLoggedIn()) {
			pageSwitcher.showSuccessPage();
			return true;
		}
		return false;
	}

	/**
	 * From equal to to gives "wo" whatever the type. Otherwise type 0 gives "ta_pt", types 1 and 2
	 * both give "ta_mx", and any other type leaves it empty. For example, from 5, to 9 and type 2
	 * yields "ta_mx".
	 */
	public void openChat(int from, int to, int type, String userInfo) {
		String chatPlace = "";
		if (from == to) {
			chatPlace = "wo";
		} else if (type == 0) {
			chatPlace = "ta_pt";
		} else if (type == 1) {
			chatPlace = "ta_mx";
		} else if (type == 2) {
			chatPlace = "ta_mx";
		}
		// The target id, user info and chat place go to the page switcher, with an empty string as
		// the fourth value.
		pageSwitcher.showPageWithThreeStrings(to, userInfo, chatPlace, "");
	}

	public void loadSongsByIds(int[] ids) {
		// Each call replaces kMusicBusiness with a fresh business.
		kMusicBusiness = BusinessProvider.getKMusicBusiness();
		kMusicBusiness.getAcquireColumnByIds(ids, new IBusinessListener<IGetAcquireColumnResult>() {
			@Override
			public void onLoadComplete(IGetAcquireColumnResult data, Object loadCondition) {
				// Only the first song is forwarded, cast to IMvLibSongModel. A null or empty list
				// sends nothing, not even a message.
				if (data.getSongs() != null && data.getSongs().size() != 0) {
					if (playListener != null) {
						playListener.onSongLoaded((IMvLibSongModel) data.getSongs().get(0));
					}
				}
			}

			@Override
			public void onLoading(Object loadCondition) {
			}

			@Override
			public void onLoadFailed(IDataSourceError error, Object loadCondition) {
				if (playListener != null) {
					playListener.showMessage(error.getErrorMessage());
				}
			}
		}, "");
	}

	public void likeMv(int songId) {
		ensureMoreUgcBusiness();
		// Passes songId with an empty string to submitUgcRequest and shows the server's text on
		// success or the error text on failure.
		moreUgcBusiness.submitUgcRequest(songId, "", new IBusinessListener<IBaseBusinessResult>() {
			@Override
			public void onLoadComplete(IBaseBusinessResult data, Object loadCondition) {
				if (playListener != null) {
					playListener.showMessage(data.getText());
				}
			}

			@Override
			public void onLoading(Object loadCondition) {

			}

			@Override
			public void onLoadFailed(IDataSourceError error, Object loadCondition) {
				if (playListener != null) {
					playListener.showMessage(error.getErrorMessage());
				}
			}
		}, null);
	}

	public void submitCommunityRequest(final Activity activity, int id, String content) {
		ensureCommunityBusiness();
		// Submits id and content with 1 as the second argument. A success toast appears only for
		// result 1, while a failure always toasts the error text at the controller's anchor.
		communityBusiness.uploadProduction(id, 1, content, new IBusinessListener<IBaseBusinessResult>() {
			@Override
			public void onLoadComplete(IBaseBusinessResult data, Object loadCondition) {
				if (data.getResult() == 1) {
					Toasts.showToast(activity, data.getText(), controllerListener.getToastAnchor());
				}
			}

			@Override
			public void onLoading(Object loadCondition) {

			}

			@Override
			public void onLoadFailed(IDataSourceError error, Object loadCondition) {
				Toasts.showToast(activity, error.getErrorMessage(), controllerListener.getToastAnchor());
			}
		}, null);
	}

	public void loadChorusSongInfo(int songId) {
		ensureMoreUgcBusiness();
		// Passes 0 as the second argument and forwards both the original and the chorus song
		// models.
		moreUgcBusiness.getChorusSongInfo(songId, 0, new IBusinessListener<IChorusSongInfoResult>() {
			@Override
			public void onLoadComplete(IChorusSongInfoResult data, Object loadCondition) {
				if (playListener != null) {
					playListener.onChorusSongInfoLoaded(data.getOriginalSong(), data.getChorusSong());
				}
			}

			@Override
			public void onLoading(Object loadCondition) {

			}

			@Override
			public void onLoadFailed(IDataSourceError error, Object loadCondition) {
				if (playListener != null) {
					playListener.showMessage(error.getErrorMessage());
				}
			}
		}, null);
	}

	/**
	 * Implemented by the view. onGiftSent's flag is true for sendGiftSimple and false for
	 * sendGift, and onCommentsLoaded's loadCondition carries the comment request's load condition.
	 */
	public static interface PlayListener {

		void onSongLoaded(IMvLibSongModel song);

		void onUgcDeleteSuccess(String message);

		void onFollowSuccess(String message);

		void showMessage(String message);

		void onCommentsFailed(String message);

		void onGiftFailed(String message);

		void onDownloadUrlLoaded();

		void onGiftSent(boolean flag, String model);

		void onCommentsLoaded(ArrayList<ICommunityCommentModel> arraylist, Object loadCondition);

		/**
		 * Receives every part of the info result in one call; the last two values come from
		 * getUgcStatus and getUgcCount.
		 */
		void onUgcInfoLoaded(ArrayList<IRelatedUserModel> relatedUserModels,
				ArrayList<IUgcVipModel> ugcVipModels, ICommunityUgcModel model, ISoundModel soundModel,
				int ugcUserAttentionStatus, int totalPrice);

		void onChorusSongInfoLoaded(IMvLibSongModel originalSong, IMvLibSongModel songModel);

		void onSendLiveGift(int uid, int liveGiftLocal, int roomId, String giftJson, int einBuy,
				int price);

		void onUgcInfoFailed(String message);

		void onAttentionStatusLoaded(String message, int attentionStatus);
	}

}

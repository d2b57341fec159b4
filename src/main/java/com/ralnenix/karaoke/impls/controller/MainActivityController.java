/*
 * Runs three asynchronous server requests for the main screen and reports their outcomes through
 * the listener set with setMainListener. showMainMessage calls uploadProduction on the community
 * business, shareUgc sends a leave-word message built from a UGC model, and openMainLink calls
 * submitUgcComment. Each anonymous IBusinessListener casts the result it receives and passes it to
 * its own handleResult. The business objects are kept in fields so that release can cancel them.
 * The shareUgc callbacks read the listener without a null check, so setMainListener must be called
 * before shareUgc.
 */
package com.ralnenix.karaoke.impls.controller;

import com.ralnenix.kalaok.R;
import com.ralnenix.karaoke.impls.chatdb.ChatMessageCallback;
import com.ralnenix.karaoke.impls.json.RequestParams;
import com.ralnenix.karaoke.impls.model.im.ChatMessage;
import com.ralnenix.karaoke.impls.ui.base.ResourceUtil;
import com.ralnenix.karaoke.interfaces.business.base.IBaseBusinessResult;
import com.ralnenix.karaoke.interfaces.business.base.IBusinessListener;
import com.ralnenix.karaoke.interfaces.business.chat.IChatBusiness;
import com.ralnenix.karaoke.interfaces.business.chat.ILeaveWordResult;
import com.ralnenix.karaoke.interfaces.business.community.ICommunityBusiness;
import com.ralnenix.karaoke.interfaces.business.ugc.IMoreUgcBusiness;
import com.ralnenix.karaoke.interfaces.controller.IMainMainActivityController;
import com.ralnenix.karaoke.interfaces.datasource.IDataSourceError;
import com.ralnenix.karaoke.interfaces.model.ICommunityUgcModel;
import com.ralnenix.karaoke.phone.business.BusinessProvider;
import com.ralnenix.karaoke.phone.me.chat.ChatManager;

public class MainActivityController implements IMainMainActivityController {

	IMainMainActivityControllerlistener listener;

	@Override
	public void init() {

	}

	ICommunityBusiness communityBusiness;

	@Override
	public void showMainMessage(int userId, String message) {
		// Stored in a field so release can cancel this request; on failure the listener gets the
		// data source's error message instead of the resource string.
		communityBusiness = BusinessProvider.getCommunityBusiness();
		communityBusiness.uploadProduction(userId, 1, message, new IBusinessListener() {

			@Override
			public void onLoadComplete(Object source, Object pdate) {
				handleResult((IBaseBusinessResult) source, pdate);

			}

			public void handleResult(IBaseBusinessResult result, Object pdate) {
				// Only result code 1 counts as success; any other code finishes without calling
				// the listener.
				if (result.getResult() == 1) {
					if (listener != null)
						listener.onMainTabChanged(ResourceUtil.getString(R.string.forward_success));
				} 

			}

			@Override
			public void onLoadFailed(IDataSourceError error, Object tag) {
				if (listener != null)
					listener.onMainTabChanged(error.getErrorMessage());

			}

			@Override
			public void onLoading(Object tag) {

			}
		}, null);

	}

	@Override
	public void release() {

		// Each business field stays null until its request method has run once, so only businesses
		// that were actually used get cancelled.
		if (communityBusiness != null)
			communityBusiness.cancel();

		if (chatBusiness != null)
			chatBusiness.cancel();

		if (moreUgcBusiness != null)
			moreUgcBusiness.cancel();
	}

	@Override
	public void setMainListener(IMainMainActivityControllerlistener listener) {
		this.listener = listener;

	}

	IChatBusiness chatBusiness;

	@Override
	public void shareUgc(ICommunityUgcModel cummityUgcModel, final int userId, String userName) {

		// The UGC fields are packed into RequestParams, and its toString form becomes the
		// leave-word text; getUser() must return non-null to supply the user name.
		RequestParams rq = new RequestParams();
		rq.put("mvImage", cummityUgcModel.getImage());
		rq.put("mvName", cummityUgcModel.getName());
		rq.put("userName", cummityUgcModel.getUser().getName());
		rq.put("mvId", cummityUgcModel.getId());
		rq.put("mood", cummityUgcModel.getContent());

		String leaveWord = rq.toString();

		chatBusiness = BusinessProvider.getChatBusiness();

		// The constants 1 and 6 are passed through unchanged, and userName is handed over as the
		// final argument.
		chatBusiness.sendLeaveWord(1, userId, leaveWord, 6, new IBusinessListener() {

			@Override
			public void onLoadComplete(Object source, Object pdate) {
				handleResult((ILeaveWordResult) source, pdate);

			}

			public void handleResult(ILeaveWordResult result, Object pdate) {
				if (result.getResult() == 1) {
					// When no chat message callback is registered, no message is added and no
					// share notice is shown, but the chat list is still refreshed below.
					if (MainActivityController.this.listener.getMessageManager().getMessageCallback() != null) {
						ChatMessage message = new ChatMessage();
						message.setContent(pdate.toString());
						message.setUserId(userId);
						message.setStatus(1);
						MainActivityController.this.listener.getMessageManager().getMessageCallback().onMessageAdded(message);
						MainActivityController.this.listener.onMainTabChanged(ResourceUtil.getString(R.string.share_completed));
					}

					ChatManager.getInstance().refresh();
				} 

			}

			@Override
			public void onLoadFailed(IDataSourceError error, Object pdate) {
				// On failure, a message with the same user id and status 1 goes to
				// onMessageRemoved instead of onMessageAdded.
				ChatMessageCallback callbnack = MainActivityController.this.listener.getMessageManager()
						.getMessageCallback();
				if (callbnack != null) {
					ChatMessage message = new ChatMessage();
					message.setContent(pdate.toString());
					message.setUserId(userId);
					message.setStatus(1);
					callbnack.onMessageRemoved(message);
				}

			}

			@Override
			public void onLoading(Object tag) {

			}
		}, userName);

	}

	IMoreUgcBusiness moreUgcBusiness;

	@Override
	public void openMainLink(String objectUrl,String type) {

		moreUgcBusiness = BusinessProvider.getMoreUgcBusiness();
		// The outcome is never used: handleResult, onLoadFailed and onLoading are all empty.
		moreUgcBusiness.submitUgcComment(1, objectUrl,type, new IBusinessListener() {

			@Override
			public void onLoadComplete(Object source, Object pdate) {
				handleResult((IBaseBusinessResult) source, pdate);

			}

			public void handleResult(IBaseBusinessResult result, Object pdate) {

			}

			@Override
			public void onLoadFailed(IDataSourceError error, Object tag) {

			}

			@Override
			public void onLoading(Object tag) {

			}
		}, "");
	}

}

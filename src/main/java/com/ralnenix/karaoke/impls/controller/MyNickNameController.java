/*
 * Changes the user's nickname on the server and then returns to the profile page.
 * setNickNameListener must be called before init, which takes the page switcher from the listener.
 * setNickNameText sends the new text under the key nickname. On success the text goes to
 * ShakeHelper.notifyClick and the profile page is shown; on failure the listener receives the
 * error message.
 */
package com.ralnenix.karaoke.impls.controller;

import com.ralnenix.karaoke.data.KaraokeFactory;
import com.ralnenix.karaoke.interfaces.business.base.IBusinessListener;
import com.ralnenix.karaoke.interfaces.business.user.IUserModifyInfoResult;
import com.ralnenix.karaoke.interfaces.controller.IMyNickNameController;
import com.ralnenix.karaoke.interfaces.controller.IPageSwitcher;
import com.ralnenix.karaoke.interfaces.datasource.IDataSourceError;
import com.ralnenix.karaoke.phone.util.ShakeHelper;

public class MyNickNameController implements IMyNickNameController {

	IMyNickNameControllerListener listener;
	IPageSwitcher pageSwitcher;

	@Override
	public void init() {
		pageSwitcher = listener.getPageSwitcher();

	}

	@Override
	public void release() {

	}

	@Override
	public void setNickNameListener(IMyNickNameControllerListener listener) {
		this.listener = listener;
	}

	public void updateNickName(final String key, final String info) {
		
		KaraokeFactory.getInstance().getBusinessFactory().getUserBusiness().modifyInfo(key, info, new IBusinessListener() {
			// The server result is never inspected, so every completed request is treated as
			// success.
			public void handleResult(IUserModifyInfoResult result, Object pdate) {
				
				ShakeHelper.getInstance().notifyClick(info);
				
				pageSwitcher.showProfilePage();
				
			}

			@Override
			public void onLoadComplete(Object source, Object pdate) {
				handleResult((IUserModifyInfoResult) source, pdate);
			}

			@Override
			public void onLoadFailed(IDataSourceError error, Object tag) {
				listener.showError(error.getErrorMessage());

			}

			@Override
			public void onLoading(Object tag) {

			}
		}, "");
		
	}

	@Override
	public void saveNickName() {

		pageSwitcher.showProfilePage();
	}

	@Override
	public void setNickNameText(String input) {

		updateNickName("nickname", input);

	}

}

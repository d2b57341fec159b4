/*
 * Controls a QR-code page through a listener that supplies the page switcher and receives load and
 * error signals. setListener must run before init; init takes the switcher from the listener and
 * immediately reports onQrCodeError. goBack depends on that switcher. requestCode sends a
 * submitUgcComment request, and nothing acts on its result.
 */
package com.ralnenix.karaoke.impls.controller;

import android.app.Activity;

import com.ralnenix.karaoke.interfaces.business.base.IBaseBusinessResult;
import com.ralnenix.karaoke.interfaces.business.base.IBusinessListener;
import com.ralnenix.karaoke.interfaces.business.ugc.IMoreUgcBusiness;
import com.ralnenix.karaoke.interfaces.controller.IMyCodeController;
import com.ralnenix.karaoke.interfaces.controller.IPageSwitcher;
import com.ralnenix.karaoke.interfaces.datasource.IDataSourceError;
import com.ralnenix.karaoke.phone.business.BusinessProvider;

public class MyCodeController implements IMyCodeController {

	IPageSwitcher pageSwitcher;
	IMyCodeControlListener listener;

	@Override
	public void init() {
		// The switcher is read here and not in setListener, so goBack throws NullPointerException
		// if init has not run.
		pageSwitcher = listener.getPageSwitcher();
		listener.onQrCodeError();

	}

	@Override
	public void release() {

	}

	public void goBack() {
		pageSwitcher.showProfilePage();

	}

	public void setListener(IMyCodeControlListener listener) {
		this.listener = listener;

	}

	public void notifyListener() {
		listener.onQrCodeLoaded();
	}

	public void requestCode(Activity context, String ugcId, String ugcUrl) {
		IMoreUgcBusiness moreUgcBusiness = BusinessProvider.getMoreUgcBusiness();
		moreUgcBusiness.submitUgcComment(1, ugcId, ugcUrl, new IBusinessListener() {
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

/*
 * TypecChecker asks the Typec effect business whether this device, identified by its device ID,
 * supports Typec. It then stores the answer through EffectManager and reports it to an optional
 * TypecCallback. A positive answer turns the reverb and echo flags on and triggers
 * fetchSoundMessage. A negative answer closes the device through TypecMonitorManager. A failed
 * request reports support without storing anything.
 */
package com.ralnenix.karaoke.util;

import android.content.Context;

import com.ralnenix.karaoke.data.BusinessFactory;
import com.ralnenix.karaoke.impls.business.typec.TypecMonitorManager;
import com.ralnenix.karaoke.impls.prefs.DeviceUtilsImpl;
import com.ralnenix.karaoke.interfaces.business.base.IBusinessListener;
import com.ralnenix.karaoke.interfaces.business.typec.GetIsSupportTypecResult;
import com.ralnenix.karaoke.interfaces.datasource.IDataSourceError;
import com.ralnenix.log.Logger;

public class TypecChecker {
	/**
	 * The field is read when the response arrives, so a listener set after checkTypecSupport
	 * starts still receives the result.
	 */
	public TypecCallback listener;

	public void setListener(TypecCallback listener) {
		this.listener = listener;
	}

	public void checkTypecSupport(final Context context) {
		String ident = DeviceUtilsImpl.getInstance(context).getDeviceId();
		// A null or blank device ID returns before any request, so the listener is never called.
		if (ident == null || ident.trim().equals("")) {
			return;
		}
		BusinessFactory.getInstance().getTypecEffectBusiness()
				.checkTypecSupport(ident, new IBusinessListener() {
					public void handleResult(GetIsSupportTypecResult data,
								  Object aMessage) {
						// Only supported == 1 counts as support. A null result matches neither
						// branch, so nothing is stored and no callback runs.
						if (data != null && data.supported == 1) {
							Logger.log("getIsSupport", "支持typec");
							EffectManager.isReverbOn = true;
							EffectManager.isEchoOn = true;
							EffectManager.setTypecSupported(context, true);
							if (listener != null) {
								listener.onResult(true);
							}
							EffectManager.fetchSoundMessage();

						} else if (data != null && data.supported != 1) {

							EffectManager.setTypecSupported(context, false);
							TypecMonitorManager.getInstance(context)
									.closeDevice(true);
							if (listener != null) {
								Logger.log("getIsSupport", "不支持typec");
								listener.onResult(false);
							}
						}
					}

					@Override
					public void onLoadFailed(IDataSourceError aError,
											 Object aMessage) {
						// 先认定为支持的
						if (listener != null) {
							listener.onResult(true);
						}
					}

					@Override
					public void onLoadComplete(
							Object aResult, Object aMessage) {
						// The result is cast without a check, so any type other than
						// GetIsSupportTypecResult would throw here. A null result passes the cast
						// and is ignored in handleResult.
						handleResult((GetIsSupportTypecResult) aResult, aMessage);
					}

					@Override
					public void onLoading(Object aMessage) {

					}

				}, "getIsSupportTypec");
	}

	public interface TypecCallback {
		public void onResult(boolean isSupported);
	}
}

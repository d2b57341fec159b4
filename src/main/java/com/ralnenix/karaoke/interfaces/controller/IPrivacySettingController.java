/*
 * Declares the privacy settings controller. Callers load, toggle, set or save privacy options by
 * int code. Outcomes arrive through IPrivacySettingListener as a business result on success or a
 * data source error on failure. A listener can be set once with setPrivacyListener or passed per
 * call to the WithListener and load methods. getPrivacyResult returns an IPrivacyResult directly.
 */
package com.ralnenix.karaoke.interfaces.controller;

import com.ralnenix.karaoke.interfaces.business.base.IBaseBusinessResult;
import com.ralnenix.karaoke.interfaces.business.user.IPrivacyResult;
import com.ralnenix.karaoke.interfaces.datasource.IDataSourceError;

public interface IPrivacySettingController extends IBaseController {
	public void savePrivacy(boolean cancel, IPrivacySettingListener splashScreenListener);

	public IPrivacyResult getPrivacyResult();

	interface IPrivacySettingListener {
		void onPrivacySuccess(IBaseBusinessResult result);

		void onPrivacyError(IDataSourceError error);

	}

	void getPrivacyStatus(int code);

	void loadPrivacyStatus(int i, IPrivacySettingController.IPrivacySettingListener listener);

	void loadPrivacyAll(IPrivacySettingController.IPrivacySettingListener listener);

	void updatePrivacy(int code, IPrivacySettingController.IPrivacySettingListener listener);

	void togglePrivacy(int i);

	void setPrivacyOption(int i);

	void setPrivacyListener(IPrivacySettingController.IPrivacySettingListener listener);

	void setPrivacyOptionWithListener(int option, IPrivacySettingController.IPrivacySettingListener listener);

	void togglePrivacyWithListener(int option, IPrivacySettingController.IPrivacySettingListener listener);

}

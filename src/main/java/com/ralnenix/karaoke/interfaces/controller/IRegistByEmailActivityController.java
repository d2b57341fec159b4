/*
 * Drives email sign-up: the controller sends a code, checks the password pair and registers. It
 * reports through the listener given to setRegistListener, which hears completion, error text or
 * an int status. That listener also takes loading calls and supplies the page switcher.
 */
package com.ralnenix.karaoke.interfaces.controller;

import com.ralnenix.karaoke.interfaces.provider.ILoadingProvider;

public interface IRegistByEmailActivityController extends IBaseController {

	interface IRegistByEmailActivityControllerListener extends ILoadingProvider {
		void onRegistDone();
		void showRegistError(String errorMsg);
		void onRegistStatus(int statusCode);
		IPageSwitcher getPageSwitcher();
	}
	void setRegistListener(IRegistByEmailActivityControllerListener listener);
	void sendEmailCode(String email, int purpose, int type);
	void checkEmailPassword(String password, String repassword);
	void registByEmail(String nickName, String password, int sexType);
	void resetRegistForm();

	void completeEmailRegist(String email, String code, String encryptEmail, String nick,
							 int gender, String ticket);

	void submitEmailRegist();
}

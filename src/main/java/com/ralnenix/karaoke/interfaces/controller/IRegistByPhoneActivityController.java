/*
 * Drives phone sign-up and binding: the controller sends and verifies codes, checks numbers, and
 * registers or binds an account. It reports through the listener given to setPhoneRegistListener
 * as error text, an int status, code-sent and verified events, or plain messages.
 */
package com.ralnenix.karaoke.interfaces.controller;

public interface IRegistByPhoneActivityController extends IBaseController {
	void sendPhoneCode(String countryCode, int resendTime, int purpose,String callType);

	interface IRegistByPhoneActivityControllerListener {
		void showPhoneError(String errorMsg);
		void onPhoneRegistStatus(int statusCode);
		void onCodeSent();
		void onPhoneVerified(String message);
		void showPhoneMessage(String message);
		com.ralnenix.karaoke.interfaces.controller.IPageSwitcher getPageSwitcher();
	}

	void requestCode();
	void setPhoneRegistListener(IRegistByPhoneActivityControllerListener  listener);

	void checkPhoneNumber(String hosId, String randId, String code, String phone);

	/**
	 * Here code is an int, while checkPhoneNumber takes code as a String. Ten positional
	 * parameters, so the order must match.
	 */
	void registByPhone(String hosId, String randId, int code, String phone, String countryCode,
					   String constellation, int haveTicket, String token, String partnerName, String partnerId);

	void verifyPhoneCode(String phone, String countryCode, String vcode, int type);

	void bindPhoneAccount(String phone, String countryCode, String vcode, String constel, int haveTicket, String ticket);

	/**
	 * Takes the same six values as bindPhoneAccount, in the same order, plus autoId at the end.
	 */
	void bindPhoneWithCountry(String phone, String countryCode, String vcode, String constel, int haveTicket, String ticket, String autoId);

}

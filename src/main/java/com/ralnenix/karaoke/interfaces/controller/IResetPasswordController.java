/*
 * Resets a password either by phone or by code, each with its own positional String and int
 * arguments. The listener given to setResetListener hears start, success or an error message.
 */
package com.ralnenix.karaoke.interfaces.controller;

public interface IResetPasswordController extends IBaseController {
	interface IResetPasswordListener {

		void onResetSuccess();

		void onResetError(String msg);

		void onResetStart();
	}


	void resetPasswordByPhone(String phone, int aiot, String password, String code, String userName);

	void resetPasswordByCode(String phoneCode, int aiotCode, String accountName, String cbPasswordSet, String code, String userName);

	void setResetListener(IResetPasswordListener listener);
}

/*
 * Drives email registration in three business calls: sending an email code, submitting the
 * registration data, and completing account creation. Each call's loading, error and result events
 * go to the registration listener. setRegistListener must come before init, which copies the page
 * switcher used by the navigation methods and the final step. sendEmailCode stores a value from
 * the caller and echoes it back through onRegistStatus when the email code request succeeds. The
 * completion step logs the account in from the returned result and then navigates to the login
 * page.
 */
package com.ralnenix.karaoke.impls.controller;

import com.ralnenix.karaoke.data.KaraokeFactory;
import com.ralnenix.karaoke.interfaces.business.base.IBaseBusinessResult;
import com.ralnenix.karaoke.interfaces.business.base.IBusinessListener;
import com.ralnenix.karaoke.interfaces.business.login.ILoginResult;
import com.ralnenix.karaoke.interfaces.business.user.IFindPasswordResult;
import com.ralnenix.karaoke.interfaces.controller.IPageSwitcher;
import com.ralnenix.karaoke.interfaces.controller.IRegistByEmailActivityController;
import com.ralnenix.karaoke.interfaces.datasource.IDataSourceError;
import com.ralnenix.karaoke.phone.business.BusinessProvider;
import com.ralnenix.karaoke.phone.karaoke.TokenManager;
import com.ralnenix.log.Logger;

public class RegistByEmailControllerImpl implements IRegistByEmailActivityController {

	IRegistByEmailActivityControllerListener listener;
	IPageSwitcher pageSwitcher;
	/**
	 * Value from the most recent sendEmailCode call; the success callback reads it when the
	 * response arrives, not when the request was sent.
	 */
	int resultCode=0;

	@Override
	public void resetRegistForm() {
		pageSwitcher.showProfilePage();
	}

	@Override
	public void checkEmailPassword(String findEmail, String transactionId) {
		pageSwitcher.closePageUrlPair(findEmail, transactionId);
	}

	@Override
	public void registByEmail(String email, String code, int esource) {
		sendVerifyCode(email, code, esource);
	}

	@Override
	public void submitEmailRegist() {
		pageSwitcher.showProfilePage();
	}

	@Override
	public void release() {

	}

	@Override
	public void completeEmailRegist(String findEmail, String mobilePassword,
									String transactionId, String verificationCode, int esource, String code) {
		// Argument order changes here: transactionId becomes registAccount's mobile, code its
		// emailCode, mobilePassword its password, and verificationCode its code.
		registAccount(findEmail, transactionId, code, mobilePassword, esource, verificationCode);
	}

	@Override
	public void sendEmailCode(String code, int esource,int result) {
		this.resultCode=result;
		requestVerifyEmail(code, esource);
	}

	@Override
	public void init() {
		this.pageSwitcher = listener.getPageSwitcher();
	}

	@Override
	public void setRegistListener(IRegistByEmailActivityControllerListener l) {
		this.listener = l;
	}
	public void requestVerifyEmail(String emailCode, int esource) {
		BusinessProvider.getVerifyBusiness()
				.sendEmailCode(emailCode, esource, new IBusinessListener() {

					@Override
					public void onLoading(Object sid) {
						listener.showLoading();
					}

					@Override
					public void onLoadFailed(IDataSourceError error,
											 Object sid) {
						listener.showError(error.getErrorMessage());
						listener.showRegistError(error.getErrorMessage());
					}

					@Override
					public void onLoadComplete(Object data, Object sid) {
						onPasswordResult((IFindPasswordResult) data, sid);
					}

					public void onPasswordResult(IFindPasswordResult result,
												 Object sid) {
						listener.hideLoading();
						// A result of 1 counts as success; any other value shows the response text
						// as a registration error.
						if (result.getResult() == 1) {
							listener.onRegistStatus(RegistByEmailControllerImpl.this.resultCode);
						} else {
							listener.showRegistError(result.getText());
						}
					}
				}, "");
	}
	public void sendVerifyCode(String registEmail, String registPassword, int registSource) {
		// Sends the email and password through submitFeedback with a fixed "86" argument; success
		// only logs the response text and tells the listener registration is done.
		BusinessProvider.getMeBusiness()
				.submitFeedback(registEmail, registPassword, "86", registSource,
						new IBusinessListener() {

							@Override
							public void onLoading(Object sid) {
								listener.showLoading();
							}

							@Override
							public void onLoadFailed(IDataSourceError error,
													 Object sid) {
								listener.showError(error.getErrorMessage());
								// Prefixing an empty string turns a null message into the text
								// "null" instead of passing null.
								listener.showRegistError("" + error.getErrorMessage());

							}

							@Override
							public void onLoadComplete(Object data, Object sid) {
								onVerifyCodeResult((IBaseBusinessResult) data, sid);
							}

							public void onVerifyCodeResult(
									IBaseBusinessResult result, Object sid) {
								listener.hideLoading();
								String checkVerifyCodeString = "checkVerifyCode=" + result.getText();
								Logger.i("checkVerifyCode", checkVerifyCodeString);
								listener.onRegistDone();
							}
						}, "");
	}

	public void registAccount(String email, String mobile, String emailCode, String password, int esource, String code) {
		// The email fills the first and fourth arguments, mobile the third and emailCode the last.
		BusinessProvider.getMeBusiness()
				.loginByPhone(email, password, mobile, email, esource, emailCode, new IBusinessListener() {

					@Override
					public void onLoading(Object sid) {
						listener.showLoading();
					}

					@Override
					public void onLoadFailed(IDataSourceError error,
											 Object sid) {
						// The token is cleared on both outcomes; on success this happens before
						// processLoginResult runs.
						TokenManager.getInstance().clearToken();
						listener.showError(error.getErrorMessage());
						listener.showRegistError("" + error.getErrorMessage());
						String registRequest = "onLoadFailed:" + error.getErrorMessage();
						Logger.i("registRequest", registRequest);

					}

					@Override
					public void onLoadComplete(Object data, Object sid) {
						onRegistAccountResult((ILoginResult) data, sid);
					}

					public void onRegistAccountResult(ILoginResult result,
													  Object sid) {
						TokenManager.getInstance().clearToken();
						listener.hideLoading();
						String registRequest = "onLoadComplete:" + result.getLoginModel().getUser().getAccountName();
						Logger.i("registRequest", registRequest);
						// The login result goes to the login manager first; then the feedback page
						// and the login page are shown in that order, so the login page is the
						// last one requested.
						KaraokeFactory
								.getInstance()
								.getLoginFactory()
								.getLoginManager()
								.processLoginResult(result, sid);
						pageSwitcher.showFeedbackPage();
						pageSwitcher.showLoginPage();
					}
				}, "");
	}
}

/*
 * Turns the JSON carried by a scanned code into one of two actions: a token login, or an
 * authorization or binding step driven by a code. handleScan parses the content, stores the
 * result, and branches on the scan type and on the selectType flag from the view. Token login
 * stores the token in shared preferences and starts auto login. Authorization sends the code to
 * the login business. Each path reports through ChangeUserView, and most successful paths close
 * the page after a 1000 ms delay on the main thread so the toast can be read first.
 */
package com.ralnenix.karaoke.phone.changuser;

import android.content.Context;

import com.ralnenix.kalaok.R;
import com.ralnenix.karaoke.data.KaraokeFactory;
import com.ralnenix.karaoke.data.BusinessFactory;
import com.ralnenix.karaoke.util.MainThreadDispatcher;
import com.ralnenix.karaoke.impls.json.RequestParams;
import com.ralnenix.karaoke.impls.model.CommunityUserModel;
import com.ralnenix.karaoke.impls.model.LoginResponse;
import com.ralnenix.karaoke.impls.model.PasswordSettingInfo;
import com.ralnenix.karaoke.impls.ui.base.ResourceUtil;
import com.ralnenix.karaoke.interfaces.business.base.IBaseBusinessResult;
import com.ralnenix.karaoke.interfaces.business.base.IBusinessListener;
import com.ralnenix.karaoke.interfaces.business.login.ILoginBusiness;
import com.ralnenix.karaoke.interfaces.business.login.ILoginResult;
import com.ralnenix.karaoke.interfaces.controller.IPageSwitcher;
import com.ralnenix.karaoke.interfaces.datasource.IDataSourceError;
import com.ralnenix.karaoke.interfaces.json.IJson;

public class ChangeUserController {
    Context context;
    ILoginBusiness loginBusiness;
    ChangeUserView view;
    IPageSwitcher pageSwitcher;
    /**
     * The type and parsed response from the most recent handleScan call. Both are overwritten by
     * each scan that has non-null content.
     */
    private String type;
    private LoginResponse loginResult;

    public ChangeUserController(Context context, IPageSwitcher pageSwitcher, ChangeUserView view) {
        this.context = context;
        this.pageSwitcher = pageSwitcher;
        this.view = view;
    }

    /**
     * Shows the network error, then waits 1000 ms before leaving the page. The null check guards
     * the delayed run.
     */
    private void showNetworkError() {
        view.showMessage(true, ResourceUtil.getString(R.string.network_eror));
        MainThreadDispatcher.postTaskDelayed(new Runnable() {
            @Override
            public void run() {
                if (view != null) {
                    view.finishPage();
                }
            }
        }, 1000);
    }

    /**
     * Only reports a missing token and does not stop the caller, so each caller repeats the blank
     * check and returns itself.
     */
    private void checkToken(String code) {
        if (code == null || code.trim().equals("")) {
            showNetworkError();
            return;
        }
    }

    private void checkCode(String code) {
        if (code == null || code.trim().equals("")) {
            showNetworkError();
            return;
        }
    }

    /**
     * Returns null only when content is null. Otherwise it returns a response whose fields stay
     * null for any key that is absent. For example, {"code":"abc"} yields token null, code "abc"
     * and user null.
     */
    private LoginResponse parseLoginResult(String content) {
        LoginResponse response = null;
        if (content != null) {
            response = new LoginResponse();
            IJson json = new RequestParams(content);
            if (json.has("token")) {
                response.token = json.getString("token");
            }
            if (json.has("code")) {
                response.code = json.getString("code");
            }
            if (json.has("user")) {
                response.user = new CommunityUserModel();
                response.user.parseJson(json.getJson("user"));
            }
        }
        return response;
    }

    public void loginByToken(String token) {
        checkToken(token);
        if (token == null || token.trim().equals("")) {
            return;
        }
        // The token is saved under "logintoken" before startAutoLogin is called.
        KaraokeFactory.getInstance().getUtilsFactory().getSharedPreferencesUtils().putString("logintoken", token);
        KaraokeFactory.getInstance().getLoginFactory().getLoginManager().startAutoLogin(new IBusinessListener<ILoginResult>() {
            @Override
            public void onLoadComplete(ILoginResult result, Object data) {
                // Result -303 opens a page with the returned password settings instead of closing
                // this one.
                if (result.getResult() == -303) {
                    PasswordSettingInfo info = result.getPasswordInfo();
                    pageSwitcher.showPageWithModel("", info, "", "", -1, "");
                } else {
                    // When the result has text, that text is shown. Otherwise the success string
                    // is shown. Either way the page closes after 1000 ms.
                    if (result != null && result.getText() != null) {
                        view.showMessage(true, "" + result.getText());
                    } else {
                        view.showMessage(true, ResourceUtil.getString(R.string.scan_login_success));
                    }
                    MainThreadDispatcher.postTaskDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (view != null) {
                                view.finishPage();
                            }
                        }
                    }, 1000);
                }
            }

            @Override
            public void onLoading(Object data) {

            }

            @Override
            public void onLoadFailed(IDataSourceError error, Object data) {
                // Failure shows a message but leaves the page open, so the user can pick another
                // button.
                if (error != null && error.getErrorMessage() != null) {
                    view.showMessage(true, "" + error.getErrorMessage());
                } else {
                    view.showMessage(true, ResourceUtil.getString(R.string.network_eror));
                }
            }
        }, "cup_tokenLogin");
    }

    /**
     * Content that parses to null ends the call silently. selectType is true for the cancel button
     * and false for the change button or automatic runs. Types matched by no branch do nothing.
     */
    public void handleScan(String type, String content, boolean selectType) {
        LoginResponse response = parseLoginResult(content);
        if (response == null) {
            return;
        }
        this.type = type;
        loginResult = response;
        String token = loginResult.token;
        String code = response.code;
        if ("M_ZDY_TOKEN_LOGIN".equals(type)) {
            loginByToken(token);
        } else if ("M_ZDY_Account_Exchange_BingdingPhoneNum".equals(type)) {
            // A blank code shows the network error and closes the page. The binding page then gets
            // the code plus the user's name, or "" when the JSON had no user.
            checkCode(code);
            if (code == null || code.trim().equals("")) {
                return;
            }
            if (loginResult.user == null) {
                pageSwitcher.showPageFourStr("scancode", "", code,null);
            } else {
                pageSwitcher.showPageFourStr("scancode", loginResult.user.getName(), code,null);
            }
            pageSwitcher.showProfilePage();
        } else if ("M_ZDY_Account_Exchange_SelectUserAndBingdingPhoneNum".equals(type)) {
            checkCode(code);
            if (code == null || code.trim().equals("")) {
                return;
            }
            // selectType true takes the binding path. false authorizes the code.
            if (selectType) {
                if (loginResult.user != null) {
                    pageSwitcher.showPageFourStr("scancode", loginResult.user.getName(), code,null);
                } else {
                    pageSwitcher.showPageFourStr("scancode", "", code,null);
                }
                pageSwitcher.showProfilePage();
            } else {
                authorizeLogin(code);
            }
        } else if ("M_ZDY_Account_Exchange_ToAuthorize".equals(type)) {
            authorizeLogin(code);
        } else if ("M_ZDY_Account_Exchange_SelectUser".equals(type)) {
            // For SelectUser, the cancel choice logs in with the token and the change choice
            // authorizes with the code.
            if (selectType) {
                loginByToken(token);
            } else {
                authorizeLogin(code);
            }
        } else if ("M_ZDY_TOKEN_LOGIN".equals(type)) {
            loginByToken(token);
        }
    }

    public void authorizeLogin(String code) {
        checkCode(code);
        if (code == null || code.trim().equals("")) {
            return;
        }
        // The login business is fetched once on first use and then reused for later
        // authorizations.
        if (loginBusiness == null) {
            loginBusiness = BusinessFactory.getInstance().getLoginBusiness();
        }
        loginBusiness.authorize(code, new IBusinessListener<IBaseBusinessResult>() {

            @Override
            public void onLoadComplete(IBaseBusinessResult result, Object data) {
                // A null result shows nothing and leaves the page open. Any non-null result closes
                // it after 1000 ms, whether or not it had text.
                if (result != null) {
                    if (result.getText() != null) {
                        view.showMessage(true, result.getText());
                    }
                    MainThreadDispatcher.postTaskDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (view != null) {
                                view.finishPage();
                            }
                        }
                    }, 1000);
                }
            }

            @Override
            public void onLoading(Object data) {

            }

            @Override
            public void onLoadFailed(IDataSourceError error, Object data) {
                if (error != null && error.getErrorMessage() != null) {
                    view.showMessage(true, error.getErrorMessage());
                } else {
                    view.showMessage(true, ResourceUtil.getString(R.string.network_eror));
                }
            }
        }, "authorizeLogin");
    }

}

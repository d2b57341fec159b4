package com.ralnenix.karaoke.impls.controller.login;

import com.ralnenix.kalaok.R;
import com.ralnenix.karaoke.config.ServerUrls;
import com.ralnenix.karaoke.data.KaraokeFactory;
import com.ralnenix.karaoke.impls.json.RequestParams;
import com.ralnenix.karaoke.impls.model.LoginModel;
import com.ralnenix.karaoke.impls.ui.base.ResourceUtil;
import com.ralnenix.karaoke.interfaces.business.base.IBusinessListener;
import com.ralnenix.karaoke.interfaces.business.login.ILoginResult;
import com.ralnenix.karaoke.interfaces.controller.me.ILoginActivityController;
import com.ralnenix.karaoke.interfaces.datasource.IDataSourceError;
import com.ralnenix.karaoke.phone.business.BusinessProvider;
import com.ralnenix.karaoke.util.DeviceInfo;
import com.ralnenix.karaoke.impls.network.sign.RequestSigner;

/**
 * Controller of the login screens (choose a method, own-brand number, phone code, third-party
 * account). Each login goes through the account calls of the me business; a reply hands the account
 * to the login manager, then tells the screen: the sign award (onLoginError), the account and
 * password to keep (showFieldError), a third-party account (onLoginSuccess) and the end of the
 * login (showPhone). A refused login shows the server's text (showError). A reply with result
 * -303 asks the user to set a password first: the phone verification page opens with its prompt.
 * setListener before any call.
 */
public class LoginController implements ILoginActivityController {

    private static final int RESULT_SET_PASSWORD = -303;

    private ILoginActivityControllerListener listener;

    /** The pending login: account and password to keep, and the third-party account it reports. */
    private String account;
    private String password;
    private String thirdAccount;
    private int thirdType = -1;
    private String thirdName;
    private String isThird = "0";

    private final IBusinessListener<ILoginResult> loginListener = new IBusinessListener<ILoginResult>() {
        @Override
        public void onLoading(Object tag) {
        }

        @Override
        public void onLoadComplete(ILoginResult result, Object tag) {
            if (listener == null) {
                return;
            }
            listener.hideLoading();
            if (result.getResult() == RESULT_SET_PASSWORD) {
                listener.getPageSwitcher().showPageWithModel(account, result.getPasswordInfo(), isThird,
                        thirdAccount == null ? "" : thirdAccount, thirdType, thirdName == null ? "" : thirdName);
                return;
            }
            KaraokeFactory.getInstance().getLoginFactory().getLoginManager().processLoginResult(result, tag);
            LoginModel model = result.getLoginModel();
            listener.onLoginError(model.getAwardNum(), model.getUserSignUrl());
            if (thirdAccount != null) {
                listener.onLoginSuccess(thirdAccount, thirdType, thirdName);
            } else if (account != null) {
                listener.showFieldError(account, password);
            }
            listener.showPhone(account);
        }

        @Override
        public void onLoadFailed(IDataSourceError error, Object tag) {
            if (listener == null) {
                return;
            }
            listener.hideLoading();
            listener.showError(error.getErrorMessage());
        }
    };

    @Override
    public void init() {
        // nothing to load before the first call
    }

    @Override
    public void release() {
        listener = null;
    }

    @Override
    public void setListener(ILoginActivityControllerListener listener) {
        this.listener = listener;
    }

    private void begin(String account, String password, String thirdAccount, int thirdType, String thirdName) {
        this.account = account;
        this.password = password;
        this.thirdAccount = thirdAccount;
        this.thirdType = thirdType;
        this.thirdName = thirdName;
        this.isThird = thirdAccount == null ? "0" : "1";
        listener.showLoading();
    }

    /** Leaving the login screen: the stored session, or else an anonymous one, is taken up again. */
    @Override
    public void login() {
        begin(null, null, null, -1, null);
        KaraokeFactory.getInstance().getLoginFactory().getLoginManager()
                .startAutoLogin(loginListener, listener.getAccount());
    }

    /** Own-brand number, phone or email with password and code. */
    @Override
    public void register(String account, String password, String authenticationCode) {
        loginByPhone(account, password, "", "", 0, authenticationCode, "");
    }

    /** Password login, also with a phone number or email and its code. */
    public void loginByPhone(String username, String password, String phoneNum, String email, int type,
                             String verifyCode, String country) {
        begin(username, password, null, -1, null);
        BusinessProvider.getMeBusiness().bindAccount(username, password, phoneNum, email, type, verifyCode,
                country, loginListener, listener.getAccount());
    }

    /** A third-party account (platform uid, platform id, its user name, WeChat union id). */
    @Override
    public void loginWithAccount(String account, int tag, String password, String authCode) {
        loginByThirdParty(null, "", account, tag, password, authCode);
    }

    public void loginByThirdParty(String userName, String password, String uid, int type, String name,
                                  String unionId) {
        begin(userName, password, uid, type, name);
        BusinessProvider.getMeBusiness().register(uid, name, type, password, "", "", 0, "", "", unionId,
                loginListener, listener.getAccount());
    }

    /**
     * Log in with a code sent to the phone, setting the password; for a third-party account
     * (isThird "1") the phone is bound to it.
     */
    public void registerWithPhone(String userName, String phoneNum, String password, String verifyCode,
                                  String country, String tlid, int setPassWordType, String isThird, String uid,
                                  int type, String nickname) {
        if ("1".equals(isThird)) {
            begin(userName, password, uid, type, nickname);
            BusinessProvider.getMeBusiness().register(uid, nickname, type, password, phoneNum, "", 1, verifyCode,
                    country, "", loginListener, listener.getAccount());
        } else {
            begin(phoneNum, password, null, -1, null);
            BusinessProvider.getMeBusiness().loginByCode(phoneNum, password, verifyCode, country, tlid,
                    setPassWordType, loginListener, listener.getAccount());
        }
    }

    @Override
    public void clearInput() {
        // scan a code (a TV's login code)
        listener.getPageSwitcher().stopLoadingAt(0);
    }

    @Override
    public void switchAccount() {
        // own-brand number login
        listener.getPageSwitcher().stopLoading();
    }

    @Override
    public void openForgotPassword() {
        // register by phone
        listener.getPageSwitcher().showPageFourStr("regist", "", "", "");
    }

    @Override
    public void requestCaptcha() {
        // recover the password: the menu of the ways to find it
        listener.getPageSwitcher().showEmptyPage();
    }

    @Override
    public void showAgreement() {
        String path = "/tian/help/rule.action";
        RequestParams params = new RequestParams();
        params.put("common", DeviceInfo.buildRequestJson());
        listener.getPageSwitcher().closePageUrlPair(ServerUrls.getHost(path) + RequestSigner.sign(params, path),
                ResourceUtil.getString(R.string.aboutUsActivity_tlsqsytk));
    }
}

/*
 * Drives phone registration, code checks and phone binding by wrapping verify, me and login
 * business calls with listeners that report to an IRegistByPhoneActivityControllerListener and
 * switch pages. init must run after setPhoneRegistListener, because it copies the page switcher
 * from that listener, and the callbacks read both fields without null checks. sendPhoneCode stores
 * requestType in a field that the code-request callback reads back on success. A second
 * sendPhoneCode made before the first response arrives therefore changes the value that is
 * reported.
 */
package com.ralnenix.karaoke.impls.controller;

import com.ralnenix.karaoke.data.KaraokeFactory;
import com.ralnenix.karaoke.impls.database.LoginManager;
import com.ralnenix.karaoke.impls.json.RequestParams;
import com.ralnenix.karaoke.interfaces.business.base.IBaseBusinessResult;
import com.ralnenix.karaoke.interfaces.business.base.IBusinessListener;
import com.ralnenix.karaoke.interfaces.business.login.ILoginResult;
import com.ralnenix.karaoke.interfaces.business.user.IFindPasswordResult;
import com.ralnenix.karaoke.interfaces.controller.IPageSwitcher;
import com.ralnenix.karaoke.interfaces.controller.IRegistByPhoneActivityController;
import com.ralnenix.karaoke.interfaces.datasource.IDataSourceError;
import com.ralnenix.karaoke.phone.business.BusinessProvider;
import com.ralnenix.karaoke.phone.karaoke.TokenManager;
import com.ralnenix.karaoke.phone.me.chat.ToViewParams;
import com.ralnenix.log.Logger;

/**
 * 手机注册Controller
 */
public class RegistByPhoneController implements IRegistByPhoneActivityController {
    IRegistByPhoneActivityControllerListener listener;
    IPageSwitcher pageSwitcher;
    /**
     * Holds the last request type given to sendPhoneCode; it is read when the code request
     * completes and is not captured per call.
     */
    int requestType = 0;

    @Override
    public void requestCode() {
        // Only switches to the profile page; no request is sent.
        pageSwitcher.showProfilePage();
    }

    @Override
    public void setPhoneRegistListener(IRegistByPhoneActivityControllerListener listener) {
        this.listener = listener;
    }

    @Override
    public void sendPhoneCode(String phoneNumber, int type, int requestType, String number) {
        // Stored before the request is made so that the completion callback can report it.
        this.requestType = requestType;
        requestFindPassword(phoneNumber, type, number);
    }

    /**
     * Requests a phone code through findPassword. The business call takes its arguments in the
     * order phone number, area code, type.
     */
    public void requestFindPassword(String phoneNum, int type, String areaCode) {
        IBusinessListener businessListener = new IBusinessListener<IFindPasswordResult>() {

            @Override
            public void onLoading(Object obj) {
            }

            @Override
            public void onLoadFailed(IDataSourceError e, Object obj) {
                listener.showPhoneError(e.getErrorMessage());
            }

            @Override
            public void onLoadComplete(IFindPasswordResult iFindPasswordResult, Object obj) {
                Logger.i("onLoadComplete", "iFindPasswordResult=" + iFindPasswordResult.getResult());

                // A result of 1 means the request succeeded and reports the stored requestType.
                // Any other result shows the server text as an error.
                if (iFindPasswordResult.getResult() == 1) {
                    listener.onPhoneRegistStatus(requestType);
                } else {
                    listener.showPhoneError(iFindPasswordResult.getText());
                }
            }
        };

        BusinessProvider.getVerifyBusiness().findPassword(phoneNum, areaCode, type, businessListener, "");
    }

    @Override
    public void registByPhone(String phoneCode, String id, int logintype, String name, String pwd, String mail, int logintype1, String userid, String country, String area) {


        IBusinessListener businessListener = new IBusinessListener<ILoginResult>() {
            @Override
            public void onLoading(Object obj) {
            }

            @Override
            public void onLoadFailed(IDataSourceError e, Object obj) {
                // Registration failures are reported through onPhoneVerified. Appending "" turns a
                // null message into the text "null" instead of passing null.
                listener.onPhoneVerified(e.getErrorMessage() + "");

            }

            @Override
            public void onLoadComplete(ILoginResult iLoginResult, Object obj) {
                // The login result is handed to LoginManager before its text is shown.
                LoginManager.getInstance().onLoginResult(iLoginResult, obj);
                listener.showPhoneMessage(iLoginResult.getText() + "");
            }
        };

        // Every argument is passed on unchanged, with a null request tag.
        BusinessProvider.getMeBusiness().register(phoneCode, id, logintype, name, pwd, mail, logintype1, userid, country, area, businessListener, null);

    }

    @Override
    public void verifyPhoneCode(String phoneCode, String type, String id, int logintype) {
        // Positionally, id fills checkVerifyCodeRequest's verifyCode slot and logintype fills its
        // id slot.
        checkVerifyCodeRequest(phoneCode, type, id, logintype);
    }


    /**
     * In the business call, id moves ahead of username; the other arguments keep their order.
     */
    public void addVerifyInfo(String userid, String token, String username, int id, String password, String areacode) {
        IBusinessListener businessListener = new IBusinessListener<IBaseBusinessResult>() {

            @Override
            public void onLoading(Object obj) {
            }

            @Override
            public void onLoadFailed(IDataSourceError e, Object obj) {
                listener.onPhoneVerified(e.getErrorMessage() + "");
            }

            @Override
            public void onLoadComplete(IBaseBusinessResult iBaseBusinessResult, Object obj) {

                Logger.i("addVerifyInfo", "addVerifyInfo=" + iBaseBusinessResult.getText());

                listener.showPhoneMessage(iBaseBusinessResult.getText() + "");
            }
        };

        BusinessProvider.getMeBusiness().updateUserInfo(userid, token, id, username, password, areacode, businessListener, "");
    }

    @Override
    public void checkPhoneNumber(String token, String userid, String username, String location) {
        // The email is read from the current login info, so this chain expects login info and a
        // user to be present.
        String email = KaraokeFactory.getInstance().getLoginFactory().getLoginManager().getLoginInfo().getUser().getEmail();
        // Positionally, token fills addVerifyInfo's userid slot, username fills token, email fills
        // username, the fixed 1 fills id, userid fills password and location fills areacode.
        addVerifyInfo(token, username, email, 1, userid, location);
    }

    @Override
    public void bindPhoneAccount(String phoneCode, String id, String name, String pwd, int logintype1, String userid) {
        // Binding goes through registRequest, which logs in by phone and clears the token
        // afterwards.
        registRequest(phoneCode, id, name, pwd, logintype1, userid);
    }

    @Override
    public void bindPhoneWithCountry(String phoneCode, String id, String name, String pwd, int logintype1, String userid, final String viewParam) {
        IBusinessListener businessListener = new IBusinessListener<ILoginResult>() {
            @Override
            public void onLoading(Object obj) {
            }

            @Override
            public void onLoadFailed(IDataSourceError e, Object obj) {
                // A null error is ignored, and no message is shown.
                if (e != null) {
                    listener.showPhoneError(e.getErrorMessage() + "");
                }
            }

            @Override
            public void onLoadComplete(ILoginResult iLoginResult, Object obj) {
                // A null result is ignored, so nothing is processed and no page switch happens.
                if (iLoginResult == null) {
                    return;
                }
                // The login result is processed first, then its text is shown, then any view
                // parameters are applied, and last the login page is opened.
                KaraokeFactory.getInstance().getLoginFactory().getLoginManager().processLoginResult(iLoginResult, obj);
                listener.showPhoneError(iLoginResult.getText() + "");
                // Only a non-blank viewParam is parsed into RequestParams and passed to
                // ToViewParams.toView. Null or whitespace-only values skip this step.
                if (viewParam != null && !viewParam.trim().equals("")) {
                    RequestParams params = new RequestParams(viewParam);
                    ToViewParams.toView(params);
                }
                pageSwitcher.showLoginPage();
            }
        };

        LoginManager.getInstance().loginWithTicket(phoneCode, id, name, pwd, logintype1, userid, businessListener, "");
    }

    /**
     * The check is sent through submitFeedback. Both paths end in onCodeSent, and the failure path
     * shows the error first.
     */
    public void checkVerifyCodeRequest(String phoneNum, String type, String verifyCode, int id) {
        IBusinessListener businessListener = new IBusinessListener<IBaseBusinessResult>() {

            @Override
            public void onLoading(Object obj) {
            }

            @Override
            public void onLoadFailed(IDataSourceError e, Object obj) {
                listener.showPhoneError(e.getErrorMessage() + "");
                listener.onCodeSent();

            }

            @Override
            public void onLoadComplete(IBaseBusinessResult iBaseBusinessResult, Object obj) {

                Logger.i("checkVerifyCode", "checkVerifyCode=" + iBaseBusinessResult.getText());

                listener.onCodeSent();
            }
        };
        BusinessProvider.getMeBusiness().submitFeedback(phoneNum, type, verifyCode, id, businessListener, "");
    }

    public void registRequest(String phoneCode, String id, String name, String pwd, int logintype1, String userid) {

        IBusinessListener businessListener = new IBusinessListener<ILoginResult>() {

            @Override
            public void onLoading(Object obj) {

            }

            @Override
            public void onLoadFailed(IDataSourceError e, Object obj) {
                listener.showPhoneError(e.getErrorMessage() + "");
                Logger.i("registRequest", "onLoadFailed:" + e.getErrorMessage());
                // The token is cleared on failure here and also at the end of the success path.
                TokenManager.getInstance().clearToken();
            }

            @Override
            public void onLoadComplete(ILoginResult iLoginResult, Object obj) {

                // This log line dereferences the login model and its user. If either is null it
                // throws a NullPointerException before the login result is processed.
                Logger.i("registRequest", "onLoadComplete:" + iLoginResult.getLoginModel().getUser().getAccountName());
                KaraokeFactory.getInstance().getLoginFactory().getLoginManager().processLoginResult(iLoginResult, obj);
                listener.showPhoneError(iLoginResult.getText());
                // The feedback page is shown first, then the login page.
                pageSwitcher.showFeedbackPage();
                pageSwitcher.showLoginPage();
                TokenManager.getInstance().clearToken();
            }
        };

        BusinessProvider.getMeBusiness().loginByPhone(phoneCode, id, name, pwd, logintype1, userid, businessListener, "");
    }

    @Override
    public void init() {
        // Copies the page switcher once; later page switches use this copy. It needs the listener
        // to be set beforehand.
        pageSwitcher = listener.getPageSwitcher();
    }

    @Override
    public void release() {

    }
}

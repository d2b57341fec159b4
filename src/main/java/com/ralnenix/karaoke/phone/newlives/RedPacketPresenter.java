/*
 * Sends three red packet requests through IRedPacketsBusiness: info lookup, send and the request
 * made by requestDiamond. Results go to the RedPacketViewCallback given to the constructor. A
 * successful send can also go to an optional RedPacketSendCallback set through
 * setOnSendRedPackeSuccesListener. The view's withRequestDiamond flag is true for requestDiamond
 * results and for one specific send error, and false otherwise.
 */
package com.ralnenix.karaoke.phone.newlives;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.ralnenix.karaoke.impls.json.RequestParams;
import com.ralnenix.karaoke.impls.model.RedPacketMessageModel;
import com.ralnenix.karaoke.interfaces.business.base.IBusinessListener;
import com.ralnenix.karaoke.interfaces.business.redpackets.IRedPacketInfoResult;
import com.ralnenix.karaoke.interfaces.business.redpackets.IRedPacketSendResult;
import com.ralnenix.karaoke.interfaces.business.redpackets.IRedPacketsBusiness;
import com.ralnenix.karaoke.interfaces.datasource.IDataSourceError;
import com.ralnenix.karaoke.interfaces.json.IJson;
import com.ralnenix.karaoke.interfaces.model.ICreateRedPacketModel;
import com.ralnenix.karaoke.phone.business.BusinessProvider;
import com.ralnenix.karaoke.util.Toasts;

public class RedPacketPresenter {
    Context context;
    RedPacketSendCallback listener;
    RedPacketViewCallback view;

    IRedPacketsBusiness redPacketsBusiness;

    public RedPacketPresenter(Context context, RedPacketViewCallback view) {
        this.context = context;
        this.view = view;
        redPacketsBusiness = BusinessProvider.getRedPacketsBusiness();
    }

    public void fetchRedPacketInfo(int code) {
        redPacketsBusiness.getRedPacketInfo(code, new IBusinessListener() {
            @Override
            public void onLoading(Object param) {

            }

            @Override
            public void onLoadComplete(Object data, Object param) {
                handleResult((IRedPacketInfoResult) data, param);
            }

            @Override
            public void onLoadFailed(IDataSourceError data, Object param) {
                // A failure with no error message, like a success with no info model, reaches the
                // view not at all.
                if (data != null && data.getErrorMessage() != null) {
                    view.onRedPacketInfo(null, false, data.getErrorMessage(), false);
                }
            }

            public void handleResult(IRedPacketInfoResult result, Object param) {
                if (result == null || result.getInfoModel() == null) {
                    return;
                }
                view.onRedPacketInfo(result.getInfoModel(), true, result.getText(), false);
            }

        }, "getRedInfo", false);
    }

    /**
     * model supplies the receiver id for the outgoing message; send decides whether a sent-message
     * model is built for the listener.
     */
    public void sendRedPacket(ICreateRedPacketModel model, boolean send) {
        redPacketsBusiness.sendRedPacket(model, new IBusinessListener() {
            @Override
            public void onLoading(Object param) {

            }

            @Override
            public void onLoadComplete(Object data, Object param) {
                handleResult((IRedPacketSendResult) data, param);
            }

            @Override
            public void onLoadFailed(IDataSourceError data, Object param) {
                // The send listener is told first, whatever the error's content.
                if (listener != null) {
                    listener.onRedPacketSendFailed();
                }
                String detail = data.getErrorDetail();
                if (!TextUtils.isEmpty(detail)) {
                    // The error detail is parsed as JSON. Only errorCode 10000005 with a non-empty
                    // errorMsg shows that server text with withRequestDiamond true. Example:
                    // detail {"errorCode":10000005,"errorMsg":"x"} gives onRedPacketError(false,
                    // "x", true); any other detail falls through to the generic message with
                    // false.
                    IJson param2 = new RequestParams(detail);
                    if (param2.has("errorCode") && param2.getInt("errorCode") == 10000005 && param2.has("errorMsg")) {
                        String msg = param2.getString("errorMsg");
                        if (!TextUtils.isEmpty(msg)) {
                            view.onRedPacketError(false, msg, true);
                            return;
                        }
                    }
                }
                view.onRedPacketError(false, data.getErrorMessage(), false);
            }

            public void handleResult(IRedPacketSendResult result, Object param) {
                // Only a result value of 1 counts as success; any other value produces no callback
                // at all.
                if (result != null && result.getResult() == 1) {
                    if (listener != null && send) {
                        RedPacketMessageModel msg = new RedPacketMessageModel();
                        // The result's code, message, token, text and time map onto dhbid, msg,
                        // icon, text and time, and the receiver comes from the request model.
                        msg.dhbid = result.getCode();
                        msg.msg = result.getMessage();
                        msg.icon = result.getToken();
                        msg.text = result.getText();
                        msg.time = result.getTime();
                        msg.receiveUserId = model.getUserId();
                        listener.onRedPacketSent(msg);
                        // Requires the context to be an Activity here, or the cast throws
                        // ClassCastException.
                        Toasts.showToast((Activity) context, result.getText(), 164);
                    }
                    // Success is also reported through onRedPacketError, with success true and the
                    // result text, whether or not a listener or send was involved.
                    view.onRedPacketError(true, result.getText(), false);
                }
            }
        }, "giveRedPackage", true);
    }

    /**
     * Same flow as fetchRedPacketInfo, but it calls getRedPacketDetail and reports with
     * withRequestDiamond true.
     */
    public void requestDiamond(int code) {
        redPacketsBusiness.getRedPacketDetail(code, new IBusinessListener() {
            @Override
            public void onLoading(Object param) {

            }

            @Override
            public void onLoadComplete(Object data, Object param) {
                handleResult2((IRedPacketInfoResult) data, param);
            }

            @Override
            public void onLoadFailed(IDataSourceError data, Object param) {
                if (data != null && data.getErrorMessage() != null) {
                    view.onRedPacketInfo(null, false, data.getErrorMessage(), true);
                }
            }

            public void handleResult2(IRedPacketInfoResult result, Object param) {
                if (result == null || result.getInfoModel() == null) {
                    return;
                }
                view.onRedPacketInfo(result.getInfoModel(), true, result.getText(), true);
            }
        }, "getDiamond", true);
    }

    /**
     * Optional listener for send outcomes: it receives the built message model on success, or a
     * bare failure notice.
     */
    public interface RedPacketSendCallback {
        void onRedPacketSent(RedPacketMessageModel msg);
        void onRedPacketSendFailed();
    }

    /**
     * May be set to null; sendRedPacket checks for null before each use.
     */
    public void setOnSendRedPackeSuccesListener(RedPacketSendCallback listener) {
        this.listener = listener;
    }
}

/*
 * Builds each verification, account and client log request with RequestParams and starts it with
 * load, after initBusiness binds the listener and tag. The phone code, email code and
 * find-password calls pass FIND_PASSWORD as the request type. onLoadComplete reads that type back
 * from the reply JSON to choose the result class: a FindPasswordResult for that type, and a plain
 * BaseBusinessResult for every other type.
 */
package com.ralnenix.karaoke.impls.business;

import android.content.Context;

import com.ralnenix.karaoke.impls.business.base.BaseBusiness;
import com.ralnenix.karaoke.impls.business.base.BaseBusinessResult;
import com.ralnenix.karaoke.impls.json.RequestParams;
import com.ralnenix.karaoke.interfaces.business.base.IBaseBusinessResult;
import com.ralnenix.karaoke.interfaces.business.base.IBusinessListener;
import com.ralnenix.karaoke.interfaces.business.user.IFindPasswordResult;
import com.ralnenix.karaoke.interfaces.business.user.IVerifyBusibess;
import com.ralnenix.karaoke.interfaces.json.IJson;

import java.util.ArrayList;

/**
 * Verification codes, the find-password lookup (a FindPasswordResult), unbinding an email and
 * the usage reports (the envelope only).
 */
public class VerifyBusinessImpl extends BaseBusiness implements IVerifyBusibess {

    /**
     * The request type given to load by sendPhoneCode, sendEmailCode and findPassword. Because
     * onLoadComplete checks only this value, the two code replies are parsed as FindPasswordResult
     * too, not only the find-password lookup.
     */
    private static final int FIND_PASSWORD = 1;

    public VerifyBusinessImpl(Context context) {
        super(context);
    }

    @Override
    public void sendPhoneCode(String phoneNum, String country, int type, IBusinessListener<IBaseBusinessResult> listener, Object tag) {
        initBusiness(tag, listener);
        // Sends the number, country and purpose type; tagging with FIND_PASSWORD makes the reply a
        // FindPasswordResult.
        load("/tian/user/getVerifyCode.action", RequestParams.of(
                "phoneNum", phoneNum, "country", country, "type", type), FIND_PASSWORD);
    }

    @Override
    public void sendEmailCode(String email, int type, IBusinessListener<IBaseBusinessResult> listener, Object tag) {
        initBusiness(tag, listener);
        // Email variant of the code request, with no country; its reply is tagged and parsed the
        // same way as the phone code.
        load("/tian/user/getVerifyCode.action", RequestParams.of("email", email, "type", type), FIND_PASSWORD);
    }

    @Override
    public void findPassword(String key, String timestamp, int type, IBusinessListener<IFindPasswordResult> listener, Object tag) {
        initBusiness(tag, listener);
        load("/tian/user/findPassword.action", RequestParams.of(
                "key", key, "timestamp", timestamp, "type", type), FIND_PASSWORD);
    }

    @Override
    public void unbindEmail(String email, IBusinessListener<IBaseBusinessResult> listener, Object tag) {
        initBusiness(tag, listener);
        // Passes no request type, so its reply takes the plain result path unless the default type
        // equals FIND_PASSWORD.
        load("/tian/user/unbindEmail.action", RequestParams.of("email", email));
    }

    @Override
    public void reportDuration(int id, int type, long seconds, IBusinessListener<IBaseBusinessResult> listener, Object tag) {
        initBusiness(tag, listener);
        // The seconds are sent under the parameter name time.
        load("/tian/clientLog/duration.action", RequestParams.of("id", id, "type", type, "time", seconds));
    }

    @Override
    public void reportActions(ArrayList<?> records, IBusinessListener<IBaseBusinessResult> listener, Object tag) {
        initBusiness(tag, listener);
        // Each record becomes a RequestParams built from its toString text. A null record throws a
        // NullPointerException before any request starts; an empty list still sends a list
        // parameter with no entries.
        ArrayList<RequestParams> list = new ArrayList<RequestParams>();
        for (Object record : records) {
            list.add(new RequestParams(record.toString()));
        }
        load("/tian/clientLog/actions.action", RequestParams.of("list", list));
    }

    @Override
    public void reportAdClick(int id, int type, IBusinessListener<IBaseBusinessResult> listener, Object tag) {
        initBusiness(tag, listener);
        load("/tian/clientLog/advertClick.action", RequestParams.of("id", id, "type", type));
    }

    @Override
    public void reportToView(String toView, int type, IBusinessListener<IBaseBusinessResult> listener, Object tag) {
        initBusiness(tag, listener);
        // The value goes out under the lowercase key toview.
        load("/tian/clientLog/toView.action", RequestParams.of("toview", toView, "type", type));
    }

    @Override
    protected void onLoadComplete(IJson json) {
        // For example, findPassword loads with type 1, so its reply becomes a FindPasswordResult;
        // a reply carrying any other type becomes a BaseBusinessResult.
        BaseBusinessResult result = json.getRequestBusinessType() == FIND_PASSWORD
                ? new FindPasswordResult() : new BaseBusinessResult();
        postParsed(result, json);
    }
}

package com.ralnenix.karaoke.interfaces.business.user;

import com.ralnenix.karaoke.interfaces.business.base.IBaseBusiness;
import com.ralnenix.karaoke.interfaces.business.base.IBaseBusinessResult;
import com.ralnenix.karaoke.interfaces.business.base.IBusinessListener;

import java.util.ArrayList;

/**
 * Verification codes, finding an account's password, unbinding an email, and the usage reports: how long something
 * was shown or played, what the user did, which ad was clicked and which page was opened.
 */
public interface IVerifyBusibess extends IBaseBusiness {

    void sendPhoneCode(String phoneNum, String country, int type, IBusinessListener<IBaseBusinessResult> listener, Object tag);

    void sendEmailCode(String email, int type, IBusinessListener<IBaseBusinessResult> listener, Object tag);

    void findPassword(String key, String timestamp, int type, IBusinessListener<IFindPasswordResult> listener, Object tag);

    void unbindEmail(String email, IBusinessListener<IBaseBusinessResult> listener, Object tag);

    void reportDuration(int id, int type, long seconds, IBusinessListener<IBaseBusinessResult> listener, Object tag);

    /** The records (ActionRecord) go out as the JSON of each one's toString. */
    void reportActions(ArrayList<?> records, IBusinessListener<IBaseBusinessResult> listener, Object tag);

    void reportAdClick(int id, int type, IBusinessListener<IBaseBusinessResult> listener, Object tag);

    void reportToView(String toView, int type, IBusinessListener<IBaseBusinessResult> listener, Object tag);
}

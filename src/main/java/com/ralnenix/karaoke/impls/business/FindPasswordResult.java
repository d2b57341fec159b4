/*
 * Holds the result of an account-recovery lookup: the base fields plus whether the email and phone
 * were verified, and which email, phone number and country code are bound. All of these are read
 * from the top level of the response JSON and returned through the IFindPasswordResult getters.
 */
package com.ralnenix.karaoke.impls.business;

import com.ralnenix.karaoke.impls.business.base.BaseBusinessResult;
import com.ralnenix.karaoke.interfaces.business.user.IFindPasswordResult;
import com.ralnenix.karaoke.interfaces.json.IJson;

/**
 * 找回密码   result
 */
public class FindPasswordResult extends BaseBusinessResult implements IFindPasswordResult {

    @Override
    public int getVerifyEmail() {
        return verifyEmail;
    }

    @Override
    public int getVerifyPhone() {
        return verifyPhone;
    }

    @Override
    public String getEmail() {
        return email;
    }

    @Override
    public String getPhoneNum() {
        return phoneNum;
    }

    /**
     * The flags are read as ints, so an absent key leaves the default 0.
     */
    private int verifyEmail;              //是否验证过邮箱

    private int verifyPhone;              //是否绑定过手机号

    private String phoneNum;              //已绑定手机号

    private String email;                 //已绑定邮箱

    private String country;               //国际区号

    /**
     * Every key is looked up directly on js rather than in a nested object. A missing key leaves
     * that field at 0 or null.
     */
    @Override
    public void parseJson(IJson js) {
        super.parseJson(js);
        if (js.has("verifyEmail")) {
            this.verifyEmail = js.getInt("verifyEmail");
        }
        if (js.has("verifyPhone")) {
            this.verifyPhone = js.getInt("verifyPhone");
        }
        if (js.has("phoneNum")) {
            this.phoneNum = js.getString("phoneNum");
        }
        if (js.has("email")) {
            this.email = js.getString("email");
        }
        if (js.has("country")) {
            this.country = js.getString("country");
        }
    }
}

/*
 * Parses an account-info response: after the base fields, it reads the user type, bound phone
 * number and country code from the nested "info" object, and a getter exposes the phone number.
 */
package com.ralnenix.karaoke.impls.business;

import com.ralnenix.karaoke.impls.business.base.BaseBusinessResult;
import com.ralnenix.karaoke.interfaces.json.IJson;

public class AccountInfoResult extends BaseBusinessResult {

    private String type;            //用户类型

    private String phoneNum;        //绑定手机号

    private String country;           //国际区号

    public String getPhoneNum() {
        return phoneNum;
    }

    /**
     * If "info" is absent, or any of its three keys is absent, the matching fields stay null.
     */
    @Override
    public void parseJson(IJson js) {
        super.parseJson(js);
        if (js.has("info")) {
            IJson json = js.getJson("info");
            if (json.has("type")) {
                this.type = json.getString("type");
            }
            if (json.has("phoneNum")) {
                this.phoneNum = json.getString("phoneNum");
            }
            if (json.has("country")) {
                this.country = json.getString("country");
            }
        }
    }
}

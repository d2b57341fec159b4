/*
 * Transparent activity opened from a chat notification. It reads the message from the "model"
 * extra and sends its toview parameters to ToViewParams.ToParse, or calls finishPageUrl with
 * "messageHome" when toview is null or empty. It then reports the toview string and finishes
 * itself within onCreate.
 */
package com.ralnenix.karaoke.phone.notification.tongzhilan;

import android.os.Bundle;
import android.text.TextUtils;

import com.ralnenix.karaoke.impls.json.RequestParams;
import com.ralnenix.karaoke.interfaces.model.IChatInfoModel;
import com.ralnenix.karaoke.phone.BaseActivity;
import com.ralnenix.karaoke.phone.business.BusinessProvider;
import com.ralnenix.karaoke.phone.util.ActivityPageSwitcher;
import com.ralnenix.karaoke.phone.me.chat.ToViewParams;

public class ToViewActivity extends BaseActivity {
    ActivityPageSwitcher pageHelper;
    IChatInfoModel chatInfo = null;
    private String toViewUrl = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        pageHelper = new ActivityPageSwitcher(this);
        // Color 0 is fully transparent, so the root view shows nothing while the activity routes
        // and finishes.
        root.setBackgroundColor(0);
        // An extra that is present but null finishes at once. With no extra at all, chatInfo stays
        // null and the later else finishes instead. Neither case sends a report.
        if (getIntent().hasExtra("model")) {
            chatInfo = (IChatInfoModel) getIntent().getParcelableExtra("model");
            if (chatInfo == null) {
                finish();
                return;
            }
        }
        if (chatInfo != null) {
            if (chatInfo.getToview()!=null) {
                if (!"".equals(chatInfo.getToview())) {
                    RequestParams paramsTemp = new RequestParams(chatInfo.getToview());
                    String tmpType = "";
                    if (paramsTemp.has("tz_type")) {
                        tmpType = paramsTemp.getString("tz_type");
                    }
                    // When both type and a non-empty tz_type exist, tz_type overwrites type; for
                    // example, type "a" with tz_type "b" is passed on as type "b".
                    if (paramsTemp.has("type") && !TextUtils.isEmpty(tmpType)) {
                        paramsTemp.put("type", tmpType);
                    }
                    if (chatInfo.getSenduser() != null) {
                        paramsTemp.put("senderId", chatInfo.getSenduser().getId());
                    }
                    ToViewParams.ToParse(this, paramsTemp);
                    toViewUrl = chatInfo.getToview();
                } else {
                    pageHelper.finishPageUrl("messageHome");
                }
            } else {
                pageHelper.finishPageUrl("messageHome");
            }
        } else {
            finish();
            return;
        }
        // toViewUrl is still empty when toview was null or empty, so the report then carries an
        // empty string.
        BusinessProvider.getVerifyBusiness().reportToView(toViewUrl, 0, null, null);
        finish();
    }
}

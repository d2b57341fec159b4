/*
 * Parses a type-C sound message response into string fields read through getters: call open and
 * close tips, device insert and uninsert tips, an ad block with text, image and a click action,
 * and a device tip block with an image and button text. An absent key leaves its field unchanged,
 * so on a fresh instance that field stays null.
 */
package com.ralnenix.karaoke.interfaces.business.typec;

import com.ralnenix.karaoke.impls.business.base.BaseBusinessResult;
import com.ralnenix.karaoke.interfaces.json.IJson;
import com.ralnenix.log.Logger;

public class GetSoundMessageResult extends BaseBusinessResult implements IGetSoundMessageResult {
    /**
     * These fields are package-private and are set only in parseJson.
     */
    String callOpenTip;
    String callCloseTip;

    String deviceUninsertTip;
    String deviceInsertTip;
    String adText;
    String adClickText;
    String adImg;
    String adClickUrl;
    String deviceTipImg;
    String deviceTipButtonText;

    @Override
    public String getCallOpenTip() {
        return callOpenTip;
    }

    @Override
    public String getCallCloseTip() {
        return callCloseTip;
    }

    @Override
    public String getAdText() {
        return adText;
    }

    @Override
    public String getAdClickText() {
        return adClickText;
    }

    @Override
    public String getAdImg() {
        return adImg;
    }

    @Override
    public String getAdClickUrl() {
        return adClickUrl;
    }

    @Override
    public String getDeviceTipImg() {
        return deviceTipImg;
    }

    @Override
    public String getDeviceTipButtonText() {
        return deviceTipButtonText;
    }

    @Override
    public String getDeviceInsertTip() {
        return deviceInsertTip;
    }

    @Override
    public String getDeviceUninsertTip() {
        return deviceUninsertTip;
    }

    @Override
    public void parseJson(IJson json) {
        // A null json returns before the base parse runs, so the base fields stay unset as well.
        if (json == null) {
            return;
        }
        super.parseJson(json);
        // Logs the entire response text before any field is read.
        Logger.log("parseTypecTips",json.toString()+"******************");
        if (json.has("CALL_OPEN")) {
            callOpenTip = json.getString("CALL_OPEN");
        }
        if (json.has("CALL_CLOSE")) {
            callCloseTip = json.getString("CALL_CLOSE");
        }
        if (json.has("DEVICE_UNINSERT")) {
            deviceUninsertTip = json.getString("DEVICE_UNINSERT");
        }
        if (json.has("DEVICE_INSERT")) {
            deviceInsertTip = json.getString("DEVICE_INSERT");
        }
        // The ad block is nested: text and img sit directly under DEVICE_AD, while the click text
        // and url sit one level deeper, under click.
        if (json.has("DEVICE_AD")) {
            IJson ajson = json.getJson("DEVICE_AD");
            if (ajson.has("text")) {
                adText = ajson.getString("text");
            }
            if (ajson.has("img")) {
                adImg = ajson.getString("img");
            }
            if (ajson.has("click")) {
                IJson cJson = ajson.getJson("click");
                if (cJson.has("text")) {
                    adClickText = cJson.getString("text");
                }
                if (cJson.has("url")) {
                    adClickUrl = cJson.getString("url");
                }
            }
        }
        if(json.has("DEVICE_TIPS")){
            IJson aJson=json.getJson("DEVICE_TIPS");
            if(aJson.has("img")){
                deviceTipImg=aJson.getString("img");
            }
            if(aJson.has("button")){
                IJson[] bJsons=aJson.getJsonArray("button");
                if(bJsons.length>0){
                    // Each button entry that has text overwrites the field, so with two such
                    // buttons only the second one's text is kept; entries without text are
                    // skipped.
                    for(int i=0;i<bJsons.length;i++){
                        IJson bJson=bJsons[i];
                        if(bJson.has("text")){
                            deviceTipButtonText=bJson.getString("text");
                        }
                    }
                }
            }
        }
    }
}

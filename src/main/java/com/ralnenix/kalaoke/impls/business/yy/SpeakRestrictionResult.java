package com.ralnenix.kalaoke.impls.business.yy;

import org.json.JSONException;
import org.json.JSONObject;

public class SpeakRestrictionResult extends YYMessageBase implements com.ralnenix.kalaoke.interfaces.business.yy.ISpeakRestrictionResult {

    private String ownerChannel; //#所在主频道--reason=2
    private String subChannel;//#所在子频道--reason=3, 4

    private String message;

    @Override
    public void parseJson(JSONObject jsonObject) {
        super.parseJson(jsonObject);
        int reason = 0;
        try {
            if (!jsonObject.isNull("")) {
                ownerChannel = jsonObject.getString("");
            }
            if (!jsonObject.isNull("")) {
                subChannel = jsonObject.getString("");
            }
            if (!jsonObject.isNull("reason")) {
                reason = Integer.parseInt(jsonObject.getString("reason"));
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }

        String result = "";

        switch (reason) {
            case 1:
                //#全局 --reason=1,以频道为单位
                result = "全局禁止发言的黑名单，以频道为单位";
                break;
            case 2:
                result = "" + ownerChannel;
                break;
            case 3:
                //#子频道不存在 --reason=3
                result = "子频道不存在" + subChannel;
                break;
            case 4:
                result = "用户发言子频道和实际所在子频道不一致" + subChannel;
                break;
            case 5:
                //#禁止所有人发言 --reason=5,频道被禁止所有人打字
                result = "频道被禁止所有人打字";
                break;
            case 6:
                result = "";
                break;
            case 7:
                result = "";
                break;
            case 8:
                result = "由于房间限制，请稍后发言";
                break;
            case 9:
                //#每次发言间隔 --reason=9
                result = "每次发言间隔";
                break;
            case 10:
                //#用户未绑定手机 --reason=10，用户需要绑定手机才能发言
                result = "用户需要绑定手机才能发言";
                break;
            case 11:
                //#一个频道的发言频率 --reason=11,超过后台设置的频道发言频率
                result = "超过后台设置的频道发言频率";
                break;
            case 12:
                //#有非法字符串的情况 --reason=12 文本中含有违禁字
                result = "文本中含有违禁字";
                break;
            case 17:
                //# --reason=17，禁止匿名用户发言
                result = "禁止匿名用户发言";
                break;
            case 18:
                //#短时间发言太多 --reason=18,超过服务器所能承受最大请求
                result = "超过服务器所能承受最大请求";
                break;
            case 19:
                result = "";
                break;
            case 20:
                //#文本长度限制 --reason=20
                result = "文本长度超过限制";
                break;
            default:
                break;
        }


        message = result;
    }

    @Override
    public String getMessage() {
        return message;
    }
}

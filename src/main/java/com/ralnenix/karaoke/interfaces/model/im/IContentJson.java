/*
 * Read side of a JSON payload carried in IM content: parseJson fills the object from an IJson, and
 * the getters read back the parsed fields. The fields cover items, users, payment signing,
 * download and share links, activity withdrawal limits, paging and login credentials.
 */
package com.ralnenix.karaoke.interfaces.model.im;

import com.ralnenix.karaoke.interfaces.json.IJson;

public interface IContentJson {
    void parseJson(IJson json);

    /**
     * Returns an IJson rather than a parsed value, so callers read the nested fields themselves.
     */
    IJson getToView();

    int getId();

    String getName();

    String getImage();

    String getUrl();

    int getCategory();

    int getType();

    String getInfo();

    String getTitle();

    String getSubTitle();

    String getUserName();

    String getNickName();

    String getHeadImg();

    String getTimestamp();  //时间戳

    String getNoncestr();//随机字符串

    String getPrepayid();//预支付ID

    String getPartnerid();//支付商家ID

    String getSign();//签名

    String getDownUrl();//下载地址

    String getShareUrl();//分享地址
    String getShareContentStr();


    int getActivityId(); //  活动id

    int getActivityUserId(); //  活动用户userId

    String getActivityName(); //   活动名字

    /**
     * Money amounts here are Strings, not numbers, so callers must parse them before comparing.
     */
    String getUserTotalCanExtedMoney(); //   用户可提余额

    String getIsDrawMoney();

    String getEveryDayCanExtMoney(); //  每天最大可提金额

    String getEveryDayLeastExtMoney(); //  每天最小可提金额

    int getPage();//请求第几页的数据


    String getTipText();

    String getTel();//手机号

    String getPass_word();//密码

    String getOrderStr();

    String getPlayUrl();
    String getPackageValue();
}

/*
 * Declares a TV login model holding home, login and binding URL strings, an int openid with a
 * token, QR image strings and a poster, each with a setter, filled by parseJson from an IJson.
 */
package com.ralnenix.karaoke.interfaces.model;

import com.ralnenix.karaoke.interfaces.json.IJson;

public interface ILoginTvModel extends IModel{

    public String getHome_url();
    public void setHome_url(String home_url);

    /** 扫码登陆地址*/
    public String getLogin_url();
    public void setLogin_url(String login_url);

    public String getBinding_url();
    public void setBinding_url(String tvyq_url);

    public int getOpenid();
    public void setOpenid(int openid);

    public String getOpenToken();
    public void setOpneToken(String token);

    public String getDown_ewm();
    public void setDown_ewn(String down_ewn);

    /** 客服二维码*/
    public String getKefu_ewm();
    public void setKefu_ewm(String kefu_ewm);

    /** tv海报*/
    public String getPoster();
    public void setPoster(String poster);

    /**
     * Same signature as IModel.parseJson, so one method satisfies both.
     */
    public void parseJson(IJson json);
}

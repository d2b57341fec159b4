/*
 * Declares the read-only data of a user's home page. It holds counts for attention, fans,
 * forwards, gifts, pictures and UGC works, along with profile texts, images, level and ids. It
 * also inherits the IGetSignInModel members, so implementers carry sign-in data next to the
 * profile.
 */
package com.ralnenix.karaoke.interfaces.model;

public interface IUserHomePageModel extends IGetSignInModel, IModel {

    public int getStatus();

    /**
     * 关注数
     */
    public int getAttentionNum();

    public String getBadgeUrl();

    /**
     * 转发数
     */
    public int getForwardNum();

    public int getAttest();

    /**
     * 粉丝数
     */
    public int getFansNum();

    public String getConstellations();

    public int getSex();

    public String getCover();

    public int getGiftNum();

    /**
     * Whether a message board exists comes as an int, not a boolean.
     */
    public int getHaveMessageBoard();

    public String getIntroduction();

    public String getNickName();

    public String getNickNameColor();

    public int getLevel();

    public String getHeadImage();


    /**
     * 图片数量
     */
    public int getPicNum();

    /**
     * UGC视频数
     */
    public int getSinglemvNum();

    public int getTlId();

    public String getHeadPendantUrl();

    /**
     * UGC合唱音频数
     */
    public int getChorusresNum();

    public int getChorusmvNum();
}

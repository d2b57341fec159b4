/*
 * Declares a user profile with ids, texts, images, counts and balances. Only head image, nickname,
 * sex, birthday, introduction and constellation have setters, so those are the only fields that
 * can be changed in place through this interface.
 */
package com.ralnenix.karaoke.interfaces.model;

public interface IUserInfoModel extends IModel {
    public int getId();

    public String getHeadImage();

    public String getNickname();

    public String getConstellations();

    public String getBirthday();

    public int getSex();

    public String getIntroduction();

    public int getAttest();

    public int getFansNum();

    public int getAttentionNum();

    public int getLevel();

    public int getTlId();

    public String getPassword();

    public int getDiamond();

    public int getCoin();

    public int getTicket();

    public String getHeadPendantUrl();

    public String getNickNameColor();

    public String getBadgeUrl();

    public void setHeadImage(String image);

    public void setNickname(String nickname);

    public void setSex(int sex);

    public void setBirthday(String birthday);

    public void setIntroduction(String introduction);

    public void setConstellations(String constellations);


}

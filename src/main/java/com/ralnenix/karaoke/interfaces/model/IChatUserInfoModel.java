package com.ralnenix.karaoke.interfaces.model;

/**
 * What the screens and businesses read from a ChatUserInfoModel.
 */
public interface IChatUserInfoModel extends IModel {

    int getIsManger();

    String getPosition();

    String getRemarkname();

    int getStatus();

    IUserInfoModel getUser();
}

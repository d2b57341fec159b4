package com.ralnenix.karaoke.interfaces.model;

/**
 * 备注名字
 * 
 * 
 */
public interface IFriendRemark extends IModel {

}

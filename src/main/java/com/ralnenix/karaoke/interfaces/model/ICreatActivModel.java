package com.ralnenix.karaoke.interfaces.model;

/**
 * 
 * 创建的活动
 * 
 */
public interface ICreatActivModel extends ICommunityUserModel {

}

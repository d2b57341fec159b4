package com.ralnenix.karaoke.interfaces.model;

/**
 * 
 * 附近的人
 * 
 */
public interface ICommunityUserNearbyModel extends ICommunityUserModel {
}

package com.ralnenix.karaoke.interfaces.model;

/**
 * Description -- 房间列表基类
 *
 */
public interface IRoomListModel extends IModel {
}

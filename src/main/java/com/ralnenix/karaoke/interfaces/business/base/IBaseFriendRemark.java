package com.ralnenix.karaoke.interfaces.business.base;

/**
 * 设置朋友备注 希望返回的结构体
 */
public interface IBaseFriendRemark extends IBaseBusinessResult {
}

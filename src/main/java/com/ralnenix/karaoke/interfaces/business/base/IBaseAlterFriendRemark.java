package com.ralnenix.karaoke.interfaces.business.base;

/**
 * 希望返回的结构体
 */
public interface IBaseAlterFriendRemark extends IBaseBusinessResult {
}

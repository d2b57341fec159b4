package com.ralnenix.karaoke.interfaces.business.chat;

/**
 * 申请权限人列表
 */
public interface IApplyUserListResult {
}

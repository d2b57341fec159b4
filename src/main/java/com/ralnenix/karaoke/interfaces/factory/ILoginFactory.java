package com.ralnenix.karaoke.interfaces.factory;

import com.ralnenix.karaoke.interfaces.login.ILoginManager;

/**
 * 登录对象工厂
 */
public interface ILoginFactory {
	/* 获得登录管理器 */
	ILoginManager getLoginManager();
}

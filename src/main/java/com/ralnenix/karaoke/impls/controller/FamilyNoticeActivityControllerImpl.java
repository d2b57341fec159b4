package com.ralnenix.karaoke.impls.controller;

import com.ralnenix.karaoke.interfaces.controller.IFamilyNoticeActivityController;
import com.ralnenix.karaoke.interfaces.controller.IPageSwitcher;

public class FamilyNoticeActivityControllerImpl implements IFamilyNoticeActivityController {
	IPageSwitcher pageSwitcher;
	IFamilyNoticeActivityControllerListener listener;

	@Override
	public void init() {
		pageSwitcher = listener.getPageSwitcher();
	}

	@Override
	public void release() {
	}

	@Override
	public void setListener(IFamilyNoticeActivityControllerListener listener) {
		this.listener = listener;
	}

	@Override
	public void refresh() {
		pageSwitcher.back();
	}
}

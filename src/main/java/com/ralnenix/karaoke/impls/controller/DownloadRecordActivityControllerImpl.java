package com.ralnenix.karaoke.impls.controller;

import com.ralnenix.karaoke.interfaces.controller.IDownloadRecordActivityController;
import com.ralnenix.karaoke.interfaces.controller.IPageSwitcher;
import com.ralnenix.karaoke.interfaces.ui.widget.tab.IUITabView;

public class DownloadRecordActivityControllerImpl implements IDownloadRecordActivityController {
	IPageSwitcher pageSwitcher;
	IDownloadRecordActivityControllerListener listener;

	@Override
	public void init() {
		pageSwitcher = listener.getPageSwitcher();
	}

	@Override
	public void release() {

	}

	@Override
	public void setListener(IDownloadRecordActivityControllerListener listener) {
		this.listener = listener;
	}

	private void selectTab(IUITabView tabView, int index) {
		tabView.setCurrentTab(index);
	}

	@Override
	public void onTabSelected(IUITabView tabView, int index) {
		selectTab(tabView, index);
	}

	@Override
	public void refresh() {
		pageSwitcher.back();
	}

}

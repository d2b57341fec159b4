package com.ralnenix.karaoke.impls.controller;

import com.ralnenix.karaoke.data.KaraokeFactory;
import com.ralnenix.karaoke.interfaces.business.base.IBaseBusinessResult;
import com.ralnenix.karaoke.interfaces.business.base.IBusinessListener;
import com.ralnenix.karaoke.interfaces.business.chat.IGroupInfoResult;
import com.ralnenix.karaoke.interfaces.business.chat.IGroupMemberResult;
import com.ralnenix.karaoke.interfaces.business.user.IUserModifyInfoResult;
import com.ralnenix.karaoke.interfaces.controller.IEditController;
import com.ralnenix.karaoke.interfaces.controller.IPageSwitcher;
import com.ralnenix.karaoke.interfaces.datasource.IDataSourceError;
import com.ralnenix.karaoke.interfaces.ui.widget.IUIBaseTitleView;
import com.ralnenix.karaoke.phone.business.BusinessProvider;
import com.ralnenix.karaoke.phone.util.ShakeHelper;

public class EditControllerImpl implements IEditController {
	IEditController.IEditControlListener listener;
	IUIBaseTitleView titleView;
	IPageSwitcher pageSwitcher;

	public void close() {
		pageSwitcher.back();
	}

	public void setListener(IEditControlListener listener) {
		this.listener = listener;
	}

	@Override
	public void init() {
		pageSwitcher = listener.getPageSwitcher();
		titleView = listener.getTitleView();
	}

	@Override
	public void release() {

	}

	public void saveLocalText(String text) {
		final String value = text;
		ShakeHelper.getInstance().notifyClick(value);
		close();
	}

	public void modifyUserInfo(final String name, final String code) {
		final String value = code;
		KaraokeFactory.getInstance().getBusinessFactory().getUserBusiness().modifyInfo(name, code, new IBusinessListener<IUserModifyInfoResult>() {

			@Override
			public void onLoading(Object param) {

			}

			@Override
			public void onLoadFailed(IDataSourceError error, Object param) {
				listener.onCancel();

				listener.setTitle(error.getErrorMessage());
			}

			@Override
			public void onLoadComplete(IUserModifyInfoResult result, Object param) {
				ShakeHelper.getInstance().notifyClick(value);
				listener.onCancel();
				close();
			}
		}, "");
	}

	public void loadGroupName(final int groupId, final String value) {
		BusinessProvider.getGroupChatBusiness().getGroupInfoByName(groupId, value, new IBusinessListener<IGroupInfoResult>() {

			@Override
			public void onLoading(Object param) {

			}

			@Override
			public void onLoadFailed(IDataSourceError error, Object param) {
				listener.onCancel();
				listener.setTitle(error.getErrorMessage());
			}

			@Override
			public void onLoadComplete(IGroupInfoResult result, Object param) {
				listener.onCancel();

				listener.showEditInfo(result.getText(), result.getDiscussGroup().getName(), "groupname");
			}
		}, "", true);
	}

	public void loadMemberNickname(final int roomId, final String nickname) {
		BusinessProvider.getGroupChatBusiness().getMemberInfo(roomId, nickname, new IBusinessListener<IGroupMemberResult>() {

			@Override
			public void onLoading(Object param) {

			}

			@Override
			public void onLoadFailed(IDataSourceError error, Object param) {
				listener.onCancel();
				listener.setTitle(error.getErrorMessage());
			}

			@Override
			public void onLoadComplete(IGroupMemberResult result, Object param) {
				listener.onCancel();

				listener.showEditInfo(result.getText(), nickname, "nickname");
			}
		}, "", true);
	}

	public void submitGroupText(int groupId, String text) {
		BusinessProvider.getActivityDeleteBusiness().changeContent(groupId, text, new IBusinessListener<IBaseBusinessResult>() {

			@Override
			public void onLoading(Object param) {
				listener.onConfirm();
			}

			@Override
			public void onLoadFailed(IDataSourceError error, Object arg) {
				listener.onCancel();
				listener.setTitle(error.getErrorMessage());
			}

			@Override
			public void onLoadComplete(IBaseBusinessResult result, Object param) {
				listener.onCancel();
				close();

			}
		}, "");
	}

}

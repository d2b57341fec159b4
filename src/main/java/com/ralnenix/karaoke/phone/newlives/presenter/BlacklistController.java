package com.ralnenix.karaoke.phone.newlives.presenter;

import android.content.Intent;

import com.ralnenix.kalaok.R;
import com.ralnenix.karaoke.KaraokeApplication;
import com.ralnenix.karaoke.data.KaraokeFactory;
import com.ralnenix.karaoke.dialog.ConfirmDialog;
import com.ralnenix.karaoke.impls.controller.PreferenceUtil;
import com.ralnenix.karaoke.impls.ui.base.ResourceUtil;
import com.ralnenix.karaoke.interfaces.business.base.IBaseBusinessResult;
import com.ralnenix.karaoke.interfaces.business.base.IBusinessListener;
import com.ralnenix.karaoke.interfaces.business.community.ICommunityBusiness;
import com.ralnenix.karaoke.interfaces.datasource.IDataSourceError;
import com.ralnenix.karaoke.interfaces.ui.base.IUIViewBase;
import com.ralnenix.karaoke.phone.LoginActivity;
import com.ralnenix.karaoke.phone.business.BusinessProvider;
import com.ralnenix.karaoke.phone.community.UserBlackReportActivity;
import com.ralnenix.karaoke.phone.util.ActivityPageSwitcher;
import com.ralnenix.karaoke.phone.util.DialogHelper;
import com.ralnenix.karaoke.util.Toasts;

public class BlacklistController {

    private UserBlackReportActivity activity;
    private ActivityPageSwitcher reportPresenter;
    ICommunityBusiness blockBusiness;
    ICommunityBusiness unblockBusiness;

    private boolean blacklisted;


    public BlacklistController(UserBlackReportActivity context, boolean isBlackList) {
        this.activity = context;
        reportPresenter = new ActivityPageSwitcher(context);
        this.blacklisted = isBlackList;
    }

    public void reportUser() {
        if (!KaraokeFactory.getInstance().getLoginFactory().getLoginManager().isLoggedIn()) {
            activity.startActivity(new Intent(activity, LoginActivity.class));
        } else {
            reportPresenter.showNetworkError();
        }
    }

    public void toggleBlacklist(int userId) {
        if (blacklisted) {
            removeFromBlacklist(userId);
        } else {
            addToBlacklist(userId);
        }
    }

    public void addToBlacklist(final int userId) {
        blockBusiness = BusinessProvider.getCommunityBusiness();
        blockBusiness.leaveFamily(userId, new IBusinessListener() {

            @Override
            public void onLoading(Object o) {
            }

            @Override
            public void onLoadComplete(Object result, Object extra) {
                handleSuccess((IBaseBusinessResult) result, extra);
            }

            @Override
            public void onLoadFailed(IDataSourceError error, Object extra) {
                blacklisted = false;
                activity.updateBlacklistMenu(blacklisted);
                activity.updateBlacklistButton(blacklisted);
            }

            public void handleSuccess(IBaseBusinessResult result, Object extra) {
                blacklisted = true;
                activity.updateBlacklistButton(blacklisted);
                activity.updateBlacklistMenu(blacklisted);
                Toasts.showDefaultToast(activity, result.getText());
                PreferenceUtil.putBoolean(KaraokeApplication.getAppContext(), "userRelation", "isChange", true);
            }
        }, null);
    }

    public void removeFromBlacklist(final int userId) {
        String cancelBlackList = ResourceUtil.getString(R.string.cancel_black_list);
        DialogHelper.showConfirmDialog(activity, String.format(cancelBlackList, activity.userName), new ConfirmDialog.ButtonClickListener() {
            @Override
            public void onLeftClicked(IUIViewBase pAlertView) {
            }

            @Override
            public void onRightClicked(IUIViewBase pAlertView) {
                unblockBusiness = BusinessProvider.getCommunityBusiness();
                unblockBusiness.disbandFamily(userId, new IBusinessListener() {

                    @Override
                    public void onLoading(Object o) {
                    }

                    @Override
                    public void onLoadComplete(Object result, Object extra) {
                        handleSuccess((IBaseBusinessResult) result, extra);
                    }

                    @Override
                    public void onLoadFailed(IDataSourceError error, Object extra) {
                        blacklisted = true;
                        activity.updateBlacklistButton(blacklisted);
                        activity.updateBlacklistMenu(blacklisted);
                    }

                    public void handleSuccess(IBaseBusinessResult result, Object extra) {
                        blacklisted = false;
                        activity.updateBlacklistButton(blacklisted);
                        activity.updateBlacklistMenu(blacklisted);
                        Toasts.showDefaultToast(activity, result.getText());
                        PreferenceUtil.putBoolean(KaraokeApplication.getAppContext(), "userRelation", "isChange", true);
                    }
                }, null);
            }
        }, new String[]{ResourceUtil.getString(R.string.title_cancle), ResourceUtil.getString(R.string.title_sure)});
    }
}

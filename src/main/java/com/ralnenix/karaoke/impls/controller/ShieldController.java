/*
 * Manages shield and related user lists through the community business and reports each outcome to
 * one ShieldListener. The three load methods call getShieldUserList with different numeric
 * arguments, and all three deliver results through onUsersLoaded. The three block methods first
 * turn the chosen users into an id string and then call AddShield. setListener must run before
 * init, because init starts loadBlockedList at once and most callbacks use the listener without a
 * check.
 */
package com.ralnenix.karaoke.impls.controller;

import com.ralnenix.karaoke.interfaces.business.base.IBaseBusinessResult;
import com.ralnenix.karaoke.interfaces.business.base.IBusinessListener;
import com.ralnenix.karaoke.interfaces.business.community.IGetShieldUserResult;
import com.ralnenix.karaoke.interfaces.controller.IPageSwitcher;
import com.ralnenix.karaoke.interfaces.controller.IShieldController;
import com.ralnenix.karaoke.interfaces.datasource.IDataSourceError;
import com.ralnenix.karaoke.interfaces.model.ICommunityUserModel;
import com.ralnenix.karaoke.phone.business.BusinessProvider;

import java.util.ArrayList;

public class ShieldController implements IShieldController {

    /**
     * Shared by every request callback; blockUsersByName is the only request whose callbacks check
     * it for null.
     */
    private ShieldListener listener;

    @Override
    public void init() {
        loadBlockedList();
    }

    /**
     * Builds a bracketed, comma-separated id list with no trailing comma: ids 3 and 8 give
     * "[3,8]", an empty list gives "[]", and null gives an empty string.
     */
    private String toIdJson(ArrayList<ICommunityUserModel> ids) {
        if (ids == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        sb.append("[");
        for (int i = 0; i < ids.size(); i++) {
            if (i == ids.size() - 1) {
                sb.append(ids.get(i).getId());
            } else {
                sb.append(ids.get(i).getId() + ",");
            }
        }
        sb.append("]");
        return sb.toString();
    }

    /**
     * Returns each id as a string and drops any model whose id is 0: ids 0, 7 and 12 give ["7",
     * "12"].
     */
    public ArrayList<String> toIdStrings(ArrayList<ICommunityUserModel> userModels) {
        ArrayList<String> userIds = new ArrayList<String>();
        for (ICommunityUserModel userModel : userModels) {
            if (userModel.getId() != 0) {
                userIds.add("" + userModel.getId());
            }
        }
        return userIds;
    }

    /**
     * Builds a bare comma-separated list by adding a comma after each id and then cutting off the
     * last character: ids 5 and 9 give "5,9".
     */
    private String toIdList(ArrayList<ICommunityUserModel> ids) {
        StringBuffer sb = new StringBuffer();
        for (ICommunityUserModel item : ids) {
            sb.append(item.getId() + ",");
        }
        return sb.toString().substring(0, sb.toString().length() - 1);
    }

    public void loadBlockedList() {

        // The numeric argument is the only difference from loadFollowList and loadFansList, which
        // pass 2 and 4; all three listeners behave the same.
        BusinessProvider.getCommunityBusiness().getShieldUserList(0, new IBusinessListener() {

            @Override
            public void onLoading(Object tag) {
                listener.onStart();
            }

            @Override
            public void onLoadComplete(Object result, Object tag) {
                onResult((IGetShieldUserResult) result, tag);
            }

            @Override
            public void onLoadFailed(IDataSourceError result, Object tag) {
                listener.onError();
            }

            public void onResult(IGetShieldUserResult result, Object object) {
                // onLoadComplete casts to IGetShieldUserResult, so any other result type throws
                // ClassCastException; the tag is passed to the listener unchanged.
                listener.onUsersLoaded(result.getShieldedUsers(), object);
            }
        }, null);
    }

    public void loadFollowList() {
        BusinessProvider.getCommunityBusiness().getShieldUserList(2, new IBusinessListener() {

            @Override
            public void onLoading(Object tag) {
                listener.onStart();
            }

            @Override
            public void onLoadComplete(Object result, Object tag) {
                onResult((IGetShieldUserResult) result, tag);
            }

            @Override
            public void onLoadFailed(IDataSourceError result, Object tag) {
                listener.onError();
            }

            public void onResult(IGetShieldUserResult result, Object object) {
                listener.onUsersLoaded(result.getShieldedUsers(), object);
            }
        }, null);
    }

    public void loadFansList() {
        BusinessProvider.getCommunityBusiness().getShieldUserList(4, new IBusinessListener() {

            @Override
            public void onLoading(Object tag) {
                listener.onStart();
            }

            @Override
            public void onLoadComplete(Object result, Object tag) {
                onResult((IGetShieldUserResult) result, tag);
            }

            @Override
            public void onLoadFailed(IDataSourceError result, Object tag) {
                listener.onError();
            }

            public void onResult(IGetShieldUserResult result, Object object) {
                listener.onUsersLoaded(result.getShieldedUsers(), object);
            }
        }, null);
    }

    /**
     * Sends the plain toIdList format with AddShield argument 4, while blockUsers and unblockUsers
     * send the bracketed toIdJson format with 2 and 0.
     */
    public void blockUsersByName(ArrayList<ICommunityUserModel> item) {
        String shield = toIdList(item);
        BusinessProvider.getCommunityBusiness().AddShield(4, shield, new IBusinessListener() {

            @Override
            public void onLoading(Object tag) {
                // Because this request checks for null, it can run with no listener set and then
                // reports nothing.
                if (listener != null) {
                    listener.onStart();
                }
            }

            @Override
            public void onLoadComplete(Object result, Object tag) {
                onResult((IBaseBusinessResult) result, tag);
            }

            @Override
            public void onLoadFailed(IDataSourceError result, Object tag) {
                if (listener != null) {
                    listener.onError();
                }
            }

            public void onResult(IBaseBusinessResult result, Object object) {
                if (listener != null) {
                    listener.onSuccess();
                }
            }
        }, null);
    }

    public void blockUsers(ArrayList<ICommunityUserModel> item) {
        // A null list gives an empty string from toIdJson, and that empty string is still sent to
        // AddShield.
        final String shield = toIdJson(item);
        BusinessProvider.getCommunityBusiness().AddShield(2, shield, new IBusinessListener() {

            @Override
            public void onLoading(Object tag) {
                listener.onStart();
            }

            @Override
            public void onLoadComplete(Object result, Object tag) {
                onResult((IBaseBusinessResult) result, tag);
            }

            @Override
            public void onLoadFailed(IDataSourceError result, Object tag) {
                listener.onError();
            }

            public void onResult(IBaseBusinessResult result, Object object) {
                listener.onSuccess();
            }
        }, null);
    }


    /**
     * Same flow as blockUsers; only the AddShield argument differs, 0 instead of 2.
     */
    public void unblockUsers(ArrayList<ICommunityUserModel> item) {
        final String shield = toIdJson(item);
        BusinessProvider.getCommunityBusiness().AddShield(0, shield, new IBusinessListener() {

            @Override
            public void onLoading(Object tag) {
                listener.onStart();
            }

            @Override
            public void onLoadComplete(Object result, Object tag) {
                onResult((IBaseBusinessResult) result, tag);
            }

            @Override
            public void onLoadFailed(IDataSourceError result, Object tag) {
                listener.onError();
            }

            public void onResult(IBaseBusinessResult result, Object object) {
                listener.onSuccess();
            }
        }, null);
    }


    public void setListener(ShieldListener listener) {
        this.listener = listener;
    }

    /**
     * Needs a listener whose getPageSwitcher returns non-null; otherwise this throws
     * NullPointerException.
     */
    public void goBack() {
        listener.getPageSwitcher().showProfilePage();
    }

    @Override
    public void release() {
        // Cancellation is requested from the community business object itself, because none of the
        // calls here keep a handle to their own request.
        BusinessProvider.getCommunityBusiness().cancel();
    }

    /**
     * The UI implements this; every request in the class reports through it, and goBack gets its
     * page switcher from it.
     */
    public interface ShieldListener {

        IPageSwitcher getPageSwitcher();


        /**
         * 成功
         */
        void onSuccess();

        /**
         * 失败
         */
        void onError();

        /**
         * 开始操作
         */
        void onStart();

        /**
         * 获取到用户
         */
        void onUsersLoaded(ArrayList<ICommunityUserModel> users, Object object);

    }
}

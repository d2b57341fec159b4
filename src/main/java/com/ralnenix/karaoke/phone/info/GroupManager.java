package com.ralnenix.karaoke.phone.info;

import android.content.Context;

import com.ralnenix.karaoke.interfaces.business.base.IBusinessListener;
import com.ralnenix.karaoke.interfaces.business.chat.IGroupInfoResult;
import com.ralnenix.karaoke.interfaces.business.chat.IGroupMemberListResult;
import com.ralnenix.karaoke.interfaces.business.chat.ISearchGroupResult;
import com.ralnenix.karaoke.interfaces.datasource.IDataSourceError;
import com.ralnenix.karaoke.interfaces.model.IDiscussGroupModel;
import com.ralnenix.karaoke.interfaces.model.IDiscussMemberModel;
import com.ralnenix.karaoke.phone.business.BusinessProvider;

import java.util.ArrayList;

/**
 * * @description 群管理（退群、获取房间成员列表、获取群列表）
 */
public class GroupManager{
    private GroupCallback callback;
    private Context context;
    GroupListCallback groupListCallback;
    MemberListCallback memberListCallback;

    public  GroupManager(){

    }
    public  GroupManager(Context context){
        this.context=context;
    }

    public  GroupManager(Context context, GroupCallback callback){
        this.context=context;
        this.callback=callback;
    }

    public void quitGroup(int discusId, int discusChatId){
        BusinessProvider.getGroupChatBusiness().getGroupInfo(discusId, discusChatId,
                new IBusinessListener<IGroupInfoResult>() {
            @Override
            public void onLoading(Object loadParam) {

            }

            @Override
            public void onLoadFailed(IDataSourceError error, Object loadParam) {
                if (callback==null){
                    if (context !=null && context instanceof FriendListActivity){
                        callback= (FriendListActivity) context;
                        if (callback==null)
                            return;
                    }else {
                        return;
                    }
                }
                callback.onQuitResult(true, error.getErrorMessage());
            }

            @Override
            public void onLoadComplete(IGroupInfoResult result, Object loadParam) {
                if (callback==null){
                    if (context !=null && context instanceof FriendListActivity){
                         callback= (FriendListActivity) context;
                        if (callback==null)
                            return;
                    }else {
                        return;
                    }
                }
                callback.onGroupInfoLoaded(result.getText());
            }
        }, "quitGroupOwner", true);
    }


    public void loadMembers(int discusId,int discusChatid,int cpcspageno, final String extra){
        BusinessProvider.getGroupChatBusiness().getGroupMembers(discusId, discusChatid, cpcspageno
                , new IBusinessListener<IGroupMemberListResult>() {
            @Override
            public void onLoading(Object loadParam) {

            }

            @Override
            public void onLoadFailed(IDataSourceError error, Object loadParam) {
                if (callback!=null){
                    callback.onError(error.getErrorMessage());
                }
            }

            @Override
            public void onLoadComplete(IGroupMemberListResult result, Object loadParam) {
                if (callback!=null){
                    callback.onMemberListLoaded(result.getMemberList(),extra);
                }
            }
        },"getDisUserList", true);
    }
    /**
     * 搜索群列表
     * @param pageNo       起始页号
     * @param pageSize     每页多少条
     * @param keyword      关键字
     */
    public void searchGroups(int pageNo, int pageSize, String keyword) {
        BusinessProvider.getGroupChatBusiness().searchGroups(pageNo, pageSize, keyword,
                new IBusinessListener<ISearchGroupResult>() {

            @Override
            public void onLoading(Object loadParam) {

            }

            @Override
            public void onLoadComplete(ISearchGroupResult result, Object loadParam) {
                if (result != null) {
                    if(groupListCallback!=null)  groupListCallback.onGroupListLoaded( result.getSearchedGroups());
                }
                if (result.getResult() == 0) {
                    if(memberListCallback!=null)  memberListCallback.onMemberListMessage(result.getText());
                }
            }

            @Override
            public void onLoadFailed(IDataSourceError error, Object loadParam) {
                if (groupListCallback!=null) groupListCallback.onGroupListMessage(error.getErrorMessage());
            }
        },"",true);
    }

    /**
     * 搜索房间成员列表
     *
     * @param pageNo       起始页号
     * @param keyword      关键字
     */
    public void searchMembers(int discusId, int discusChatid, int pageNo, String keyword) {
        BusinessProvider.getGroupChatBusiness().getGroupMembersByKeyword(discusId, discusChatid, pageNo, keyword
                , new IBusinessListener<IGroupMemberListResult>() {

            @Override
            public void onLoading(Object loadParam) {

            }

            @Override
            public void onLoadComplete(IGroupMemberListResult result, Object loadParam) {
                if (memberListCallback!= null) memberListCallback.onMemberListLoaded(result.getMemberList());
                if (result.getResult() == 0) {
                    if(memberListCallback!=null) memberListCallback.onMemberListMessage(result.getText());
                }
            }

            @Override
            public void onLoadFailed(IDataSourceError error, Object loadParam) {
                if (memberListCallback!=null) memberListCallback.onMemberListMessage(error.getErrorMessage());
            }
        },"",  true);
    }

    /**
     * 搜索群回调
     */
    public void setOnSearchDisGrouopListener(GroupListCallback callback){
        this.groupListCallback=callback;
    }

    public void setonLoadCompleteListener(MemberListCallback callback){
        this.memberListCallback=callback;
    }

    public interface MemberListCallback{
        void onMemberListLoaded(ArrayList<IDiscussMemberModel> respond);
        void onMemberListMessage(String meg);
    }


    public interface GroupListCallback{
        void onGroupListLoaded(ArrayList<IDiscussGroupModel> respond);
        void onGroupListMessage(String meg);
    }



}

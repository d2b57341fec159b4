/*
 * Declares the family member list controller and its listener. The controller is given a listener,
 * shows a tab per role, loads, pages, refreshes and filters members, adds or removes users, opens
 * a member's detail and changes a member's role; the listener, also a loading provider, hears tab
 * changes, members loaded per role and selections, and supplies page switching and the member
 * count.
 */
package com.ralnenix.karaoke.interfaces.controller.myfamily;

import com.ralnenix.karaoke.interfaces.controller.IPageSwitcher;
import com.ralnenix.karaoke.interfaces.controller.IBaseController;
import com.ralnenix.karaoke.interfaces.model.IFamilyMemberModel;
import com.ralnenix.karaoke.interfaces.model.IUserInfoModel;
import com.ralnenix.karaoke.interfaces.provider.ILoadingProvider;

import java.util.ArrayList;

public interface IFamilyMembersActivityController extends IBaseController {

    interface IFamilyMembersActivityControllerListener extends ILoadingProvider {

        void onTabChanged(int position);

        void onMembersLoaded(int role, ArrayList<IFamilyMemberModel> members);

        void onMemberSelected(IFamilyMemberModel model);

        IPageSwitcher getPageSwitcher();

        int getMemberCount();
    }

    void setControllerListener(IFamilyMembersActivityControllerListener listener);

    void showTab(int role);

    void loadMembers();

    void loadMoreMembers();

    void refreshMembers();

    void filterMembers(int role, int keyword, int page);

    void addMember(IUserInfoModel userInfoModel);

    void removeUser(IUserInfoModel userInfoModel);

    void showMemberDetail(IFamilyMemberModel model);

    void updateMemberRole(int role, int memberId);

}

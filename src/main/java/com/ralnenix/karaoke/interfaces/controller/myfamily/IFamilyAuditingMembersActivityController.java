/*
 * Declares the controller for a family's pending-member audit list and the listener it reports to.
 * The controller is given its listener, loads, pages and refreshes members, switches tabs by
 * status and approves, rejects or audits entries; the listener, also a loading provider, receives
 * status changes, members for a status and single audit results, and supplies page switching and
 * the current member count.
 */
package com.ralnenix.karaoke.interfaces.controller.myfamily;

import com.ralnenix.karaoke.interfaces.controller.IPageSwitcher;
import com.ralnenix.karaoke.interfaces.controller.IBaseController;
import com.ralnenix.karaoke.interfaces.model.IFamilyAuditingMembersModel;
import com.ralnenix.karaoke.interfaces.model.IUserInfoModel;
import com.ralnenix.karaoke.interfaces.provider.ILoadingProvider;

import java.util.ArrayList;

public interface IFamilyAuditingMembersActivityController extends IBaseController {

    interface IFamilyAuditingMembersActivityControllerListener extends ILoadingProvider {

        void onStatusChanged(int status);

        void onMembersLoaded(int status, ArrayList<IFamilyAuditingMembersModel> members);

        void onMemberAudited(IFamilyAuditingMembersModel model);

        IPageSwitcher getPageSwitcher();

        int getMemberCount();
    }

    void setControllerListener(IFamilyAuditingMembersActivityControllerListener listener);

    void loadAuditingMembers();

    void loadMoreMembers();

    void refreshList();

    void updateMemberStatus(int status, int memberId);

    void auditMember(IFamilyAuditingMembersModel model);

    void selectTab(int status);

    void approveMember(IUserInfoModel userInfoModel);

    void rejectMember(IUserInfoModel userInfoModel);
}

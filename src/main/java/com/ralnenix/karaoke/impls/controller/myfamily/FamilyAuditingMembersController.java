/*
 * Connects the family applications page to the community business. Loads fetch the pending
 * applications; answering one sends an agree or reject request and then reloads; taps on a user
 * open that user's profile page. The listener set by setControllerListener is used without null
 * checks, so it must be set before init. Results and errors come back through that listener.
 */
package com.ralnenix.karaoke.impls.controller.myfamily;

import com.ralnenix.karaoke.interfaces.business.base.IBaseBusinessResult;
import com.ralnenix.karaoke.interfaces.business.base.IBusinessListener;
import com.ralnenix.karaoke.interfaces.business.community.IGetFamilyAuditingMembersListResult;
import com.ralnenix.karaoke.interfaces.controller.myfamily.IFamilyAuditingMembersActivityController;
import com.ralnenix.karaoke.interfaces.datasource.IDataSourceError;
import com.ralnenix.karaoke.interfaces.model.IFamilyAuditingMembersModel;
import com.ralnenix.karaoke.interfaces.model.IUserInfoModel;
import com.ralnenix.karaoke.phone.business.BusinessProvider;

/**
 * The applications to join a family, and the owner's or a manager's answer to each: agree or
 * reject, by the application's id. The family's id is what the listener's getMemberCount gives.
 */
public class FamilyAuditingMembersController implements IFamilyAuditingMembersActivityController {

    /** What updateMemberStatus and onStatusChanged take: an application agreed or rejected. */
    public static final int AGREED = 1;
    public static final int REJECTED = 2;

    private IFamilyAuditingMembersActivityControllerListener listener;

    @Override
    public void setControllerListener(IFamilyAuditingMembersActivityControllerListener listener) {
        this.listener = listener;
    }

    @Override
    public void init() {
        loadAuditingMembers();
    }

    @Override
    public void release() {
    }

    @Override
    public void loadAuditingMembers() {
        // The loading indicator goes up before the request and comes down in both result
        // callbacks; the request's own onLoading does nothing.
        listener.showLoading();
        BusinessProvider.getCommunityBusiness().getFamilyAuditingMembersList(listener.getMemberCount(),
                new IBusinessListener<IGetFamilyAuditingMembersListResult>() {
                    @Override
                    public void onLoading(Object tag) {
                    }

                    @Override
                    public void onLoadComplete(IGetFamilyAuditingMembersListResult result, Object tag) {
                        listener.hideLoading();
                        // The start index passed is always 0, so each load replaces the page's
                        // whole list, even when it came from loadMoreMembers.
                        listener.onMembersLoaded(0, result.getMembers());
                    }

                    @Override
                    public void onLoadFailed(IDataSourceError error, Object tag) {
                        listener.hideLoading();
                        listener.showError(error.getErrorMessage());
                    }
                }, null);
    }

    /** The server gives the whole list at once: more is the list again. */
    @Override
    public void loadMoreMembers() {
        loadAuditingMembers();
    }

    @Override
    public void refreshList() {
        loadAuditingMembers();
    }

    @Override
    public void updateMemberStatus(final int status, int memberId) {
        IBusinessListener<IBaseBusinessResult> done = new IBusinessListener<IBaseBusinessResult>() {
            @Override
            public void onLoading(Object tag) {
            }

            @Override
            public void onLoadComplete(IBaseBusinessResult result, Object tag) {
                // On success the page hears the new status first, then the list is fetched again.
                // A failure shows the error and leaves the list unchanged.
                listener.onStatusChanged(status);
                loadAuditingMembers();
            }

            @Override
            public void onLoadFailed(IDataSourceError error, Object tag) {
                listener.showError(error.getErrorMessage());
            }
        };
        // Only AGREED sends the agree request; REJECTED and any other value send the reject
        // request. For example, updateMemberStatus(2, 57) rejects application 57.
        if (status == AGREED) {
            BusinessProvider.getCommunityBusiness().agreeapplyfamily(memberId, done, null);
        } else {
            BusinessProvider.getCommunityBusiness().rejectapplyfamily(memberId, done, null);
        }
    }

    /** An application tapped: the page asks agree or reject. */
    @Override
    public void auditMember(IFamilyAuditingMembersModel model) {
        listener.onMemberAudited(model);
    }

    @Override
    public void selectTab(int status) {
        // Switching tabs loads nothing; it only passes the status back to the page.
        listener.onStatusChanged(status);
    }

    @Override
    public void approveMember(IUserInfoModel userInfoModel) {
        // Approve and reject both open the user's profile page the same way, and neither sends a
        // request.
        openUser(userInfoModel);
    }

    @Override
    public void rejectMember(IUserInfoModel userInfoModel) {
        openUser(userInfoModel);
    }

    private void openUser(IUserInfoModel user) {
        // The profile page receives the user's id and nickname plus two fixed strings.
        listener.getPageSwitcher().showPageWithThreeStrings(user.getId(), user.getNickname(), "ta_pt", "family_page");
    }
}

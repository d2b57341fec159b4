package com.ralnenix.karaoke.impls.controller.myfamily;

import com.ralnenix.karaoke.interfaces.business.base.IBaseBusinessResult;
import com.ralnenix.karaoke.interfaces.business.base.IBusinessListener;
import com.ralnenix.karaoke.interfaces.business.community.IGetFamilyMembersListResult;
import com.ralnenix.karaoke.interfaces.controller.myfamily.IFamilyMembersActivityController;
import com.ralnenix.karaoke.interfaces.datasource.IDataSourceError;
import com.ralnenix.karaoke.interfaces.model.IFamilyMemberModel;
import com.ralnenix.karaoke.interfaces.model.IUserInfoModel;
import com.ralnenix.karaoke.phone.business.BusinessProvider;

/**
 * A family's member list, page by page, and what its owner and managers do to a member: remove
 * them, make them a manager or an ordinary member again. The family's id is what the listener's
 * getMemberCount gives.
 */
public class FamilyMembersController implements IFamilyMembersActivityController {

    private static final int PAGE_SIZE = 20;
    /** What onTabChanged reports: a member removed, made a manager, made an ordinary member. */
    private static final int REMOVED = 0;
    private static final int PROMOTED = 1;
    private static final int DEMOTED = 2;

    private IFamilyMembersActivityControllerListener listener;

    @Override
    public void setControllerListener(IFamilyMembersActivityControllerListener listener) {
        this.listener = listener;
    }

    @Override
    public void init() {
        load(0);
    }

    @Override
    public void release() {
    }

    /** The first page again. */
    @Override
    public void loadMoreMembers() {
        load(0);
    }

    /** The page after the rows shown. */
    @Override
    public void showTab(int start) {
        load(start);
    }

    /** The title bar's back button. */
    @Override
    public void loadMembers() {
        listener.getPageSwitcher().back();
    }

    /** The title bar's right button: the applications waiting for approval. */
    @Override
    public void refreshMembers() {
        listener.getPageSwitcher().resumePageAt(listener.getMemberCount());
    }

    /** Removes the member from the family. */
    @Override
    public void updateMemberRole(int userId, int familyId) {
        BusinessProvider.getCommunityBusiness().deletefamilymember(userId, familyId, changed(REMOVED), null);
    }

    /** manager 1 makes an ordinary member of a manager, 0 a manager of an ordinary member. */
    @Override
    public void filterMembers(int userId, int familyId, int manager) {
        if (manager == 1) {
            BusinessProvider.getCommunityBusiness().deleteFamilyManager(userId, familyId, changed(DEMOTED), null);
        } else {
            BusinessProvider.getCommunityBusiness().familyAppointmentManage(userId, familyId, changed(PROMOTED), null);
        }
    }

    @Override
    public void addMember(IUserInfoModel user) {
        openUser(user);
    }

    @Override
    public void removeUser(IUserInfoModel user) {
        openUser(user);
    }

    @Override
    public void showMemberDetail(IFamilyMemberModel model) {
        listener.onMemberSelected(model);
    }

    private void openUser(IUserInfoModel user) {
        listener.getPageSwitcher().showPageWithThreeStrings(user.getId(), user.getNickname(), "ta_pt", "family_page");
    }

    private void load(final int start) {
        listener.showLoading();
        BusinessProvider.getCommunityBusiness().getFamilyMembersList(listener.getMemberCount(), start, PAGE_SIZE, 0,
                new IBusinessListener<IGetFamilyMembersListResult>() {
                    @Override
                    public void onLoading(Object tag) {
                    }

                    @Override
                    public void onLoadComplete(IGetFamilyMembersListResult result, Object tag) {
                        listener.hideLoading();
                        listener.onMembersLoaded(start, result.getFamilyMembers());
                    }

                    @Override
                    public void onLoadFailed(IDataSourceError error, Object tag) {
                        listener.hideLoading();
                        listener.showError(error.getErrorMessage());
                    }
                }, null);
    }

    private IBusinessListener<IBaseBusinessResult> changed(final int change) {
        return new IBusinessListener<IBaseBusinessResult>() {
            @Override
            public void onLoading(Object tag) {
            }

            @Override
            public void onLoadComplete(IBaseBusinessResult result, Object tag) {
                listener.onTabChanged(change);
            }

            @Override
            public void onLoadFailed(IDataSourceError error, Object tag) {
                listener.showError(error.getErrorMessage());
            }
        };
    }
}

/*
 * Lists the pending applications to join one family and lets the user agree to or reject each.
 * onCreate reads the family id, builds the title bar and a text list, then gives the controller a
 * listener and starts it. The controller's answers refill the list; a tapped row goes back to the
 * controller, whose onMemberAudited call opens the agree/reject menu. members and the adapter's
 * strings are kept in step, so one list position indexes both. The controller is released when the
 * activity is destroyed.
 */
package com.ralnenix.karaoke.phone.me.myfamily;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

import com.ralnenix.kalaok.R;
import com.ralnenix.karaoke.dialog.MenuListDialog;
import com.ralnenix.karaoke.impls.controller.myfamily.FamilyAuditingMembersController;
import com.ralnenix.karaoke.impls.ui.base.ResourceUtil;
import com.ralnenix.karaoke.interfaces.controller.IPageSwitcher;
import com.ralnenix.karaoke.interfaces.controller.myfamily.IFamilyAuditingMembersActivityController;
import com.ralnenix.karaoke.interfaces.model.IFamilyAuditingMembersModel;
import com.ralnenix.karaoke.interfaces.ui.widget.IUIBaseTitleView;
import com.ralnenix.karaoke.interfaces.ui.widget.dialog.IListDialog;
import com.ralnenix.karaoke.phone.TitledPageActivity;
import com.ralnenix.karaoke.phone.util.ActivityPageSwitcher;
import com.ralnenix.karaoke.util.Toasts;

import java.util.ArrayList;

/**
 * The applications to join a family ("groupId"), opened from the member list's "pending audit":
 * one row an applicant, a tap asks agree or reject.
 */
public class FamilyAuditingMembersActivity extends TitledPageActivity {

    /**
     * Holds only the display names; the model behind each name sits in members at the same index.
     */
    ArrayAdapter<String> adapter;
    /**
     * Final and only cleared and refilled, so the click listener, made before the first load,
     * always reads the current list.
     */
    final ArrayList<IFamilyAuditingMembersModel> members = new ArrayList<IFamilyAuditingMembersModel>();
    IFamilyAuditingMembersActivityController controller;
    int groupId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 0 when the intent carries no groupId.
        groupId = getIntent().getIntExtra("groupId", 0);

        addTitleBar(IUIBaseTitleView.TITLE.NO_USE_NOTIFICATION, ResourceUtil.getString(R.string.pending_audit), 8024,
                R.drawable.k40_tongyong_dbbt_fh_wdj);
        adapter = addTextList(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position is valid in members because each onMembersLoaded clears and refills
                // members and the adapter together.
                controller.auditMember(members.get(position));
            }
        });

        controller = new FamilyAuditingMembersController();
        controller.setControllerListener(new IFamilyAuditingMembersActivityController.IFamilyAuditingMembersActivityControllerListener() {
            @Override
            public void onStatusChanged(int status) {
            }

            @Override
            public void onMembersLoaded(int status, ArrayList<IFamilyAuditingMembersModel> loaded) {
                // Both lists are cleared before the refill, so a reload replaces the rows instead
                // of appending; a null list leaves the page empty.
                members.clear();
                adapter.clear();
                if (loaded != null) {
                    for (IFamilyAuditingMembersModel model : loaded) {
                        members.add(model);
                        // An application with no user still gets an empty string, so both lists
                        // keep the same length.
                        adapter.add(model.getUser() == null ? "" : model.getUser().getNickname());
                    }
                }
                adapter.notifyDataSetChanged();
                if (members.isEmpty()) {
                    // The empty-list toast is placed below the title bar, offset by its height
                    // plus 32.
                    Toasts.showToast(FamilyAuditingMembersActivity.this, ResourceUtil.getString(R.string.list_no_data_empty), titleView.getViewHeight() + 32);
                }
            }

            @Override
            public void onMemberAudited(final IFamilyAuditingMembersModel model) {
                final MenuListDialog menuDialog = new MenuListDialog(FamilyAuditingMembersActivity.this);
                menuDialog.setItems(new String[]{ResourceUtil.getString(R.string.confirmation_apply_btn),
                        ResourceUtil.getString(R.string.reject_apply_btn)});
                menuDialog.setListener(new IListDialog.IListDialogListener() {
                    @Override
                    public void onItemSelected(int position) {
                        // Position 0 agrees; any other position, here only 1, rejects. The
                        // application is named by its auditing id, not by the user.
                        controller.updateMemberStatus(position == 0 ? FamilyAuditingMembersController.AGREED
                                : FamilyAuditingMembersController.REJECTED, model.getAuditingId());
                        menuDialog.dismiss();
                    }
                });
                menuDialog.show();
            }

            @Override
            public IPageSwitcher getPageSwitcher() {
                return new ActivityPageSwitcher(FamilyAuditingMembersActivity.this);
            }

            @Override
            public int getMemberCount() {
                // Returns the family id read from the intent; this is the value the controller
                // gets through this method.
                return groupId;
            }

            @Override
            public void showLoading() {
            }

            @Override
            public void showError(String message) {
                // The concatenation shows a null message as "null" instead of passing null to the
                // toast.
                Toasts.showToast(FamilyAuditingMembersActivity.this, "" + message, titleView.getViewHeight() + 32);
            }

            @Override
            public void hideLoading() {
            }
        });
        // Called last, once groupId, the adapter and the listener are in place, since the
        // listener's callbacks use each of them.
        controller.init();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The controller is released after the activity's own teardown.
        controller.release();
    }
}

/*
 * A group management screen with an audit on/off switch and an entry point for transferring
 * ownership. On creation it loads the group's info and sets the switch from its isAudit value.
 * Tapping the switch requests the opposite value via joinGroup and changes the icon only after
 * that request completes. Transfer opens a page paired with request code 0x300. A RESULT_OK coming
 * back from it is passed on to this page's caller and closes this page too.
 */
package com.ralnenix.karaoke.phone.info;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.ralnenix.common.zdyView.BaseTitleView;
import com.ralnenix.kalaok.R;
import com.ralnenix.karaoke.interfaces.business.base.IBusinessListener;
import com.ralnenix.karaoke.interfaces.business.chat.IGroupInfoResult;
import com.ralnenix.karaoke.interfaces.controller.IPageSwitcher;
import com.ralnenix.karaoke.interfaces.datasource.IDataSourceError;
import com.ralnenix.karaoke.phone.UIBaseActivity;
import com.ralnenix.karaoke.phone.business.BusinessProvider;
import com.ralnenix.karaoke.phone.util.ActivityPageSwitcher;
import com.ralnenix.karaoke.util.Toasts;

public class GroupManagerActivity extends UIBaseActivity implements
        View.OnClickListener {
    BaseTitleView titleView;
    RelativeLayout container;
    ImageView auditIcon;
    int groupId;
    /**
     * False after audit value 1 and true after value 2; any other value leaves it unchanged.
     */
    boolean isAuditOn = false;
    IPageSwitcher pageSwitcher;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.group_manager_layout);
        pageSwitcher = new ActivityPageSwitcher(this);
        groupId = getIntent().getIntExtra("groupId", 0);
        titleView = (BaseTitleView) this.findViewById(R.id.group_manager_title);
        titleView.setLeftBtnCenter();
        titleView.setRightButtonVisibile(View.GONE);
        titleView.setListener(new BaseTitleView.IBaseTitleListener() {
            @Override
            public void onLeftClick(View view) {
                finish();
            }

            @Override
            public void onRightClick(View view) {

            }
        });

        titleView.setLeftBtn(R.drawable.k40_tongyong_dbbt_fh_dj);
        titleView.setTitle(getResources().getString(R.string.group_manager));

        auditIcon = (ImageView) findViewById(R.id.chat_invitation_confirmation_kg);
        auditIcon.setOnClickListener(this);

        container = (RelativeLayout) findViewById(R.id.authority_transfer);
        container.setOnClickListener(this);

        loadAuditInfo(groupId);

    }

    /**
     * Values other than 1 and 2 change neither the flag nor the icon.
     */
    private void updateAuditIcon(int audit) {
        if (audit == 1) {
            isAuditOn = false;
            auditIcon.setImageResource(R.drawable.k40_tongyong_kg_g);
        } else if (audit == 2) {
            isAuditOn = true;
            auditIcon.setImageResource(R.drawable.k40_tongyong_kg_k);
        }
    }

    private void changeAuditState(final int groupId, final int audit) {
        // The icon is updated only in onLoadComplete. A failed request leaves the switch as it was
        // and toasts the error text.
        BusinessProvider.getGroupChatBusiness().joinGroup(groupId, audit, new IBusinessListener() {

            @Override
            public void onLoading(Object arg0) {

            }

            @Override
            public void onLoadFailed(IDataSourceError error, Object arg1) {
                showToast(true, error.getErrorMessage());
            }

            @Override
            public void onLoadComplete(Object result, Object arg1) {
                updateAuditIcon(audit);
            }

        }, "", true);
    }

    /**
     * Applies the loaded audit value to the switch; msg is not used for display.
     */
    private void onAuditChanged(int audit, String msg) {
        updateAuditIcon(audit);
    }

    private void showToast(boolean success, String msg) {
        if (success && !TextUtils.isEmpty(msg)) {
            Toasts.showDefaultToast(this, msg);
        }
    }

    private void loadAuditInfo(int groupId) {
        BusinessProvider.getGroupChatBusiness().getGroupInfoById(groupId, new IBusinessListener() {

            @Override
            public void onLoading(Object arg0) {

            }

            @Override
            public void onLoadFailed(IDataSourceError error, Object arg1) {
                showToast(true, error.getErrorMessage());
            }

            @Override
            public void onLoadComplete(Object data, Object arg1) {
                IGroupInfoResult result = (IGroupInfoResult) data;
                // A null result leaves the switch in its default off state.
                if (result != null) {
                    onAuditChanged(result.getDiscussGroup().getIsAudit(), result.getText());
                }
            }

        }, "", true);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the transfer page's request code combined with RESULT_OK is forwarded upward.
        if (requestCode == 0x300 && resultCode == Activity.RESULT_OK) {
            setResult(Activity.RESULT_OK);
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.chat_invitation_confirmation_kg: {
                // When on, requests 1 (off); otherwise requests 2 (on). This includes taps made
                // before the group info has loaded.
                int audit = 0;
                if (isAuditOn) {
                    audit = 1;
                } else {
                    audit = 2;
                }
                changeAuditState(groupId, audit);
            }
            break;
            case R.id.authority_transfer: {
                if (pageSwitcher != null) {
                    // Uses the same 0x300 request code that onActivityResult checks.
                    pageSwitcher.finishPagePair(groupId, 0x300);
                }
            }
            break;
        }
    }
}

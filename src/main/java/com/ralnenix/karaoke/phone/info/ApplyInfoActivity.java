/*
 * Shows an invitation to join a group chat and lets the user confirm it. onCreate reads groupId,
 * auditId and the chat type from the launching Intent, builds the views and asks a
 * GroupChatPresenter to fetch the invite. The presenter reports back through a single
 * ChatCallback. A loaded invite fills in the inviter, the reason, the member grid and the button
 * state. A failure swaps the content for an empty view that can be tapped to retry. Tapping the
 * confirm button sends the request through the same presenter. The status field keeps the last
 * loaded state so that leaving the page can report RESULT_OK when the group is already joined.
 */
package com.ralnenix.karaoke.phone.info;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralnenix.common.zdyView.BaseTitleView;
import com.ralnenix.kalaok.R;
import com.ralnenix.karaoke.data.KaraokeFactory;
import com.ralnenix.karaoke.dialog.LoadingDialog2;
import com.ralnenix.karaoke.impls.ui.widget.CircleImageView;
import com.ralnenix.karaoke.interfaces.model.ICommunityUserModel;
import com.ralnenix.karaoke.interfaces.model.IDiscussInviteInfoModel;
import com.ralnenix.karaoke.interfaces.model.im.IIMMessageModel;
import com.ralnenix.karaoke.phone.UIBaseActivity;
import com.ralnenix.karaoke.phone.util.ActivityPageSwitcher;
import com.ralnenix.karaoke.phone.util.AppHelper;
import com.ralnenix.karaoke.phone.util.ShapeDrawables;
import me.lxw.dtl.scale.ScreenAdapter;

import java.util.ArrayList;

/**
 * 群邀请确认页
 */
public class ApplyInfoActivity extends UIBaseActivity implements View.OnClickListener {
    /**
     * Created lazily in loadData and reused for the retry and confirm taps, which both skip their
     * work while it is still null.
     */
    GroupChatPresenter loader;
    IIMMessageModel.ChatType chatType;
    private int groupId;
    private int auditId;
    // 2 means the group has already been joined
    private int status;
    BaseTitleView titleView;
    CircleImageView avatarView;
    TextView nameView;
    TextView infoView;
    TextView causeView;
    GridView memberGrid;
    TextView applyButton;
    /**
     * Backing list for memberAdapter. Items are only ever appended, in onInviteInfoLoaded.
     */
    ArrayList<ICommunityUserModel> members = new ArrayList<ICommunityUserModel>();
    /**
     * Created in onCreate before initViews runs, so memberGrid.setAdapter receives a non-null
     * adapter.
     */
    GroupMemberAdapter memberAdapter;
    /**
     * Holds the last loaded invite so a tap on the inviter avatar can open that user's page. It
     * stays null until the first successful load.
     */
    IDiscussInviteInfoModel inviteInfo;
    LinearLayout contentLayout;
    View emptyView;
    TextView tipView;
    LoadingDialog2 loadingDialog;


    /**
     * Looks up views inside apply_info_layout, so it must run after setContentView and after
     * memberAdapter exists.
     */
    private void initViews() {
        titleView = (BaseTitleView) findViewById(R.id.apply_info_title);
        titleView.setTitle(getResources().getString(
                R.string.apply_info_title));
        titleView.setRightButtonVisibile(View.GONE);
        titleView.setLeftBtnCenter();
        titleView.setLeftBtn(R.drawable.k40_tongyong_dbbt_fh_dj);
        titleView.setListener(new BaseTitleView.IBaseTitleListener() {

            @Override
            public void onLeftClick(View view) {

                // The caller only receives RESULT_OK when the loaded status was 2. Otherwise
                // Android's default canceled result is left in place.
                if (status == 2) {
                    setResult(Activity.RESULT_OK);
                }
                finish();
            }

            @Override
            public void onRightClick(View view) {


            }
        });
        avatarView = (CircleImageView) findViewById(R.id.user_image_civ);
        avatarView.setOnClickListener(this);
        nameView = (TextView) findViewById(R.id.user_name_tv);
        infoView = (TextView) findViewById(R.id.apply_info_tv);
        causeView = (TextView) findViewById(R.id.apply_cause_tv);
        memberGrid = (GridView) findViewById(R.id.user_img_gv);
        memberGrid.setAdapter(memberAdapter);
        applyButton = (TextView) findViewById(R.id.confirmation_apply_btn);
        applyButton.setBackgroundDrawable(ShapeDrawables
                .createRoundedRect(63, 0xff2fb8fc));
        applyButton.setOnClickListener(this);
        contentLayout = (LinearLayout) findViewById(R.id.ll_view);
        emptyView = findViewById(R.id.ic_empty);
        tipView = (TextView) findViewById(R.id.tv_tip);
        // Tapping the empty view retries the fetch; see the ic_empty case in onClick.
        emptyView.setOnClickListener(this);
    }

    /**
     * Creates one dialog lazily and shows it only if it is hidden, so repeated onStartLoading
     * calls never stack dialogs.
     */
    private void showLoadingDialog() {
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog2(this);
        }
        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    /**
     * Dismisses only a showing dialog, so every callback path can call it whether or not a dialog
     * was ever shown.
     */
    private void hideLoadingDialog() {
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog2(this);
        }
        if (loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    /**
     * The callback is registered only when the presenter is first created. Later calls reuse that
     * presenter and its listener and only issue a new fetch.
     */
    public void loadData() {
        if (loader == null) {
            loader = new GroupChatPresenter();
            loader.setOnLoadDataComplateListener(new GroupChatPresenter.ChatCallback() {
                @Override
                public void onStartLoading() {
                    showLoadingDialog();
                }

                @Override
                public void onInviteInfoLoaded(IDiscussInviteInfoModel info) {
                    inviteInfo = info;
                    // With a null invite or a null member list, population and button styling are
                    // skipped, but the content is still revealed and the dialog hidden below.
                    if (info != null && info.getList() != null) {
                        if (members != null) {
                            // Narrows the grid to one column per member for 1 to 4 members, e.g. 3
                            // members give 3 columns. An empty list or 5 or more members keeps the
                            // layout's own column count.
                            if (info.getList().size() > 0 && info.getList().size() < 5 && memberGrid != null) {
                                memberGrid.setNumColumns(info.getList().size());
                            }
                            members.addAll(info.getList());
                            memberAdapter.notifyDataSetChanged();
                            avatarView.loadImage(info.getInvite().getImage(), R.drawable.k40_lyb_sy4_default);
                            nameView.setText(info.getInvite().getName());
                            causeView.setText(info.getReason());
                            infoView.setText(String.format(getResources().getString(R.string.apply_people_into_group), info.getCount()));

                        }
                        // Stored before the button branch so that the title back button and
                        // onKeyBack see the new state.
                        status = info.getStatus();
                        // Statuses 1 and 3 give a clickable confirm button, and status 2 a
                        // disabled "joined" button. Any other value leaves the button as it
                        // already was.
                        if (info.getStatus() == 1 || info.getStatus() == 3) {
                            applyButton.setBackgroundDrawable(ShapeDrawables
                                    .createRoundedRect(63, 0xff2fb8fc));
                            applyButton.setText(getResources().getString(R.string.confirmation_apply_btn));
                            applyButton.setClickable(true);
                        } else if (info.getStatus() == 2) {
                            applyButton.setBackgroundDrawable(ShapeDrawables.createRoundedRect(63, -2302756));
                            applyButton.setText(getResources().getString(R.string.joined_into_group));
                            applyButton.setClickable(false);
                        }
                    }
                    // Runs for every call of this callback, including a null invite, so the empty
                    // view from an earlier failure is cleared.
                    if (contentLayout != null && emptyView != null && tipView != null) {
                        contentLayout.setVisibility(View.VISIBLE);
                        emptyView.setVisibility(View.GONE);
                    }
                    if (applyButton != null) {
                        applyButton.setVisibility(View.VISIBLE);
                    }
                    hideLoadingDialog();
                }

                @Override
                public void onInviteInfoFailed(String msg) {
                    // On failure the content and button are hidden. The message replaces the tip
                    // only if it is non-empty; otherwise the existing tip text stays. The retry
                    // button is made invisible, so the whole empty view, wired to ic_empty, is the
                    // retry target.
                    if (contentLayout != null && emptyView != null && tipView != null) {
                        contentLayout.setVisibility(View.GONE);
                        if (applyButton != null) {
                            applyButton.setVisibility(View.GONE);
                        }
                        if (!TextUtils.isEmpty(msg)) {
                            tipView.setText(msg);
                        }
                        emptyView.setVisibility(View.VISIBLE);
                        emptyView.findViewById(R.id.retry_btn).setVisibility(View.INVISIBLE);
                    }
                    hideLoadingDialog();
                }

                // Marks the button as joined, returns RESULT_OK to the caller and closes the page.
                @Override
                public void onNoDisturbUpdated() {
                    hideLoadingDialog();
                    applyButton.setBackgroundDrawable(ShapeDrawables.createRoundedRect(63, -2302756));
                    applyButton.setText(getResources().getString(R.string.joined_into_group));
                    setResult(Activity.RESULT_OK);
                    finish();
                }

                // Only the dialog is hidden here; msg is not shown to the user.
                @Override
                public void onNoDisturbMessage(String msg) {
                    hideLoadingDialog();
                }
            });
        }
        loader.fetchGroupData(groupId, auditId);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Sends the request with the ids and chat type taken from the Intent. At status 2 the
            // button is set non-clickable, so taps do not reach this case.
            case R.id.confirmation_apply_btn: {
                if (loader != null) {
                    loader.sendChatMessage(groupId, auditId, chatType);
                }
            }
            break;
            // Opens the inviter's page from the stored invite, passing only id and name. Taps are
            // ignored until an invite with an inviter has loaded.
            case R.id.user_image_civ: {
                if (inviteInfo != null && inviteInfo.getInvite() != null) {
                    ICommunityUserModel user = inviteInfo.getInvite();
                    ActivityPageSwitcher ps = new ActivityPageSwitcher(this);
                    ps.showPageWithThreeStrings(user.getId(), user.getName(), "", "");
                }
            }
            break;
            case R.id.ic_empty: {
                // When offline the retry tap is dropped silently and the empty view stays.
                if (!AppHelper.isNetworkConnected(this)) {
                    return;
                }
                if (loader != null) {
                    loader.fetchGroupData(groupId, auditId);
                }

            }
            break;
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.apply_info_layout);
        // Missing extras default to 0 and are passed unchanged to the presenter.
        groupId = getIntent().getIntExtra("groupId", 0);
        auditId = getIntent().getIntExtra("auditId", 0);
        int type = getIntent().getIntExtra("chattype", 0);
        // The raw int extra is mapped to the enum used by sendChatMessage.
        this.chatType = IIMMessageModel.ChatType.forValue(type);
        memberAdapter = new GroupMemberAdapter();
        initViews();
        loadData();

    }

    /**
     * After the base handling, a joined state also reports RESULT_OK and finishes.
     */
    @Override
    protected void onKeyBack() {
        super.onKeyBack();

        if (status == 2) {
            setResult(Activity.RESULT_OK);
            finish();
        }
    }

    /**
     * Renders members as avatar and name cells. getItem and getItemId both return the position,
     * not the model.
     */
    private class GroupMemberAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return members == null ? 0 : members.size();
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            final AvatarViewHolder holder;

            if (convertView == null) {
                // Inflated through ScreenAdapter with no parent. The holder is cached in the view
                // tag so recycled cells skip the lookups.
                convertView = ScreenAdapter.inflateView(R.layout.apply_info_item, null);
                holder = new AvatarViewHolder();
                holder.avatarView = (CircleImageView) convertView.findViewById(R.id.apply_info_item_user_civ);
                holder.nameView = (TextView) convertView.findViewById(R.id.apply_info_item_user_name_tv);
                convertView.setTag(holder);
            } else {
                holder = (AvatarViewHolder) convertView.getTag();
            }

            // A position outside the list leaves a recycled cell showing its previous content.
            if (members != null && position < members.size()) {
                holder.avatarView.loadImage(members.get(position).getImage(), R.drawable.k40_lyb_sy4_default);
                holder.nameView.setText(members.get(position).getName());
                //点击头像跳转到 他人页
                if (holder.avatarView != null) {
                    // A new listener is attached on every bind, capturing this cell's position.
                    holder.avatarView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Users who are not logged in are sent to showSuccessPage instead of a
                            // profile.
                            if (!KaraokeFactory.getInstance().getLoginFactory().getLoginManager().isLoggedIn()) {
                                ActivityPageSwitcher ps = new ActivityPageSwitcher(ApplyInfoActivity.this);
                                ps.showSuccessPage();
                                return;
                            }
                            // Rapid repeated taps are dropped after the login check above.
                            if (AppHelper.isRapidClick()) {
                                return;
                            }
                            // The bounds are checked again at tap time because the list may have
                            // grown since this cell was bound.
                            if (members != null && members.size() > 0
                                    && members.size() > position) {
                                ICommunityUserModel user = members.get(position);
                                // Members with an empty name do not open a page.
                                if (user != null && !TextUtils.isEmpty(user.getName())) {
                                    ActivityPageSwitcher ps = new ActivityPageSwitcher(ApplyInfoActivity.this);
                                    ps.showPageWithThreeStrings(user.getId(), user.getName(), "", "");
                                }
                            }
                        }
                    });
                }
            }
            return convertView;
        }
    }

    /**
     * Caches one grid cell's avatar and name views.
     */
    public class AvatarViewHolder {
        CircleImageView avatarView;
        TextView nameView;
    }
}

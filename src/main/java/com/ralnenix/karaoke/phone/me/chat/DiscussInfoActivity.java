package com.ralnenix.karaoke.phone.me.chat;

import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralnenix.common.zdyView.BaseTitleView;
import com.ralnenix.kalaok.R;
import com.ralnenix.karaoke.data.KaraokeFactory;
import com.ralnenix.karaoke.dialog.ConfirmDialog;
import com.ralnenix.karaoke.dialog.LoadingDialog2;
import com.ralnenix.karaoke.impls.chatdb.ChatDatabase;
import com.ralnenix.karaoke.impls.database.LoginManager;
import com.ralnenix.karaoke.impls.model.DiscussMemberModel;
import com.ralnenix.karaoke.impls.model.PageInfo;
import com.ralnenix.karaoke.impls.ui.base.ResourceUtil;
import com.ralnenix.karaoke.impls.ui.widget.BaseListItemView;
import com.ralnenix.karaoke.impls.ui.widget.MemberListItemView2;
import com.ralnenix.karaoke.impls.ui.widget.RecyclerViewWithData;
import com.ralnenix.karaoke.interfaces.controller.IPageSwitcher;
import com.ralnenix.karaoke.interfaces.model.IDiscussMemberModel;
import com.ralnenix.karaoke.interfaces.model.IGroupHomePageModel;
import com.ralnenix.karaoke.interfaces.ui.base.IUIViewBase;
import com.ralnenix.karaoke.interfaces.ui.widget.IUIEmptyView;
import com.ralnenix.karaoke.interfaces.ui.widget.list.IListViewItemListener;
import com.ralnenix.karaoke.interfaces.ui.widget.list.IUIRecyclerViewWithData;
import com.ralnenix.karaoke.interfaces.ui.widget.list.item.IUIListItem;
import com.ralnenix.karaoke.phone.UIBaseActivity;
import com.ralnenix.karaoke.phone.common.AppUtils;
import com.ralnenix.karaoke.phone.util.AppHelper;
import com.ralnenix.karaoke.phone.util.DialogHelper;
import com.ralnenix.karaoke.phone.util.LoadingViews;
import com.ralnenix.karaoke.phone.util.ActivityPageSwitcher;
import com.ralnenix.karaoke.phone.me.chat.presenter.DiscussPresenter;
import com.ralnenix.karaoke.phone.me.chat.view.DiscussView;
import com.ralnenix.karaoke.util.TaskExecutor;
import com.ralnenix.karaoke.util.Toasts;
import com.ralnenix.views.EmojiTextView;
import me.lxw.dtl.scale.ScreenAdapter;

import java.util.ArrayList;

/**
 * 讨论组信息页面（退出、解散讨论组等）
 */


public class DiscussInfoActivity extends UIBaseActivity implements View.OnClickListener, DiscussView {

    IPageSwitcher pageSwitcher;
    RelativeLayout membersLayout;//成员信息列表布局
    RecyclerViewWithData<IDiscussMemberModel> memberListView;
    RelativeLayout rootLayout;
    RelativeLayout groupNameLayout;
    /**
     * 群名称修改图标
     */
    ImageView nameChangeIcon;
    EmojiTextView groupNameText;
    /**
     * 管理员布局
     */
    RelativeLayout managerLayout;
    TextView deleteOrDissolveText;//删除并退出、或解散群组,
    View divider;
    /**
     * 消息免打扰布局
     */
    RelativeLayout noDisturbLayout;
    ImageView noDisturbSwitch;
    RelativeLayout nicknameLayout;
    EmojiTextView nicknameText;
    RelativeLayout reportLayout;
    DiscussPresenter presenter;
    IUIEmptyView loadFailedView;
    /*网络异常的空数据布局*/
    IUIEmptyView networkErrorView;
    /**
     * 群成员超过30人时显示的全部成员入口
     */
    RelativeLayout allMembersLayout;
    TextView memberCountText;
    String groupName;//群名称
    String nickname;//群昵称
    private LoadingDialog2 loadingDialog;
    private BaseTitleView titleView;

    /*是否关闭消息，默认为打开状态，false*/
    boolean isShielded;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if(requestCode == 273 && resultCode == RESULT_OK){//删除成员返回，
            if(presenter == null){
                return;
            }
        }else if(requestCode==274 && resultCode==RESULT_OK){//邀请成员返回，
            if(presenter == null){
                return;
            }
        }else if(requestCode == 513 && resultCode == RESULT_OK){//修改群名称返回

            if (data != null) {
                String name = data.getStringExtra("data");
                if (!TextUtils.isEmpty(name)) {
                    groupNameText.setText(name);
                    groupName = name;
                }
            }
            return;
        }else if(requestCode == 514 && resultCode == RESULT_OK){//修改我的昵称返回
            if (data == null) {
                return;
            }
            String nickname = data.getStringExtra("data");
            if (!TextUtils.isEmpty(nickname)) {
                nicknameText.setText(nickname);
                this.nickname = nickname;
            }
            /*修改备注,更新数据操作*/
            AppUtils.saveRemark(groupId, KaraokeFactory.getInstance().getLoginFactory().getLoginManager().getUserId(), nickname);

            if(presenter == null){
                return;
            }
        }else if(requestCode == 515 && resultCode == RESULT_OK){//成员管理
            if(presenter == null){
                return;
            }
        }else if(requestCode == 516 && resultCode == RESULT_OK){//全部成员返回
            if(presenter == null){
                return;
            }
        }else {
            return;
        }
        presenter.loadGroupInfo(groupId);

    }

    @Override
    public void onClick(View view) {
        ensurePageSwitcher();
        switch (view.getId()) {
            case R.id.iv_no_disturb:
                //关闭或开启，消息免打扰
                if (isShielded) {
                    presenter.setShield(groupId, 1);
                } else {
                    presenter.setShield(groupId, 2);
                }
                return;
            case R.id.ic_empty:
                //网络异常，页面布局
                if (!AppHelper.isNetworkConnected(this)) {
                    Toasts.showDefaultToast(this, ResourceUtil.getString(R.string.the_network_isno_available));
                    return;
                }
                if (presenter != null) {
                    presenter.loadGroupInfo(groupId);
                }
                return;
            case R.id.tv_del_or_dissolution:
                //删除并退出，或群主解散群组
                showExitConfirm(role);
                return;
            case R.id.rl_group_name:
                if (pageSwitcher != null) {
                    pageSwitcher.showPageIdTwoStrRange(groupId, getResources().getString(R.string.group_info_name), groupName, 2, 513);
                }
                return;
            case R.id.rl_nickname:
                if (pageSwitcher != null) {
                    pageSwitcher.showPageIdTwoStrRange(groupId, getResources().getString(R.string.my_nickname_among_group), nickname, 3, 514);
                }
                return;
            case R.id.rl_manager:
                //群成员管理
                if (pageSwitcher != null) {
                    pageSwitcher.hidePagePair(groupId, 515);
                }
                return;
            case R.id.rl_report:
                pageSwitcher.refreshPagePair(groupId, 5);
                return;
            case R.id.rl_all_number_over:
                //全部成员
                pageSwitcher.closePageTriple(groupId, role, 516);
                return;
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getWindow().setFormat(PixelFormat.TRANSLUCENT);

        setContentView(R.layout.activity_discuss_info);

        groupId = getIntent().getIntExtra("groupId", 0);
        pageSwitcher = new ActivityPageSwitcher(this);
        initViews();
        initTitle();
        initPresenter();
        initMemberList();
        presenter.loadGroupInfo(groupId);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            presenter.release();
        }
    }


    @Override
    public void onBackPressed() {
        showLoading(false);
        ensurePageSwitcher();
        pageSwitcher.back();
    }

    private int role = 1;

    private void ensurePageSwitcher() {
        if (pageSwitcher == null) {
            pageSwitcher = new ActivityPageSwitcher(this);
        }
    }


    private void initTitle() {
        titleView = findViewById(R.id.title_view);
        titleView.setTitle(String.format(ResourceUtil.getString(R.string.discuss_info), "0"));
        titleView.setRightButtonVisibile(View.GONE);
        titleView.setLeftButtonVisibile(View.VISIBLE);
        titleView.setLeftBtnCenter();
        titleView.setListener(new BaseTitleView.IBaseTitleListener() {
            @Override
            public void onLeftClick(View src) {
                ensurePageSwitcher();
                pageSwitcher.back();
            }

            @Override
            public void onRightClick(View src) {
            }
        });
    }

    private void initPresenter() {
        if (presenter == null) {
            presenter = new DiscussPresenter(this, this);
        }
    }

    private void initViews() {
        rootLayout = findViewById(R.id.root_discuss_info);
        groupNameLayout = findViewById(R.id.rl_group_name);
        nameChangeIcon = findViewById(R.id.iv_name_change);
        groupNameText = findViewById(R.id.tv_group_name);
        managerLayout = findViewById(R.id.rl_manager);
        //删除并退出、或解散群组
        deleteOrDissolveText = findViewById(R.id.tv_del_or_dissolution);
        divider = findViewById(R.id.v_divider5);
        noDisturbLayout = findViewById(R.id.rl_msg_not_disturb);
        nicknameLayout = findViewById(R.id.rl_nickname);
        reportLayout = findViewById(R.id.rl_report);
        //消息免打扰开关，全部成员布局
        noDisturbSwitch = findViewById(R.id.iv_no_disturb);
        nicknameText = findViewById(R.id.tv_nickname);
        allMembersLayout = findViewById(R.id.rl_all_number_over);
        memberCountText = findViewById(R.id.tv_discuss_number_over);

        emptyView = findViewById(R.id.ic_empty);
        emptyView.setVisibility(View.GONE);
        emptyView.setOnClickListener(this);
        tipText = findViewById(R.id.tv_tip);

        allMembersLayout.setOnClickListener(this);
        groupNameLayout.setOnClickListener(this);
        noDisturbSwitch.setOnClickListener(this);
        nicknameLayout.setOnClickListener(this);
        managerLayout.setOnClickListener(this);
        reportLayout.setOnClickListener(this);//举报群
        deleteOrDissolveText.setOnClickListener(this);
    }

    /**
     * 退出群组||解散群组提示框
     */
    private void showExitConfirm(final int action) {

        String string = null;
        switch (action) {
            case 1:
                string = ResourceUtil.getString(R.string.sure_to_leave_this_group);
                break;
            case 2:
                string = ResourceUtil.getString(R.string.sure_to_dissolve_this_group);
                break;
            default:
                break;
        }

        if (!TextUtils.isEmpty(string)) {
            DialogHelper.showConfirm(this, string, new ConfirmDialog.ButtonClickListener() {
                @Override
                public void onLeftClicked(IUIViewBase view) {

                }

                @Override
                public void onRightClicked(IUIViewBase view) {

                    if (action == 1) {
                        //退出该群
                        if (presenter != null) {
                            presenter.quitGroup(groupId);
                        }
                    } else if (action == 2) {
                        //解散该群组
                        if (presenter != null) {
                            presenter.dissolveGroup(groupId);
                        }

                    }
                }
            }, new String[]{ResourceUtil.getString(R.string.ty_qx), ResourceUtil.getString(R.string.ty_qd)});
        }
    }

    private void updateRole(int result) {
        role = result;
        switch (result) {
            case 1://普通成员
                rootLayout.setVisibility(View.VISIBLE);
                deleteOrDissolveText.setVisibility(View.VISIBLE);
                setEditable(false);
                if (deleteOrDissolveText != null) {
                    deleteOrDissolveText.setText(ResourceUtil.getString(R.string.delete_and_exit));
                }
                groupNameLayout.setClickable(false);
                return;
            case 2://管理员群主
                rootLayout.setVisibility(View.VISIBLE);
                deleteOrDissolveText.setVisibility(View.VISIBLE);
                setEditable(true);
                if (deleteOrDissolveText != null) {
                    deleteOrDissolveText.setText(ResourceUtil.getString(R.string.dissolve_group));
                }
                groupNameLayout.setClickable(true);
                return;
            case 3:
                setEditable(false);
                groupNameLayout.setClickable(false);
                deleteOrDissolveText.setVisibility(View.GONE);
                rootLayout.setVisibility(View.INVISIBLE);
                return;
            case 0:
            default:
                setEditable(false);
                groupNameLayout.setClickable(false);
                deleteOrDissolveText.setVisibility(View.GONE);
                rootLayout.setVisibility(View.INVISIBLE);
                return;
        }
    }

    private void setEditable(boolean ischange) {
        if (ischange) {
            if (nameChangeIcon != null) {
                nameChangeIcon.setVisibility(View.VISIBLE);
            }
            if (managerLayout != null) {
                managerLayout.setVisibility(View.VISIBLE);
            }
            if (divider != null) {
                divider.setVisibility(View.VISIBLE);
            }
        } else {
            if (nameChangeIcon != null) {
                nameChangeIcon.setVisibility(View.GONE);
            }
            if (managerLayout != null) {
                managerLayout.setVisibility(View.GONE);
            }
            if (divider != null) {
                divider.setVisibility(View.GONE);
            }
        }
    }

    private void initMemberList() {
        membersLayout = findViewById(R.id.recycler_persons_layout);
        memberListView = new RecyclerViewWithData<>(this);
        GridLayoutManager girdManger = new GridLayoutManager(this, 5);
        girdManger.setAutoMeasureEnabled(true);
        memberListView.setLayoutManager(girdManger);
        memberListView.setMode(IUIRecyclerViewWithData.Mode.DISABLED);

        LoadingViews.setupRefresh(memberListView);
        memberListView.setLoadingView(LoadingViews.createLoadingView(this, ResourceUtil.getString(R.string.loading_tip)));
        loadFailedView = LoadingViews.createRetryEmptyView(this, ResourceUtil.getString(R.string.load_dis_member_failed), false, "", R.drawable.k40_tongyong_tstp_wlbt);
        networkErrorView = LoadingViews.createRetryEmptyView(this, ResourceUtil.getString(R.string.net_error_empty_text), false, "", R.drawable.k40_tongyong_tstp_wlbt);
        memberListView.setEmptyView(loadFailedView);
        memberListView.setEmptyView(networkErrorView);
        memberListView.clear();
        memberListView.setLayoutSize(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.MATCH_PARENT);
        membersLayout.addView(memberListView.getNativeView());

        memberListView.setEmptyClickListener(new IUIRecyclerViewWithData.IEmptyClickListener() {
            @Override
            public void onEmptyClick() {
                presenter.loadGroupInfo(groupId);
                checkNetworkOnEmptyClick();
            }
        });

        memberListView.setItemListener(new IListViewItemListener() {
            @Override
            public IUIListItem getListItem() {
                return createListItem();
            }

            public BaseListItemView<IDiscussMemberModel> createListItem() {
                final MemberListItemView2 item = new MemberListItemView2(DiscussInfoActivity.this);
                item.setClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ensurePageSwitcher();

                        String concerned;
                        switch (DiscussInfoActivity.this.role) {
                            /*普通成员点击“+”邀请成员*/
                            case 1:
                                if (item.getItemPosition() == DiscussInfoActivity.this.memberListView.getData().size() - 1) {
                                    //邀请成员按钮，确定返回逻辑
                                    initPresenter();
                                    if (memberIds != null && memberIds.size() > 0) {
                                        pageSwitcher.showPageIntList(memberIds, groupId, role, 274);
                                    } else {
                                        pageSwitcher.showPageIntList(null, groupId, role, 274);
                                    }
                                } else {

                                    if (item.getItemData().getUser().getAttest() != 0) {
                                        if (item.getItemData().getUser().getAttest() == 1) {
                                            concerned = "";
                                        } else {
                                            concerned = "";
                                        }
                                    } else {
                                        concerned = "";
                                    }
                                    /*跳转成员个人主页*/
                                    pageSwitcher.showPageWithThreeStrings(item.getItemData().getUser().getId(), item.getItemData().getUser().getName(), concerned, "letter_page");

                                }
                                break;
                            /*管理员用户点击“+”邀请或“-”删除成员*/
                            case 2:
                                if (item.getItemPosition() == DiscussInfoActivity.this.memberListView.getData().size() - 2) {
                                    //邀请成员按钮，确定返回逻辑
                                    initPresenter();
                                    if (memberIds != null && memberIds.size() > 0) {
                                        pageSwitcher.showPageIntList(memberIds, groupId, role, 274);
                                    } else {
                                        pageSwitcher.showPageIntList(null, groupId, role, 274);
                                    }
                                } else if (item.getItemPosition() == DiscussInfoActivity.this.memberListView.getData().size() - 1) {
                                    //删除成员按钮确定返回逻辑
                                    pageSwitcher.showDialogPair(groupId, 273);
                                } else {
                                    if (item.getItemData().getUser().getAttest() != 0) {
                                        if (item.getItemData().getUser().getAttest() == 1) {
                                            concerned = "";
                                        } else {
                                            concerned = "";
                                        }
                                    } else {
                                        concerned = "";
                                    }
                                    pageSwitcher.showPageWithThreeStrings(item.getItemData().getUser().getId(), item.getItemData().getUser().getName(), concerned, "letter_page");
                                }
                                break;
                            case 3:
                                break;
                        }

                    }
                });
                return item;
            }
        });
    }

    ArrayList<IDiscussMemberModel> members = new ArrayList<>();
    ArrayList<Integer> memberIds = new ArrayList<>();

    @Override
    public void onGroupInfoLoaded(final IGroupHomePageModel model) {
        emptyView.setVisibility(View.GONE);

        if (titleView != null) {
            titleView.setTitle(String.format(ResourceUtil.getString(R.string.discuss_info), model.getDisGroupNum() + ""));
        }
        /*清除成员userId*/
        memberIds.clear();
        ArrayList<IDiscussMemberModel> membLists = model.getMembLists();
        for (int j = 0; j < membLists.size(); j++) {
            IDiscussMemberModel model1 = membLists.get(j);
            if (model1 != null) {
                memberIds.add(membLists.get(j).getUser().getId());
            }
        }

        if (!TextUtils.isEmpty(model.getRemarkname())) {
            nickname = model.getRemarkname();
            if (!TextUtils.isEmpty(nickname)) {//更新操作
                TaskExecutor.executor.execute(new Runnable() {
                    @Override
                    public void run() {//异步更新操作
                        boolean firstadd = !nickname.equals(LoginManager.getInstance().getLoginInfo().getUser().getName()) || !TextUtils.isEmpty(ChatDatabase.getGroupRemark(groupId, LoginManager.getInstance().getUserId()));
                        if (firstadd) {
                            PageInfo pageInfo = new PageInfo();
                            pageInfo.setPageToken(nickname);
                            pageInfo.setPageNum(groupId);
                            pageInfo.setPageSize(LoginManager.getInstance().getUserId());
                            ChatDatabase.deleteGroupRemark(pageInfo);
                            ChatDatabase.insertGroupRemark(pageInfo);
                        }
                    }
                });
            }
            if (nicknameText != null) {
                nicknameText.setText(model.getRemarkname());
            }
        }

        if (!TextUtils.isEmpty(model.getName())) {
            groupName = model.getName();
            if (groupNameText != null) {
                groupNameText.setText(model.getName());
            }
        }

        if (memberCountText != null) {
            memberCountText.setText(ResourceUtil.getString(R.string.all_discuss_num));
        }
        int disNum = model.getDisGroupNum();
        int isManager = model.getIsManager();
        updateRole(isManager);

        /*成员数加上按钮数超过30时，显示全部成员入口*/
        int num = disNum;
        if (isManager == 2) {
            /*群主在群成员中增加两个<+ ->按钮*/
            num = disNum + 2;
        } else {
            /*其他用户在群成员中增加一个<+ >按钮*/
            num = disNum + 1;
        }
        if (num > 30) {
            allMembersLayout.setVisibility(View.VISIBLE);
        } else {
            allMembersLayout.setVisibility(View.GONE);
        }
        int isshield = model.getIsShield();
        updateShield(isshield);

        ArrayList<IDiscussMemberModel> listis = model.getMembLists();
        members.clear();
        members.addAll(listis);
        if (!(listis == null)) {
            if (memberListView != null) {
                memberListView.scrollToPosition2(0);
            }
            ArrayList<IDiscussMemberModel> list = new ArrayList<>();
            list.clear();

            if (listis.size() > 30) {
                for (int i = 0; i < 30; i++) {
                    list.add(listis.get(i));
                }
            } else {
                list.addAll(listis);
            }

            /**
             * 列表末尾添加“邀请进群”和“删除成员”按钮
             */
            IDiscussMemberModel model_1 = new DiscussMemberModel();
            model_1.setTag("add");
            model_1.setRemarkName(ResourceUtil.getString(R.string.invite_to_dis));
            IDiscussMemberModel model_2 = new DiscussMemberModel();
            model_2.setTag("del");
            model_2.setRemarkName(ResourceUtil.getString(R.string.remove_person));

            switch (isManager) {
                case 0:
                    break;
                case 1:
                    list.add(model_1);
                    break;
                case 2://管理员
                    list.add(model_1);
                    list.add(model_2);
                    break;
            }

            if (memberListView != null) {
                int t = list.size() / 5;
                if (list.size() % 5 > 0) {
                    t = t + 1;
                }
                GridLayoutManager girdManger = new GridLayoutManager(this, 5);
                girdManger.setAutoMeasureEnabled(true);
                memberListView.setLayoutManager(girdManger);

                memberListView.setItems(list);

                int scaleHeight = 260 * t;
                int finalHeight = ScreenAdapter.scale(scaleHeight);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    RecyclerView.LayoutParams.MATCH_PARENT,
                    finalHeight
                );
                membersLayout.setLayoutParams(layoutParams);
            }
        }
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }

        updateEmptyView();
    }

    private void checkNetworkOnEmptyClick() {
        if (!AppHelper.isNetworkConnected(this)) {
            Toasts.showDefaultToast(this, ResourceUtil.getString(R.string.the_network_isno_available));
            if (memberListView != null) {
                memberListView.completeLoadMore();
                if (memberListView.getData() == null || memberListView.getData().size() == 0) {
                    memberListView.showEmptyView(networkErrorView);
                }
            }
        }
    }

    @Override
    public void showMessage(boolean isShow, String msg) {
        if (isShow && msg != null) {
            Toasts.showDefaultToast(this, msg);
        }
    }

    public void showLoading(boolean isLoading) {
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog2(this);
        }
        if (isLoading) {
            if (!loadingDialog.isShowing()) {
                loadingDialog.show();
            }
        } else {
            if (loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
        }
    }

    View emptyView;
    TextView tipText;

    private void updateEmptyView() {
        if (!AppHelper.isNetworkConnected(this)) {
            if (memberListView != null && memberListView.getData().size() > 0) {
                return;
            }
            memberListView.completeLoadMore();
            memberListView.showEmptyView(networkErrorView);
        } else {
            if (memberListView != null && memberListView.getData().size() > 0) {
                return;
            }
            memberListView.completeLoadMore();
            memberListView.showEmptyView(loadFailedView);
        }
    }

    @Override
    public void onGroupInfoFailed(String msg) {
        if (!AppHelper.isNetworkConnected(this)) {
            tipText.setText(ResourceUtil.getString(R.string.the_network_isno_available));
            emptyView.findViewById(R.id.retry_btn).setVisibility(View.VISIBLE);
        } else {
            if (!TextUtils.isEmpty(msg)) {
                tipText.setText(msg);
            }
            emptyView.findViewById(R.id.retry_btn).setVisibility(View.INVISIBLE);
        }
        emptyView.setVisibility(View.VISIBLE);
        updateRole(0);

        showMessage(true, msg);
        updateEmptyView();
    }

    @Override
    public void onQuitSuccess(String msg) {
        showMessage(true, msg);
        leaveGroupPage();
    }

    @Override
    public void onQuitFailed(String msg) {
        showMessage(true, msg);
    }

    @Override
    public void onDissolveSuccess(String msg) {
        showMessage(true, msg);
        leaveGroupPage();
    }

    @Override
    public void onDissolveFailed(String msg) {
        showMessage(true, msg);
    }

    @Override
    public void onShieldChanged(String msg, int isshield) {
        showMessage(true, msg);

        updateShield(isshield);
    }

    private void leaveGroupPage() {
        ChatDatabase.deleteChatCompletely(groupId);
        setResult(RESULT_OK);
        finish();
    }

    private void updateShield(int isShield) {

        if (isShield == 1) {
            isShielded = false;
            noDisturbSwitch.setImageResource(R.drawable.k40_tongyong_kg_g);
        } else if (isShield == 2) {
            isShielded = true;
            noDisturbSwitch.setImageResource(R.drawable.k40_tongyong_kg_k);
        }
        int value = isShielded ? 1 : 0;
        ChatDatabase.setNoDisturb(groupId, value);
    }

    private int groupId;//群id
}

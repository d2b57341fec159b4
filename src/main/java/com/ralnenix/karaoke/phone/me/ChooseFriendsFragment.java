package com.ralnenix.karaoke.phone.me;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;

import com.ralnenix.kalaok.R;
import com.ralnenix.karaoke.impls.controller.InviteLetterController;
import com.ralnenix.karaoke.impls.ui.base.ResourceUtil;
import com.ralnenix.karaoke.impls.ui.base.UIImageView;
import com.ralnenix.karaoke.impls.ui.base.UIRelativeLayout;
import com.ralnenix.karaoke.impls.ui.base.UITextView;
import com.ralnenix.karaoke.impls.ui.widget.BaseListItemView;
import com.ralnenix.karaoke.impls.ui.widget.RecyclerViewWithData;
import com.ralnenix.karaoke.impls.ui.widget.TitleBarView;
import com.ralnenix.karaoke.impls.ui.widget.UserItemView;
import com.ralnenix.karaoke.interfaces.business.user.IUserGetFansResult;
import com.ralnenix.karaoke.interfaces.controller.IInviteLetterController;
import com.ralnenix.karaoke.interfaces.model.ICommunityUserModel;
import com.ralnenix.karaoke.interfaces.notification.IMessageManager;
import com.ralnenix.karaoke.interfaces.ui.base.IUIViewBase;
import com.ralnenix.karaoke.interfaces.ui.widget.IUIBaseTitleView;
import com.ralnenix.karaoke.interfaces.ui.widget.list.IListViewItemWithTypeListener;
import com.ralnenix.karaoke.interfaces.ui.widget.list.IListViewOnItemClickListener;
import com.ralnenix.karaoke.interfaces.ui.widget.list.IUIRecyclerViewWithData;
import com.ralnenix.karaoke.interfaces.ui.widget.list.item.IUIListItem;
import com.ralnenix.karaoke.phone.BaseFragment;
import com.ralnenix.karaoke.phone.activity.UploadToMyPage;
import com.ralnenix.karaoke.phone.notification.MessageManager;
import com.ralnenix.karaoke.phone.util.LoadingViews;
import com.ralnenix.karaoke.util.TextStyler;

import java.util.ArrayList;

public class ChooseFriendsFragment extends BaseFragment{

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initViews();
        initController();
        bindListeners();
    }

    private TitleBarView titleView;
    private RecyclerViewWithData<SelectableUser> friendsListView;
    private InviteLetterController friendsController;

    private void initViews() {
        titleView =new TitleBarView(getActivity());
        titleView.setViewId(66);
        titleView.addImageButton(new int[]{R.drawable.k40_tongyong_dbbt_fh_wdj});
        titleView.addRightTextButton(ResourceUtil.getString(R.string.ty_wc));
        titleView.addTextButton(ResourceUtil.getString(R.string.addBlackActivity_title));
        rootView.addChild(titleView);

        friendsListView =new RecyclerViewWithData<>(getActivity());
        friendsListView.setMode(IUIRecyclerViewWithData.Mode.BOTH);
        friendsListView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        friendsListView.setSize(-1,-1);
        friendsListView.setItemWithTypeListener(new IListViewItemWithTypeListener<SelectableUser>() {
            @Override
            public int getItemTypeCount() {
                return 2;
            }

            @Override
            public int getItemType(SelectableUser item) {
                // the null entry at the top of the list is the search header
                if(item==null)return 0;
                return 1;
            }

            @Override
            public IUIListItem<SelectableUser> createItem(int type) {
                if(type==0){
                    return new SearchHeaderItem(getActivity());
                }
                return new UserItemView(getActivity());
            }
        });
        friendsListView.setLoadingView(LoadingViews.createLoadingView(getActivity(), ResourceUtil.getString(R.string.loading_data)));
        friendsListView.clear();
        rootView.addChildWithMargins(friendsListView, -1, 3, titleView.getLeft2());
    }
    private void initController(){
        friendsController =new InviteLetterController();
        friendsController.init();
    }
    private void bindListeners() {
        titleView.setTitleListener(new IUIBaseTitleView.IUIBaseTitleListener() {
            @Override
            public void onLeftClick(IUIViewBase v) {
                handleBack();
            }

            @Override
            public void onRightClick(IUIViewBase v) {
                ArrayList<Integer> selectedList=new ArrayList<>();
                for (int i = 0; i < friendItems.size(); i++) {
                    if(friendItems.get(i)!=null&&friendItems.get(i).getSelected()==1){
                        selectedList.add(friendItems.get(i).getUser().getId());
                    }
                }
                UploadToMyPage.sharedContent=joinIds(selectedList);
                handleBack();
            }
        });

        friendsController.setListener(new IInviteLetterController.IInviteLetterListener() {
            @Override
            public IMessageManager getMessageManager() {
                return MessageManager.getInstance();
            }

            @Override
            public void showLoading() {

            }

            @Override
            public void onRefresh() {

            }

            @Override
            public void onFinish() {

            }

            @Override
            public void showFans(IUserGetFansResult userGetFansResult, int refreshType) {
                if(refreshType==0){
                    if(userGetFansResult.getFans()!=null){
                        friendItems=new ArrayList<>();
                        // placeholder for the search header row
                        friendItems.add(null);
                        for(ICommunityUserModel user:userGetFansResult.getFans()){
                            SelectableUser selectableUser=new SelectableUser();
                            selectableUser.setSelected(0);
                            selectableUser.setUser(user);
                            friendItems.add(selectableUser);
                        }
                    }
                    friendsListView.setItems(friendItems);
                }else{
                    ArrayList<SelectableUser> userList=new ArrayList<>();
                    for(ICommunityUserModel user:userGetFansResult.getFans()){
                        SelectableUser selectableUser=new SelectableUser();
                        selectableUser.setSelected(0);
                        selectableUser.setUser(user);
                        userList.add(selectableUser);
                    }
                    friendItems.addAll(userList);
                    friendsListView.addItems(userList);
                }
            }

            @Override
            public void hideLoading() {

            }

            @Override
            public void showSendFailed(String message) {

            }

            @Override
            public void showError(String str) {

            }

            @Override
            public void showToast(String text) {

            }

        });

        friendsListView.setMode(IUIRecyclerViewWithData.Mode.BOTH);
        LoadingViews.setupRefresh(friendsListView);
        friendsListView.setRefreshListener(new IUIRecyclerViewWithData.IRecyclerViewRefreshListener() {
            @Override
            public void onRefresh() {
                friendsController.init();
            }

            @Override
            public void onLoadMore() {
                friendsController.loadFans(friendItems.size() - 1, "loadmore");
            }
        });
        friendsListView.setItemClickListener(new IListViewOnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                if(position==0)return;
                if(friendItems.get(position).getSelected()==0){
                    friendItems.get(position).setSelected(1);
                }else{
                    friendItems.get(position).setSelected(0);
                }
                friendsListView.setItems(friendItems);
            }
        });
    }

    private ArrayList<SelectableUser> friendItems;
    public class SearchHeaderItem extends BaseListItemView<SelectableUser> {

        public SearchHeaderItem(Context context) {
            super(context);
            UIRelativeLayout headerBg = new UIRelativeLayout(getActivity());
            headerBg.setViewId(321);
            headerBg.setSize(-1, 132);
            addChild(headerBg);

            UIRelativeLayout searchInnerLayout = new UIRelativeLayout(getActivity());
            searchInnerLayout.setSize(864, 80);
            searchInnerLayout.setBackground(ResourceUtil.getDrawable(getActivity(), Color.WHITE, Color.TRANSPARENT, 0, 20));
            headerBg.addChildAtRule(searchInnerLayout, 13);

            UIRelativeLayout inLayout = new UIRelativeLayout(getActivity());
            inLayout.setSize(-2, -2);
            searchInnerLayout.addChildAtRule(inLayout, 13);

            UIImageView searchIcon = new UIImageView(getActivity());
            searchIcon.setSize(37, 37);
            searchIcon.setViewId(101);
            searchIcon.setImageResource(R.drawable.k40_kg_ss);
            inLayout.addChildAtRule(searchIcon, 15);

            UITextView searchHint = new UITextView(getActivity());
            searchHint.setSize(-2, -2);
            TextStyler.applyStyle(searchHint, 20);
            searchHint.setText(ResourceUtil.getString(R.string.attention_search_hint));
            searchHint.setGravity(20);
            searchHint.setSingleLine();

            inLayout.addChildAtRule(searchIcon, 15);
            inLayout.addChildWithMargins(searchHint, 15, 1, searchIcon.getLeft2());
        }

        @Override
        public void setModel(SelectableUser model) {
            super.setModel(model);
        }
    }

    public String joinIds(ArrayList<Integer> aid) {
        StringBuffer buffer = new StringBuffer();
        for (int i = 0; i < aid.size(); i++) {
            buffer.append(aid.get(i));
            if (i != aid.size() - 1) {
                buffer.append(",");
            }
        }
        return buffer.toString();
    }

    public class SelectableUser{
        ICommunityUserModel user;
        int selected=0;

        public int getSelected() {
            return selected;
        }

        public void setSelected(int selected) {
            this.selected = selected;
        }

        public void setUser(ICommunityUserModel user) {
            this.user = user;
        }

        public ICommunityUserModel getUser() {
            return user;
        }
    }
}

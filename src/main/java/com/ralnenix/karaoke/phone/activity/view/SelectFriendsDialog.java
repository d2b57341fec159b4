/*
 * A search dialog for picking friends that wires a search bar, a paged recycler list and an
 * EnterPermissionPresenter together in its constructor. Search text goes to the presenter. Results
 * come back through onDataLoaded, which marks preselected users and fills the list with
 * FriendListItem rows. Each row's selection callback stores the shared selected list in
 * selectedFriends and switches the button label between ty_qx and ty_wc. That label then decides
 * whether onClearClick runs a search, only closes, or hands the merged selection to the
 * SearchFinishListener before closing. setPreselected must be called before the first row is
 * built, or its users are not added to the shared selection.
 */
package com.ralnenix.karaoke.phone.activity.view;

import android.app.Activity;
import android.text.TextUtils;

import com.ralnenix.kalaok.R;
import com.ralnenix.karaoke.dialog.SearchListDialog;
import com.ralnenix.karaoke.impls.model.UserInfoModel;
import com.ralnenix.karaoke.impls.ui.base.ResourceUtil;
import com.ralnenix.karaoke.interfaces.ui.dialog.ISearchDialog;
import com.ralnenix.karaoke.interfaces.ui.widget.ICommonTopSearchView;
import com.ralnenix.karaoke.interfaces.ui.widget.IUIEmptyView;
import com.ralnenix.karaoke.interfaces.ui.widget.list.IListViewItemListener;
import com.ralnenix.karaoke.interfaces.ui.widget.list.IUIRecyclerViewWithData;
import com.ralnenix.karaoke.interfaces.ui.widget.list.item.IUIListItem;
import com.ralnenix.karaoke.phone.activity.presenter.EnterPermissionPresenter;
import com.ralnenix.karaoke.phone.util.LoadingViews;
import com.ralnenix.karaoke.util.Toasts;

import java.util.ArrayList;

public class SelectFriendsDialog extends SearchListDialog implements ISearchDialog {
	
	public enum SelectMode {
		天籁私聊选择好友 , 用户
	}
	
	private final SelectFriendsActivity selectActivity;
	
	IUIEmptyView errorEmptyView;
	
	IUIEmptyView searchEmptyView;
	
	SearchFinishListener searchFinishListener;
	
	ISearchDialogListener searchListener;
	
    public SelectFriendsDialog(Object presenterObject, final Activity ownerActivity, String title, SelectMode mode) {
    	
        super(ownerActivity, title);
        
        // The caller must pass an EnterPermissionPresenter and a SelectFriendsActivity; any other
        // type makes these casts throw ClassCastException.
        friendsPresenter = (EnterPermissionPresenter) presenterObject;
        
        this.activity = ownerActivity;
        
        selectActivity = (SelectFriendsActivity)activity;
        FriendListItem.selectedIds.clear();//清空集合
        FriendListItem.selectedUsers.clear();//清空
        FriendListItem.selectionMap.clear();//清空

        searchInput.setSearchListener(new ICommonTopSearchView.ICommonTopSearchViewListener() {
            @Override
            public void onSearchTextChanged(String searchKey) {
                // Blank or whitespace-only text shows the hint toast and stops. The toast takes
                // its activity from searchListener, so setSearchDialogListener must have been
                // called before the user types.
                if (TextUtils.isEmpty(searchKey.trim())) {
                    Toasts.showToast(searchListener.getOwnerActivity(), ResourceUtil.getString(R.string.ty_search_hint), -869287684, 4, 72, 156, 24, 24, recyclerList.getParentView());
                    return;
                }
                searchInput.hideKeyboard();
    			// Old rows are removed before loading so that results from the new search are not
    			// mixed with earlier ones.
    			recyclerList.clear();
    			recyclerList.removeAllItems();
    			recyclerList.showLoading();
    			friendsPresenter.search(searchKey);
                searchInput.setButtonText(ResourceUtil.getString(R.string.ty_qx));
            }
            
            @Override
            public void onSearchClick() {
            	
            }

            @Override
            public void onBackClick() {
            	
            }

            @Override
            public void onClearClick() {
            	// There are three cases, chosen by the button label. With ty_qx the dialog only
            	// closes. With any label other than ty_qx or ty_wc, a search runs as in
            	// onSearchTextChanged and the dialog stays open. With ty_wc, the selection is
            	// reported and then the dialog closes.
            	if (!searchInput.getButtonText().equals(ResourceUtil.getString(R.string.ty_qx))) {
	            	 if (!searchInput.getButtonText().equals(ResourceUtil.getString(R.string.ty_wc))){
	            		 if (searchInput.getSearchText().trim().equals("")) {
	                         Toasts.showToast(searchListener.getOwnerActivity(), ResourceUtil.getString(R.string.ty_search_hint), -869287684, 4, 72, 156, 24, 24, recyclerList.getParentView());
	                         return;
	                     }
	                     searchInput.hideKeyboard();
	           			 recyclerList.clear();
	           			 recyclerList.removeAllItems();
	           			recyclerList.showLoading();
	        			friendsPresenter.search(searchInput.getSearchInput().
	        					getText().toString().trim());
	                     searchInput.setButtonText(ResourceUtil.getString(R.string.ty_qx));
	                     return;
			         }
				//完成 返回，结束
				if (searchFinishListener != null&&selectedFriends!=null) {
					if(preselected!=null&&preselected.size()>0){
						for (int i = 0; i < preselected.size(); i++) {
							UserInfoModel infoModel = preselected.get(i);
							if(selectedFriends.contains(infoModel)){
								continue;
							}else{
								infoModel.setIsSelected(0);
								selectedFriends.add(infoModel);
							}
						}
					}
	                searchFinishListener.onUsersFiltered(selectedFriends);
	            }
			}
                dismiss();
            }
        });

        searchEmptyView = LoadingViews.createDefaultEmptyView(activity, ResourceUtil.getString(R.string.ty_search_no_people), false);
        errorEmptyView = LoadingViews.createDefaultEmptyView(activity, ResourceUtil.getString(R.string.net_error_empty_text), true);
        
        recyclerList.setEmptyView(errorEmptyView);
        recyclerList.setEmptyView(searchEmptyView);
        
        recyclerList.setEmptyClickListener(new IUIRecyclerViewWithData.IEmptyClickListener() {
            @Override
            public void onEmptyClick() {
                // Tapping the empty view reloads the first page using the current search text and
                // the current row count.
                friendsPresenter.loadFirstPage(searchInput.getSearchText(), recyclerList.getData().size());
            }
        });
        
        recyclerList.setRefreshListener(new IUIRecyclerViewWithData.IRecyclerViewRefreshListener() {
            @Override
            public void onRefresh() {
            	friendsPresenter.loadFirstPage(searchInput.getSearchText(), recyclerList.getData().size());
            }

            @Override
            public void onLoadMore() {
            	friendsPresenter.loadNextPage(searchInput.getSearchText(), recyclerList.getData().size());
            }
        });
        
        recyclerList.setItemListener(new IListViewItemListener() {
            @Override
            public IUIListItem<?> getListItem() {        	
            	// Every call builds a new row. The shared static selection sets were cleared with
            	// this dialog, so preselected users are added to them with the first row only.
            	boolean firstRow = friendAdapter == null;
            	// The field keeps only the most recently built row.
            	friendAdapter =new FriendListItem(selectActivity);
            	
                if (firstRow)
                    friendAdapter.addSelectedUsers(preselected);
                
                friendAdapter.setSelectionListener(new FriendListItem.SelectionListener() {
					@Override
					public void onSelectionChanged(ArrayList<UserInfoModel> result) {
						// selectedFriends now refers to the shared static list, not a copy. An
						// empty result sets the ty_qx label and anything else sets ty_wc, which is
						// what switches onClearClick into finish mode.
						selectedFriends=result;
						if(selectedFriends.size()<=0){
							searchInput.setButtonText(ResourceUtil.getString(R.string.ty_qx));
						}else{
							searchInput.setButtonText(ResourceUtil.getString(R.string.ty_wc));
						}
					}
					@Override
					public void onItemToggled(boolean isOpened) {
						if (searchFinishListener != null) {
		                    // Forwards the row's toggle flag, which is always true, to the finish
		                    // listener.
		                    searchFinishListener.onLoadingChanged(isOpened);
		                    }
					}
				});
                return friendAdapter;
            }
        });
        
        friendsPresenter.setListener(new EnterPermissionPresenter.FriendsPresenterListener() {
            
            @Override
            public void onError(String error) {
            	
            	 recyclerList.setLayoutWeight(0);
            	 
               	 // Load-more is ended first, so the list's load-more state is not left pending
               	 // after a failed request.
               	 recyclerList.completeLoadMore();
               	 
               	 if (recyclerList.isRefreshing()) {
               		recyclerList.showEmptyView(searchEmptyView);
               	 } else {
                    Toasts.showToast(searchListener.getOwnerActivity(), error, -869287684, 4, 72, 156, 24, 24, recyclerList.getParentView());
               	 }
            }
            
            @Override
            public void onDataLoaded(ArrayList<UserInfoModel> data, Object flag) {
            	 // Flags are set before the rows are bound, so a preselected user's first tap on
            	 // its row deselects it, because the row sees flag 1.
            	 markPreselected(data);
            	 // "load" and "refresh" clear the rows and append the page. Any other flag replaces
            	 // the rows with it. A first page with no data clears the rows and does not call addItems.
            	 if(flag.equals("load") || flag.equals("refresh")){
            		recyclerList.setLayoutWeight(0);
            		if (recyclerList.getData().size()!=0){
                        recyclerList.getData().clear();
            		}
            		if(data.size()==0) {
	          			recyclerList.completeLoadMore();
	          			if (recyclerList.isRefreshing()) {
	                   		recyclerList.showEmptyView(searchEmptyView);
	                   	 } 
            		}else{
            			recyclerList.addItems(data);
            		}
                } else {
                	recyclerList.setItems(data);
                }
            }

			@Override
			public void onRequestStart() {
				
			}
        });
        
    }

    /**
     * For each preselected user whose flag is 1, this finds the first loaded user with the same id
     * and sets that user's flag to 1. Entries with flag 0 are skipped. Example: with preselected
     * [id 3, flag 1] and data ids [1, 3], data[1] gets flag 1.
     */
    private void markPreselected(ArrayList<UserInfoModel> data) {
        if (preselected != null && preselected.size() > 0) {
	    		if (data != null && data.size() > 0) {
	    			for (int i = 0; i < preselected.size(); i++) {
	    				UserInfoModel model = preselected.get(i);
	    				for (int j = 0; j < data.size(); j++) {
	    					if (model.getIsSelected() == 1) {
	    						UserInfoModel model2 = data.get(j);
	    						if (model.getId() == model2.getId()) {
	    							model2.setIsSelected(1);
	    							break;
	    						}
	    					}
	    				}
	    			}
	    		}
            	
        }
    }

    /**
     * The dialog starts with its own empty list; the first selection change swaps in the row's
     * shared list.
     */
    ArrayList<UserInfoModel> selectedFriends = new ArrayList<UserInfoModel>();
    
    /**
     * This is never null, because setPreselected ignores null and empty input.
     */
    ArrayList<UserInfoModel> preselected = new ArrayList<UserInfoModel>();

    EnterPermissionPresenter friendsPresenter;
    
    Activity activity;

    private FriendListItem friendAdapter;
    
    @Override
    public void setSearchDialogListener(ISearchDialogListener listener) {
    	this.searchListener = listener;
    }

    public void setPreselected(ArrayList<UserInfoModel> preselected) {
        if (preselected != null && preselected.size() > 0) {
        	// The caller's list is stored as is, and markPreselected and the finish step change
        	// the flags on its elements.
        	this.preselected =preselected;
        }
    }
    
    @Override
    public void dismiss() {
    	// selectedUsers is not cleared here, so the list already handed to onUsersFiltered keeps
    	// its contents after the dialog closes.
    	FriendListItem.selectionMap.clear();
    	FriendListItem.selectedIds.clear();
    	super.dismiss();
    }
    
    @Override
    public void onBackPressed() {
		if(searchListener!=null){
			// The search listener is notified before the default back handling closes the dialog.
			searchListener.onSearchClick();
		}
    	super.onBackPressed();
    }
    
    public void setOnSearchFinishListener(SearchFinishListener listener) {
        searchFinishListener = listener;
    }

    public interface SearchFinishListener {
        
        void onUsersFiltered(ArrayList<UserInfoModel> result);
        
        void onLoadingChanged(boolean isOpened);
    }
}

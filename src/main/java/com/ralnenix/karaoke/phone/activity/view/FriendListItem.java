/*
 * A selectable friend row that shows a user's avatar and nickname and toggles that user in or out
 * of a selection when its select area is tapped. Selection is kept in two places: the model's
 * isSelected flag (0 or 1) and the three static collections that every row shares. setModel paints
 * the icon from selectionMap, while the click handler toggles on the flag, updates the collections
 * and reports the change through a SelectionListener. addSelectedUsers seeds the shared
 * collections with users who start out selected.
 */
package com.ralnenix.karaoke.phone.activity.view;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralnenix.kalaok.R;
import com.ralnenix.karaoke.impls.model.UserInfoModel;
import com.ralnenix.karaoke.impls.ui.widget.BaseListItemView;
import com.ralnenix.karaoke.impls.ui.widget.CircleImageView;
import me.lxw.dtl.scale.ScreenAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map.Entry;

public class FriendListItem extends BaseListItemView<UserInfoModel>{
	
	private LinearLayout selectLayout;
	CircleImageView friendIcon;//头像
	TextView nameText;//名字
	TextView addedText;//是否添加
	ImageView selectIcon;//选择图标
	
	SelectionListener selectionListener;//选择监听器
	private View itemView;//itemview
	
	/**
	 * These three collections are static, so every row and dialog shares them. SelectFriendsDialog
	 * clears them once for each dialog, not each row, so earlier rows' selections are kept.
	 */
	public final static ArrayList<UserInfoModel> selectedUsers=new ArrayList<UserInfoModel>();//被选择的用户集合
	public static final HashMap<Integer, Boolean> selectionMap=new HashMap<Integer, Boolean>();//被选择的map
	public final static ArrayList<Integer> selectedIds=new ArrayList<Integer>();//被选择的id集合
	
	public FriendListItem(Context context) {
		super(context);
		initViews(context);
	}

	private void initViews(Context context) {
		// The layout is inflated with no parent and then attached to this row through
		// addNativeView; every findViewById below depends on this inflation happening first.
		itemView = ScreenAdapter.inflateView(R.layout.item_select_friends, null);
		addNativeView(itemView);
		selectIcon=(ImageView) itemView.findViewById(R.id.item_select_iv);
		friendIcon=(CircleImageView) itemView.findViewById(R.id.item_friends_icon);
		nameText=(TextView) itemView.findViewById(R.id.item_friends_name);
		addedText=(TextView) itemView.findViewById(R.id.item_friend_added);
		selectLayout = (LinearLayout) itemView.findViewById(R.id.select_friends_Ll);
	}
	
	@Override
	public void setModel(final UserInfoModel userInfoModel) {
		super.setModel(userInfoModel);
		friendIcon.setImageUrl(userInfoModel.getHeadImage(), R.drawable.k40_tongyong_yhmrtx);
		nameText.setText(userInfoModel.getNickname());
			// Rows default to the unselected icon; users whose id is in selectionMap change it here.
			selectIcon.setImageResource(R.drawable.k40_zb_bc_wxz);
			// Only ids put here by a tap or by addSelectedUsers match, so a row whose user is
			// absent keeps the unselected icon set just above. For example, with the map {7=true},
			// the row for user 7 shows the selected icon.
			if(selectionMap.size()>0){
				Iterator<Entry<Integer, Boolean>> iterator = selectionMap.entrySet().iterator();
				while (iterator.hasNext()) {
					Entry<Integer, Boolean> next = iterator.next();
					Integer UserId = next.getKey();
					Boolean selectBoolean = next.getValue();
					if(UserId==userInfoModel.getId()){
						selectIcon.setImageResource(selectBoolean?R.drawable.k40_zb_bc_xz:R.drawable.k40_zb_bc_wxz);
					}
				}
		   }
		selectLayout.setOnClickListener(new View.OnClickListener() {
			boolean isOpen;
			@Override
            public void onClick(View v) {
				// Every tap reports true, whatever the row's state, and this happens before the
				// selection changes.
				if(selectionListener!=null){
					selectionListener.onItemToggled(true );
				}
				// A flag of 0 selects and 1 deselects; any other value leaves the collections
				// alone and the icon shows unselected. Trace for user 5 with flag 0: the map gets
				// 5=true, 5 is added to the ids and the model to the users, the listener receives
				// the grown list, and the flag becomes 1. A second tap undoes each step.
				if(userInfoModel.getIsSelected()==0){
					selectionMap.put(userInfoModel.getId(), true);
					selectedIds.add(userInfoModel.getId());
					selectedUsers.add(userInfoModel);
					if(selectionListener!=null){
						selectionListener.onSelectionChanged(selectedUsers);
					}
					userInfoModel.setIsSelected(1);
				}else if(userInfoModel.getIsSelected()==1){
					selectionMap.remove(userInfoModel.getId());
					// Boxing makes this call remove(Object), which drops the id value; a plain int
					// would be taken as a list index.
					selectedIds.remove(Integer.valueOf(userInfoModel.getId()));
					selectedUsers.remove(userInfoModel);
					if(selectionListener!=null){
						selectionListener.onSelectionChanged(selectedUsers);
					}
					userInfoModel.setIsSelected(0);
				}
				// The icon follows the flag as it stands after the toggle.
				selectIcon.setImageResource(userInfoModel.getIsSelected()==1?R.drawable.k40_zb_bc_xz:R.drawable.k40_zb_bc_wxz);
				isOpen=!isOpen;
            }
        });
	}
	
	//选择发生变化的监听器
	//被选择改变、项目被选择
	public void setSelectionListener(SelectionListener listener) {
		// Each row holds a single listener, and a later call replaces the earlier one.
		selectionListener=listener;
	}
	
	public void addSelectedUsers(ArrayList<UserInfoModel> preselected) {
        if (preselected != null && preselected.size() > 0) {
            for (int i = 0; i < preselected.size(); i++) {
                UserInfoModel preuser = preselected.get(i);
                // There is no duplicate check, so calling this twice with the same users adds them
                // twice to both lists, while the map just overwrites its entries.
                selectedUsers.add(preuser);
                selectionMap.put(preuser.getId(), true);
                selectedIds.add(preuser.getId());
            }
        }
    }

	public interface SelectionListener {
		//result被选中的集合
		void onSelectionChanged(ArrayList<UserInfoModel> result);
		void onItemToggled(boolean isOpened);
	}
}

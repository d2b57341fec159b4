package com.ralnenix.karaoke.phone.activity.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralnenix.common.zdyView.BaseListItem;
import com.ralnenix.kalaok.R;
import com.ralnenix.karaoke.impls.model.UserInfoModel;
import com.ralnenix.karaoke.impls.ui.widget.CircleImageView;
import me.lxw.dtl.scale.ScreenAdapter;

import java.util.HashMap;
import java.util.HashSet;

public class SelectFriendsItemView extends BaseListItem<UserInfoModel> {
    TextView addedView;

    TextView nameView;
    CircleImageView headIcon;
    int selectState;
    private LinearLayout selectLayout;
    ImageView selectIcon;
    private View contentView;
    private static final HashMap<Integer, Boolean> selectedMap = new HashMap<>();

    public static final HashSet<Integer> selectedIds = new HashSet<>();


    ItemCallback callback;

    public void setOnItemDataCallBack(ItemCallback callback) {
        this.callback = callback;
    }

    public SelectFriendsItemView(Context context) {
        super(context);

        initViews(context);
    }


    private void initViews(Context context) {
        contentView = ScreenAdapter.inflateView(R.layout.item_select_friends, (ViewGroup) null);
        addView(contentView);

        selectIcon = (ImageView) contentView.findViewById(R.id.item_select_iv);
        headIcon = (CircleImageView) contentView.findViewById(R.id.item_friends_icon);
        nameView = (TextView) contentView.findViewById(R.id.item_friends_name);
        addedView = (TextView) contentView.findViewById(R.id.item_friend_added);
        selectLayout = (LinearLayout) contentView.findViewById(R.id.select_friends_Ll);
    }

    public static void clearSelection() {
        selectedMap.clear();
        selectedIds.clear();
    }


    @Override
    public void setData(final UserInfoModel data) {
        super.setData(data);
        this.headIcon.loadImage(data.getHeadImage(), R.drawable.k40_tongyong_yhmrtx);
        nameView.setText(data.getNickname());
        selectIcon.setImageResource(R.drawable.k40_zb_bc_wxz);
        if (data.getIsSelected() == 1) {
            selectState = 2;
            if (callback != null)
                callback.onItemSelected(data.getId());
            selectIcon.setImageResource(R.drawable.k40_zb_bc_xz);
        }
        selectLayout.setOnClickListener(new OnClickListener() {
            boolean clicked = false;
            @Override
            public void onClick(View v) {
                if (callback != null)
                    callback.onItemChanged(true);
                if (data.getIsSelected() == 1 && selectState == 2) {
                    clicked = true;
                }

                selectIcon.setImageResource(clicked ? R.drawable.k40_zb_bc_wxz : R.drawable.k40_zb_bc_xz);
                if (!clicked) {
                    data.setIsSelected(1);
                    selectedMap.put(data.getId(), true);
                    selectedIds.add(data.getId());
                    if (callback != null)
                        callback.onSelectionChanged(selectedIds);
                    selectState = 1;
                } else if (clicked) {
                    data.setIsSelected(0);
                    selectedMap.remove(data.getId());
                    selectedIds.remove(data.getId());
                    if (callback != null) {
                        callback.onSelectionChanged(selectedIds);
                        callback.onItemDeselected(data.getId());
                    }
                    selectState = 1;
                }
                clicked = !clicked;
            }
        });
    }

    public interface ItemCallback {
        /***
         * 被选中的Id
         */
        void onItemSelected(Integer id);

        /***
         * 被选中的IDS
         */
        void onSelectionChanged(HashSet ids);



        void onItemChanged(boolean changed);


        void onItemDeselected(Integer id);
    }


}

package com.ralnenix.karaoke.impls.ui.widget;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralnenix.common.zdyView.BaseListItem;
import com.ralnenix.kalaok.R;
import com.ralnenix.karaoke.impls.model.GroupInfo;
import com.ralnenix.karaoke.interfaces.model.IDiscussGroupModel;
import me.lxw.dtl.scale.ScreenAdapter;

/**
 * List row showing a group chat's name and first picture; GroupfamilyItem's row for families.
 */
public class MyGroupsItem extends BaseListItem<GroupInfo> {
    CircleImageView headImage;
    TextView nameText;

    public MyGroupsItem(Context context) {
        this(context, R.layout.activity_mygroup_item_layout);
    }

    MyGroupsItem(Context context, int layoutId) {
        super(context);
        View contentView = ScreenAdapter.inflateView(layoutId, (ViewGroup) null);
        addView(contentView);
        headImage = (CircleImageView) contentView.findViewById(R.id.iv_head);
        nameText = (TextView) contentView.findViewById(R.id.my_group_title_tv);
    }

    @Override
    public void setData(GroupInfo data) {
        super.setData(data);
        // Null data or a row without a group chat leaves the row's views as they were.
        if (data != null && data.getDiscussGroup() != null) {
            IDiscussGroupModel group = data.getDiscussGroup();
            nameText.setText(group.getName());
            headImage.setVisibility(VISIBLE);
            String image = group.getGroupImg() != null && !group.getGroupImg().isEmpty() ? group.getGroupImg().get(0) : null;
            headImage.loadImage(image, R.drawable.k40_tongyong_yhmrtx);
        }
    }
}

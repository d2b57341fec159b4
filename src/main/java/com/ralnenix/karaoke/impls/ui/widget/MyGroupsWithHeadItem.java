package com.ralnenix.karaoke.impls.ui.widget;

import android.content.Context;
import android.widget.TextView;

import com.ralnenix.kalaok.R;
import com.ralnenix.karaoke.impls.model.GroupInfo;
import com.ralnenix.karaoke.impls.ui.base.ResourceUtil;

/**
 * The first group chat row, under a head naming the group chats.
 */
public class MyGroupsWithHeadItem extends MyGroupsItem {
    TextView headTagText;

    public MyGroupsWithHeadItem(Context context) {
        super(context, R.layout.mygroup_item_withhead_layout);
        headTagText = (TextView) findViewById(R.id.tv_group_head);
    }

    @Override
    public void setData(GroupInfo data) {
        super.setData(data);
        if (headTagText != null) {
            headTagText.setText(ResourceUtil.getString(R.string.chat_group_tip));
        }
    }
}

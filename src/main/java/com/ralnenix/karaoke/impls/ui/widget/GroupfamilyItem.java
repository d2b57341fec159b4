/*
 * List row that shows one group's family name and image, falling back to the family_title string
 * when the name is empty.
 */
package com.ralnenix.karaoke.impls.ui.widget;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralnenix.common.zdyView.BaseListItem;
import com.ralnenix.kalaok.R;
import com.ralnenix.karaoke.impls.model.GroupInfo;
import com.ralnenix.karaoke.impls.ui.base.ResourceUtil;
import me.lxw.dtl.scale.ScreenAdapter;

public class GroupfamilyItem extends BaseListItem<GroupInfo>
{
    private View contentView;
    private CircleImageView headImage;
    TextView nameText;

    public GroupfamilyItem(Context context)
    {
        super(context);
        initView();
    }

    public void initView()
    {
        contentView= ScreenAdapter.inflateView(R.layout.activity_mygroup_item_layout,(ViewGroup) null);
        addView(contentView);
        headImage=(CircleImageView)contentView.findViewById(R.id.iv_head);
        nameText=(TextView)contentView.findViewById(R.id.my_group_title_tv);
    }

    @Override
    public void setData(GroupInfo data)
    {
        // When data or its family info is null, nothing below runs and the views keep what they
        // showed before. Otherwise the head image is made visible and loaded with the default head
        // drawable as fallback.
        super.setData(data);
        if(data!=null&&data.getFamilyInfo()!=null)
        {
            nameText.setText(TextUtils.isEmpty(data.getFamilyInfo().getName())?ResourceUtil.getString(R.string.family_title):data.getFamilyInfo().getName());
            headImage.setVisibility(VISIBLE);
            headImage.loadImage(data.getFamilyInfo().getImage(),R.drawable.k40_tongyong_yhmrtx);
        }
    }
}

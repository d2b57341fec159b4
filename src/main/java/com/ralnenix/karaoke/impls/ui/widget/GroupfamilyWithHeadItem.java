/*
 * List row like the plain family item, with an extra tag text whose visibility follows a login
 * switch read from the login manager of KaraokeFactory. setData fills the name, falling back to
 * family_title when it is empty, sets the tag text, and loads the family image with the default
 * head drawable as fallback.
 */
package com.ralnenix.karaoke.impls.ui.widget;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralnenix.common.zdyView.BaseListItem;
import com.ralnenix.kalaok.R;
import com.ralnenix.karaoke.data.KaraokeFactory;
import com.ralnenix.karaoke.impls.model.GroupInfo;
import com.ralnenix.karaoke.impls.ui.base.ResourceUtil;
import com.ralnenix.karaoke.interfaces.model.ILoginSwitchModel;
import me.lxw.dtl.scale.ScreenAdapter;

public class GroupfamilyWithHeadItem extends BaseListItem<GroupInfo> {
    private View contentView;
    private CircleImageView headImage;
    TextView nameText;
    TextView headTagText;

    public GroupfamilyWithHeadItem(Context context) {
        super(context);
        initView();
    }

    public void initView() {
        contentView = ScreenAdapter.inflateView(R.layout.mygroup_item_withhead_layout, (ViewGroup) null);
        addView(contentView);
        headTagText = (TextView) contentView.findViewById(R.id.tv_group_head);
        headImage = (CircleImageView) contentView.findViewById(R.id.iv_head);
        nameText = (TextView) contentView.findViewById(R.id.my_group_title_tv);
    }

    @Override
    public void setData(GroupInfo data) {
        super.setData(data);
        // Null data or null family info leaves every view as it was.
        if (data != null && data.getFamilyInfo() != null) {
            nameText.setText(TextUtils.isEmpty(data.getFamilyInfo().getName()) ? ResourceUtil.getString(R.string.family_title) : data.getFamilyInfo().getName());
            if (headTagText != null) headTagText.setText(ResourceUtil.getString(R.string.family_title));
            ILoginSwitchModel loginSwitchModel = KaraokeFactory.getInstance().getLoginFactory().getLoginManager().getLoginSwitchModel();
            // The tag is shown only when the switch model exists and getMsgVersionSwitch returns
            // true. Otherwise it is set to GONE and takes no layout space.
            if (loginSwitchModel != null && loginSwitchModel.getMsgVersionSwitch()) {
                headTagText.setVisibility(VISIBLE);
            } else {
                headTagText.setVisibility(GONE);
            }
            headImage.setVisibility(VISIBLE);
            headImage.loadImage(data.getFamilyInfo().getImage(), R.drawable.k40_tongyong_yhmrtx);
        }
    }
}

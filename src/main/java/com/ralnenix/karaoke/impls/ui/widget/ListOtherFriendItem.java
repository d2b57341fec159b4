package com.ralnenix.karaoke.impls.ui.widget;

import android.content.Context;

import com.ralnenix.kalaok.R;
import com.ralnenix.karaoke.impls.ui.base.ResourceUtil;
import com.ralnenix.karaoke.impls.ui.base.UITextView;
import com.ralnenix.karaoke.interfaces.model.IOtherFriendModel;
import com.ralnenix.karaoke.util.TextStyler;

/**
 * A row of the friends found on another platform: the avatar, the nickname here, the name on the
 * other platform, and whether the user already follows them.
 */
public class ListOtherFriendItem extends AvatarNameRow<IOtherFriendModel> {
    private final UITextView blogNameText;
    private final UITextView followText;

    public ListOtherFriendItem(Context context) {
        super(context, 144, 100);
        followText = addSide(new UITextView(context), -2, -2, true);
        TextStyler.applyStyle(followText, 3);
        blogNameText = addSubLine(28, 8, 3);
    }

    @Override
    public void setModel(IOtherFriendModel model) {
        super.setModel(model);
        avatar.setImage(model.getHeadimg_url(), R.drawable.k40_tongyong_yhmrtx);
        nameText.setText(model.getTl_nick());
        blogNameText.setText(model.getBlog_name());
        followText.setText(ResourceUtil.getString(model.getIs_atten() == 1 ? R.string.already_attention : R.string.attention));
    }
}

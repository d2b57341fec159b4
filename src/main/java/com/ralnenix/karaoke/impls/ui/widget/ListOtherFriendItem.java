package com.ralnenix.karaoke.impls.ui.widget;

import android.content.Context;
import android.graphics.Color;

import com.ralnenix.kalaok.R;
import com.ralnenix.karaoke.impls.ui.base.DividerView;
import com.ralnenix.karaoke.impls.ui.base.ResourceUtil;
import com.ralnenix.karaoke.impls.ui.base.UIRelativeLayout;
import com.ralnenix.karaoke.impls.ui.base.UITextView;
import com.ralnenix.karaoke.interfaces.model.IOtherFriendModel;
import com.ralnenix.karaoke.util.TextStyler;

/**
 * A row of the friends found on another platform: the avatar, the nickname here, the name on the
 * other platform, and whether the user already follows them.
 */
public class ListOtherFriendItem extends BaseListItemView<IOtherFriendModel> {
    private final RemoteImageView headImage;
    private final UITextView nameText;
    private final UITextView blogNameText;
    private final UITextView followText;

    public ListOtherFriendItem(Context context) {
        super(context);
        UIRelativeLayout content = new UIRelativeLayout(context);
        content.setSize(-1, 144);
        content.setBackgroundColor(Color.WHITE);

        headImage = new RemoteImageView(context);
        headImage.setLayout(36, 0, 100, 100);
        headImage.setViewId(1);
        content.addChild(headImage, 15);

        followText = new UITextView(context);
        followText.setLayout(0, 0, -2, -2);
        followText.setRightMargin(36);
        followText.setViewId(2);
        TextStyler.applyStyle(followText, 3);
        content.addChild(followText, 15, 11);

        nameText = new UITextView(context);
        nameText.setLayout(24, 28, -2, -2);
        nameText.setViewId(3);
        nameText.setSingleLine();
        TextStyler.applyStyle(nameText, 1);
        content.addChild(nameText, 1, headImage.getLeft2(), 0, followText.getLeft2());

        blogNameText = new UITextView(context);
        blogNameText.setLayout(24, 8, -2, -2);
        blogNameText.setSingleLine();
        TextStyler.applyStyle(blogNameText, 3);
        content.addChild(blogNameText, 1, headImage.getLeft2(), 3, nameText.getLeft2());

        DividerView divider = new DividerView(context);
        divider.setSize(-1, 1);
        content.addChild(divider, 12);
        setRootView(content);
    }

    @Override
    public void setModel(IOtherFriendModel model) {
        super.setModel(model);
        headImage.setImage(model.getHeadimg_url(), R.drawable.k40_tongyong_yhmrtx);
        nameText.setText(model.getTl_nick());
        blogNameText.setText(model.getBlog_name());
        followText.setText(ResourceUtil.getString(model.getIs_atten() == 1 ? R.string.already_attention : R.string.attention));
    }
}

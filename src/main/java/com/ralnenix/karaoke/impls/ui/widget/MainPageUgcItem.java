/*
 * Builds a header of avatar and name, up to two lines of text below it, and a wide cover with a
 * gift icon on its lower-right corner, then fills them from the first entry of the model list. One
 * onClick serves the header, the cover and the gift icon and tells them apart by identity. The
 * view ids 1, 2 and 3 chain the layout: the text sits below id 1, the cover below id 2, and the
 * gift icon aligns its bottom and right edges to id 3. The page switcher casts the context, so the
 * item must be built with an Activity.
 */
package com.ralnenix.karaoke.impls.ui.widget;

import android.app.Activity;
import android.content.Context;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.ralnenix.kalaok.R;
import com.ralnenix.karaoke.config.AppConfig;
import com.ralnenix.karaoke.impls.ui.base.UIImageView;
import com.ralnenix.karaoke.impls.ui.base.UILinearLayout;
import com.ralnenix.karaoke.impls.ui.base.UITextView;
import com.ralnenix.karaoke.interfaces.model.ICommunityUgcModel;
import com.ralnenix.karaoke.interfaces.model.INewMainPageModel;
import com.ralnenix.karaoke.interfaces.ui.base.IUIViewBase;
import com.ralnenix.karaoke.interfaces.ui.widget.IShowAnyOnMainCirclePage;
import com.ralnenix.karaoke.interfaces.ui.widget.list.item.IUIListItem;
import com.ralnenix.karaoke.phone.util.ActivityPageSwitcher;
import com.ralnenix.karaoke.util.TextStyler;

import java.util.ArrayList;

/**
 * Home-page item for one work (show type 6), the first entry of the model list: the singer's
 * avatar and name, the work's text and cover. The avatar and name open the singer's page, the
 * cover the work player; the gift icon
 * hands the work to the page's circle callback (addUgc), which opens the gift picker, with its
 * gifts and flowers, as the friends circle's gift button does.
 */
public class MainPageUgcItem extends BaseListItemView<INewMainPageModel> implements IUIViewBase.OnClickListener, IUIListItem<INewMainPageModel> {

    private ActivityPageSwitcher pageSwitcher;
    private IShowAnyOnMainCirclePage circleCallback;
    private AvatarImageView avatarView;
    private UITextView nameView;
    private UITextView contentView;
    private UILinearLayout userLayout;
    private RemoteImageView coverView;
    private UIImageView giftView;

    public MainPageUgcItem(Context context) {
        super(context);
        pageSwitcher = new ActivityPageSwitcher((Activity) context);
        setSize(-1, -2);

        userLayout = new UILinearLayout(context);
        userLayout.setSize(-2, -2);
        userLayout.setViewId(1);
        userLayout.setElevation(16);
        avatarView = new AvatarImageView(context);
        avatarView.setSize(100, 100);
        avatarView.setImageResource(R.drawable.k40_tongyong_yhmrtx);
        nameView = new UITextView(context);
        TextStyler.applyStyle(nameView, 3);
        userLayout.addChild(avatarView);
        userLayout.addChild(nameView);
        userLayout.setOnClickListener(this);
        addChild(userLayout);

        contentView = new UITextView(context);
        TextStyler.applyStyle(contentView, 3);
        contentView.setMaxLines(2);
        contentView.setEllipsize();
        contentView.setViewId(2);
        addChild(contentView, RelativeLayout.BELOW, 1);

        coverView = new RemoteImageView(context);
        coverView.setSize(-1, 600);
        coverView.setViewId(3);
        coverView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        coverView.setOnClickListener(this);
        addChild(coverView, RelativeLayout.BELOW, 2);

        giftView = new UIImageView(context);
        giftView.setSize(64, 64);
        giftView.setImageResource(R.drawable.gift_icon_selector);
        giftView.setOnClickListener(this);
        addChild(giftView, RelativeLayout.ALIGN_BOTTOM, 3, RelativeLayout.ALIGN_RIGHT, 3);
    }

    /**
     * Without a callback set, taps on the gift icon do nothing.
     */
    public void setCircleCallback(IShowAnyOnMainCirclePage circleCallback) {
        this.circleCallback = circleCallback;
    }

    @Override
    public void setModel(INewMainPageModel model) {
        super.setModel(model);
        // An empty list returns early without clearing, so the views keep what an earlier model
        // put in them.
        if (model.getList().isEmpty())
            return;
        ICommunityUgcModel ugc = (ICommunityUgcModel) model.getList().get(0);
        // With no user, the name and avatar are left as they were; the avatar starts with the
        // default drawable set in the constructor.
        if (ugc.getUser() != null) {
            nameView.setText(ugc.getUser().getName());
            avatarView.loadImage(ugc.getUser().getImage(), R.drawable.k40_tongyong_yhmrtx);
        }
        contentView.setText(ugc.getContent());
        coverView.loadImage(ugc.getImage(), R.drawable.k40_lyb_sy4_default);
    }

    @Override
    public void onClick(IUIViewBase v) {
        // Debug mode or an empty list ignores every tap, which also keeps get(0) below from
        // throwing.
        if (AppConfig.debugMode || getModel().getList().isEmpty())
            return;
        ICommunityUgcModel ugc = (ICommunityUgcModel) getModel().getList().get(0);
        // A header tap on a work with no user falls through to the last branch and opens the
        // player like a cover tap.
        if (v == userLayout && ugc.getUser() != null) {
            pageSwitcher.showPageWithThreeStrings(ugc.getUser().getId(), ugc.getUser().getName(), "ta_pt", "main_page");
        } else if (v == giftView) {
            if (circleCallback != null) {
                circleCallback.addUgc(ugc);
            }
        } else {
            // The switcher takes a list, so the single work is wrapped in a one-element list, and
            // both int arguments are 0.
            ArrayList<ICommunityUgcModel> ugcList = new ArrayList<ICommunityUgcModel>();
            ugcList.add(ugc);
            pageSwitcher.showPageListRange(ugcList, 0, 0);
        }
    }
}

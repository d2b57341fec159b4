/*
 * Shows one community entry as a card with a gradient top strip, an avatar, a name, a content line
 * and a bottom divider. setModel takes the first list element and reads it as a UGC post for
 * UGC_DETAIL, or as a user for USER. It also fills the name, using a cached name when one applies.
 * The whole card layout is the only click target. onClick uses the same type split to open either
 * a one-item post list or the user's page, so setModel must run first.
 */
package com.ralnenix.karaoke.impls.ui.widget;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;

import com.ralnenix.kalaok.R;
import com.ralnenix.karaoke.config.AppConfig;
import com.ralnenix.karaoke.data.KaraokeFactory;
import com.ralnenix.karaoke.impls.model.CommunityUgcModel;
import com.ralnenix.karaoke.impls.model.CommunityUserModel;
import com.ralnenix.karaoke.impls.ui.base.DividerView;
import com.ralnenix.karaoke.impls.ui.base.UILinearLayout;
import com.ralnenix.karaoke.impls.ui.base.UITextView;
import com.ralnenix.karaoke.interfaces.model.ICommunityUgcModel;
import com.ralnenix.karaoke.interfaces.model.ICommunityUserModel;
import com.ralnenix.karaoke.interfaces.model.INewMainPageModel;
import com.ralnenix.karaoke.interfaces.ui.base.IUIViewBase;
import com.ralnenix.karaoke.interfaces.ui.widget.list.item.IUIListItem;
import com.ralnenix.karaoke.phone.MainActivity;
import com.ralnenix.karaoke.phone.util.ActivityPageSwitcher;
import com.ralnenix.karaoke.phone.util.AppHelper;
import com.ralnenix.karaoke.util.TextStyler;

import java.util.ArrayList;

public class UgcCommunityCard extends BaseListItemView<INewMainPageModel> implements IUIViewBase.OnClickListener, IUIListItem<INewMainPageModel> {

    private Context context;
    private ActivityPageSwitcher pageSwitcher;

    private UILinearLayout cardLayout;
    private AvatarImageView avatarView;
    private UITextView nameView;
    private UITextView contentView;
    private DividerView dividerView;
    /**
     * Set only by setModel for UGC_DETAIL models.
     */
    private CommunityUgcModel ugcModel;
    /**
     * Set by setModel for USER models, and reassigned by onClick for every type other than
     * UGC_DETAIL.
     */
    private CommunityUserModel userModel;
    /**
     * Rebuilt on each UGC tap so that it always holds exactly one post.
     */
    ArrayList<ICommunityUgcModel> ugcList;

    public UgcCommunityCard(Context context) {
        super(context);
        this.context = context;
        // The cast needs the Context to be a MainActivity, or construction throws.
        pageSwitcher = new ActivityPageSwitcher((MainActivity) this.context);

        cardLayout = new UILinearLayout(context);
        cardLayout.setSize(1080, -2);
        cardLayout.setClickEnabled(true);
        cardLayout.setVisibility(-1);
        cardLayout.setOnClickListener(this);
        cardLayout.setElevation(1);

        // The gradient runs top to bottom and ends at -1, which is opaque white as an ARGB int.
        GradientDrawable grad = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{-723724, -1});
        grad.setShape(GradientDrawable.RECTANGLE);
        DividerView dividerView1 = new DividerView(context);
        dividerView1.setSize(1080, 74);
        if (Build.VERSION.SDK_INT >= 11) {
            // Layer type 1 is View.LAYER_TYPE_SOFTWARE. The SDK check exists because setLayerType
            // only exists from API 11.
            dividerView1.getNativeView().setLayerType(1, null);
        }
        dividerView1.setBackground(grad);
        cardLayout.addChild(dividerView1);

        avatarView = new AvatarImageView(context);
        avatarView.setImageResource(R.drawable.k40_tongyong_yhmrtx);
        avatarView.setSize(188, 188);
        cardLayout.addChild(avatarView);

        nameView = new UITextView(context);
        nameView.setSize(-2, 50);
        nameView.setMinHeight(44);
        TextStyler.applyStyle(nameView,3);
        cardLayout.addChild(nameView);

        contentView = new UITextView(context);
        contentView.setSize(-2, -2);
        contentView.setViewId(103);
        TextStyler.applyStyle(contentView,3);
        contentView.setMinHeight(44);
        contentView.setGravity(12);
        contentView.setMaxLines(2);
        contentView.setEllipsize();
        contentView.setMaxWidth(420);
        contentView.setElevation(17);
        cardLayout.addChildAtOffset(contentView, 0, 1);

        dividerView = new DividerView(context);
        dividerView.setSize(1080, 74);
        dividerView.setVisibility(-1);
        cardLayout.addChild(dividerView);

        addChild(cardLayout);
    }

    @Override
    public void onClick(IUIViewBase v) {
        if (AppConfig.debugMode)
            return;
        // UGC_DETAIL wraps the first element in a one-item list and opens it at position 0.
        if (getModel().getType() == INewMainPageModel.MainPageType.UGC_DETAIL) {
            ugcList = new ArrayList<>();
            ugcList.add((ICommunityUgcModel) getModel().getList().get(0));
            pageSwitcher.showPageListRange(ugcList, 0, 0);
        } else {
            // Every type other than UGC_DETAIL lands here, including types that setModel ignores,
            // so the first element must be a CommunityUserModel. The page opens with the fixed
            // strings "ta_pt" and "main_page".
            userModel = (CommunityUserModel) getModel().getList().get(0);
            pageSwitcher.showPageWithThreeStrings(userModel.getId(), userModel.getName(), "ta_pt", "main_page");
        }
    }

    @Override
    public void setModel(INewMainPageModel model) {
        super.setModel(model);

        // Resetting the weight to 0 undoes the weight 8 that a previous empty text may have set.
        contentView.setLayoutWeight(0);
        String name;
        if (model.getType() == INewMainPageModel.MainPageType.UGC_DETAIL) {
            ugcModel = (CommunityUgcModel) model.getList().get(0);
            // Content must be non-null. An empty string gets weight 8 and clears the text.
            if (ugcModel.getContent().isEmpty()) {
                contentView.setLayoutWeight(8);
                contentView.setText("");
            } else {
                contentView.setText(ugcModel.getContent());
            }
            //关注的用户在已登录且缓存中有其名称时优先显示
            if ((ugcModel.getUser().getRelation() == ICommunityUserModel.UserRelation.followFans || ugcModel.getUser().getRelation() == ICommunityUserModel.UserRelation.follow) && KaraokeFactory.getInstance().getLoginFactory().getLoginManager().isLoggedIn() && AppHelper.cache.containsKey(ugcModel.getUser().getId()) && (name = (String) AppHelper.cache.get(ugcModel.getUser().getId())) != null && !"".equals(name)) {
                nameView.setText(name);
            } else {
                nameView.setText(ugcModel.getUser().getName());
            }
            // The avatar comes from the post's image rather than from the user's image.
            avatarView.loadImage(ugcModel.getImage(), R.drawable.k40_tongyong_yhmrtx);
        } else if (model.getType() == INewMainPageModel.MainPageType.USER) {
            userModel = (CommunityUserModel) model.getList().get(0);
            if (userModel.getIntroduction().isEmpty()) {
                contentView.setLayoutWeight(8);
                contentView.setText("");
            } else {
                contentView.setText(userModel.getIntroduction());
            }
            //已登录且缓存中有该用户的名称时优先显示
            if (KaraokeFactory.getInstance().getLoginFactory().getLoginManager().isLoggedIn() && AppHelper.cache.containsKey(userModel.getId()) && (name = (String) AppHelper.cache.get(userModel.getId())) != null && !"".equals(name)) {
                nameView.setText(name);
            } else {
                nameView.setText(userModel.getName());
            }
            avatarView.loadImage(userModel.getImage(), R.drawable.k40_tongyong_yhmrtx);
        }
    }
}

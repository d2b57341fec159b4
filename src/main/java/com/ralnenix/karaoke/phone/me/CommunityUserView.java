/*
 * Builds one row of a community-user list and fills it from an ICommunityUserModel. The
 * constructor builds a fixed view tree: an avatar, a name line beside it, an info row below the
 * name holding a level label and two icons, and a bottom divider. setModel then pushes the model's
 * image, name, level, birthday, sex and constellation into those views. It maps sex to a number
 * through sexToValue.
 */
package com.ralnenix.karaoke.phone.me;

import android.content.Context;

import com.ralnenix.kalaok.R;
import com.ralnenix.karaoke.impls.ui.base.DividerView;
import com.ralnenix.karaoke.impls.ui.base.UIImageView;
import com.ralnenix.karaoke.impls.ui.base.UIRelativeLayout;
import com.ralnenix.karaoke.impls.ui.base.UITextView;
import com.ralnenix.karaoke.impls.ui.widget.AvatarImageView;
import com.ralnenix.karaoke.impls.ui.widget.BaseListItemView;
import com.ralnenix.karaoke.interfaces.model.ICommunityUserModel;
import com.ralnenix.karaoke.phone.util.AppHelper;
import com.ralnenix.karaoke.util.TextStyler;

/**
 * 社区用户列表项
 */
public class CommunityUserView extends BaseListItemView<ICommunityUserModel> {

    AvatarImageView avatarView;
    UIRelativeLayout infoLayout;
    UITextView nameText;
    UITextView levelText;

    UIImageView birthdayView;
    UIImageView constellationView;

    UIRelativeLayout rootLayout;
    DividerView divider;

    /**
     * Maps the sex enum to 0 for unkown and 1 for man. Every other value, including null, falls to
     * the else branch and gives 2, because the comparisons are reference checks.
     */
    private int sexToValue(ICommunityUserModel.CommunityUserSex sex) {
        // The starting 0 is overwritten in every branch, so it never reaches the return as a
        // default.
        int sexValue = 0;
        if (sex == ICommunityUserModel.CommunityUserSex.unkown) {
            sexValue = 0;
        } else if (sex == ICommunityUserModel.CommunityUserSex.man) {
            sexValue = 1;
        } else {
            sexValue = 2;
        }
        return sexValue;
    }

    /**
     * Children must be created in this order because later ones are positioned from getLeft2() of
     * views made earlier.
     */
    public CommunityUserView(Context context) {
        super(context);

        rootLayout = new UIRelativeLayout(context);
        rootLayout.setSize(-1, 172);
        rootLayout.setVisibility(0xFFFFFFFF);
        addChild(rootLayout);

        avatarView = new AvatarImageView(context);
        avatarView.setPadding(36,0,148,148);
        avatarView.setViewId(100);
        rootLayout.addChildAtRule(avatarView, 15);

        nameText=new UITextView(context);
        nameText.setPadding(36,32,-1,60);
        TextStyler.applyStyle(nameText ,1);
        nameText.setViewId(200);
        // The name is anchored relative to the avatar, which is why the avatar is added first.
        rootLayout.addChildWithMargins(nameText, 0, 1, avatarView.getLeft2());

        infoLayout=new UIRelativeLayout(context);
        infoLayout.setPadding(36,6,-1,48);
        // The info row is placed using both nameText and avatarView, so both must already exist.
        rootLayout.addChildWithRule(infoLayout,3,
                nameText.getLeft2(),
                1,
                avatarView.getLeft2());

        levelText=new UITextView(context);
        levelText.setSize(80,48);
        TextStyler.applyStyle(levelText,3);
        levelText.setViewId(300);
        infoLayout.addChildAtRule(levelText,15);


        birthdayView=new UIImageView(context);
        birthdayView.setPadding(58,0,88,41);
        birthdayView.setViewId(400);
        // The level label, birthday icon and constellation icon form a chain: each icon is
        // positioned from the view added before it.
        infoLayout.addChildWithMargins(birthdayView, 15, 1, levelText.getLeft2());

        constellationView=new UIImageView(context);
        constellationView.setPadding(58,0,60,33);
        constellationView.setViewId(500);
        infoLayout.addChildWithMargins(constellationView,15,
                1,
                birthdayView.getLeft2());


        divider= new DividerView(context);
        divider.setPadding(216,0,-1,1);
        divider.setVisibility(0xFFDDDDDD);
        rootLayout.addChildAtRule(divider,12);

    }

    @Override
    public void setModel(ICommunityUserModel model) {
        super.setModel(model);
        // The drawable resource is passed as the fallback avatar image.
        avatarView.setImage(model.getImage(),R.drawable.k40_tongyong_yhmrtx);
        nameText.setText(model.getName());
        // The level is prefixed with "LV", so a level of 5 shows as "LV5".
        levelText.setText("LV"+model.getLevel());

		AppHelper.setEraShadowImage(birthdayView, model.getBirthday());
        
        // The sex is passed as its 0/1/2 code, and the constellation is turned into a string by
        // concatenating it with an empty string.
        AppHelper.setAvatarImage(constellationView, 
    			sexToValue(model.getSex()), 
    			model.getConstellation()+"");


    }
}

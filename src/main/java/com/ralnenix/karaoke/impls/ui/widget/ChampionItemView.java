package com.ralnenix.karaoke.impls.ui.widget;

import android.content.Context;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.ralnenix.kalaok.R;
import com.ralnenix.karaoke.impls.model.ActivityChampionModel;
import com.ralnenix.karaoke.impls.ui.base.DividerView;
import com.ralnenix.karaoke.impls.ui.base.UILinearLayout;
import com.ralnenix.karaoke.impls.ui.base.UITextView;
import com.ralnenix.karaoke.interfaces.model.IActivityChampionModel;
import com.ralnenix.karaoke.interfaces.model.IUserInfoModel;
import com.ralnenix.karaoke.interfaces.ui.base.IUIViewBase;
import com.ralnenix.karaoke.interfaces.ui.widget.IUIChampionItem;
import com.ralnenix.karaoke.util.TextStyler;

import java.util.ArrayList;

/**
 * A row of the activity champions: the activity's picture and name, and below it the avatars of
 * its champions (at most three); a tap on an avatar hands that user to the listener.
 */
public class ChampionItemView extends BaseListItemView<IActivityChampionModel> implements IUIChampionItem<IActivityChampionModel> {
    private static final int MAX_USERS = 3;

    private final RemoteImageView image;
    private final UITextView nameText;
    private final AvatarImageView[] avatars = new AvatarImageView[MAX_USERS];
    private final IUserInfoModel[] users = new IUserInfoModel[MAX_USERS];
    private IUIChampionItemListener championItemListener;

    public ChampionItemView(Context context) {
        super(context);
        setSize(-1, 260);
        setBackgroundColor(0xFFFFFFFF);
        image = new RemoteImageView(context);
        image.setSize(200, 200);
        image.setMargins(36, 0, 0, 0);
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        image.setViewId(1);
        addChild(image, RelativeLayout.CENTER_VERTICAL);

        UILinearLayout content = new UILinearLayout(context);
        content.setVertical(true);
        content.setSize(-2, -2);
        content.setMargins(30, 0, 0, 0);
        addChild(content, RelativeLayout.CENTER_VERTICAL, RelativeLayout.RIGHT_OF, 1);
        nameText = new UITextView(context);
        nameText.setSingleLine();
        TextStyler.applyStyle(nameText, 1);
        content.addChild(nameText);
        UILinearLayout avatarRow = new UILinearLayout(context);
        avatarRow.setSize(-2, -2);
        content.addChild(avatarRow);
        for (int i = 0; i < MAX_USERS; i++) {
            final int index = i;
            avatars[i] = new AvatarImageView(context);
            avatars[i].setSize(96, 96);
            avatars[i].setMargins(0, 18, 18, 0);
            avatars[i].setOnClickListener(new IUIViewBase.OnClickListener() {
                @Override
                public void onClick(IUIViewBase view) {
                    if (championItemListener != null && users[index] != null) {
                        championItemListener.onUserClick(users[index]);
                    }
                }
            });
            avatarRow.addChild(avatars[i]);
        }

        DividerView divider = new DividerView(context);
        divider.setSize(-1, 1);
        divider.setColor(0xFFDDDDDD);
        addChild(divider, RelativeLayout.ALIGN_PARENT_BOTTOM);
    }

    @Override
    public void setChampionItemListener(IUIChampionItemListener iuiChampionItemListener) {
        this.championItemListener = iuiChampionItemListener;
    }

    @Override
    public void setModel(IActivityChampionModel model) {
        super.setModel(model);
        if (model == null) {
            return;
        }
        nameText.setText(model.getActivityName());
        ArrayList<IUserInfoModel> list = null;
        if (model instanceof ActivityChampionModel) {
            image.loadImage(((ActivityChampionModel) model).getImage(), 0);
            list = ((ActivityChampionModel) model).getList();
        }
        for (int i = 0; i < MAX_USERS; i++) {
            users[i] = list != null && i < list.size() ? list.get(i) : null;
            avatars[i].setVisible(users[i] != null);
            if (users[i] != null) {
                avatars[i].loadImage(users[i].getHeadImage(), R.drawable.k40_tongyong_yhmrtx);
            }
        }
    }
}

/*
 * Lays out a 640-tall block holding a 560-tall cropped cover, with the avatar and name placed over
 * it. setModel takes the cover from the model, or else from the fallback address given at
 * construction, and fills the avatar and name from the signed-in user rather than from the model.
 * A tap on the cover runs a chain of callbacks: the picture selector, then a fresh
 * ImageUploadController. Its onUploaded both shows the new picture and passes the address to
 * ShareManager.updateCover.
 */
package com.ralnenix.karaoke.impls.ui.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.widget.ImageView;

import com.ralnenix.karaoke.data.KaraokeFactory;
import com.ralnenix.karaoke.impls.controller.ImageUploadController;
import com.ralnenix.karaoke.impls.controller.share.ShareManager;
import com.ralnenix.karaoke.impls.ui.base.UIRelativeLayout;
import com.ralnenix.karaoke.impls.ui.base.UITextView;
import com.ralnenix.karaoke.interfaces.controller.IUploadToMyPageController;
import com.ralnenix.karaoke.interfaces.model.ICommunityUserCompleteModel;
import com.ralnenix.karaoke.interfaces.model.IFriendsCircleModel;
import com.ralnenix.karaoke.interfaces.ui.base.IUIViewBase;
import com.ralnenix.karaoke.phone.util.PicSelector;
import com.ralnenix.karaoke.util.TextStyler;

import java.util.ArrayList;

/**
 * The head of the friends circle: the circle's cover with the user's picture and name on it. A tap
 * on the cover picks a picture from the phone, uploads it and makes it the cover.
 */
public class FriendCircleHeaderView extends BaseListItemView<IFriendsCircleModel> {
    /**
     * The fallback cover, shown whenever the model is null or its cover is empty.
     */
    private final String coverUrl;
    private final RemoteImageView coverImage;
    private final AvatarImageView avatar;
    private final UITextView nameText;

    public FriendCircleHeaderView(final Context context, String coverUrl, final ShareManager shareManager) {
        super(context);
        this.coverUrl = coverUrl;
        UIRelativeLayout content = new UIRelativeLayout(context);
        content.setSize(-1, 640);

        coverImage = new RemoteImageView(context);
        coverImage.setSize(-1, 560);
        coverImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
        coverImage.setOnClickListener(new IUIViewBase.OnClickListener() {
            @Override
            public void onClick(IUIViewBase view) {
                // The picker needs an Activity; from any other context a tap does nothing.
                if (!(context instanceof Activity))
                    return;
                // Both picking callbacks below lead into onPicked, so a single upload path serves
                // a list and a single path.
                PicSelector.getInstance().openPicker((Activity) context, 1, new PicSelector.SelectCallback() {
                    @Override
                    public void onCancel() {
                    }

                    @Override
                    public void onPickedList(ArrayList<String> paths) {
                        // An empty list is ignored; from a longer list only the first path is
                        // used.
                        if (!paths.isEmpty())
                            onPicked(paths.get(0));
                    }

                    @Override
                    public void onPicked(String path) {
                        // A new uploader is made for each pick, and each keeps its own callback.
                        ImageUploadController uploader = new ImageUploadController();
                        uploader.setCallback(new IUploadToMyPageController.ImageOperationCallBackListener() {
                            @Override
                            public void onUploaded(String imageUrl) {
                                // The cover shows the uploaded address, not the local file path
                                // that was picked.
                                coverImage.loadImage(imageUrl, 0);
                                shareManager.updateCover(imageUrl);
                            }

                            // A failed or cancelled upload leaves the old cover in place and shows
                            // no message.
                            @Override
                            public void onFailed(String prompt) {
                            }

                            @Override
                            public void onCancel() {
                            }
                        });
                        uploader.uploadImage(path);
                    }
                });
            }
        });
        content.addChild(coverImage);

        avatar = new AvatarImageView(context);
        avatar.setLayout(0, 0, 160, 160);
        avatar.setRightMargin(36);
        avatar.setViewId(1);
        content.addChild(avatar, 11, 12, 1);

        nameText = new UITextView(context);
        nameText.setLayout(0, 0, -2, -2);
        nameText.setRightMargin(24);
        nameText.setBottomMargin(100);
        nameText.setTextColor(Color.WHITE);
        TextStyler.applyStyle(nameText, 1);
        // The name is anchored on the avatar through getLeft2, and its 100 bottom margin lifts it
        // off the block's foot.
        content.addChild(nameText, 12, 0, avatar.getLeft2());
        setRootView(content);
    }

    @Override
    public void setModel(IFriendsCircleModel model) {
        super.setModel(model);
        // For example, a model whose cover is "" falls back to coverUrl, and so does a null model.
        String cover = model != null && !TextUtils.isEmpty(model.getCover()) ? model.getCover() : coverUrl;
        coverImage.loadImage(cover, 0);
        // The avatar and name are read from the login model on each bind. With nobody signed in,
        // or no user model, they keep their previous picture and text.
        if (KaraokeFactory.getInstance().getLoginFactory().getLoginManager().getLoginModel() != null) {
            ICommunityUserCompleteModel user = KaraokeFactory.getInstance().getLoginFactory().getLoginManager().getLoginModel().getUserModel();
            if (user != null) {
                avatar.loadImage(user.getImage(), 0);
                nameText.setText(user.getName());
            }
        }
    }
}

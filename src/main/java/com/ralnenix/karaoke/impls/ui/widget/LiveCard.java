/*
 * Shows a header and the model list's first room as a cover, a name and an audience count, and
 * opens that room when the cover is tapped. setModel and onClick read the same model and both pick
 * the room's kind by the model's type: YY_LIVE_RANK as IYYRoomModel, TIANLAI_LIVE_RANK as
 * ILiveRoomModel. Any other type leaves the room views as they were, and a tap then does nothing.
 * The page switcher is made from the context by a cast, so the card must be built with an
 * Activity.
 */
package com.ralnenix.karaoke.impls.ui.widget;

import android.app.Activity;
import android.content.Context;
import android.widget.ImageView;

import com.ralnenix.kalaok.R;
import com.ralnenix.karaoke.config.AppConfig;
import com.ralnenix.karaoke.impls.ui.base.ResourceUtil;
import com.ralnenix.karaoke.impls.ui.base.UITextView;
import com.ralnenix.karaoke.interfaces.model.ILiveRoomModel;
import com.ralnenix.karaoke.interfaces.model.INewMainPageModel;
import com.ralnenix.karaoke.interfaces.model.IYYRoomModel;
import com.ralnenix.karaoke.interfaces.ui.base.IUIViewBase;
import com.ralnenix.karaoke.interfaces.ui.widget.list.item.IUIListItem;
import com.ralnenix.karaoke.phone.util.ActivityPageSwitcher;
import com.ralnenix.karaoke.util.TextStyler;

/**
 * Home-page card for one live room (show type 3): the room of the model's first entry, a YY room
 * for YY_LIVE_RANK or an own live room for TIANLAI_LIVE_RANK, with its cover, name and audience.
 * A click enters that room.
 */
public class LiveCard extends BaseListItemView<INewMainPageModel> implements IUIViewBase.OnClickListener, IUIListItem<INewMainPageModel> {

    private ActivityPageSwitcher pageSwitcher;
    private UITextView headerTitle;
    private RemoteImageView roomImage;
    private UITextView roomName;
    private UITextView roomUsers;

    public LiveCard(Context context) {
        super(context);
        pageSwitcher = new ActivityPageSwitcher((Activity) context);
        setSize(1080, -2);

        headerTitle = new UITextView(context);
        headerTitle.setSize(-2, 60);
        TextStyler.applyStyle(headerTitle, 22);
        addChild(headerTitle);

        roomImage = new RemoteImageView(context);
        roomImage.setSize(1080, 600);
        roomImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // Only the cover takes taps; the header and the two texts have no listener.
        roomImage.setOnClickListener(this);
        addChild(roomImage);

        roomName = new UITextView(context);
        TextStyler.applyStyle(roomName, 3);
        roomName.setEllipsize();
        addChild(roomName);

        roomUsers = new UITextView(context);
        TextStyler.applyStyle(roomUsers, 12);
        addChild(roomUsers);
    }

    @Override
    public void setModel(INewMainPageModel model) {
        super.setModel(model);
        headerTitle.setText(model.getName());
        // An empty list resets all three room views to the default cover and empty text, so
        // nothing stays from an earlier model.
        if (model.getList().isEmpty()) {
            roomImage.loadImage(null, R.drawable.k40_lyb_sy4_default);
            roomName.setText("");
            roomUsers.setText("");
            return;
        }
        // The entry is cast according to the model type below; an entry of the wrong kind for that
        // type throws ClassCastException.
        Object room = model.getList().get(0);
        if (model.getType() == INewMainPageModel.MainPageType.YY_LIVE_RANK) {
            IYYRoomModel yyRoom = (IYYRoomModel) room;
            roomImage.loadImage(yyRoom.getLoad_url(), R.drawable.k40_lyb_sy4_default);
            roomName.setText(yyRoom.getSinger_nick());
            // The count is followed by the localized people string, e.g. 25 users shows as "25"
            // directly followed by that string, with no space added.
            roomUsers.setText(yyRoom.getUsers() + ResourceUtil.getString(R.string.people_ty));
        } else if (model.getType() == INewMainPageModel.MainPageType.TIANLAI_LIVE_RANK) {
            ILiveRoomModel liveRoom = (ILiveRoomModel) room;
            roomImage.loadImage(liveRoom.getImage(), R.drawable.k40_lyb_sy4_default);
            roomName.setText(liveRoom.getName());
            roomUsers.setText(liveRoom.getNumber() + ResourceUtil.getString(R.string.people_ty));
        }
    }

    @Override
    public void onClick(IUIViewBase v) {
        // In debug mode, or with no room, a tap is ignored; the empty check also keeps get(0)
        // below from throwing.
        if (AppConfig.debugMode || getModel().getList().isEmpty())
            return;
        if (getModel().getType() == INewMainPageModel.MainPageType.YY_LIVE_RANK) {
            IYYRoomModel yyRoom = (IYYRoomModel) getModel().getList().get(0);
            pageSwitcher.showPageTwoStr2(yyRoom.getLivingSubChid(), yyRoom.getLivingChid());
        } else if (getModel().getType() == INewMainPageModel.MainPageType.TIANLAI_LIVE_RANK) {
            ILiveRoomModel liveRoom = (ILiveRoomModel) getModel().getList().get(0);
            pageSwitcher.showPageWithNameFlags(liveRoom.getId(), liveRoom.getName(), liveRoom.getNumber(), true, -1, -1);
        }
    }
}

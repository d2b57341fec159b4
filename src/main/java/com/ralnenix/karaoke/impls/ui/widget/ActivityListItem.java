package com.ralnenix.karaoke.impls.ui.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;

import com.ralnenix.karaoke.impls.ui.base.UITextView;
import com.ralnenix.karaoke.interfaces.model.ICommunityActivityModel;
import com.ralnenix.karaoke.interfaces.ui.widget.IActivityNetTimeListener;
import com.ralnenix.karaoke.interfaces.ui.widget.list.item.IUIActivityListItem;
import com.ralnenix.karaoke.phone.util.AppHelper;

/**
 * A row of the activity lists: the activity's image, its name, its state and its work count. The
 * state ("n days to start", "n days to end", "ended") is worked out on each bind from the server
 * time the listener gives; an empty server time falls back to the device date. The kind ("offical"
 * or a user kind) only colours the name.
 */
public class ActivityListItem extends AvatarNameRow<ICommunityActivityModel> implements IUIActivityListItem {
    private final String kind;
    private final IActivityNetTimeListener netTimeListener;
    private final UITextView stateText;
    private final UITextView countText;

    public ActivityListItem(Context context, IActivityNetTimeListener netTimeListener) {
        this(context, "", netTimeListener);
    }

    public ActivityListItem(Context context, String kind, IActivityNetTimeListener netTimeListener) {
        this(context, kind, netTimeListener, 200, 128);
    }

    /** imageWidth is the picture's width; a card row passes a wide banner. */
    protected ActivityListItem(Context context, String kind, IActivityNetTimeListener netTimeListener, int rowHeight, int imageWidth) {
        super(context, rowHeight, imageWidth, 128);
        this.kind = kind;
        this.netTimeListener = netTimeListener;
        stateText = addSubLine(24, 12, 3);
        stateText.setViewId(4);
        countText = addLineBelow(stateText, 12, 3);
    }

    @Override
    public void setModel(ICommunityActivityModel model) {
        super.setModel(model);
        avatar.loadImage(model.getImage(), 0);
        nameText.setText(model.getName());
        nameText.setTextColor("offical".equals(kind) ? Color.rgb(0xff, 0x55, 0x77) : Color.BLACK);
        stateText.setText(stateOf(model));
        countText.setText(String.valueOf(model.getUgcCount()));
    }

    private String stateOf(ICommunityActivityModel model) {
        return stateText(netTimeListener, model);
    }

    /** "n days to start", "n days to end" or "ended", at the listener's server time. */
    static String stateText(IActivityNetTimeListener netTimeListener, ICommunityActivityModel model) {
        String now = netTimeListener == null ? null : netTimeListener.getNetTimeText();
        if (TextUtils.isEmpty(now))
            now = AppHelper.getCurrentDate();
        if (TextUtils.isEmpty(model.getStartTime()) || TextUtils.isEmpty(model.getEndTime()))
            return "";
        return AppHelper.getStatusText(now, model.getStartTime(), model.getEndTime(), AppHelper.getStartOrEnd(model.getStartTime(), now));
    }
}

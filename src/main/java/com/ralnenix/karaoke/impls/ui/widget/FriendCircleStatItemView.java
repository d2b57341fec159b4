/*
 * Shows a 360-tall cropped picture and reports an impression through the AdStatListener on each
 * setModel. advert() always takes the first entry of the model's ad list. It is read again both
 * when binding and when clicked, so a tap acts on whatever model the row holds at that moment.
 */
package com.ralnenix.karaoke.impls.ui.widget;

import android.app.Activity;
import android.content.Context;
import android.widget.ImageView;

import com.ralnenix.karaoke.impls.model.ActionRecord;
import com.ralnenix.karaoke.impls.model.FriendCircleModel;
import com.ralnenix.karaoke.impls.ui.base.UIRelativeLayout;
import com.ralnenix.karaoke.interfaces.model.IAdvertModel;
import com.ralnenix.karaoke.interfaces.ui.base.IUIViewBase;
import com.ralnenix.karaoke.phone.me.chat.ToViewParams;

/**
 * A picture advert in the friends-circle list. Showing it records an impression (type 5, the
 * advert's id and the row's place counted from 1) for the page; a tap opens where the advert
 * points.
 */
public class FriendCircleStatItemView extends BaseListItemView<FriendCircleModel> {
    private static final int IMPRESSION = 5;
    private final Context context;
    private final RemoteImageView picture;
    /**
     * This must be set before setModel for an impression to be reported; while it is null, no
     * record is made.
     */
    private AdStatListener listener;

    public FriendCircleStatItemView(Context context) {
        super(context);
        this.context = context;
        UIRelativeLayout content = new UIRelativeLayout(context);
        content.setSize(-1, 360);
        picture = new RemoteImageView(context);
        picture.setSize(-1, -1);
        picture.setScaleType(ImageView.ScaleType.CENTER_CROP);
        content.addChild(picture);
        setRootView(content);
        setOnClickListener(new IUIViewBase.OnClickListener() {
            @Override
            public void onClick(IUIViewBase view) {
                // Nothing happens without an advert, without a target, or outside an Activity.
                IAdvertModel advert = advert();
                if (advert != null && advert.getToViewJson() != null && context instanceof Activity)
                    ToViewParams.ToParse((Activity) context, advert.getToViewJson());
            }
        });
    }

    public void setListener(AdStatListener listener) {
        this.listener = listener;
    }

    private IAdvertModel advert() {
        FriendCircleModel model = getModel();
        if (model == null || model.getAdList() == null || model.getAdList().isEmpty())
            return null;
        return model.getAdList().get(0);
    }

    @Override
    public void setModel(FriendCircleModel model) {
        super.setModel(model);
        IAdvertModel advert = advert();
        // Without an advert the model's own cover is shown, so the model must not be null here
        // even though advert() accepts a null model.
        picture.loadImage(advert == null ? model.getCover() : advert.getUrl(), 0);
        if (advert != null && listener != null) {
            ActionRecord record = new ActionRecord();
            record.setId(advert.getId());
            // For example, position 2 reports index 3.
            record.setIndex(getPosition() + 1);
            record.setType(IMPRESSION);
            // This fires on every bind, so rebinding a row to the same advert reports it again.
            listener.onStat(record);
        }
    }
}

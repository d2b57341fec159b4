/*
 * A fixed 200 by 300 tile with a 160 picture centred across the top and a single-line name below
 * it, refreshed from a VoiceModel on each setModel.
 */
package com.ralnenix.karaoke.impls.ui.widget;

import android.content.Context;
import android.view.Gravity;
import android.widget.RelativeLayout;

import com.ralnenix.karaoke.impls.model.VoiceModel;
import com.ralnenix.karaoke.impls.ui.base.UIImageView;
import com.ralnenix.karaoke.impls.ui.base.UITextView;
import com.ralnenix.karaoke.util.TextStyler;

/**
 * A tile of the voice-effect list: the effect's picture, its pressed picture while it is the one
 * chosen, and its name under it.
 */
public class UIVoiceListItem extends BaseListItemView<VoiceModel> {
    private final UIImageView image;
    private final UITextView nameText;

    public UIVoiceListItem(Context context) {
        super(context);
        setSize(200, 300);
        image = new UIImageView(context);
        image.setSize(160, 160);
        image.setMargins(0, 40, 0, 0);
        image.setViewId(1);
        addChild(image, RelativeLayout.CENTER_HORIZONTAL);
        nameText = new UITextView(context);
        nameText.setSize(-1, -2);
        nameText.setMargins(0, 16, 0, 0);
        nameText.setGravity(Gravity.CENTER);
        nameText.setSingleLine();
        TextStyler.applyStyle(nameText, 7);
        // RelativeLayout.BELOW with 1 places the name under the image, whose view id is 1.
        addChild(nameText, -1, RelativeLayout.BELOW, 1);
    }

    @Override
    public void setModel(VoiceModel model) {
        super.setModel(model);
        // A selected model shows its pressed id and any other its normal id; a result of 0 leaves
        // the image untouched, so a reused tile keeps its previous picture.
        int res = model.isSelect() ? model.getPressId() : model.getNornalId();
        if (res != 0) {
            image.setImageResource(res);
        }
        nameText.setText(model.getName());
    }
}

package com.ralnenix.karaoke.impls.ui.widget;

import android.content.Context;
import android.widget.RelativeLayout;

import com.ralnenix.kalaok.R;
import com.ralnenix.karaoke.impls.model.VoiceModel;
import com.ralnenix.karaoke.impls.ui.base.UIImageView;

/**
 * A voice-effect tile of the effect pages: a voice list tile with a delete mark for effects that
 * can be deleted (when the page shows deletion), dimmed while it cannot be chosen. Whether one or
 * several tiles may be chosen (singleSelect) is the page's to decide through setSelectable.
 */
public class VoiceItemView extends UIVoiceListItem {
    private final boolean showDelete;
    private final UIImageView deleteMark;

    public VoiceItemView(Context context, boolean showDelete, boolean singleSelect) {
        super(context);
        this.showDelete = showDelete;
        deleteMark = new UIImageView(context);
        deleteMark.setSize(48, 48);
        deleteMark.setImageResource(R.drawable.k40_tongyong_bjsc_wdj);
        deleteMark.setVisible(false);
        addChild(deleteMark, RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.ALIGN_PARENT_RIGHT);
    }

    public void setVoiceModel(VoiceModel model) {
        setModel(model);
        deleteMark.setVisible(showDelete && model.isDelete());
    }

    /**
     * Whether a tap may choose the tile; one that may not is shown dimmed.
     */
    public void setSelectable(boolean selectable) {
        setClickable(selectable);
        setAlpha(selectable ? 1f : 0.5f);
    }
}

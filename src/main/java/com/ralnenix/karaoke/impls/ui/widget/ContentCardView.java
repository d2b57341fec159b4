package com.ralnenix.karaoke.impls.ui.widget;

import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.ralnenix.kalaok.R;
import com.ralnenix.karaoke.impls.json.RequestParams;
import com.ralnenix.karaoke.impls.ui.base.ResourceUtil;
import com.ralnenix.karaoke.impls.ui.base.UIRelativeLayout;
import com.ralnenix.karaoke.interfaces.model.IChatInfoModel;

/**
 * The card of a shared work in a chat: its cover, its name and who sang it, read from the
 * message's JSON content ("mvImage", "mvName", "userName"). self puts the card on the sender's
 * side colours.
 */
public class ContentCardView extends UIRelativeLayout {
    private final CoverTitleRow card;

    public ContentCardView(Context context, boolean self) {
        super(context);
        card = new CoverTitleRow(context, 160, 24, 24);
        card.setBackground(ResourceUtil.createBackground(context, self ? 0xffd9f1fe : 0xffffffff, 0, 0, 20));
        addChildWithParams(card, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    /** type is the kind of card; 0 is a shared work. */
    public void setChatInfo(IChatInfoModel model, int type) {
        if (model == null || TextUtils.isEmpty(model.getContent())) {
            return;
        }
        RequestParams content = new RequestParams(model.getContent());
        card.show(content.has("mvImage") ? content.getString("mvImage") : null, R.drawable.k40_lyb_sy4_default,
                content.has("mvName") ? content.getString("mvName") : "",
                content.has("userName") ? content.getString("userName") : "");
    }
}

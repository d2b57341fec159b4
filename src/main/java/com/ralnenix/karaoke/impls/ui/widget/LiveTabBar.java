package com.ralnenix.karaoke.impls.ui.widget;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.ralnenix.kalaok.R;
import com.ralnenix.karaoke.impls.ui.base.ResourceUtil;

/**
 * The live room's chat tabs: everybody's talk, private talk and gifts. The private tab shows how
 * many private messages came in while another tab was open.
 */
public class LiveTabBar extends TabBar {
    private final String[] titles;

    public LiveTabBar(Context context) {
        super(context);
        titles = new String[]{ResourceUtil.getString(R.string.everybody_say),
                ResourceUtil.getString(R.string.infos_pillow_talk), ResourceUtil.getString(R.string.gift)};
        setTabs(titles);
    }

    public void showUnread(boolean show, int count) {
        View tab = strip.getLayout().getChildAt(1);
        if (tab instanceof TextView) {
            ((TextView) tab).setText(show && count > 0 ? titles[1] + "(" + count + ")" : titles[1]);
        }
    }
}

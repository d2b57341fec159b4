package com.ralnenix.karaoke.impls.ui.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.Html;
import android.text.TextUtils;

import com.ralnenix.kalaok.R;
import com.ralnenix.karaoke.impls.ui.base.ResourceUtil;
import com.ralnenix.karaoke.impls.ui.base.UITextView;
import com.ralnenix.karaoke.interfaces.model.IMvLibSongModel;
import com.ralnenix.karaoke.interfaces.ui.base.IUIViewBase;

/**
 * A song row of the song lists: the singer's picture, the song's name with the search keyword
 * marked, the singer's name and a button on the right. The picture and the button take their own
 * click listeners; the page name says which list the row is in.
 */
public class SongItemView extends AvatarNameRow<IMvLibSongModel> {
    private final String pageName;
    private final UITextView singerText;
    private final UITextView downloadButton;
    private String keyword;

    public SongItemView(Context context) {
        this(context, "");
    }

    public SongItemView(Context context, String pageName) {
        super(context, 144, 100);
        this.pageName = pageName;
        downloadButton = addButton(150, 64, ResourceUtil.getString(R.string.order_song), Color.rgb(0xff, 0x55, 0x77));
        singerText = addSubLine(28, 8, 3);
    }

    public String getPageName() {
        return pageName;
    }

    /** The search text to mark in the song's name; null or empty marks nothing. */
    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public void setHeadClickListener(IUIViewBase.OnClickListener listener) {
        avatar.setOnClickListener(listener);
    }

    public void setDownloadClickListener(IUIViewBase.OnClickListener listener) {
        downloadButton.setOnClickListener(listener);
    }

    /** The name with each appearance of the keyword in the accent colour. */
    static CharSequence markKeyword(String name, String keyword) {
        if (name == null)
            return "";
        if (TextUtils.isEmpty(keyword) || !name.contains(keyword))
            return name;
        return Html.fromHtml(TextUtils.htmlEncode(name).replace(TextUtils.htmlEncode(keyword),
                "<font color=\"#ff5577\">" + TextUtils.htmlEncode(keyword) + "</font>"));
    }

    @Override
    public void setModel(IMvLibSongModel model) {
        super.setModel(model);
        avatar.loadImage(model.getSingerImage(), 0);
        nameText.setText(markKeyword(model.getName(), keyword));
        singerText.setText(model.getSinger());
    }
}

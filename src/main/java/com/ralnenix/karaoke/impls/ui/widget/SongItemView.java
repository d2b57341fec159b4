package com.ralnenix.karaoke.impls.ui.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.Html;
import android.text.TextUtils;

import com.ralnenix.kalaok.R;
import com.ralnenix.karaoke.impls.ui.base.DividerView;
import com.ralnenix.karaoke.impls.ui.base.ResourceUtil;
import com.ralnenix.karaoke.impls.ui.base.UIRelativeLayout;
import com.ralnenix.karaoke.impls.ui.base.UITextView;
import com.ralnenix.karaoke.interfaces.model.IMvLibSongModel;
import com.ralnenix.karaoke.interfaces.ui.base.IUIViewBase;
import com.ralnenix.karaoke.util.TextStyler;

/**
 * A song row of the song lists: the singer's picture, the song's name with the search keyword
 * marked, the singer's name and a button on the right. The picture and the button take their own
 * click listeners; the page name says which list the row is in.
 */
public class SongItemView extends BaseListItemView<IMvLibSongModel> {
    private final String pageName;
    private final RemoteImageView headImage;
    private final UITextView nameText;
    private final UITextView singerText;
    private final UITextView downloadButton;
    private String keyword;

    public SongItemView(Context context) {
        this(context, "");
    }

    public SongItemView(Context context, String pageName) {
        super(context);
        this.pageName = pageName;
        UIRelativeLayout content = new UIRelativeLayout(context);
        content.setSize(-1, 144);
        content.setBackgroundColor(Color.WHITE);

        headImage = new RemoteImageView(context);
        headImage.setLayout(36, 0, 100, 100);
        headImage.setViewId(1);
        content.addChild(headImage, 15);

        downloadButton = new UITextView(context);
        downloadButton.setLayout(0, 0, 150, 64);
        downloadButton.setRightMargin(36);
        downloadButton.setViewId(2);
        downloadButton.setGravity(17);
        downloadButton.setText(ResourceUtil.getString(R.string.order_song));
        downloadButton.setBackground(ResourceUtil.createRoundRect(context, Color.WHITE, 2, Color.rgb(0xff, 0x55, 0x77), 32));
        content.addChild(downloadButton, 15, 11, 1);

        nameText = new UITextView(context);
        nameText.setLayout(24, 28, -2, -2);
        nameText.setViewId(3);
        nameText.setSingleLine();
        TextStyler.applyStyle(nameText, 1);
        content.addChild(nameText, 1, headImage.getLeft2(), 0, downloadButton.getLeft2());

        singerText = new UITextView(context);
        singerText.setLayout(24, 8, -2, -2);
        singerText.setSingleLine();
        TextStyler.applyStyle(singerText, 3);
        content.addChild(singerText, 1, headImage.getLeft2(), 3, nameText.getLeft2());

        DividerView divider = new DividerView(context);
        divider.setSize(-1, 1);
        content.addChild(divider, 12);
        setRootView(content);
    }

    public String getPageName() {
        return pageName;
    }

    /** The search text to mark in the song's name; null or empty marks nothing. */
    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public void setHeadClickListener(IUIViewBase.OnClickListener listener) {
        headImage.setOnClickListener(listener);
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
        headImage.loadImage(model.getSingerImage(), 0);
        nameText.setText(markKeyword(model.getName(), keyword));
        singerText.setText(model.getSinger());
    }
}

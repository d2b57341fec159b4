/*
 * Lays out a 180-tall white row with the download button, the song name above the singer at fixed
 * margins, and a divider at the foot. Both clicks go through one optional HeaderActionListener.
 * The singer click reads the bound model at tap time and passes the row's position together with
 * the singer id as text.
 */
package com.ralnenix.karaoke.impls.ui.widget;

import android.content.Context;
import android.graphics.Color;

import com.ralnenix.kalaok.R;
import com.ralnenix.karaoke.impls.ui.base.DividerView;
import com.ralnenix.karaoke.impls.ui.base.ResourceUtil;
import com.ralnenix.karaoke.impls.ui.base.UITextView;
import com.ralnenix.karaoke.interfaces.model.IMvLibSongModel;
import com.ralnenix.karaoke.interfaces.ui.base.IUIViewBase;
import com.ralnenix.karaoke.util.TextStyler;

/**
 * The first row of the song play screen's list: the song's name, its singer, who leads to the
 * singer's page, and a button to download the song.
 */
public class HeaderItemView extends BaseListItemView<SongListItemModel> {
    private final UITextView nameView;
    private final UITextView singerView;
    /**
     * Optional; until it is set, both clicks are ignored.
     */
    private HeaderActionListener headerActionListener;

    public interface HeaderActionListener {
        void onDownloadClick();

        void onSingerClick(int position, String id);
    }

    public HeaderItemView(Context context) {
        super(context);
        setSize(-1, 180);
        setBackgroundColor(Color.WHITE);

        UITextView downloadButton = AvatarNameRow.placeButton(this, 200, 80, ResourceUtil.getString(R.string.emojis_text_xz), 0xff2fb8fc);
        // The download callback gets no arguments, so the listener has to know the song by other
        // means.
        downloadButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(IUIViewBase view) {
                if (headerActionListener != null) {
                    headerActionListener.onDownloadClick();
                }
            }
        });

        nameView = new UITextView(context);
        nameView.setSize(-2, -2);
        nameView.setLeftMargin(36);
        nameView.setTopMargin(36);
        nameView.setSingleLine();
        TextStyler.applyStyle(nameView, 16);
        addChild(nameView);

        singerView = new UITextView(context);
        singerView.setSize(-2, -2);
        singerView.setLeftMargin(36);
        // The top margins of 36 and 110 stack the singer line under the name within the 180
        // height.
        singerView.setTopMargin(110);
        singerView.setSingleLine();
        TextStyler.applyStyle(singerView, 12);
        singerView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(IUIViewBase view) {
                SongListItemModel model = getModel();
                // A row without a bound model or song ignores the tap.
                if (headerActionListener != null && model != null && model.getSong() != null) {
                    // String.valueOf turns the singer id into text, for example 5012 becomes
                    // "5012".
                    headerActionListener.onSingerClick(getPosition(), String.valueOf(model.getSong().getSingerId()));
                }
            }
        });
        addChild(singerView);

        DividerView divider = new DividerView(context);
        divider.setSize(-1, 1);
        addChild(divider, 12);
    }

    public void setHeaderActionListener(HeaderActionListener listener) {
        this.headerActionListener = listener;
    }

    @Override
    public void setModel(SongListItemModel model) {
        super.setModel(model);
        // The model must not be null; a null song leaves the previous name and singer text in
        // place.
        IMvLibSongModel song = model.getSong();
        if (song != null) {
            nameView.setText(song.getName());
            singerView.setText(song.getSinger());
        }
    }
}

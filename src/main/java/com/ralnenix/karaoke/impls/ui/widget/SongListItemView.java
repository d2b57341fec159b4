package com.ralnenix.karaoke.impls.ui.widget;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.RelativeLayout;

import com.ralnenix.kalaok.R;
import com.ralnenix.karaoke.impls.ui.base.DividerView;
import com.ralnenix.karaoke.impls.ui.base.UIRelativeLayout;
import com.ralnenix.karaoke.impls.ui.base.UITextView;
import com.ralnenix.karaoke.interfaces.model.IMvLibSongModel;
import com.ralnenix.karaoke.interfaces.ui.base.IUIViewBase;
import com.ralnenix.karaoke.util.TextStyler;

/**
 * A song row of the chosen-songs lists: the singer's picture (with its own click listener), the
 * song's name and the singer's name. Above the row sit a letter header and a divider line (the
 * rootView); rows of a list sorted by letter (hasLetterHeader) show the header on the first song
 * of each letter and the divider on the others. Without letter headers only the divider shows.
 */
public class SongListItemView extends BaseListItemView<IMvLibSongModel> {
    protected final UIRelativeLayout letterContainer;
    protected final UITextView letterText;
    protected final DividerView rootView;
    protected final UIRelativeLayout contentView;
    private final RemoteImageView headImage;
    private final UITextView nameText;
    private final UITextView singerText;

    public SongListItemView(Context context) {
        super(context);
        letterContainer = new UIRelativeLayout(context);
        letterContainer.setSize(-1, 56);
        letterContainer.setViewId(11);
        letterContainer.setBackgroundColor(context.getResources().getColor(R.color.kmusic_sort_bg));
        letterText = new UITextView(context);
        letterText.setSize(-2, -2);
        letterText.setLeftMargin(36);
        TextStyler.applyStyle(letterText, 3);
        letterContainer.addChild(letterText, RelativeLayout.CENTER_VERTICAL);
        letterContainer.setVisibility(hasLetterHeader() ? View.VISIBLE : View.GONE);
        addChild(letterContainer);

        rootView = new DividerView(context);
        rootView.setSize(-1, 1);
        rootView.setViewId(12);
        rootView.setBackgroundColor(0xffdddddd);
        addChild(rootView, -1, RelativeLayout.BELOW, letterContainer.getViewId());

        contentView = new UIRelativeLayout(context);
        contentView.setSize(-1, 144);
        contentView.setBackgroundColor(Color.WHITE);
        addChild(contentView, -1, RelativeLayout.BELOW, rootView.getViewId());

        headImage = new RemoteImageView(context);
        headImage.setLayout(36, 0, 100, 100);
        headImage.setViewId(1);
        contentView.addChild(headImage, RelativeLayout.CENTER_VERTICAL);

        nameText = new UITextView(context);
        nameText.setLayout(24, 28, -2, -2);
        nameText.setViewId(3);
        nameText.setSingleLine();
        TextStyler.applyStyle(nameText, 1);
        contentView.addChild(nameText, RelativeLayout.RIGHT_OF, headImage.getViewId());

        singerText = new UITextView(context);
        singerText.setLayout(24, 8, -2, -2);
        singerText.setSingleLine();
        TextStyler.applyStyle(singerText, 3);
        contentView.addChild(singerText, RelativeLayout.RIGHT_OF, headImage.getViewId(),
                RelativeLayout.BELOW, nameText.getViewId());
    }

    /**
     * Whether the list is sorted by letter, so that rows carry the letter header.
     */
    protected boolean hasLetterHeader() {
        return false;
    }

    public void setHeadClickListener(IUIViewBase.OnClickListener listener) {
        headImage.setOnClickListener(listener);
    }

    @Override
    public void setModel(IMvLibSongModel model) {
        super.setModel(model);
        headImage.loadImage(model.getSingerImage(), 0);
        // a live room's id -1 placeholder is the song-less 不限清唱 (as OrderSongListItemView names it)
        nameText.setText(model.getId() == -1 ? getContext().getString(R.string.unlimited_sing) : model.getName());
        singerText.setText(model.getSinger());
    }
}

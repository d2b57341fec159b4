package com.ralnenix.karaoke.impls.ui.widget;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;

import com.ralnenix.kalaok.R;
import com.ralnenix.karaoke.impls.ui.base.UIRelativeLayout;
import com.ralnenix.karaoke.impls.ui.base.UITextView;
import com.ralnenix.karaoke.interfaces.model.ICommunityUgcModel;
import com.ralnenix.karaoke.interfaces.ui.base.IUIViewBase;
import com.ralnenix.karaoke.util.TextStyler;

import java.util.Locale;

/**
 * The bar over a list while one of its works plays: the work's cover and name, the time played of
 * the whole, the buffered part as a line, and a close button. A tap on the bar opens the work's
 * page; the close button hands the close to the page. The controls (a loading note, shown while
 * the work loads, until a part is buffered) can be shown or hidden on their own.
 */
public class PlayBarView extends UIRelativeLayout {

    public interface PlayBarListener {
        void onOpenPage();

        void onClose();
    }

    private final RemoteImageView coverImage;
    private final UITextView nameText;
    private final UITextView timeText;
    private final UITextView loadingText;
    private final UITextView closeButton;
    private final SeekBarView progressBar;
    private PlayBarListener listener;

    public PlayBarView(Context context) {
        super(context);
        setBackgroundColor(0xee000000);

        coverImage = new RemoteImageView(context);
        coverImage.setLayout(24, 0, 96, 96);
        coverImage.setViewId(1);
        addChild(coverImage, 15);

        closeButton = new UITextView(context);
        closeButton.setLayout(0, 0, 96, 96);
        closeButton.setViewId(2);
        closeButton.setGravity(Gravity.CENTER);
        closeButton.setTextColor(Color.WHITE);
        closeButton.setText("\u00D7");
        closeButton.setOnClickListener(new IUIViewBase.OnClickListener() {
            @Override
            public void onClick(IUIViewBase view) {
                if (listener != null)
                    listener.onClose();
            }
        });
        addChild(closeButton, 15, 11, 1);

        nameText = new UITextView(context);
        nameText.setLayout(24, 16, -2, -2);
        nameText.setViewId(3);
        nameText.setSingleLine();
        nameText.setTextColor(Color.WHITE);
        TextStyler.applyStyle(nameText, 3);
        addChild(nameText, 1, coverImage.getLeft2(), 0, closeButton.getLeft2());

        timeText = new UITextView(context);
        timeText.setLayout(24, 8, -2, -2);
        timeText.setViewId(4);
        timeText.setTextColor(Color.LTGRAY);
        TextStyler.applyStyle(timeText, 3);
        addChild(timeText, 1, coverImage.getLeft2(), 3, nameText.getLeft2());

        loadingText = new UITextView(context);
        loadingText.setLayout(24, 8, -2, -2);
        loadingText.setTextColor(Color.LTGRAY);
        loadingText.setText(context.getString(R.string.ty_loading));
        TextStyler.applyStyle(loadingText, 3);
        addChild(loadingText, 1, timeText.getLeft2(), 3, nameText.getLeft2());

        progressBar = new SeekBarView(context);
        progressBar.setSize(-1, 4);
        progressBar.setMax(100);
        addChild(progressBar, 12);

        setOnClickListener(new IUIViewBase.OnClickListener() {
            @Override
            public void onClick(IUIViewBase view) {
                if (listener != null)
                    listener.onOpenPage();
            }
        });
        setPlayTime(0, 0);
    }

    public void setListener(PlayBarListener listener) {
        this.listener = listener;
    }

    /** The work shown, or none (null) once playback stops. */
    public void setUgc(ICommunityUgcModel ugc) {
        coverImage.loadImage(ugc == null ? null : ugc.getImage(), 0);
        nameText.setText(ugc == null ? "" : ugc.getName());
    }

    /** The buffered part, 0 to 100; once a part is buffered, the work no longer loads. */
    public void setProgress(int percent) {
        progressBar.setProgress(percent);
        if (percent > 0)
            loadingText.setVisibility(View.GONE);
    }

    /** Times in ms, shown as "m:ss/m:ss". */
    public void setPlayTime(int current, int total) {
        timeText.setText(clock(current) + "/" + clock(total));
    }

    private static String clock(int ms) {
        int seconds = Math.max(0, ms) / 1000;
        return String.format(Locale.US, "%d:%02d", seconds / 60, seconds % 60);
    }

    /** A View visibility for the loading note. */
    public void setControlsVisibility(int visibility) {
        loadingText.setVisibility(visibility);
    }
}

/*
 * Builds the home page's white player bar and relays its taps: a tap anywhere on the bar goes to
 * onDetailClick and a tap on the close icon goes to onCloseClick, each only while a listener is
 * set. setUgc fills the cover, name and singer from a work. setProgress sets the line's total and
 * position together, and after that setCurrentIndex can move the position alone. The cover and
 * close icon carry ids 1 and 2 so the text lines can be placed between them.
 */
package com.ralnenix.karaoke.impls.ui.widget;

import android.content.Context;
import android.graphics.Color;
import android.widget.RelativeLayout;

import com.ralnenix.kalaok.R;
import com.ralnenix.karaoke.impls.ui.base.UIImageView;
import com.ralnenix.karaoke.impls.ui.base.UIRelativeLayout;
import com.ralnenix.karaoke.impls.ui.base.UITextView;
import com.ralnenix.karaoke.interfaces.model.ICommunityUgcModel;
import com.ralnenix.karaoke.interfaces.ui.base.IUIViewBase;
import com.ralnenix.karaoke.util.TextStyler;

/**
 * The small player bar of the home page for the work playing there: its cover, name and singer,
 * a progress line, and a close button. A tap on the bar asks for the work's page.
 */
public class PlayerBarView extends UIRelativeLayout {

    public interface PlayerBarListener {
        void onCloseClick();

        void onDetailClick();
    }

    private final RemoteImageView coverView;
    private final UITextView nameView;
    private final UITextView singerView;
    private final SeekBarView progressView;
    /**
     * Null until setListener; both click handlers check it, so taps before then do nothing.
     */
    private PlayerBarListener listener;

    public PlayerBarView(Context context) {
        super(context);
        setBackgroundColor(Color.WHITE);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(IUIViewBase view) {
                if (listener != null) {
                    listener.onDetailClick();
                }
            }
        });

        coverView = new RemoteImageView(context);
        coverView.setLayout(36, 0, 100, 100);
        coverView.setViewId(1);
        addChild(coverView, RelativeLayout.CENTER_VERTICAL);

        UIImageView closeView = new UIImageView(context);
        closeView.setLayout(0, 0, 64, 64);
        closeView.setRightMargin(36);
        closeView.setViewId(2);
        closeView.setImageResource(R.drawable.k40_ggw_gb_wdj);
        closeView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(IUIViewBase view) {
                if (listener != null) {
                    listener.onCloseClick();
                }
            }
        });
        addChild(closeView, RelativeLayout.CENTER_VERTICAL, RelativeLayout.ALIGN_PARENT_RIGHT, 1);

        nameView = new UITextView(context);
        nameView.setLayout(24, 24, -2, -2);
        nameView.setViewId(3);
        nameView.setSingleLine();
        TextStyler.applyStyle(nameView, 1);
        // Between the cover and the close icon, so the single-line name stays clear of the icon.
        addChild(nameView, RelativeLayout.RIGHT_OF, coverView.getViewId(), RelativeLayout.LEFT_OF, closeView.getViewId());

        singerView = new UITextView(context);
        singerView.setLayout(24, 8, -2, -2);
        singerView.setSingleLine();
        TextStyler.applyStyle(singerView, 3);
        // Under the name and starting from the same cover edge; its 24 left margin matches the
        // name's.
        addChild(singerView, RelativeLayout.RIGHT_OF, coverView.getViewId(), RelativeLayout.BELOW, nameView.getViewId());

        progressView = new SeekBarView(context);
        // −1, the value of MATCH_PARENT, spans the bar's full width and 4 is the line's thickness;
        // it sits on the bottom edge.
        progressView.setSize(-1, 4);
        progressView.setProgressColors(0xff2fb8fc, 0xffdddddd);
        addChild(progressView, RelativeLayout.ALIGN_PARENT_BOTTOM);
    }

    public void setListener(PlayerBarListener listener) {
        this.listener = listener;
    }

    /**
     * Places the bar by a layout rule and its anchor, e.g. BELOW the title bar.
     */
    public void setPosition(int rule, int anchorId) {
        addRule(rule, anchorId);
    }

    public void setBarVisibility(int visibility) {
        setVisibility(visibility);
    }

    public void setUgc(ICommunityUgcModel ugc) {
        coverView.loadImage(ugc.getImage(), 0);
        nameView.setText(ugc.getName());
        // A work with no user clears the singer line instead of keeping the last one shown.
        singerView.setText(ugc.getUser() == null ? "" : ugc.getUser().getName());
    }

    /**
     * The played position, in the same unit as the total given to setProgress.
     */
    public void setCurrentIndex(int position) {
        // Only moves the position; the maximum stays what the last setProgress call set. For
        // example, after setProgress(0, 240000) a position of 60000 fills a quarter of the line.
        progressView.setProgress(position);
    }

    public void setProgress(int position, int total) {
        // The maximum is set first, then the position, so the position is taken against the new
        // total.
        progressView.setMax(total);
        progressView.setProgress(position);
    }
}

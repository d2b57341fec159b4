/*
 * Holds one white single-line text on the left and a white end button on the right, both
 * vertically centered. setMic rewrites only the text, so it has to be called again for each new
 * turn; the button's tap goes to whatever listener setListner last stored.
 */
package com.ralnenix.karaoke.impls.ui.widget;

import android.content.Context;
import android.widget.RelativeLayout;

import com.ralnenix.kalaok.R;
import com.ralnenix.karaoke.impls.ui.base.UIRelativeLayout;
import com.ralnenix.karaoke.impls.ui.base.UITextView;
import com.ralnenix.karaoke.interfaces.model.ILiveMicModel;
import com.ralnenix.karaoke.interfaces.ui.base.IUIViewBase;
import com.ralnenix.karaoke.interfaces.ui.widget.ILiveOnSingListener;

/**
 * The bar of the user on the mic: the turn's song and singer, and an end button. The end button
 * reports onSingStart, which the room screen answers with its stop confirmation.
 */
public class LiveSingView extends UIRelativeLayout implements ILiveOnSingListener {
    private final UITextView songText;
    /**
     * Null until setListner is called; taps on the end button before that are dropped.
     */
    private ILiveOnSingClickListener listner;

    public LiveSingView(Context context) {
        super(context);
        songText = new UITextView(context);
        songText.setTextColor(0xFFFFFFFF);
        songText.setSingleLine();
        addChild(songText, RelativeLayout.CENTER_VERTICAL, RelativeLayout.ALIGN_PARENT_LEFT);
        UITextView endButton = new UITextView(context);
        endButton.setTextColor(0xFFFFFFFF);
        endButton.setText(R.string.end);
        endButton.setOnClickListener(new IUIViewBase.OnClickListener() {
            @Override
            public void onClick(IUIViewBase view) {
                if (listner != null) {
                    listner.onSingStart();
                }
            }
        });
        addChild(endButton, RelativeLayout.CENTER_VERTICAL, RelativeLayout.ALIGN_PARENT_RIGHT);
    }

    @Override
    public void setListner(ILiveOnSingClickListener listner) {
        this.listner = listner;
    }

    public void setMic(ILiveMicModel mic) {
        // Joins as "song - singer", e.g. "Hello - Ann"; the mic must have a user, since getUser()
        // is dereferenced without a check.
        songText.setText(mic.getSongName() + " - " + mic.getUser().getName());
    }
}

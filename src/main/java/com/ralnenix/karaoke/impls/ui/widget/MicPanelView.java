package com.ralnenix.karaoke.impls.ui.widget;

import android.content.Context;
import android.view.Gravity;

import com.ralnenix.kalaok.R;
import com.ralnenix.karaoke.impls.ui.base.UILinearLayout;
import com.ralnenix.karaoke.impls.ui.base.UITextView;
import com.ralnenix.karaoke.interfaces.ui.base.IUIViewBase;

/**
 * The panel of a mic turn without a song: the time left to talk and an end button. While counting,
 * the time goes down once a second; at zero, or on the end button, the listener is told to stop.
 */
public class MicPanelView extends UILinearLayout {

    public interface OnMicPanelListener {
        void onStopSinging();

        void onMicClick(int id);
    }

    private final UITextView timeText;
    private final UITextView endButton;
    private OnMicPanelListener panelListener;
    private int countdown;
    private boolean counting;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (!counting) {
                return;
            }
            countdown--;
            refresh();
            if (countdown <= 0) {
                counting = false;
                if (panelListener != null) {
                    panelListener.onStopSinging();
                }
            }
        }
    };

    public MicPanelView(Context context) {
        super(context);
        setGravity(Gravity.CENTER_VERTICAL);
        timeText = new UITextView(context);
        timeText.setTextColor(0xFFFFFFFF);
        addChild(timeText);
        endButton = new UITextView(context);
        endButton.setTextColor(0xFFFFFFFF);
        endButton.setText(R.string.end);
        endButton.setOnClickListener(new IUIViewBase.OnClickListener() {
            @Override
            public void onClick(IUIViewBase view) {
                counting = false;
                if (panelListener != null) {
                    panelListener.onStopSinging();
                }
            }
        });
        addChild(endButton);
    }

    public void setPanelListener(OnMicPanelListener listener) {
        panelListener = listener;
    }

    public void setTextSize(int size) {
        timeText.setTextSize(size);
        endButton.setTextSize(size);
    }

    public void setItemSpacing(int spacing) {
        endButton.setLeftMargin(spacing);
    }

    /** The seconds left, shown at the next refresh. */
    public void setCountdown(int seconds) {
        countdown = seconds;
    }

    public void setCounting(boolean counting) {
        this.counting = counting;
    }

    /** Shows the time left and, while counting, takes the next second off in a second. */
    public void refresh() {
        timeText.setText(String.format("%02d:%02d", countdown / 60, countdown % 60));
        getView().removeCallbacks(tick);
        if (counting && countdown > 0) {
            postDelayed(tick, 1000L);
        }
    }

    public void reset() {
        counting = false;
        countdown = 0;
        refresh();
    }
}

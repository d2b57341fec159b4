/*
 * Shows elapsed a cappella singing time against a fixed "10:00" total in one text view inflated
 * from a layout. Callers feed updateTime a millisecond time: whole seconds rewrite the text, and
 * from 10 minutes on the view hides itself. finish shows zero, and reset clears the elapsed count
 * and notifies the optional listener, which also happens whenever the view is detached from its
 * window.
 */
package cn.galnenor.android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralnenix.kalaok.R;

/**
 * 清唱的倒计时
 *
 */
public class QingChanCountDownView extends LinearLayout {

    private TextView countdownView;

    private int elapsed = 0;

    private String totalText = "10:00";

    private boolean finished = false;

    public QingChanCountDownView(Context context) {
        super(context);
        initView();
    }

    public QingChanCountDownView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private CountDownListener listener;
    private String formatTime(int seconds) {
        int min = seconds / 60;
        int sec = seconds % 60;
        // Minutes always get a leading "0" and seconds get one below 10, so 75 gives "01:15" and 5
        // gives "00:05".
        return "0"+min + ":" + (sec < 10 ? "0" : "") + sec;
    }

    private void initView() {
        View.inflate(getContext(), R.layout.qingchan_panel_layout, this);
        countdownView = (TextView)findViewById(R.id.qingchan_countdown_tv);
    }

    public void reset() {
        elapsed = 0;

        if (listener != null) {
            listener.onCountdownReset();
        }
    }


    public void updateTime(int currentTime) {
        // 600000 ms is 10 minutes, the same as the total shown, so at or past it the view is
        // hidden and the text is left as it was.
        if (currentTime >= 600000) {
            setVisibility(GONE);
            return;
        }

        // The text changes only on exact whole-second times: 75000 shows "01:15/10:00", while
        // 75040 leaves the previous text in place.
        int remainder = currentTime%1000;

        if(remainder == 0){
            int secondes = currentTime/1000;
            countdownView.setText(formatTime(secondes) + "/" + totalText);
        }

    }
    public void finish() {
        finished = true;
        elapsed = 0;
        // The null check lets finish run safely before the text view exists.
        if (countdownView != null) {
            countdownView.setText("00:00" + "/" + totalText);
        }
    }
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Detaching counts as a reset, so the listener hears about it even without an explicit
        // call.
        reset();
    }

    public void setListener(CountDownListener listener) {
        this.listener = listener;
    }

    public interface CountDownListener {

        void onCountdownReset();
    }
}

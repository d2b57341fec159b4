package com.ralnenix.karaoke.phone.newlives.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralnenix.kalaok.R;
import me.lxw.dtl.scale.ScreenAdapter;

public class RisingAndFallingView extends RelativeLayout{

    TextView valueText;
    ImageView risingButton;
    ImageView fallingButton;
    ToneChangeListener listener;
    int value = 0;

    public RisingAndFallingView(Context context) {
        super(context);
        initView(context);
    }

    public RisingAndFallingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public RisingAndFallingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(final Context context) {

        View contentView = (View) ScreenAdapter.inflateView(R.layout.rising_falling_tone, (ViewGroup) null);
        contentView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        addView(contentView);

        valueText = (TextView) contentView.findViewById(R.id.rising_falling_value_tv);
        risingButton = (ImageView) contentView.findViewById(R.id.rising_iv);
        risingButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                if (value < 5) {
                    value++;
                    valueText.setText(value + "");
                    if (listener != null) {
                        listener.onValueChanged(value);
                    }
                }
            }
        });
        fallingButton = (ImageView) contentView.findViewById(R.id.falling_iv);
        fallingButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                if (value > -5) {
                    value--;
                    valueText.setText(value + "");
                    if (listener != null) {
                        listener.onValueChanged(value);
                    }
                }
            }
        });
    }

    public interface ToneChangeListener {
        int getValue();

        void onValueChanged(int value);
    }

    public void setOnRisingAndFallingToneListener(ToneChangeListener listener) {
        this.listener = listener;
        getValueTone();
        valueText.setText(value + "");
    }

    private void getValueTone() {
        if (listener != null) {
            value = 0;
            listener.onValueChanged(value);
            value = listener.getValue();
        }
    }
}

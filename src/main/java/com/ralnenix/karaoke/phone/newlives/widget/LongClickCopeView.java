package com.ralnenix.karaoke.phone.newlives.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralnenix.kalaok.R;
import me.lxw.dtl.scale.ScreenAdapter;

public class LongClickCopeView extends LinearLayout {

    LongClickListener listener;
    TextView copyText;
    TextView pasteText;
    boolean showCopy = true;

    public LongClickCopeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public LongClickCopeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public LongClickCopeView(Context context, boolean showCopy) {
        super(context);
        this.showCopy = showCopy;
        initView(context);
    }

    private void initView(Context context) {
        View contentView = (View) ScreenAdapter.inflateView(R.layout.long_click_show_view, (ViewGroup) null);
        addView(contentView);

        copyText = (TextView) contentView.findViewById(R.id.copy_tv);
        pasteText = (TextView) contentView.findViewById(R.id.paste_tv);

        if (showCopy) {
            copyText.setVisibility(View.VISIBLE);
            pasteText.setVisibility(View.GONE);
        } else {
            copyText.setVisibility(View.GONE);
            pasteText.setVisibility(View.VISIBLE);
        }

        copyText.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                listener.onCopy();
            }
        });

        pasteText.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                listener.onPaste();
            }
        });
    }

    public interface LongClickListener {
        void onCopy();

        void onPaste();
    }

    public void setLongClickViewListener(LongClickListener listener) {
        this.listener = listener;
    }
}

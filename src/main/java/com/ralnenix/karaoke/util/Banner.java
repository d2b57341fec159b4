package com.ralnenix.karaoke.util;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A text strip shown over an activity or a dialog, or inside a given layout that can hold it over
 * its content, that goes away by itself after its configured time.
 */
public class Banner {

    private final Object host;
    private final String text;
    private final Style style;
    private final ViewGroup layout;
    private Configuration2 configuration = new Configuration2.ToastSettingsBuilder().build();

    private Banner(Object host, String text, Style style, ViewGroup layout) {
        this.host = host;
        this.text = text;
        this.style = style;
        this.layout = layout;
    }

    /** host is an Activity or a Dialog; with a layout the strip goes into it instead. */
    public static Banner make(Object host, String text, Style style, ViewGroup layout) {
        return new Banner(host, text, style, layout);
    }

    public Banner setConfiguration(Configuration2 configuration) {
        this.configuration = configuration;
        return this;
    }

    public void show() {
        ViewGroup parent = layout;
        // a linear layout puts the strip after what it holds, off the page: it goes over the window then
        if (parent == null || parent instanceof LinearLayout) {
            View decor = host instanceof Activity ? ((Activity) host).getWindow().getDecorView()
                    : ((Dialog) host).getWindow().getDecorView();
            parent = (ViewGroup) decor.findViewById(android.R.id.content);
        }
        final TextView view = new TextView(parent.getContext());
        view.setText(text);
        view.setTextColor(Color.WHITE);
        view.setGravity(Gravity.CENTER);
        view.setBackgroundColor(style.backgroundColor);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                style.height > 0 ? style.height : ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM);
        params.setMargins(style.leftMargin, style.topMargin, style.rightMargin, style.bottomMargin);
        final ViewGroup target = parent;
        target.addView(view, params);
        view.postDelayed(new Runnable() {
            @Override
            public void run() {
                target.removeView(view);
            }
        }, configuration.durationMs);
    }
}

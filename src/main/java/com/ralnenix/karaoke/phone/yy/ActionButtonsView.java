/*
 * Builds a row of tappable buttons, one for each entry of a string array, and sends each tap to a
 * listener as pause, start or stop, depending on the button's position. buildButtons must run
 * first. Only the button at index 1 gets the count badge and clock that updateCount later drives.
 * updateCount also sets the flag that decides whether tapping that button reaches onStart.
 */
package com.ralnenix.karaoke.phone.yy;

import android.content.Context;

import com.ralnenix.kalaok.R;
import com.ralnenix.karaoke.impls.ui.base.ResourceUtil;
import com.ralnenix.karaoke.impls.ui.base.UILinearLayout;
import com.ralnenix.karaoke.impls.ui.base.UIRelativeLayout;
import com.ralnenix.karaoke.impls.ui.base.UITextView;
import com.ralnenix.karaoke.util.TextStyler;
import com.ralnenix.karaoke.interfaces.ui.base.IUIViewBase;

public class ActionButtonsView extends UILinearLayout {
    /**
     * The click handler calls this with no null check, so setOnButtonClickListener must run before
     * the user can tap.
     */
    private OnButtonClickListener buttonListener;
    /**
     * countText and clockView exist only after buildButtons has added a button at index 1, and
     * updateCount needs both of them.
     */
    private UITextView countText;
    private UIYYClockView clockView;
    /**
     * Starts true, so until updateCount sees a positive micCount, tapping the index-1 button
     * returns without calling onStart.
     */
    private boolean clickable = true;

    public interface OnButtonClickListener {

        void onStart();

        void onPause();

        void onStop();

    }


    public ActionButtonsView(Context context) {
        super(context);
    }

    /**
     * scale is the button's index from buildButtons. It picks the action and the offset passed to
     * setViewId, and index 1 also gets the count badge and the clock.
     */
    private void addButton(int icon, int unicode, String title, int scale) {
        UIRelativeLayout layout = new UIRelativeLayout(getContext());
        layout.setPadding(0, 0, -1, -1);

        addView(layout, 1, 17);

        // Copied into a final local so the anonymous listener can capture it. Index 0 maps to
        // onPause, 1 to onStart and 2 to onStop, and a tap on any higher index does nothing.
        final int actionPos = scale;
        layout.setOnClickListener(new IUIViewBase.OnClickListener() {

            @Override
            public void onClick(IUIViewBase iuiViewBase) {
                if (actionPos == 0) {
                    buttonListener.onPause();
                } else if (actionPos == 1) {
                    if (clickable) {
                        return;
                    } else {
                        buttonListener.onStart();
                    }
                } else if (actionPos == 2) {
                    buttonListener.onStop();
                }
            }

        });
        UIRelativeLayout zone = new UIRelativeLayout(getContext());
        zone.setPadding(0, 0, -1, -1);
        zone.setViewId(1);
        layout.addView(zone, 13);

        UITextView iconText = new UITextView(getContext());
        iconText.setBgDrawable(ResourceUtil.getStateDrawable(icon, unicode));
        iconText.setPadding(0, 20, 72, 72);
        // Gives each icon its own id by offset, so the first three buttons get 530, 531 and 532.
        iconText.setViewId(530 + scale);
        zone.addView(iconText, 14);

        UITextView textView2 = new UITextView(getContext());
        TextStyler.applyStyle(textView2, 13);
        textView2.setPadding(0, 0, -2, -1);
        textView2.setText(title);
        textView2.setBold();
        textView2.setMargins(0, 0, 0, 0);
        zone.addView(textView2, 14, 3, iconText.getLeft2());

        if (scale == 1) {
            UITextView decoText = new UITextView(getContext());
            decoText.setPadding(0, 10, 72, -1);
            decoText.setViewId(1001);
            layout.addView(decoText, 13);

            countText = new UITextView(getContext());
            countText.setPadding(0, 5, 40, 40);
            countText.setElevation(17);
            countText.setTextColor(0xffffffff);
            countText.setText("0");
            countText.setBold();
            countText.setBackgroundResource(R.drawable.k40_tongyong_ly_dj);
            countText.setTextSize(25);
            countText.setVisible(false);
            countText.setGravity(-5);
            layout.addView(countText, -1, 1, decoText.getLeft2());

            clockView = new UIYYClockView(getContext());
            clockView.setPadding(0, 4, 102, 102);
            clockView.addProgress(0L);
            layout.addView(clockView, 14);
            clockView.setVisible(false);
        }

    }

    public void updateCount(int micCount, int speakingSeconds) {
        // A positive count shows the badge with that number, hides the clock and lets a tap call
        // onStart. Zero or less shows the clock instead and blocks the tap.
        if (micCount > 0) {
            if (!countText.isEnabled()) {
                countText.setVisible(true);
            }
            countText.setText(String.valueOf(micCount));
            clockView.setVisible(false);
            clickable = false;
        } else {
            // The clock takes milliseconds, so 30 speaking seconds becomes 30000.
            clockView.setDuration(speakingSeconds * 1000);
            clockView.setVisible(true);
            countText.setVisible(false);
            clickable = true;
        }
    }

    public void buildButtons(int textAry, int[] resId, int[] unicodes) {
        String[] resAry = getContext().getResources().getStringArray(textAry);
        // The loop runs over the string array, so resId and unicodes need at least as many entries
        // as there are titles; any extra entries are ignored.
        for (int i = 0; i < resAry.length; i++) {
            addButton(resId[i], unicodes[i], resAry[i], i);
        }
    }

    public void setOnButtonClickListener(OnButtonClickListener listener) {
        buttonListener = listener;
    }
}

/*
 * Builds a key-shift dialog: a horizontal panel with a decrease column, a centred value label and
 * an increase column. The panel's shape depends on the wide flag. Taps on the surrounding content
 * layout dismiss the dialog. Taps on either icon are forwarded to a caller-supplied Listener,
 * which is expected to update the number through getValueText, because the dialog never changes
 * that label itself. In the narrow layout the two icons report the opposite directions to those
 * they report in the wide layout.
 */
package com.ralnenix.karaoke.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;

import com.ralnenix.kalaok.R;
import com.ralnenix.karaoke.impls.ui.base.ResourceUtil;
import com.ralnenix.karaoke.impls.ui.base.UITextView;
import com.ralnenix.karaoke.interfaces.ui.base.IUIViewBase;
import com.ralnenix.karaoke.interfaces.ui.widget.IUIBaseTitleView;
import com.ralnenix.karaoke.phone.util.ShapeDrawables;
import com.ralnenix.karaoke.util.TextStyler;

public class KeyShiftDialog extends BaseDialog {

    /**
     * Panel holding the three columns; both branches of the constructor give it view id 1111 and
     * horizontal orientation, so they differ only in size, background and placement.
     */
    com.ralnenix.karaoke.impls.ui.base.UILinearLayout contentLayout6;
    private com.ralnenix.karaoke.impls.ui.base.UITextView valueText;
    public KeyShiftDialog(Context context,final boolean wide) {
        super(context, R.style.dialog2, IUIBaseTitleView.TITLE.USE_NOTIFICATION);

        // Any tap that reaches the outer content layout closes the dialog, so the panel below has
        // to swallow its own touches to stay open.
        contentLayout.setOnClickListener(new IUIViewBase.OnClickListener() {
            @Override
            public void onClick(IUIViewBase base) {
                dismiss();
            }
        });
        // The wide panel is a fixed 860 by 448 white box with corner radius 30. The narrow one
        // uses width -1 and height 344 and gets no rounded background.
        if(wide) {
            contentLayout6 = new com.ralnenix.karaoke.impls.ui.base.UILinearLayout(getContext());

            contentLayout6.setSize(860, 448);
            contentLayout6.setViewId(1111);
            contentLayout6.setVertical(false);

            contentLayout6.setBackground(ShapeDrawables.createRoundedRect(30, getContext().getResources().getColor(R.color.white)));


            contentLayout.addChild(contentLayout6, 13);
        }else{
            contentLayout6 = new com.ralnenix.karaoke.impls.ui.base.UILinearLayout(getContext());

            contentLayout6.setSize(-1, 344);
            contentLayout6.setViewId(1111);
            contentLayout6.setVertical(false);

            contentLayout6.setVisibility(0xfffbf9fd);


            contentLayout.addChild(contentLayout6, 12);
        }

        // consume touches so that taps inside the panel do not dismiss the dialog
        contentLayout6.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning true marks every touch on the panel as handled.
                return true;
            }
        });

        // Children join the horizontal panel in the order decrease, value, increase, which sets
        // their left-to-right order. Both side columns get width 0 and the same 1,1 arguments, so
        // they are sized alike on either side of the value.
        com.ralnenix.karaoke.impls.ui.base.UIRelativeLayout decreaseLayout=new com.ralnenix.karaoke.impls.ui.base.UIRelativeLayout(getContext());
        decreaseLayout.setSize(0,-1);
        decreaseLayout.setViewId(1222);
        contentLayout6.addChild(decreaseLayout,1,1);


        com.ralnenix.karaoke.impls.ui.base.UIImageView iconDecrease=new com.ralnenix.karaoke.impls.ui.base.UIImageView(getContext());

        iconDecrease.setViewId(1123);

        iconDecrease.setSize(115, 115);
        iconDecrease.setImageResource(R.drawable.k40_tongyong_ly_jd_wdj);
        // The click handler reads the listener field at tap time, so setListener must have been
        // called before the user taps or the call fails on a null listener.
        iconDecrease.setOnClickListener(new IUIViewBase.OnClickListener() {

            @Override
            public void onClick(IUIViewBase base) {
                // Wide mode maps this icon to onDecrease. Narrow mode maps it to onIncrease, so
                // the same screen position means opposite directions in the two layouts.
                if(wide)
                listener.onDecrease(base);
                else
                    listener.onIncrease(base);
            }
        });
        decreaseLayout.addChild(iconDecrease, 13);


        com.ralnenix.karaoke.impls.ui.base.UITextView textDecrease=new com.ralnenix.karaoke.impls.ui.base.UITextView(getContext());

        textDecrease.setSize(-2,-2);

        textDecrease.setText(ResourceUtil.getString(R.string.drop_down));
        textDecrease.setMinHeight(24);
        TextStyler.applyStyle(textDecrease, 9);

        // The label is positioned relative to the icon through getLeft2, so the icon must already
        // be a child of decreaseLayout, as it is from the addChild above.
        decreaseLayout.addChild(textDecrease,-1,3,iconDecrease.getLeft2(),14,decreaseLayout.getLeft2());



        // Starts at "0" and is placed between the two columns. Only callers change it afterwards,
        // through getValueText.
        valueText=new UITextView(context);
        valueText.setSize(150,-2);

        valueText.setText( "0");
        valueText.setElevation(1);
        TextStyler.applyStyle(valueText, 26);

        contentLayout6.addChild(valueText,0,Gravity.CENTER_VERTICAL);


        com.ralnenix.karaoke.impls.ui.base.UIRelativeLayout increaseLayout=new com.ralnenix.karaoke.impls.ui.base.UIRelativeLayout(getContext());
        increaseLayout.setSize(0,-1);
        increaseLayout.setViewId(1223);
        contentLayout6.addChild(increaseLayout,1,1);


        com.ralnenix.karaoke.impls.ui.base.UIImageView iconIncrease=new com.ralnenix.karaoke.impls.ui.base.UIImageView(getContext());

        iconIncrease.setSize(115, 115);
        iconIncrease.setViewId(1233);

        iconIncrease.setImageResource(R.drawable.k40_tongyong_ly_sd_wdj);
        iconIncrease.setOnClickListener(new IUIViewBase.OnClickListener() {

            @Override
            public void onClick(IUIViewBase base) {
                // Mirrors the decrease handler: onIncrease in wide mode, onDecrease in narrow
                // mode.
                if(wide)
                listener.onIncrease(base);
                else
                    listener.onDecrease(base);
            }
        });
        increaseLayout.addChild(iconIncrease, -1,13);


        com.ralnenix.karaoke.impls.ui.base.UITextView textIncrease=new com.ralnenix.karaoke.impls.ui.base.UITextView(getContext());

        textIncrease.setSize(-2,-2);

        textIncrease.setMinHeight(24);
        textIncrease.setText(ResourceUtil.getString(R.string.up_tone));
        TextStyler.applyStyle(textIncrease, 9);

        // Like the decrease label, it is placed relative to the icon that was added to
        // increaseLayout just before.
        increaseLayout.addChild(textIncrease,-1,3,iconIncrease.getLeft2(),14,increaseLayout.getLeft2());


    }

    /**
     * Returns the label that is on screen, so text set on it appears in the dialog at once.
     */
    public com.ralnenix.karaoke.impls.ui.base.UITextView getValueText() {
        return valueText;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    /**
     * Public and null until assigned, either directly or through setListener; both icon handlers
     * dereference it without a check.
     */
    public Listener listener;
    public interface Listener {
        void onIncrease(IUIViewBase base);

        void onDecrease(IUIViewBase base);
    }
}

/*
 * Title bar that inflates a layout with left and right image and text buttons, a title, a subtitle
 * and a live-room banner. Each left control forwards its clicks to listener.onLeftClick and each
 * right control to onRightClick; while no listener is set, clicks are dropped. The banner plays a
 * looping ten-frame animation. setIsShowLiveTitle shows the banner with the live-room name and
 * starts the animation, or hides it and stops the animation. A confirmed single tap on the banner
 * calls AppHelper.finishAllActivities, and the banner's close area sends a broadcast and hides it.
 */
package com.ralnenix.common.zdyView;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralnenix.kalaok.R;
import com.ralnenix.karaoke.phone.live.LiveRoomManager;
import com.ralnenix.karaoke.phone.util.AppHelper;
import com.ralnenix.views.EmojiTextView;

/**
 * 说明： 标题栏的封装
 */
public class BaseTitleView extends LinearLayout {

    /**
     * Created by setTouchListener during initLiveView; the banner's touch listener passes every
     * event to it, so it must exist before the first touch.
     */
    GestureDetector gestureDetector;

    enum TITLE {
        USE_NOTIFICATION,
        NO_USE_NOTIFICATION
    }

    private TextView subtitle;
    private LinearLayout center;
    private TextView leftTv, rightTv;
    private ImageView leftIv, rightIv;
    private EmojiTextView title;
    private RelativeLayout relativeLayout;
    /**
     * Read at click time by every button handler; null means clicks are ignored.
     */
    protected IBaseTitleListener listener;
    private TITLE style;
    private RelativeLayout live_close_layout;
    private RelativeLayout live_rl;
    private ImageView live_img;
    private TextView live_title;
    private boolean isHide = false;
    private ImageView live_cloase;
    /**
     * Looping banner animation built by setAnimDrawable; setIsShowLiveTitle starts it, and it is
     * stopped there or by the close click.
     */
    protected AnimationDrawable drawable;

    public BaseTitleView(Context context) {
        super(context);
        initview(context);
    }

    /**
     * Builds the view in the dialog's context.
     */
    public BaseTitleView(Dialog context, TITLE style) {
        super(context.getContext());
        initview(getContext());
    }

    public BaseTitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initview(context);
    }

    public BaseTitleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initview(context);
    }




    /**
     * Sets style before initview runs.
     */
    public BaseTitleView(Context context, TITLE style) {
        super(context);
        this.style = style;
        initview(context);
    }

    /**
     * Makes the subtitle visible on every call and then sets its text; nothing in this class hides
     * it again.
     */
    public void setSubTitle(String msg) {

        subtitle.setVisibility(View.VISIBLE);

        subtitle.setText(msg);
    }

    /**
     * Finds the banner views in the inflated layout. setTouchListener and setAnimDrawable must run
     * before the image is set and the listeners are attached, because those steps use
     * gestureDetector and drawable.
     */
    private void initLiveView(View view) {
        live_rl = (RelativeLayout) view.findViewById(R.id.live_rl);
        live_img = (ImageView) view.findViewById(R.id.live_img);
        live_title = (TextView) view.findViewById(R.id.live_title);
        live_cloase = (ImageView) view.findViewById(R.id.live_cloase);
        live_close_layout = (RelativeLayout) view.findViewById(R.id.live_close_layout);

        setTouchListener();
        setAnimDrawable();

        live_img.setImageDrawable(drawable);

        live_close_layout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The broadcast goes out first, then the animation is stopped only if it is
                // running, and then the banner is hidden.
                Intent intent = new Intent("cloase_live_action");
                getContext().sendBroadcast(intent);
                if (drawable.isRunning() == true) {
                    drawable.stop();
                }
                live_rl.setVisibility(View.GONE);

            }
        });

        live_rl.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning true consumes the whole touch sequence, including the down event the
                // detector needs in order to confirm a single tap.
                gestureDetector.onTouchEvent(event);
                return true;
            }

        });
    }

    /**
     * Does nothing when the banner is missing or LiveRoomManager has no name. In that case a call
     * with false leaves the background and the animation as they were. Showing tints the title row
     * and fills the tip with the name; hiding makes the row transparent.
     */
    public void setIsShowLiveTitle(boolean isShow) {

        String name = LiveRoomManager.getInstance(getContext()).getName();

        if (live_rl != null && name != null) {
            if (isShow) {
                relativeLayout.setBackgroundColor(getResources().getColor(R.color.label_bg0));
                live_rl.setVisibility(View.VISIBLE);

                // The live_background_tip string must hold a format specifier that takes the name,
                // since String.format fills it in.
                String str = String.format(getContext().getResources().getString(R.string.live_background_tip), name);
                live_title.setText(str);

                drawable.start();
            } else {
                relativeLayout.setBackgroundColor(Color.TRANSPARENT);
                if (drawable.isRunning() == true) {
                    drawable.stop();
                }
                live_rl.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Inflates the layout, wires the four buttons and then sets up the banner. findViewById runs
     * on this view after addView, so it searches the inflated layout. The image and the text on
     * each side call the same listener method and differ only in the View passed in.
     */
    private void initview(Context context) {
        View view = View.inflate(context, R.layout.base_titile_view, null);
        addView(view);
        relativeLayout = (RelativeLayout) findViewById(R.id.title_rl);
        title = (EmojiTextView) findViewById(R.id.title_tv);
        subtitle = (TextView) findViewById(R.id.subtitle_tv);
        leftIv = (ImageView) findViewById(R.id.title_left_iv);
        rightIv = (ImageView) findViewById(R.id.title_right_iv);
        leftIv.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onLeftClick(v);
                }

            }
        });
        rightIv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onRightClick(v);
                }
            }
        });

        leftTv = (TextView) findViewById(R.id.title_left_tv);
        rightTv = (TextView) findViewById(R.id.title_right_tv);

        leftTv.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onLeftClick(v);
                }

            }
        });
        rightTv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onRightClick(v);
                }
            }
        });
        initLiveView(view);
    }

    /**
     * The handlers read listener when a click happens, so a later call replaces the target, and
     * passing null turns clicks off.
     */
    public void setListener(IBaseTitleListener listener) {
        this.listener = listener;
    }

    public void setTitle(String msg) {
        title.setText(msg);

    }

    /**
     * Builds a new gestureDetector each time it is called. Only the double-tap listener below
     * acts; every method of the gesture listener returns false.
     */
    public void setTouchListener() {
// 实例化手势识别器
        gestureDetector = new GestureDetector(getContext(), new GestureDetector.OnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {

                return false;
            }

            @Override
            public void onShowPress(MotionEvent e) {
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
                                    float distanceY) {
                return false;
            }

            @Override
            public void onLongPress(MotionEvent e) {
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2,
                                   float velocityX, float velocityY) {
                return false;
            }

            @Override
            public boolean onDown(MotionEvent e) {
                // Returning false here does not block onSingleTapConfirmed, which the detector
                // schedules on its own once a double-tap listener is set.
                return false;
            }
        });

        // 单击确认时触发
        gestureDetector.setOnDoubleTapListener(new GestureDetector.OnDoubleTapListener() {

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                return false;
            }

            @Override
            public boolean onDoubleTapEvent(MotionEvent e) {
                return false;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {

                // Fires only for a tap that is not followed by a second tap, so a double tap does
                // not close the activities.
                AppHelper.finishAllActivities();
                return true;
            }
        });
    }

    /**
     * type is a View visibility constant such as View.VISIBLE or View.GONE, passed straight to
     * setVisibility.
     */
    public void setRightButtonVisibile(int type) {
        rightIv.setVisibility(type);
    }

    /**
     * Same as setRightButtonVisibile, for the left image.
     */
    public void setLeftButtonVisibile(int type) {
        leftIv.setVisibility(type);
    }

    /**
     * Returns the right image so callers can change it directly.
     */
    public ImageView getRightIv() {
        if (rightIv != null) {
            return rightIv;
        }
        return null;
    }

    /**
     * Does nothing when the right text view is absent; color is an ARGB int, not a resource id.
     */
    public void setRightTextColor(int color) {
        if (rightTv != null) {
            try {
                rightTv.setTextColor(color);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void setLeftTextColor(int color) {
        if (leftTv != null) {
            try {
                leftTv.setTextColor(color);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Clears any background first so that only the given drawable resource shows.
     */
    public void setRightBtn(int id) {
        rightIv.setBackgroundDrawable(null);
        rightIv.setImageResource(id);
    }

    public void setLeftBtn(int id) {
        leftIv.setBackgroundDrawable(null);
        leftIv.setImageResource(id);
    }

    /**
     * Adds vertical centring to the left image's current params; the cast works only while its
     * parent in the layout is a RelativeLayout.
     */
    public void setLeftBtnCenter() {
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) leftIv.getLayoutParams();
        params.addRule(RelativeLayout.CENTER_VERTICAL);
        leftIv.setLayoutParams(params);

    }

    /**
     * Ten frames of 100 ms each make one cycle of 1000 ms; setOneShot(false) repeats it until stop
     * is called.
     */
    private void setAnimDrawable() {
        drawable = new AnimationDrawable();
        drawable.addFrame(getContext().getResources().getDrawable(R.drawable.k40_pp_1), 100);
        drawable.addFrame(getContext().getResources().getDrawable(R.drawable.k40_pp_2), 100);
        drawable.addFrame(getContext().getResources().getDrawable(R.drawable.k40_pp_3), 100);
        drawable.addFrame(getContext().getResources().getDrawable(R.drawable.k40_pp_4), 100);
        drawable.addFrame(getContext().getResources().getDrawable(R.drawable.k40_pp_5), 100);
        drawable.addFrame(getContext().getResources().getDrawable(R.drawable.k40_pp_6), 100);
        drawable.addFrame(getContext().getResources().getDrawable(R.drawable.k40_pp_7), 100);
        drawable.addFrame(getContext().getResources().getDrawable(R.drawable.k40_pp_8), 100);
        drawable.addFrame(getContext().getResources().getDrawable(R.drawable.k40_pp_9), 100);
        drawable.addFrame(getContext().getResources().getDrawable(R.drawable.k40_pp_10), 100);
        drawable.setOneShot(false);
    }

    /**
     * Click callbacks for the two sides; each gets the clicked View, which may be the image or the
     * text.
     */
    public interface IBaseTitleListener {
        public void onLeftClick(View v);

        public void onRightClick(View v);
    }

    public void setLeftTvText( String msg){
        // A null message is ignored and the current label stays.
        if (leftTv==null ||msg==null){
            return;
        }
        leftTv.setText(msg);
    }

    public void setRightTvText( String msg){
        // A null message is ignored and the current label stays.
        if (rightTv==null ||msg==null){
            return;
        }
        rightTv.setText(msg);
    }
}

/*
 * Scrolls comment bubbles across a container, from its right edge to past its left edge; each
 * bubble is an avatar, a line of text and a tinted background. The constructor builds a fixed pool
 * of twelve hidden bubbles. appendMessage records a placeholder comment and posts the display text
 * to the handler. The handler calls generateItem, which claims a free bubble, puts it on the next
 * of three rows, sizes it to its text and passes it to showItem. When a bubble's animation ends it
 * is hidden and returned to the pool, and setBarrageEnabled gates new bubbles and can store that
 * choice as a preference.
 */
package com.ralnenix.karaoke.phone.newlives;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextPaint;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.Transformation;
import android.view.animation.TranslateAnimation;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralnenix.kalaok.R;
import com.ralnenix.karaoke.impls.controller.NetworkUtils;
import com.ralnenix.karaoke.impls.model.CommunityCommentModel;
import com.ralnenix.karaoke.impls.ui.base.DensityUtil;
import com.ralnenix.karaoke.impls.ui.base.ResourceUtil;
import com.ralnenix.karaoke.impls.ui.base.UIImageView;
import com.ralnenix.karaoke.impls.ui.base.UIRelativeLayout;
import com.ralnenix.karaoke.impls.ui.base.UITextView;
import com.ralnenix.karaoke.impls.ui.widget.AvatarImageView;
import com.ralnenix.karaoke.interfaces.model.ICommunityCommentModel;
import com.ralnenix.karaoke.interfaces.model.ILiveMessageModel;
import com.ralnenix.karaoke.phone.util.AppHelper;
import com.ralnenix.log.Logger;
import com.ralnenix.views.EmojiTextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Random;

/**
 * Translate animation that can hold its position: while mPaused is true, each frame moves the
 * start time forward so the elapsed time stays at the value captured on the first paused frame.
 */
class PausableTranslateAnimation extends TranslateAnimation {
    private long elapsedAtPause = 0;
    private boolean mPaused = false;

    public PausableTranslateAnimation(float fromXDelta, float toXDelta,
                                      float fromYDelta, float toYDelta) {
        super(fromXDelta, toXDelta, fromYDelta, toYDelta);
    }

    @Override
    public boolean getTransformation(long currentTime, Transformation outTransformation) {
        // elapsedAtPause is captured only while it is still 0, so later paused frames keep the
        // first value; e.g. start 1000 and first paused frame 4000 hold the elapsed time at 3000.
        if (mPaused && elapsedAtPause == 0) {
            elapsedAtPause = currentTime - getStartTime();
        }
        if (mPaused)
            setStartTime(currentTime - elapsedAtPause);
        return super.getTransformation(currentTime, outTransformation);
    }
}

/**
 * 弹幕控制器
 */
public class BarrageController {

    /**
     * Built with the no-argument Handler constructor, so it runs on the looper of the thread that
     * creates the controller; each message carries headUrl and content in its data bundle and
     * becomes one bubble.
     */
    class BarrageHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Bundle bundle = msg.getData();
            if (bundle != null) {
                String headUrl = bundle.getString("headUrl");
                String content = bundle.getString("content");
                generateItem(headUrl, content);
                Logger.i("barrageMessage", "BarrageHandler");
            }
        }
    }

    /**
     * Parent layout that holds every bubble; its right edge and left padding set where animations
     * start.
     */
    UIRelativeLayout container;
    private Context context;
    private BarrageHandler handler = new BarrageHandler();
    private boolean visible = true;
    private boolean barrageEnabled = true;

    /**
     * One pooled bubble: inUse is 1 while its animation runs and 0 when it can be claimed, width
     * is its measured pixel width and rowY is the top margin of its row.
     */
    class BarrageItem {
        public AvatarImageView avatar;
        public UITextView text;
        public UIRelativeLayout container;
        public UIImageView background;
        public int width;
        public int rowY;
        public int inUse;
    }

    /**
     * Top margins of the three rows, indexed by rowCursor.
     */
    private int[] rowOffsets = new int[]{246, 400, 554};
    private int lastRow = 0;

    /**
     * ARGB tints that share alpha 0x9F so the backgrounds are translucent; one is picked at random
     * for each bubble.
     */
    private int[] colors = new int[]{0x9FE1817C, 0x9FF9A174, 0x9F8F9DDF};
    /**
     * Index into comments for the next bubble; it wraps to 0 once it reaches the list size.
     */
    private int nextCommentIndex = 0;

    private ArrayList<BarrageItem> items = new ArrayList<BarrageItem>(12);

    public BarrageController(Context c, UIRelativeLayout p) {
        context = c;
        container = p;

        // Twelve bubbles are created up front and reused; if all are busy, generateItem drops the
        // message.
        for (int i = 0; i < 12; i++) {
            BarrageItem item = new BarrageItem();
            item.inUse = 0;
            item.avatar = new AvatarImageView(context);
            item.text = new UITextView(context);
            item.background = new UIImageView(context);
            item.container = new UIRelativeLayout(context);

            items.add(item);

            // The fixed id lets the text view be laid out RIGHT_OF the avatar within the same
            // bubble.
            item.avatar.setId(33);
            item.avatar.setSize(94, 94);
            item.avatar.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            item.avatar.addRule(RelativeLayout.CENTER_VERTICAL);

            item.text.setSize(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

            TextView textview = (TextView) item.text.getView();
            textview.setTextSize(TypedValue.COMPLEX_UNIT_PX, DensityUtil.getScaledSize(context, 35));
            item.text.addRule(RelativeLayout.RIGHT_OF, item.avatar.getId());
            item.text.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);

            item.text.addRule(RelativeLayout.CENTER_VERTICAL);
            item.text.setSingleLine();
            // The 94-pixel avatar plus these two 34-pixel margins make up the 94 + 68 that
            // generateItem adds to the text width.
            item.text.setMarginLeft(34);
            item.text.setMarginRight(34);

            item.background.setSize(ViewGroup.LayoutParams.MATCH_PARENT, 64);
            item.background.addRule(RelativeLayout.CENTER_VERTICAL);
            item.container.addView(item.background);
            item.container.addView(item.avatar);
            item.container.addView(item.text);

            container.addView(item.container);

            // Bubbles stay hidden until generateItem claims one.
            item.container.setVisibility(View.INVISIBLE);
        }
    }


    /**
     * Row used by the last bubble; generateItem advances it before use, cycling 0, 1, 2.
     */
    private int rowCursor = 0;
    /**
     * Display strings keyed by comment position; appendMessage checks it to find a free slot.
     */
    private HashMap<Integer, String> pendingContents = new HashMap<Integer, String>(10);
    private ArrayList<ICommunityCommentModel> comments = new ArrayList<ICommunityCommentModel>();
    /**
     * Animations currently running; each one is removed when it ends.
     */
    private ArrayList<PausableTranslateAnimation> animations = new ArrayList<PausableTranslateAnimation>(12);

    /**
     * Returns the pixel width of the text at the item's text size, truncated to a whole number,
     * e.g. 201.7 becomes 201.
     */
    private float measureItemWidth(BarrageItem item, String text) {
        float realWidth = 0;
        TextPaint textPaint = new TextPaint();

        // Takes the item's text view size so the measure matches the drawn text. Null or empty
        // text measures 0.
        textPaint.setTextSize(((TextView) item.text.getView()).getTextSize());

        if (text != null && !text.equals("")) {
            realWidth = textPaint.measureText(text);
        }

        return (int) realWidth;
    }

    private void showItem(final BarrageItem item) {
        Logger.i("barrageMessage", "showBarrageItem");
        // Start x is the container's right edge relative to its left, minus its left padding; e.g.
        // right 1080, left 0 and padding 20 start at 1060, and the end x of -width carries the
        // bubble fully past the left edge.
        int container_left = container.getLeft();
        int container_right = container.getView().getRight() - container_left;
        int padding_size = container.getView().getPaddingLeft();
        int depart_x = container_right - padding_size;

        final PausableTranslateAnimation animation = new PausableTranslateAnimation(depart_x, -item.width, 0, 0);
        // A 7500 ms duration with a linear interpolator gives constant speed, so wider bubbles
        // travel farther in the same time.
        animation.setDuration(6 * 1250);
        animation.setInterpolator(new LinearInterpolator());
        // fillAfter keeps the bubble at its end position until onAnimationEnd clears it.
        animation.setFillAfter(true);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationEnd(Animation animation) {
                animations.remove(animation);

                item.container.clearAnimation();

                // Freeing the slot and hiding the view here returns the bubble to the pool.
                item.inUse = 0;
                item.container.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationStart(Animation animation) {

            }
        });
        animations.add(animation);
        item.container.startAnimation(animation);
    }

    private void generateItem(String headUrl, String content) {
        Logger.i("barrageMessage", "generateItem");

        // There are three gates: the in-memory flag, the stored preference (which defaults to 1,
        // on) and at least one comment.
        if (barrageEnabled == false) {
            return;
        }

        if (NetworkUtils.PreferenceUtil.getInt(context, "danmustatus", "danmusopen", 1) == 0) {
            return;
        }

        if (comments.size() == 0) {
            return;
        }

        BarrageItem item = null;
        //寻找空闲弹幕并标志为使用中
        for (BarrageItem i : items) {
            if (i.inUse == 0) {
                item = i;
                item.inUse = 1;
                break;
            }
        }
        // All twelve bubbles are busy, so the message is dropped, not queued.
        if (item == null) {
            return;
        }

        if (nextCommentIndex >= comments.size()) {
            nextCommentIndex = 0;
        }

        // The cursor advances before use, so the first bubble lands on row 1 (400), then row 2
        // (554), then row 0 (246).
        if (rowCursor == 0) {
            rowCursor = 1;
        } else if (rowCursor == 1) {
            rowCursor = 2;
        } else if (rowCursor == 2) {
            rowCursor = 0;
        }
        item.rowY = rowOffsets[rowCursor];


        item.background.setBackground(ResourceUtil.createDrawable(context, colors[new Random().nextInt(3)], 1, 0, 45));

        ICommunityCommentModel comment = comments.get(nextCommentIndex);

        String text = comment.getContent();

        item.text.setTextColor(Color.BLACK);

        item.avatar.loadImage(headUrl, R.drawable.k40_tongyong_yhmrtx);

        // The shown text is the content argument, rendered with emoji support.
        AppHelper.setEmojiText(context, (EmojiTextView) item.text.getView(), content);

        // Width is the text plus the avatar plus the margins, e.g. text measuring 300 gives 300 +
        // 94 + 68 = 462.
        item.width = (int) measureItemWidth(item, content) + 94 + 68;
        item.container.setSize(item.width, 94);
        item.background.setSize(item.width, 94);

        item.container.setMarginTop(item.rowY);
        item.container.setVisibility(View.VISIBLE);

        showItem(item);

        // Advanced only after a bubble is shown; early returns leave it unchanged.
        nextCommentIndex++;
    }

    /**
     * When true, appendMessage leaves barrageEnabled false instead of restoring it.
     */
    boolean pinned = false;

    /**
     * Any nonzero visible disables bubbles, frees every slot, stops its animation and applies
     * visible as the view visibility, e.g. View.INVISIBLE or View.GONE; 0 re-enables bubbles
     * without showing anything.
     */
    public void setBarrageEnabled(int visible, int userAction) {
        if (visible != 0) {
            barrageEnabled = false;
            for (int i = 0; i < items.size(); i++) {
                items.get(i).inUse = 0;
                items.get(i).container.clearAnimation();
                items.get(i).container.setVisibility(visible);
            }
        } else {
            barrageEnabled = true;
        }

        // Only a userAction of 1 stores the state, as 1 for enabled and 0 for disabled, under the
        // key that generateItem reads.
        if (userAction == 1) {
            NetworkUtils.PreferenceUtil.putInt(context, "danmustatus", "danmusopen", barrageEnabled ? 1 : 0);
        }
    }

    /**
     * Adds a placeholder comment so generateItem's non-empty check passes, then posts the display
     * text to the handler after 500 ms. By then the flag is already back to its earlier value unless pinned.
     */
    public void appendMessage(ILiveMessageModel messageModel) {

        ICommunityCommentModel comment = new CommunityCommentModel();
        comment.setTag("append myugccomment");
        boolean wasEnabled = barrageEnabled;
        barrageEnabled = false;
        // With no comments, the placeholder goes at index 0 under key 0.
        if (comments.size() == 0) {
            int key = 0;
            pendingContents.put(key, messageModel.getRoomName() + messageModel.getExtra());
            comments.add(0, comment);

            Message msg = Message.obtain();
            Bundle bundle = new Bundle();
            bundle.putString("headUrl", messageModel.getRoomImage());

            bundle.putString("content", messageModel.getRoomName() + ResourceUtil.getString(R.string.say_to_all) + messageModel.getExtra());

            msg.setData(bundle);

            handler.sendMessageDelayed(msg, 500);

        } else {
            // When the cursor is at or next to the end, e.g. size 3 and index 2, the placeholder
            // is inserted at the front instead.
            if (nextCommentIndex + 1 >= comments.size()) {
                int key = 0;
                pendingContents.put(key, messageModel.getRoomName() + messageModel.getExtra());
                comments.add(0, comment);

                Message msg = Message.obtain();
                Bundle bundle = new Bundle();
                bundle.putString("headUrl", messageModel.getRoomImage());

                bundle.putString("content", messageModel.getRoomName() + ResourceUtil.getString(R.string.say_to_all) + messageModel.getExtra());

                msg.setData(bundle);

                handler.sendMessageDelayed(msg, 500);
            } else {
                // Otherwise the placeholder goes at the first position from nextCommentIndex
                // onward that has no entry in pendingContents; e.g. index 2 with entries at 2 and
                // 3 inserts at 4, shifting later comments along.
                for (int i = 0; i < comments.size(); i++) {
                    int index = nextCommentIndex + i;
                    if (pendingContents.containsKey(index) == false) {
                        String roomName = messageModel.getRoomName();
                        pendingContents.put(index, roomName + ResourceUtil.getString(R.string.say_to_all) + messageModel.getExtra());
                        comments.add(index, comment);
                        break;
                    }
                }

                // The handler message is posted whether or not a slot was found.
                Message msg = Message.obtain();
                Bundle bundle = new Bundle();
                bundle.putString("headUrl", messageModel.getRoomImage());

                bundle.putString("content", messageModel.getRoomName() + ResourceUtil.getString(R.string.say_to_all) + messageModel.getExtra());

                msg.setData(bundle);

                handler.sendMessageDelayed(msg, 500);
            }
        }
        // barrageEnabled ends at its value from before the call unless pinned.
        if (pinned == false) {
            barrageEnabled = wasEnabled;
        }

    }
}

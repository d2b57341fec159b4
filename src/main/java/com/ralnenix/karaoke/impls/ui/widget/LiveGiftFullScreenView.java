package com.ralnenix.karaoke.impls.ui.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Plays a gift's picture frames over the whole page once: the frames are the image files of the
 * gift's unpacked folder, in name order. The count of gifts shows under them. The view hides
 * again when the last frame has shown, and a new play replaces one still running.
 */
public class LiveGiftFullScreenView extends FrameLayout {
    private static final long FRAME_MILLIS = 80;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final ImageView frameView;
    private final TextView countView;
    private final List<File> frames = new ArrayList<File>();
    private int frameIndex;
    private int subPlayType;

    private final Runnable nextFrame = new Runnable() {
        @Override
        public void run() {
            if (frameIndex >= frames.size()) {
                stop();
                return;
            }
            Bitmap bitmap = BitmapFactory.decodeFile(frames.get(frameIndex).getAbsolutePath());
            if (bitmap != null) {
                frameView.setImageBitmap(bitmap);
            }
            frameIndex++;
            handler.postDelayed(this, FRAME_MILLIS);
        }
    };

    public LiveGiftFullScreenView(Context context) {
        super(context);
        frameView = new ImageView(context);
        frameView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        addView(frameView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        countView = new TextView(context);
        countView.setTextColor(0xffffd800);
        countView.setTextSize(30);
        addView(countView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM));
        setVisibility(View.GONE);
    }

    /**
     * path is the folder of the gift's frames; a folder without images plays nothing. subPlayType
     * is the gift's kind of full-screen play, kept for getSubPlayType.
     */
    public void play(int subPlayType, String path, int count) {
        stop();
        this.subPlayType = subPlayType;
        File[] files = path == null ? null : new File(path).listFiles();
        if (files == null) {
            return;
        }
        Arrays.sort(files);
        for (File file : files) {
            String name = file.getName().toLowerCase();
            if (file.isFile() && (name.endsWith(".png") || name.endsWith(".jpg") || name.endsWith(".webp"))) {
                frames.add(file);
            }
        }
        if (frames.isEmpty()) {
            return;
        }
        countView.setText(count > 1 ? "x" + count : "");
        setVisibility(View.VISIBLE);
        handler.post(nextFrame);
    }

    public int getSubPlayType() {
        return subPlayType;
    }

    public boolean isPlaying() {
        return !frames.isEmpty();
    }

    public void stop() {
        handler.removeCallbacks(nextFrame);
        frames.clear();
        frameIndex = 0;
        frameView.setImageDrawable(null);
        setVisibility(View.GONE);
    }

    @Override
    protected void onDetachedFromWindow() {
        stop();
        super.onDetachedFromWindow();
    }
}

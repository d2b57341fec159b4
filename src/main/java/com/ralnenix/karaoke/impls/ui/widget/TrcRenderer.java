/*
 * Parses a timed lyric file into TrcLine entries with a start time and text, then draws the line
 * playing at a given progress. loadTrc refills the list that draw reads, so draw shows nothing
 * until a load has added lines.
 */
package com.ralnenix.karaoke.impls.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.ralnenix.karaoke.impls.ui.base.DensityUtil;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;

/**
 * Draws the lyric line that plays at a given progress (ms) for TrcNormalView. Lines of a trc or
 * lrc file start with a [mm:ss.xxx] tag; the text is what follows the last ']'.
 */
public class TrcRenderer {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final ArrayList<TrcLine> lines = new ArrayList<TrcLine>();

    public TrcRenderer(Context context) {
        paint.setColor(Color.WHITE);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(DensityUtil.toPx(context, 60));
    }

    /**
     * Returns true only if at least one line parsed; after a read failure it returns false, but
     * lines added before the failure stay in the list.
     */
    public boolean loadTrc(String trcPath) {
        lines.clear();
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new InputStreamReader(new FileInputStream(trcPath), "UTF-8"));
            String s;
            while ((s = reader.readLine()) != null) {
                if (!s.startsWith("[") || s.indexOf(']') < 0 || s.startsWith("[offset:")) {
                    continue;
                }
                // "[01:02.500]hi" gives 01, 02 and 500, and a startTime of (1*60+2)*1000+500 =
                // 62500; a tag like [ti:Name] yields two parts and is skipped.
                String[] time = s.substring(1, s.indexOf(']')).replace(":", ".").split("\\.");
                if (time.length < 3) {
                    continue;
                }
                TrcLine line = new TrcLine();
                try {
                    line.startTime = (Integer.parseInt(time[0]) * 60 + Integer.parseInt(time[1])) * 1000 + Integer.parseInt(time[2]);
                } catch (NumberFormatException e) {
                    continue;
                }
                // With several tags on one line, the first sets the time and the text begins after
                // the last.
                line.lyric = s.substring(s.lastIndexOf(']') + 1);
                lines.add(line);
            }
            return !lines.isEmpty();
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            try {
                if (reader != null) reader.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void setFontSize(int fontSize) {
        paint.setTextSize(fontSize);
    }

    public void draw(int progress, Canvas canvas) {
        TrcLine current = null;
        // Keeps the last line starting at or before progress and stops at the first later one,
        // which assumes the lines rise in time; before the first line nothing is drawn.
        for (TrcLine line : lines) {
            if (line.startTime > progress) {
                break;
            }
            current = line;
        }
        if (current != null) {
            canvas.drawText(current.lyric, canvas.getWidth() / 2f, canvas.getHeight() / 2f, paint);
        }
    }
}

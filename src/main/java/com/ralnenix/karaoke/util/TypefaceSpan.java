/*
 * Makes its text measure and draw in a font loaded from an app asset, sharing loaded fonts through
 * a static cache of up to five entries keyed by asset path.
 */
package com.ralnenix.karaoke.util;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v4.util.LruCache;
import android.text.TextPaint;
import android.text.style.MetricAffectingSpan;

public class TypefaceSpan extends MetricAffectingSpan{
    /**字体类型LruCache*/
    private static LruCache<String, Typeface> typefaceCache = new LruCache<String, Typeface>(5);

    private Typeface typeface;



    public TypefaceSpan(Context context, String typefaceName) {

        // Reads from the assets, through the application context, only when the cache misses.
        typeface = typefaceCache.get(typefaceName);

        if (typeface == null) {

            typeface = Typeface.createFromAsset(context.getApplicationContext() .getAssets(), String.format("%s", typefaceName));

            // Cache the loaded Typeface

            typefaceCache.put(typefaceName, typeface);

        }

    }

    @Override

    public void updateMeasureState(TextPaint p) {

        p.setTypeface(typeface);

    }



    @Override

    public void updateDrawState(TextPaint tp) {

        tp.setTypeface(typeface);

    }



}

/*
 * Scales pixel sizes drawn for a fixed reference size so they fit the current screen, and applies
 * that scaling to view trees, drawables and a custom toast. init reads the reference size and the
 * width-or-height choice from application meta-data and records the screen size as seen in
 * portrait. ViewScaler reads these static fields through getBaseSize and designWidth to compute
 * every scaled value. Until init has run, the base size stays -1 and every positive input scales
 * to 1, so several entry points call init lazily once a context is known.
 */
package me.lxw.dtl.scale;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ralnenix.karaoke.KaraokeApplication;

public class ScreenAdapter {

    private static final ViewScaler scaler = ViewScaler.getInstance();
    /**
     * Reference size in pixels that layouts are drawn for; the "ui_target" meta-data value
     * replaces the 1080 default.
     */
    static int designWidth = 1080;
    /**
     * When true the base size is the portrait width, otherwise the portrait height.
     */
    static boolean useWidthStandard = true;
    static Context appContext;
    public static boolean initialized = false;
    /**
     * Stays -1 until init reads the display metrics.
     */
    public static int portraitWidth = -1;
    public static int portraitHeight = -1;

    public static float scale(float paramFloat) {
        return scaler.scale(paramFloat, appContext);
    }

    public static float scale(float paramFloat, Context paramContext) {
        return scaler.scale(paramFloat, paramContext);
    }

    public static int getPortraitHeight() {
        if ((!initialized) && (appContext != null))
            init(appContext);
        return portraitHeight;
    }

    /**
     * The float result is truncated: with a 720 base and 1080 design size, 1 gives 0.67, which
     * becomes 0.
     */
    public static int scale(int paramInt) {
        return (int) scale((float) paramInt);
    }

    /**
     * Only stroke width and radius are scaled; zero values stay zero because scale returns
     * non-positive input unchanged.
     */
    public static GradientDrawable createStrokedDrawable(int colorFill, int strokeWidth, int strokeColor, int radius) {
        int wid = scaler.scale(strokeWidth, appContext);
        int rad = scaler.scale(radius, appContext);
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(colorFill);
        drawable.setStroke(wid, strokeColor);
        drawable.setCornerRadius(rad);
        return drawable;
    }

    /**
     * Falls back to the application context when none is set yet, then scales every view in the
     * returned tree.
     */
    public static View inflateView(int layout, ViewGroup root) {
        if (appContext == null) {
            appContext = KaraokeApplication.getAppContext();
        }
        View view = View.inflate(appContext, layout, root);
        adaptView(view);
        return view;
    }

    public static void init(Context paramContext) {
        if (paramContext == null)
            throw new RuntimeException("Context is null");
        // The flag is set before the try, so a failure inside, such as a null meta-data bundle, is
        // not retried and leaves the defaults and the -1 sizes in place.
        if (!initialized) {
            initialized = true;
            appContext = paramContext.getApplicationContext();
            try {
                ApplicationInfo info = appContext.getPackageManager().getApplicationInfo(appContext.getPackageName(),
                        PackageManager.GET_META_DATA);
                designWidth = info.metaData.getInt("ui_target", 1080);
                // True for "width" and for any trailing part of that word, so "height" selects the
                // height standard.
                useWidthStandard = "width".endsWith(info.metaData.getString("ui_standard", "width"));
                Configuration configuration = appContext.getResources().getConfiguration();
                DisplayMetrics localDisplayMetrics = appContext.getResources().getDisplayMetrics();
                // In landscape the metrics' width and height are swapped so the stored values
                // describe portrait orientation however the device is held when init runs.
                if (configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    portraitWidth = localDisplayMetrics.heightPixels;
                    portraitHeight = localDisplayMetrics.widthPixels;
                } else {
                    portraitWidth = localDisplayMetrics.widthPixels;
                    portraitHeight = localDisplayMetrics.heightPixels;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static void adaptView(View view) {
        // The view's own context seeds init; init throws if that context is null.
        if (appContext == null)
            init(view.getContext());
        scaler.scaleViewTree(view);
    }

    private static Toast toast = null;

    public static void showToast(String msg) {
        if (null == appContext) {
            return;
        }

        // Cancelling the previous toast before replacing the shared field shows only the newest
        // message.
        if (toast != null) {
            toast.cancel();
        }
        toast = new Toast(appContext);
        TextView textView = new TextView(appContext);
        textView.setText(msg);
        RelativeLayout layout = new RelativeLayout(appContext);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.addRule(RelativeLayout.CENTER_IN_PARENT);
        int padding = scaler.scale(20, appContext);
        // Horizontal padding is 1.5 times the vertical: 20 design pixels scale to 13 on a 720
        // base, giving 19 sideways.
        int paddingX = padding * 3 / 2;
        layout.setPadding(paddingX, padding, paddingX, padding);
        // Translucent black fill, no stroke, and a scaled corner radius of 20.
        layout.setBackgroundDrawable(createStrokedDrawable(0x88000000, 0, 0, 20));
        textView.setTextColor(Color.WHITE);
        // The size is already in screen pixels, so the pixel unit avoids a second density
        // conversion.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaler.scale(45, appContext));

        layout.addView(textView, lp);

        toast.setView(layout);
        // The offset is 200 design pixels up from the bottom edge.
        toast.setGravity(Gravity.BOTTOM, 0, scaler.scale(200, appContext));
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.show();
    }

    public static int getPortraitWidth() {
        if ((!initialized) && (appContext != null)) {
            init(appContext);
        }
        return portraitWidth;
    }

    public static float getBaseSize() {
        // Returns -1 while the chosen portrait size has not been read.
        return useWidthStandard ? getPortraitWidth() : getPortraitHeight();
    }
}

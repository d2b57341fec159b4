/*
 * Static helpers for a karaoke Android app: formatting numbers, durations and dates; mapping
 * numeric codes to drawables and strings; turning emoji names in text into inline images; blurred
 * backgrounds; screen, keyboard and storage queries; and chat database calls that run only when a
 * user is logged in. Shared state lives in static fields, including a list of open activities, one
 * click timestamp, and cached screen-width and date values. Many date helpers first pass strings
 * through formatDefaultDate, which rewrites them in GMT+8 with the format_ty_three pattern.
 * Several fields read app resources when the class loads, so the application context must already
 * exist.
 */
package com.ralnenix.karaoke.phone.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralnenix.common.activity.WelcomActivity;
import com.ralnenix.karaoke.BaseApplication;
import com.ralnenix.karaoke.KaraokeApplication;
import com.ralnenix.karaoke.config.ServerUrls;
import com.ralnenix.karaoke.data.KaraokeFactory;
import com.ralnenix.karaoke.impls.network.sign.RequestSigner;
import com.ralnenix.karaoke.impls.chatdb.ChatDatabase;
import com.ralnenix.karaoke.impls.json.RequestParams;
import com.ralnenix.karaoke.impls.model.AppointerModel;
import com.ralnenix.karaoke.impls.model.EmojiItem;
import com.ralnenix.karaoke.impls.model.PageInfo;
import com.ralnenix.karaoke.impls.ui.base.DrawableSetter;
import com.ralnenix.karaoke.impls.ui.base.ResourceUtil;
import com.ralnenix.karaoke.impls.ui.base.UIImageView;
import com.ralnenix.karaoke.impls.ui.base.UITextView;
import com.ralnenix.karaoke.interfaces.json.IJson;
import com.ralnenix.karaoke.interfaces.model.IChatInfoModel;
import com.ralnenix.karaoke.interfaces.model.ICommunityActivityCompleteModel;
import com.ralnenix.karaoke.interfaces.model.ICommunityUserModel;
import com.ralnenix.karaoke.interfaces.model.IDiscussMemberModel;
import com.ralnenix.karaoke.util.DeviceInfo;
import com.ralnenix.karaoke.util.Toasts;
import com.ralnenix.kalaok.R;
import com.ralnenix.libs.EffectMode;
import com.ralnenix.log.Logger;
import com.ralnenix.views.EllipsizedTextView;
import com.ralnenix.views.EmojiTextView;
import com.commit451.nativestackblur.NativeStackBlur;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import me.lxw.dtl.scale.ScreenAdapter;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AppHelper {
    public static boolean isActive = false;
    public static boolean isTipShown = false;
    public static HashMap<Integer, Object> cache = new HashMap<>();
    public static int counter = 0;
    public static boolean lastFlag = false;
    public static String pendingText = "";
    /** The soft keyboard's height in pixels; 0 until something measures it. */
    public static int softInputHeight = 0;
    /** Set while a live room waits to turn the mic over; the room screen clears it on return. */
    public static int micTurnState = 0;
    /**
     * Loaded from resources when the class loads, so the application must be initialized before
     * anything touches AppHelper. Callers use 1-based codes: setConstellationText and
     * getConstellationName read index code - 1, and getConstellationIndex returns position + 1,
     * with 0 meaning not found.
     */
    public static String[] constellationNames = BaseApplication.getAppContext().getResources().getStringArray(R.array.twelve_constellations_list);
    /**
     * Read only by getCachedDate, which uses it only when it is non-blank and not earlier than the
     * current time; otherwise the live current date is used.
     */
    public static String cachedDate = "";
    /**
     * 默认图标
     */
    public static int[] smallIconIds = {R.drawable.k40_tongyong1,
            R.drawable.k40_tongyong2,
            R.drawable.k40_tongyong3,
            R.drawable.k40_tongyong5,
            R.drawable.k40_tongyong7,
            R.drawable.k40_tongyong10,
            R.drawable.k40_tongyong12,
            R.drawable.k40_tongyong15,
            R.drawable.k40_tongyong16,
            R.drawable.k40_tongyong18,
            R.drawable.k40_tongyong19};
    /**
     * 默认图标
     */
    public static int[] mhIconIds = {R.drawable.k40_tongyong1mh,
            R.drawable.k40_tongyong2mh,
            R.drawable.k40_tongyong3mh,
            R.drawable.k40_tongyong4mh,
            R.drawable.k40_tongyong5mh,
            R.drawable.k40_tongyong6mh,
            R.drawable.k40_tongyong7mh,
            R.drawable.k40_tongyong8mh,
            R.drawable.k40_tongyong9mh,
            R.drawable.k40_tongyong10mh,
            R.drawable.k40_tongyong11mh,
            R.drawable.k40_tongyong12mh,
            R.drawable.k40_tongyong13mh,
            R.drawable.k40_tongyong14mh,
            R.drawable.k40_tongyong15mh,
            R.drawable.k40_tongyong16mh,
            R.drawable.k40_tongyong17mh,
            R.drawable.k40_tongyong18mh,
            R.drawable.k40_tongyong19mh,
            R.drawable.k40_tongyong20mh};
    /**
     * Index-aligned with wdjIcons and djIcons, ten entries each, so one index picks a name and
     * both of its icon variants. effectModes has only nine entries, so index 9 exists in these
     * three arrays but not in that one.
     */
    public static String[] effectNames = {"录音棚", "KTV", "经典男声", "经典女声", "演唱会", "空谷", "自定义1", "自定义2", "自定义3", "自定义"};
    /**
     * Entry i is the icon for effectNames[i]; djIcons holds the other variant at the same index.
     */
    public static int[] wdjIcons = {R.drawable.k40_yx_lyp_wdj, R.drawable.k40_yx_ktv_wdj, R.drawable.k40_yx_jdns_wdj, R.drawable.k40_yx_jdnvs_wdj,
            R.drawable.k40_yx_ych_wdj, R.drawable.k40_yx_sg_wdj, R.drawable.k40_yx_wdyx1_wdj, R.drawable.k40_yx_wdyx2_wdj,
            R.drawable.k40_yx_wdyx3_wdj, R.drawable.k40_yx_zdy_wdj};
    public static int[] djIcons = {R.drawable.k40_yx_lyp_dj, R.drawable.k40_yx_ktv_dj, R.drawable.k40_yx_jdns_dj, R.drawable.k40_yx_jdnvs_dj,
            R.drawable.k40_yx_ych_dj, R.drawable.k40_yx_sg_dj, R.drawable.k40_yx_wdyx1_dj, R.drawable.k40_yx_wdyx2_dj,
            R.drawable.k40_yx_wdyx3_dj, R.drawable.k40_yx_zdy_dj};
    /**
     * This order does not follow getEffectMode's id numbering: getEffectMode(2) gives CONCERT,
     * while effectModes[1] is KTV. Array index and camp id are therefore not interchangeable.
     */
    public static EffectMode[] effectModes = {EffectMode.STUDIO, EffectMode.KTV, EffectMode.BOY, EffectMode.GIRL, EffectMode.CONCERT,
            EffectMode.VALLEY, EffectMode.CUSTOM, EffectMode.CUSTOM_MANAGER, EffectMode.CUSTOM_ITEM};
    /**
     * Read from KaraokeApplication's context at class load, while constellationNames uses
     * BaseApplication's context; both must be ready when AppHelper is first touched.
     */
    public static String[] recordingSettingNames = KaraokeApplication.getAppContext().getResources().getStringArray(R.array.recording_setting_name_test);
    /**
     * 影音调参设置Icon
     */
    public static int[] effectIconsWdj = {R.drawable.k40_yx_lyp_wdj, R.drawable.k40_yx_ktv_wdj, R.drawable.k40_yx_lsj_wdj, R.drawable.k40_yx_jc_wdj,
            R.drawable.k40_yx_ych_wdj, R.drawable.k40_yx_sg_wdj, R.drawable.k40_yx_wdyx1_wdj, R.drawable.k40_yx_wdyx1_wdj, R.drawable.k40_yx_wdyx1_wdj,
            R.drawable.k40_yx_wdyx1_wdj, R.drawable.k40_yx_wdyx2_wdj, R.drawable.k40_yx_wdyx2_wdj, R.drawable.k40_yx_wdyx2_wdj, R.drawable.k40_yx_wdyx3_wdj,
            R.drawable.k40_yx_wdyx3_wdj, R.drawable.k40_yx_wdyx3_wdj, R.drawable.k40_yx_lsj_wdj, R.drawable.k40_yx_jc_wdj, R.drawable.k40_yx_wdyx1_wdj,
            R.drawable.k40_yx_wdyx2_wdj, R.drawable.k40_yx_wdyx3_wdj, R.drawable.k40_yx_zdy_wdj, R.drawable.k40_yx_zdy_wdj

    };
    /**
     * 23 entries, index-aligned with effectIconsWdj. Several indices repeat the same drawable, so
     * equal icons do not imply equal effects.
     */
    public static int[] effectIconsDj = {R.drawable.k40_yx_lyp_dj, R.drawable.k40_yx_ktv_dj, R.drawable.k40_yx_lsj_dj, R.drawable.k40_yx_jc_dj,
            R.drawable.k40_yx_ych_dj, R.drawable.k40_yx_sg_dj, R.drawable.k40_yx_wdyx1_dj, R.drawable.k40_yx_wdyx1_dj, R.drawable.k40_yx_wdyx1_dj,
            R.drawable.k40_yx_wdyx1_dj, R.drawable.k40_yx_wdyx2_dj, R.drawable.k40_yx_wdyx2_dj, R.drawable.k40_yx_wdyx2_dj, R.drawable.k40_yx_wdyx3_dj,
            R.drawable.k40_yx_wdyx3_dj, R.drawable.k40_yx_wdyx3_dj, R.drawable.k40_yx_lsj_dj, R.drawable.k40_yx_jc_dj, R.drawable.k40_yx_wdyx1_dj,
            R.drawable.k40_yx_wdyx2_dj, R.drawable.k40_yx_wdyx3_dj, R.drawable.k40_yx_zdy_dj, R.drawable.k40_yx_zdy_dj
    };
    /**
     * Slot 0 holds 0 so a 1-based avatar id can index the array directly. setAvatarImage accepts
     * ids 1 to length - 1 and falls back to a default drawable for anything else, including 0.
     */
    static Integer[] maleAvatarIds =
            {0,
                    R.drawable.k40_tongyong_xz_nan_1,
                    R.drawable.k40_tongyong_xz_nan_2,
                    R.drawable.k40_tongyong_xz_nan_3,
                    R.drawable.k40_tongyong_xz_nan_4,
                    R.drawable.k40_tongyong_xz_nan_5,
                    R.drawable.k40_tongyong_xz_nan_6,
                    R.drawable.k40_tongyong_xz_nan_7,
                    R.drawable.k40_tongyong_xz_nan_8,
                    R.drawable.k40_tongyong_xz_nan_9,
                    R.drawable.k40_tongyong_xz_nan_10,
                    R.drawable.k40_tongyong_xz_nan_11,
                    R.drawable.k40_tongyong_xz_nan_12,};
    /**
     * Same layout as maleAvatarIds: slot 0 is a placeholder and ids 1 and up map to drawables.
     */
    static Integer[] femaleAvatarIds =
            {0,
                    R.drawable.k40_tongyong_xz_nv_1,
                    R.drawable.k40_tongyong_xz_nv_2,
                    R.drawable.k40_tongyong_xz_nv_3,
                    R.drawable.k40_tongyong_xz_nv_4,
                    R.drawable.k40_tongyong_xz_nv_5,
                    R.drawable.k40_tongyong_xz_nv_6,
                    R.drawable.k40_tongyong_xz_nv_7,
                    R.drawable.k40_tongyong_xz_nv_8,
                    R.drawable.k40_tongyong_xz_nv_9,
                    R.drawable.k40_tongyong_xz_nv_10,
                    R.drawable.k40_tongyong_xz_nv_11,
                    R.drawable.k40_tongyong_xz_nv_12,};
    /**
     * The six entries are decade buckets that getAgeRange returns by index and getAgeStartDate
     * maps back to a decade start, so the two methods depend on this order.
     */
    static String[] ageList = KaraokeApplication.getAppContext().getResources().getStringArray(R.array.age_list);
    /**
     * getSexSetting indexes this directly, so an index outside the array throws
     * ArrayIndexOutOfBoundsException.
     */
    static String[] sexSettings = KaraokeApplication.getAppContext().getResources().getStringArray(R.array.sex_setting);
    /**
     * 0 means not yet measured. getScreenWidthCached fills it on first use and nothing shown here
     * refreshes it, so a later rotation keeps the first width.
     */
    static int cachedScreenWidth = 0;
    static Integer[] postTypeIcons =
            {R.drawable.k40_tongyong_zplx_zf,//转发
                    R.drawable.k40_tongyong_zplx_dqgj,
                    R.drawable.k40_tongyong_mv,
                    R.drawable.k40_tongyong_hc,//合唱
            };
    static Integer[] ugcIcons =
            {R.drawable.k40_ugcbf_fqz,//发起者
                    R.drawable.k40_ugcbf_hcz,//合唱者
                    R.drawable.k40_ugcbf_tj,//推荐
                    R.drawable.k40_ugcbf_zf};//转发
    /**
     * Ten entries, picked by shareIconForType through its own table of type codes rather than by
     * type code as index.
     */
    static int[] shareIcons =
            {R.drawable.k40_tongyong_fxqd_wx, //微信
                    R.drawable.k40_tongyong_fxqd_qq,
                    R.drawable.k40_tongyong_fxqd_line,
                    R.drawable.k40_tongyong_fxqd_xlwb,
                    R.drawable.k40_tongyong_fxqd_txwb,
                    R.drawable.k40_tongyong_fxqd_facebook,
                    R.drawable.k40_tongyong_fxqd_twitter,
                    R.drawable.k40_tongyong_fxqd_qqkj,
                    R.drawable.k40_tongyong_fxqd_pyq,
                    R.drawable.k40_tongyong_fxqd_tlkg};
    /**
     * 年代图标
     */
    static int[] eraIcons =
            {R.drawable.k40_tongyong_nltb_70q1,
                    R.drawable.k40_tongyong_nltb_70h1,
                    R.drawable.k40_tongyong_nltb_80h1,
                    R.drawable.k40_tongyong_nltb_90h1,
                    R.drawable.k40_tongyong_nltb_00h1,
                    R.drawable.k40_tongyong_nltb_10h1,};
    /**
     * 年代图标
     */
    static int[] eraShadowIcons = {
            R.drawable.k40_tongyong_nltb_70q_bs,
            R.drawable.k40_tongyong_nltb_70h_bs,
            R.drawable.k40_tongyong_nltb_80h_bs,
            R.drawable.k40_tongyong_nltb_90h_bs,
            R.drawable.k40_tongyong_nltb_00h_bs,
            R.drawable.k40_tongyong_nltb_10h_bs,};

    static Integer[] mediaTypeIcons =
            {
                    R.drawable.k40_tongyong_zplx_yp,
                    R.drawable.k40_tongyong_zplx_sp,
                    R.drawable.k40_tongyong_mv,
            };
    /**
     * Keeps a reference to the last bitmap decodeBitmapFile produced, even after callers drop
     * theirs.
     */
    static Bitmap lastBitmap = null;
    static ICommunityActivityCompleteModel.ActivityScoreType activityScoreType;
    /**
     * Shared by isRapidClick and isRapidClickLong, so a click accepted by either one restarts the
     * window for both.
     */
    private static long lastClickTime;
    /**
     * Holds strong references to every registered activity until removeActivity or
     * finishAllActivities drops them.
     */
    static ArrayList<Activity> activityStack = new ArrayList<Activity>();

    /**
     * Rounds by formatting with the DecimalFormat pattern and parsing the text back: 3.14159 with
     * "0.00" gives "3.14" and then 3.14f.
     */
    public static float formatFloat(double source, String pattern) {
        float result = 0;
        try {
            DecimalFormat fFormat = new DecimalFormat(pattern);
            result = Float.parseFloat(fFormat.format(source));
        } catch (IllegalArgumentException e) {
            result = 0;
        }
        return result;
    }

    /**
     * Math.random() is in [0, 1), so the product truncates to an index from 0 to length - 1 and
     * never runs past the end.
     */
    public static int randomSmallIcon() {
        return smallIconIds[(int) (smallIconIds.length * Math.random())];
    }

    /**
     * Translates a share type code into an index into shareIcons: 16 gives entry 0, 1 gives entry
     * 9, 10 gives entry 2. Codes not listed, such as 5, return 0, which is not a drawable id.
     */
    public static int shareIconForType(int type) {
        int rs = 0;
        switch (type) {
            case 16:
                rs = shareIcons[0];
                break;
            case 6:
                rs = shareIcons[8];
                break;
            case 3:
                rs = shareIcons[1];
                break;
            case 4:
                rs = shareIcons[7];
                break;
            case 2:
                rs = shareIcons[3];
                break;
            case 7:
                rs = shareIcons[4];
                break;
            case 1:
                rs = shareIcons[9];
                break;
            case 8:
                rs = shareIcons[5];
                break;
            case 10:
                rs = shareIcons[2];
                break;
            case 9:
                rs = shareIcons[6];
                break;
        }
        return rs;
    }

    /**
     * Queries the default display on every call, unlike getScreenWidthCached, which keeps the
     * first width it reads.
     */
    public static int getScreenWidth(Context context) {
        int screenWidth;
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics metrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(metrics);
        screenWidth = metrics.widthPixels;
        return screenWidth;
    }

    /**
     * Scales size by the current width over the cached first width, multiplying before dividing so
     * integer math keeps precision: width 720, cached 1080, size 30 gives 720 * 30 / 1080 = 20.
     */
    public static int scaleByScreen(Context context, int size) {
        int scaleSize = getScreenWidth(context) * size / getScreenWidthCached();
        // A non-zero size that rounds down to 0 becomes 1, so small sizes never vanish; size 0
        // stays 0.
        return (size != 0 && scaleSize == 0) ? 1 : scaleSize;
    }

    public static int setTextWithEmoji(final Context context, EllipsizedTextView tv, String str_text, String head) {
        return setTextWithEmoji(context, tv, str_text, false, head);
    }

    /**
     * Converts emoji names in str_text to img tags and renders them with Html.fromHtml. It returns
     * how many emoji names occur, counting overlapping matches: a name "aa" in "aaa" counts twice.
     * Null text leaves the view unchanged and returns 0.
     */
    public static int setTextWithEmoji(final Context context, EllipsizedTextView tv, String str_text, final boolean small, String head) {
        int count = 0;

        if (str_text != null) {
            // Spaces become &nbsp; before Html.fromHtml, which would otherwise collapse runs of
            // whitespace.
            str_text = str_text.replace(" ", "&nbsp;");
            // The img src written below is a drawable resource id, so this getter parses it back
            // to an int. small gives a fixed 45 by 45 box; otherwise the box is 50 scaled by
            // ScreenAdapter.
            Html.ImageGetter imageGetter = new Html.ImageGetter() {
                public Drawable getDrawable(String source) {
                    int id = Integer.parseInt(source);
                    Drawable d = context.getResources().getDrawable(id);
                    if (small) {
                        d.setBounds(0, 0, 45, 45);
                    } else {
                        d.setBounds(0, 0, ScreenAdapter.scale(50), ScreenAdapter.scale(50));
                    }
                    return d;
                }
            };

            // Names come from the same resource array as getEmojiList, so name i matches the
            // EmojiItem at position i.
            String[] emojName = getEmojiNames(context);

            for (int i = 0; i < emojName.length; i++) {
                // Counting for each name runs on the text after earlier names have already been
                // replaced by img tags.
                for (int j = 0; j <= str_text.length() - emojName[i].length(); j++) {
                    if (str_text.substring(j, emojName[i].length() + j).equals(emojName[i])) {
                        count++;
                    }
                }
                // getEmojiList builds a new list for every name found in the text. If several
                // items share a name, the last one's icon wins.
                if (emojName[i] != null && str_text != null && str_text.contains(emojName[i])) {
                    ArrayList<EmojiItem> emojList = getEmojiList(context);
                    String spanStr = null;
                    for (int j = 0; j < emojList.size(); j++) {
                        if (emojList.get(j).getName().equals(emojName[i])) {
                            spanStr = "<img src='" + emojList.get(j).getIconId() + "' />";
                        }
                    }
                    if (spanStr != null) {
                        str_text = str_text.replace(emojName[i], spanStr);
                    }

                }
            }
            Spanned spanned = null;
            // head is put in front unchanged, without the space-to-&nbsp; step, so any markup it
            // holds is parsed as HTML.
            if (TextUtils.isEmpty(head) == false) {
                head = head + str_text;
                spanned = Html.fromHtml(head, imageGetter, null);
            } else {
                spanned = Html.fromHtml(str_text, imageGetter, null);
            }
            tv.setText(spanned);
        }
        return count;
    }

    public static int setEmojiText(final Context context, EmojiTextView tv, String str_text) {
        return setEmojiText(context, tv, str_text, false);
    }

    public static int setEmojiText(Context context, EmojiTextView tv, String str_text, boolean small) {
        return setEmojiText(context, tv, str_text, small, "");
    }

    /**
     * Same as setTextWithEmoji but without its null check: str_text must be non-null or the first
     * replace throws NullPointerException.
     */
    public static int setEmojiText(final Context context, EmojiTextView tv, String str_text, final boolean small, String head) {
        str_text = str_text.replace(" ", "&nbsp;");
        int count = 0;
        Html.ImageGetter imageGetter = new Html.ImageGetter() {
            public Drawable getDrawable(String source) {
                int id = Integer.parseInt(source);
                Drawable d = context.getResources().getDrawable(id);
                if (small) {
                    d.setBounds(0, 0, 45, 45);
                } else {
                    d.setBounds(0, 0, ScreenAdapter.scale(50), ScreenAdapter.scale(50));
                }
                return d;
            }
        };

        String[] emojName = getEmojiNames(context);

        for (int i = 0; i < emojName.length; i++) {
            for (int j = 0; j <= str_text.length() - emojName[i].length(); j++) {
                if (str_text.substring(j, emojName[i].length() + j).equals(emojName[i])) {
                    count++;
                }
            }
            if (emojName[i] != null && str_text != null && str_text.contains(emojName[i])) {
                ArrayList<EmojiItem> emojList = getEmojiList(context);
                String spanStr = null;
                for (int j = 0; j < emojList.size(); j++) {
                    if (emojList.get(j).getName().equals(emojName[i])) {
                        spanStr = "<img src='" + emojList.get(j).getIconId() + "' />";
                    }
                }
                if (spanStr != null) {
                    str_text = str_text.replace(emojName[i], spanStr);
                }

            }
        }
        Spanned spanned = null;
        if (TextUtils.isEmpty(head) == false) {
            head = head + str_text;
            spanned = Html.fromHtml(head, imageGetter, null);
        } else {
            spanned = Html.fromHtml(str_text, imageGetter, null);
        }
        tv.setText(spanned);
        return count;
    }

    /**
     * The string is first normalized with formatDefaultDate and then parsed with the caller's
     * format, so that format must match the format_ty_three pattern. Any failure returns the
     * current time rather than throwing.
     */
    public static long parseTime(String format, String timeString) {
        SimpleDateFormat dateFormat = new SimpleDateFormat(format);

        try {
            return dateFormat.parse(formatDefaultDate(timeString)).getTime();
        } catch (Exception e) {
            e.printStackTrace();
            return System.currentTimeMillis();
        }
    }

    /**
     * Opens and decodes the file, closing the stream in finally. A missing file, an out-of-memory
     * error, or a null file (whose constructor throws NullPointerException, caught by the generic
     * handler) all return null.
     */
    private static Bitmap decodeBitmapFile(Activity context, File imageFile) {
        FileInputStream fis = null;
        try {
            fis = new FileInputStream(imageFile);
            BitmapFactory.Options options = new BitmapFactory.Options();
            context.getResources().getDisplayMetrics();
            // All three densities are set to the same value, so BitmapFactory does no density
            // scaling and the bitmap keeps the file's pixel size.
            options.inScreenDensity = DisplayMetrics.DENSITY_LOW;
            options.inTargetDensity = DisplayMetrics.DENSITY_LOW;
            options.inDensity = DisplayMetrics.DENSITY_LOW;
            lastBitmap = BitmapFactory.decodeStream(fis, null, options);
            return lastBitmap;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return null;
    }

    /**
     * Memory cache first under key + "blur", then the disk-cache file for that key, decoded on the
     * calling thread. The result is null when neither has a readable bitmap.
     */
    public static Bitmap getBlurBitmap(Activity context, String key) {
        String blurKey = key + "blur";
        Bitmap bitmap = ImageLoader.getInstance().getMemoryCache().get(blurKey);
        if (bitmap == null) {
            File cacheFile = ImageLoader.getInstance().getDiskCache().get(blurKey);
            bitmap = decodeBitmapFile(context, cacheFile);
        }

        return bitmap;
    }

    /*
     * Function :   合并两个Drawable
     * Param :   包含的context、要合并的两个图片的资源id
     * Return :   合并后的Drawable
     */
    public static Drawable mergeDrawables(Context context, int resId1, int resId2) {
        Drawable dr1 = ContextCompat.getDrawable(context, resId1);
        Drawable dr2 = ContextCompat.getDrawable(context, resId2);

        return ResourceUtil.mergeDrawables(dr1, dr2);
    }

    /**
     * Returns null when no user is logged in; otherwise the ChatDatabase group remark stored for
     * the index and count pair.
     */
    public static String getRemoteString(int index, int count) {
        String listStr = null;
        boolean isLogin = KaraokeFactory.getInstance().getLoginFactory().getLoginManager().isLogin();
        if (isLogin) {
            PageInfo page = new PageInfo();
            page.setPageNum(index);
            page.setPageSize(count);
            listStr = ChatDatabase.getGroupRemark(index, count);
        }
        return listStr;
    }

    /**
     * Milliseconds to mm:ss with minutes not capped at 59: 125000 gives "02:05" and 3720000 gives
     * "62:00". Negative input keeps "00:00".
     */
    public static String formatDuration(long time) {
        String rs = "00:00";

        if (time >= 0) {
            long minute = time / 1000 / 60;
            long second = (time - minute * 60 * 1000) / 1000;
            String minuteStr = minute < 10 ? "0" + minute : minute + "";
            String secondStr = second < 10 ? "0" + second : second + "";
            rs = minuteStr + ":" + secondStr;
        }
        return rs;
    }

    /**
     * An end time starting with the "2100-" prefix is shown as perpetual. Otherwise it compares
     * endTime with getCachedDate, both normalized through formatDefaultDate, and reports only the
     * largest unit. A parse failure returns an empty string.
     */
    public static String getValidTimeText(Context context, String endTime) {
        if (endTime != null && endTime.startsWith("2100-")) {
            return context.getResources().getString(R.string.perpetual);
        }

        String validTimeText = "";
        SimpleDateFormat dateFormat = new SimpleDateFormat(ResourceUtil.getString(R.string.format_ty_three));
        Date validTimeDate = null;
        Date currentTimeDate = null;
        try {
            currentTimeDate = dateFormat.parse(formatDefaultDate(getCachedDate()));
            validTimeDate = dateFormat.parse(formatDefaultDate(endTime));
        } catch (Exception e1) {
            e1.printStackTrace();
            return validTimeText;
        }

        // The value is in seconds, not milliseconds, despite its name. day is whole days, hour is
        // the hours left within the day, and minute is the total number of minutes.
        long deltaMs = (validTimeDate.getTime() - currentTimeDate.getTime()) / 1000;
        long day = deltaMs / 86400;
        long hour = (deltaMs / 3600) % 24;
        long minute = deltaMs / 60;

        // Example: 90 minutes ahead gives day 0 and hour 1, so the hour text with 1 is used; 30
        // seconds ahead reaches the minute branch with 0.
        if (day > 0) {
            validTimeText += String.format(context.getResources().getString(R.string.valid_time_day), day);
        } else if (hour > 0) {
            validTimeText += String.format(context.getResources().getString(R.string.valid_time_hour), hour);
        } else {
            // A past end gives negative minutes and an empty string. Java division truncates
            // toward zero, so an end up to 59 seconds past also gives minute 0, which is shown as
            // 1.
            if (minute >= 0) {
                if (minute == 0) {
                    minute = 1;
                }
                validTimeText += String.format(context.getResources().getString(R.string.valid_time_mintue), minute);
            }
        }

        return validTimeText;
    }

    /**
     * Shortcut for formatDate with the shared format_ty_three pattern. Most date helpers here
     * normalize through it before parsing.
     */
    public static String formatDefaultDate(Object date) {
        return formatDate(ResourceUtil.getString(R.string.format_ty_three), date);
    }

    /**
     * Accepts an int-sized millisecond value or a string in the given format, and returns it
     * formatted in GMT+8. If neither parse works, the original string comes back unchanged. A null
     * date throws NullPointerException at toString.
     */
    public static String formatDate(String format, Object date) {
        SimpleDateFormat dateFormat = new SimpleDateFormat(format);
        Date realDate = null;

        String d = date.toString();
        try {
            // Only numbers that fit an int are taken as timestamps. Larger values, such as current
            // epoch milliseconds, fail here and are tried as formatted text.
            int t = Integer.parseInt(d);
            realDate = new Date(t);
        } catch (Exception e) {
            try {
                realDate = dateFormat.parse(d);
            } catch (ParseException e1) {
                realDate = null;
                e.printStackTrace();
            }
        }

        // The zone is set after parsing, so a string read in the device's zone is written out in
        // GMT+8; on a GMT+8 device the output matches the input's format and time.
        dateFormat.setTimeZone(TimeZone.getTimeZone("GMT+8"));
        d = realDate != null ? dateFormat.format(realDate.getTime()) : d;

        return d;
    }

    /**
     * Builds prefix + amount + unit + tipText from getTimeDiff's {amount, unit} result, unit 0 to
     * 3 meaning days, hours, minutes and seconds. Anything else returns the activity-over text
     * alone, without tipText.
     */
    public static String getCountdownText(String currentDate, String startDate, String tipText) {
        long difs[] = getTimeDiff(currentDate, startDate);

        String countText = ResourceUtil.getString(R.string.also_ty) + difs[0];
        if (difs[1] == 0) {
            countText += ResourceUtil.getString(R.string.white_day_ty);
        } else if (difs[1] == 1) {
            countText += ResourceUtil.getString(R.string.hour_ty);
        } else if (difs[1] == 2) {
            countText += ResourceUtil.getString(R.string.branch_ty);
        } else if (difs[1] == 3 && difs[0] > 0) {
            countText += ResourceUtil.getString(R.string.second_ty);
        } else {
            countText = ResourceUtil.getString(R.string.activity_over);
            return countText;
        }
        countText += tipText;

        return countText;
    }

    /**
     * type is compared with the end string to choose whether to count down to endTime or
     * startTime. type is appended in every branch, including the already-passed one.
     */
    public static String getStatusText(String nowTime, String startTime, String endTime, String type) {
        String statusText = "";
        long difs[] = null;

        if (type.equals(ResourceUtil.getString(R.string.end))) {
            difs = getTimeDiff(nowTime, endTime);
        } else {
            difs = getTimeDiff(nowTime, startTime);
        }
        statusText = ResourceUtil.getString(R.string.also_ty) + difs[0];
        if (difs[1] == 0) {
            statusText += ResourceUtil.getString(R.string.white_day_ty);
        } else if (difs[1] == 1) {
            statusText += ResourceUtil.getString(R.string.hour_ty);
        } else if (difs[1] == 2) {
            statusText += ResourceUtil.getString(R.string.branch_ty);
        } else if (difs[1] == 3 && difs[0] > 0) {
            statusText += ResourceUtil.getString(R.string.second_ty);
        } else {
            statusText = ResourceUtil.getString(R.string.already);
        }
        statusText += type;

        return statusText;
    }

    /**
     * Formats ids as a bracketed, comma-separated list, for example "[3,8,11]". An empty list
     * gives "[]" and a null list gives "".
     */
    public static String userIdsToString(ArrayList<ICommunityUserModel> users) {
        if (users != null) {
            StringBuilder sb = new StringBuilder();

            sb.append("[");
            for (int i = 0; i < users.size(); i++) {
                if (i != users.size() - 1) {
                    sb.append(users.get(i).getId() + ",");
                } else {
                    sb.append(users.get(i).getId());
                }
            }

            sb.append("]");
            return sb.toString();
        }
        return "";
    }

    /**
     * Puts splitTag only between names, so a single name comes back alone. Null or empty input
     * gives "".
     */
    public static String joinNames(ArrayList<AppointerModel> users, String splitTag) {
        if (users != null) {
            StringBuilder sb = new StringBuilder();

            for (int i = 0; i < users.size(); i++) {
                if (i != users.size() - 1) {
                    sb.append(users.get(i).getName() + splitTag);
                } else {
                    sb.append(users.get(i).getName());
                }
            }

            return sb.toString();
        }
        return "";
    }

    /**
     * Packs target id, remark id and remark text into a PageInfo's pageNum, pageSize and pageToken
     * for ChatDatabase.saveGroupRemark; handleChatInvite packs chat id, sender id and remark the
     * same way. Does nothing when logged out.
     */
    public static void saveRemark(int targetId, int remarkId, String remark) {
        boolean isLogin = KaraokeFactory.getInstance().getLoginFactory().getLoginManager().isLogin();
        if (isLogin) {
            PageInfo page = new PageInfo();
            page.setPageNum(targetId);
            page.setPageSize(remarkId);
            page.setPageToken(remark);
            ChatDatabase.saveGroupRemark(page);
        }

    }

    /**
     * No duplicate check: adding the same activity twice keeps two entries, and removeActivity
     * removes only the first.
     */
    public static void addActivity(Activity activity) {
        activityStack.add(activity);
    }

    /**
     * Null or blank URLs do nothing. A cached blurred bitmap is used directly; otherwise a
     * disk-cached original is decoded on this thread and blurred, and failing that the image is
     * loaded from the network. The later paths end in applyBlur, which stores the blur under url +
     * "blur" for next time.
     */
    public static void setBlurBackground(Activity context, String url, View view, int radius) {
        if (url != null && !url.trim().equals("")) {
            String blurKey = url + "blur";
            Bitmap bitmap = getBlurBitmap(context, url);
            if (bitmap != null) {
                try {
                    view.setBackgroundDrawable(new BitmapDrawable(context.getResources(), bitmap));
                } catch (OutOfMemoryError oom) {
                    oom.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                Bitmap bitmap_origin = ImageLoader.getInstance().getMemoryCache().get(blurKey);
                if (bitmap_origin != null) {
                    Logger.debug("setBackgroundBlur", url + " has bitmpa in memoryCache");
                    applyBlur(context, bitmap_origin, url, view, radius);
                } else {
                    File cacheFile = ImageLoader.getInstance().getDiskCache().get(url);
                    Bitmap bitmap_o = decodeBitmapFile(context, cacheFile);

                    if (bitmap_o != null) {
                        Logger.debug("setBackgroundBlur", url + " has bitmpa int diskCache");
                        applyBlur(context, bitmap_o, url, view, radius);
                    } else {
                        loadBlurBackground(context, url, view, radius);
                    }

                }

            }
        }
    }

    /**
     * Same order as the View variant, except that the memory-cache check for an original uses the
     * plain url key. A null setter quietly skips the cached-bitmap case.
     */
    public static void setBlurBackground(Activity context, String url, DrawableSetter setter, int radius) {
        if (url != null && !url.trim().equals("")) {
            Bitmap bitmap = getBlurBitmap(context, url);
            if (bitmap != null) {
                try {
                    if (bitmap != null && setter != null) {

                        setter.setBackground(new BitmapDrawable(context.getResources(), bitmap));
                    }
                } catch (OutOfMemoryError oom) {
                    oom.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                Bitmap bitmap_origin = ImageLoader.getInstance().getMemoryCache().get(url);
                if (bitmap_origin != null) {
                    Logger.debug("setBackgroundBlur", url + " has bitmpa in memoryCache");
                    applyBlur(context, bitmap_origin, url, setter, radius);
                } else {
                    File cacheFile = ImageLoader.getInstance().getDiskCache().get(url);
                    Bitmap bitmap_o = decodeBitmapFile(context, cacheFile);

                    if (bitmap_o != null) {
                        Logger.debug("setBackgroundBlur", url + " has bitmpa int diskCache");
                        applyBlur(context, bitmap_o, url, setter, radius);
                    } else {
                        loadBlurBackground(context, url, setter, radius);
                    }

                }

            }
        }
    }

    /**
     * Grabs the decor view's drawing cache as a bitmap of the whole window and hands it to
     * saveBitmapToGallery.
     */
    public static void captureScreen(Context context, Activity activity) {
        View view = activity.getWindow().getDecorView();
        view.setDrawingCacheEnabled(true);
        view.buildDrawingCache();
        Bitmap bitmap = view.getDrawingCache();
        saveBitmapToGallery(context, bitmap);
    }

    /**
     * Inserts a MediaStore row describing a PNG under a DCIM subfolder, writes the bitmap through
     * the resolver's output stream, then updates the row's SIZE. mkdir creates only the last
     * folder level, so a missing DCIM parent is not created.
     */
    private static void saveBitmapToGallery(Context context, Bitmap bmp) {
        String filePath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM) + File.separator + "截屏";
        File file = new File(filePath);
        //判断目录文件是否已经创建
        if (!file.exists()) {
            file.mkdir();
        }


        //当前时间-毫秒
        long currentMillis = System.currentTimeMillis();
        //当前时间-秒
        long currentSeconds = currentMillis / 1000;
        //文件名称
        String fileName = currentSeconds + ".png";
        // The file name is the current epoch seconds, so two captures in the same second share a
        // name.
        String fileAbsPath = filePath + File.separator + fileName;


        int imageWidth = bmp.getWidth();
        int imageHeight = bmp.getHeight();

        ContentValues values = new ContentValues();
        ContentResolver resolver = context.getContentResolver();
        OutputStream out;
        // 设置文件参数到ContentValues中
        values.put(MediaStore.Images.Media.DATA, fileAbsPath);
        values.put(MediaStore.Images.Media.TITLE, fileName);
        values.put(MediaStore.Images.Media.DISPLAY_NAME, fileName);
        values.put(MediaStore.Images.Media.DATE_TAKEN, currentMillis);
        values.put(MediaStore.Images.Media.DATE_ADDED, currentSeconds);
        values.put(MediaStore.Images.Media.DATE_MODIFIED, currentSeconds);
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
        values.put(MediaStore.Images.Media.WIDTH, imageWidth);
        values.put(MediaStore.Images.Media.HEIGHT, imageHeight);


        // The row is inserted before any bytes are written. If writing fails, the inserted row
        // stays and only the toast and size update are skipped.
        if (resolver != null) {
            // 声明一个Url，注意这是图片的Url。
            Uri url;
            //获取相册媒体库的Uri
            url = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            if (url != null) {
                out = null;
                boolean saved = false;
                try {
                    out = resolver.openOutputStream(url);
                    bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
                    out.flush();
                    out.close();
                    saved = true;
                } catch (FileNotFoundException ex) {
                    ex.printStackTrace();
                } catch (IOException ex) {
                    ex.printStackTrace();
                } finally {
                    if (!saved && out != null) {
                        try {
                            out.close();
                        } catch (IOException ex) {
                            ex.printStackTrace();
                        }
                    }
                }

                // SIZE is read from the file at the path stored in DATA after the stream is
                // closed, so it reflects the written PNG.
                if (saved) {
                    Toasts.showToast(context, "已保存至相册");
                    values.clear();
                    File imageFile = new File(fileAbsPath);
                    values.put(MediaStore.Images.Media.SIZE, imageFile.length());
                    resolver.update(url, values, null, null);
                }
            }
        }
    }

    /**
     * A null context returns at once. The focus view is not consulted; the keyboard is toggled for
     * whatever window has input.
     */
    public static void toggleKeyboard(Context context, View currentFocus) {
        if (context == null) {
            return;
        }

        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /***
     * 限制输入长度   ASCII字符计1，其他字符计2
     * @param context
     * @param et            要输入的编辑框
     * @param allCount        限制的字符总数
     * @param rewriteIndex 超限之后要删除的索引
     */
    public static void limitTextLength(Context context, EditText et, int allCount, int rewriteIndex) {
        // Counts characters 32 to 122 (space through 'z') as 1 and all others as 2. Once the
        // running total passes allCount, it deletes from rewriteIndex to the cursor and shows a
        // toast.
        Editable editable = et.getText();
        int selStartIndex = et.getSelectionStart();
        final String str = editable.toString();
        if (str != null) {
            int charLength = 0;
            for (int i = 0; i < str.length(); i++) {
                if ((int) str.charAt(i) >= 32 && (int) str.charAt(i) <= 122) {
                    charLength++;
                } else {
                    charLength += 2;
                }
                // Example with allCount 10: "abcde" plus two CJK characters totals 9; a third CJK
                // character makes 11, which triggers the delete.
                if (charLength > allCount) {
                    et.getText().delete(rewriteIndex, selStartIndex);
                    Toasts.showDefaultToast(context, context.getResources().getString(R.string.text_overlength));
                    break;
                }
            }
        }
    }

    /**
     * Writes to the "data" preferences file that getBoolean2 reads. commit writes synchronously on
     * the calling thread.
     */
    public static void saveBoolean(Context context, String key, boolean value) {
        SharedPreferences sp = context.getSharedPreferences("data", Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sp.edit();
        edit.putBoolean(key, value);
        edit.commit();
    }

    /**
     * Stored in the multi-process file from getAppPrefs, not the "data" file used by saveBoolean.
     */
    public static void setEmojiTip(final Context ctx, final boolean showOBJ) {
        SharedPreferences prefs = getAppPrefs(ctx);
        SharedPreferences.Editor editor = prefs.edit();

        editor.putBoolean("EMOJI_ISTIP", showOBJ);
        editor.commit();
    }

    /**
     * Reads TextView's private cursor resource and editor fields by reflection and replaces the
     * editor's cursor drawables with two copies tinted by SRC_IN. Any failure, such as a platform
     * without these fields, is swallowed and the default cursor stays.
     */
    public static void setCursorColor(EditText view, int color) {
        try {
            Field fCursorDrawableRes = TextView.class.getDeclaredField("mCursorDrawableRes");
            fCursorDrawableRes.setAccessible(true);
            int mCursorDrawableRes = fCursorDrawableRes.getInt(view);
            Field fEditor = TextView.class.getDeclaredField("mEditor");
            fEditor.setAccessible(true);
            Object editor = fEditor.get(view);
            Field fCursorDrawable = editor.getClass().getDeclaredField("mCursorDrawable");

            fCursorDrawable.setAccessible(true);
            Drawable[] drawables = new Drawable[2];
            drawables[0] = view.getContext().getResources().getDrawable(mCursorDrawableRes);
            drawables[1] = view.getContext().getResources().getDrawable(mCursorDrawableRes);
            drawables[0].setColorFilter(color, PorterDuff.Mode.SRC_IN);
            drawables[1].setColorFilter(color, PorterDuff.Mode.SRC_IN);
            fCursorDrawable.set(editor, drawables);
        } catch (Throwable ignored) {
        }
    }

    /**
     * A non-numeric id throws NumberFormatException. sex 1 uses the male table with the btb
     * default; sex 0 or 2 uses the female table with the gtb default; any other sex leaves the
     * image unchanged. Example: sex 1 with "3" shows maleAvatarIds[3], while "0" or "13" shows
     * btb.
     */
    public static void setAvatarImage(ImageView imgView, int sex, String a_commentUserAvarID) {
        if (a_commentUserAvarID != null && !a_commentUserAvarID.trim().equals("")) {
            int avatarId = Integer.parseInt(a_commentUserAvarID);
            int avatarResId = R.drawable.k40_tongyong_btb;
            if (sex == 1) {
                if (avatarId > 0 && avatarId < maleAvatarIds.length) {
                    avatarResId = maleAvatarIds[avatarId];
                } else {
                    avatarResId = R.drawable.k40_tongyong_btb;
                }
            } else if (sex == 2 || sex == 0) {
                if (avatarId > 0 && avatarId < femaleAvatarIds.length) {
                    avatarResId = femaleAvatarIds[avatarId];
                } else {
                    avatarResId = R.drawable.k40_tongyong_gtb;
                }
            } else {
                return;
            }
            imgView.setImageResource(avatarResId);
        }
    }

    /**
     * Takes the first four characters as the year, so input shorter than four throws. Years 1970
     * to 2019 get their decade's icon and earlier years get the pre-1970 icon. Years from 2020 on
     * return without touching the view.
     */
    public static void setEraImage(ImageView imgView, String a_commentUserBirthday) {
        if (a_commentUserBirthday != null && !a_commentUserBirthday.trim().equals("")) {

            int year = Integer.parseInt(a_commentUserBirthday.substring(0, 4));
            int resId = 0;
            if (year >= 1990 && year < 2000) {
                resId = R.drawable.k40_tongyong_nltb_90h_sh;
            } else if (year >= 1980 && year < 1990) {
                resId = R.drawable.k40_tongyong_nltb_80h_sh;
            } else if (year >= 1970 && year < 1980) {
                resId = R.drawable.k40_tongyong_nltb_70h_sh;
            } else if (year >= 2000 && year < 2010) {
                resId = R.drawable.k40_tongyong_nltb_00h_sh;
            } else if (year >= 2010 && year < 2020) {
                resId = R.drawable.k40_tongyong_nltb_10h_sh;
            } else if (year >= 1970) {
                return;
            } else {
                resId = R.drawable.k40_tongyong_nltb_70q_sh;
            }
            imgView.setImageResource(resId);
        }
    }

    /**
     * Same decade buckets as setEraImage, but sets a literal label such as "90后"; from 2020 on the
     * text is left unchanged.
     */
    public static void setEraText(TextView textView, String a_commentUserBirthday) {
        if (a_commentUserBirthday != null && !a_commentUserBirthday.trim().equals("")) {

            int year = Integer.parseInt(a_commentUserBirthday.substring(0, 4));
            String resId = "";
            if (year >= 1990 && year < 2000) {
                resId = "90后";
            } else if (year >= 1980 && year < 1990) {
                resId = "80后";
            } else if (year >= 1970 && year < 1980) {
                resId = "70后";
            } else if (year >= 2000 && year < 2010) {
                resId = "00后";
            } else if (year >= 2010 && year < 2020) {
                resId = "10后";
            } else if (year >= 1970) {
                return;
            } else {
                resId = "70前";
            }
            textView.setText(resId);
        }
    }

    /**
     * Same mapping as the ImageView overload, for a UIImageView.
     */
    public static void setAvatarImage(UIImageView imgView, int sex, String a_commentUserAvarID) {
        if (a_commentUserAvarID != null && !a_commentUserAvarID.trim().equals("")) {
            int avatarId = Integer.parseInt(a_commentUserAvarID);
            int avatarResId = R.drawable.k40_tongyong_btb;
            if (sex == 1) {
                if (avatarId > 0 && avatarId < maleAvatarIds.length) {
                    avatarResId = maleAvatarIds[avatarId];
                } else {
                    avatarResId = R.drawable.k40_tongyong_btb;
                }
            } else if (sex == 2 || sex == 0) {
                if (avatarId > 0 && avatarId < femaleAvatarIds.length) {
                    avatarResId = femaleAvatarIds[avatarId];
                } else {
                    avatarResId = R.drawable.k40_tongyong_gtb;
                }
            } else {
                return;
            }
            imgView.setImageResource(avatarResId);
        }
    }

    /**
     * Same buckets as setEraImage, using the drawables listed in eraIcons.
     */
    public static void setEraImage(UIImageView imgView, String a_commentUserBirthday) {
        if (a_commentUserBirthday != null && !a_commentUserBirthday.trim().equals("")) {

            int year = Integer.parseInt(a_commentUserBirthday.substring(0, 4));
            int resId = 0;
            if (year >= 1990 && year < 2000) {
                resId = R.drawable.k40_tongyong_nltb_90h1;
            } else if (year >= 1980 && year < 1990) {
                resId = R.drawable.k40_tongyong_nltb_80h1;
            } else if (year >= 1970 && year < 1980) {
                resId = R.drawable.k40_tongyong_nltb_70h1;
            } else if (year >= 2000 && year < 2010) {
                resId = R.drawable.k40_tongyong_nltb_00h1;
            } else if (year >= 2010 && year < 2020) {
                resId = R.drawable.k40_tongyong_nltb_10h1;
            } else if (year >= 1970) {
                return;
            } else {
                resId = R.drawable.k40_tongyong_nltb_70q1;
            }

            imgView.setImageResource(resId);
        }
    }

    /**
     * Indices 0 to 3 follow the same order as ugcIcons; any other index leaves the tab text
     * unchanged.
     */
    public static void setTabTitle(UITextView tabContent, int index) {
        int res;
        switch (index) {
            case 0:
                res = R.string.tv_sponsor;
                break;
            case 1:
                res = R.string.tv_chorus;
                break;
            case 2:
                res = R.string.tv_recommend;
                break;
            case 3:
                res = R.string.tv_forward;

                break;
            default:
                return;
        }
        tabContent.setText(ResourceUtil.getString(res));
    }

    public static void setEraText(UITextView textView, String a_commentUserBirthday) {
        if (a_commentUserBirthday != null && !a_commentUserBirthday.trim().equals("")) {

            int year = Integer.parseInt(a_commentUserBirthday.substring(0, 4));
            String resId = "";
            if (year >= 1990 && year < 2000) {
                resId = "90后";
            } else if (year >= 1980 && year < 1990) {
                resId = "80后";
            } else if (year >= 1970 && year < 1980) {
                resId = "70后";
            } else if (year >= 2000 && year < 2010) {
                resId = "00后";
            } else if (year >= 2010 && year < 2020) {
                resId = "10后";
            } else if (year >= 1970) {
                return;
            } else {
                resId = "70前";

            }

            textView.setText(resId);
        }
    }

    /**
     * Runs only when logged in, and ignores messages with no sender or sent by the current user.
     * One chat and message type combination is treated as an invitation, and every other message
     * may carry a remark name to store.
     */
    public static void handleChatInvite(IChatInfoModel incomingMessage) {
        if (incomingMessage != null && KaraokeFactory.getInstance().getLoginFactory().getLoginManager().isLogin()) {
            if (incomingMessage.getSenduser() == null ||
                    KaraokeFactory.getInstance().getLoginFactory().getLoginManager().getUserInfo().getUser().getId() ==
                            incomingMessage.getSenduser().getId()) {
                return;
            }
            // The content is JSON with an "appoint" array. If any entry's appointerId equals the
            // current user, status 1 is saved for the message's group, which getShowStatus later
            // reports as statusShow.
            if (incomingMessage.getChattype() == 3 && incomingMessage.getType() == 65) {
                // 约唱返回信息
                String data = incomingMessage.getContent();
                if (!TextUtils.isEmpty(data)) {
                    RequestParams jsonJson = new RequestParams(data);
                    if (jsonJson.has("appoint")) {
                        IJson[] appoints = jsonJson.getJsonArray("appoint");
                        for (int i = 0; i < appoints.length; i++) {
                            int appointerId = appoints[i].getInt("appointerId");

                            // Stops at the first match, so one message sets the status at most
                            // once.
                            if (appointerId == KaraokeFactory.getInstance().getLoginFactory().getLoginManager().getUserId()) {
                                // 收到的约唱消息
                                PageInfo groupPageInfo = new PageInfo();
                                groupPageInfo.setPageNum(incomingMessage.getGroup().getId());
                                groupPageInfo.setPageSize(appointerId);
                                ChatDatabase.saveGroupAtStatus(groupPageInfo.getPageNum(), 1);
                                return;
                            }
                        }
                    }
                }
            } else {
                // Stores chat id, sender id and remark name in the same PageInfo layout that
                // saveRemark uses.
                if (!TextUtils.isEmpty(incomingMessage.getRemarkName())) {
                    if (incomingMessage.getSenduser() != null) {
                        PageInfo pageInfo = new PageInfo();
                        pageInfo.setPageNum(incomingMessage.getChatid());
                        pageInfo.setPageSize(incomingMessage.getSenduser().getId());
                        pageInfo.setPageToken(incomingMessage.getRemarkName());
                        ChatDatabase.saveGroupRemark(pageInfo);
                    }
                }
            }
        }
    }

    public static void setActivityScoreType(ICommunityActivityCompleteModel.ActivityScoreType type) {
        activityScoreType = type;
    }

    /**
     * Opens the file in append mode with the platform default charset. Each entry starts with a
     * line separator followed by a timestamped line ending in \r\n. Errors are printed and not
     * rethrown.
     */
    public static void appendLog(File file, String logInfo) {
        BufferedWriter bw = null;
        try {
            // 打开一个写文件器，构造函数中的第二个参数true表示以追加形式写文件
            bw = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(file, true)));
            Date date = new Date(System.currentTimeMillis());
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy年MM月dd日 HH:mm:ss");
            String dateString = simpleDateFormat.format(date);
            String writeString = "当前日期时间" + dateString + ":" + logInfo + "\r\n";
            // The line separator comes before the text, so the file begins with a blank line and
            // entries are separated by one.
            bw.newLine();
            bw.write(writeString);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (bw != null) {
                    bw.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 通过判断Intent中是否带有指定参数来判断是否是从外部启动
     *
     */
    public static boolean isFromExternal(Intent intent) {
        // Either extra can make the result true: "_action" equal to one of the two listed actions,
        // or "from" equal to one of the two listed values. A null intent is false.
        if (intent == null) {
            return false;
        }

        boolean result = false;
        String _action = intent.getStringExtra("_action");
        if ("android.intent.action.Ralnenix.IMusic.Search".equals(_action)
                || "android.intent.action.VIEW".equals(_action)) {
            result = true;
        }
        String wx = intent.getStringExtra("from");
        if ("wx".equals(wx) || "ad".equals(wx)) {
            result = true;
        }

        return result;
    }

    /**
     * Letters, digits, underscore and CJK ideographs from U+4E00 to U+9FA5. The pattern uses *, so
     * an empty string is valid, and null throws NullPointerException.
     */
    public static boolean isValidName(String str) {
        String regEx = "[a-zA-Z0-9_\u4e00-\u9fa5]*";
        if (str.matches(regEx)) {
            return true;
        }

        return false;
    }

    /**
     * Characters from U+0391 to U+FFE5 count 1 and others 0.5, so "ab中" measures 2.0. Surrogate
     * halves fall inside the range, so a character outside the BMP counts 2.
     */
    public static float getTextWidth(String aString) {
        float valueLength = 0;
        String chinese = "[\u0391-\uffe5]";
        // 获取字段值的长度，如果含中文字符，则每个中文字符长度为1，否则为0.5
        for (int i = 0; i < aString.length(); i++) {
            // 获取一个字符
            String temp = aString.substring(i, i + 1);
            // 判断是否为中文字符
            if (temp.matches(chinese)) {
                // 中文字符长度为1
                valueLength += 1;
            } else {
                // 其他字符长度为0.5
                valueLength += 0.5;
            }

        }

        return valueLength;
    }

    /**
     * Height of the default display's app area; getNavigationBarHeight subtracts the same kind of
     * value from the real screen height.
     */
    public static int getScreenHeight(Context context) {
        int screenHeight;
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics metrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(metrics);
        screenHeight = metrics.heightPixels;

        return screenHeight;
    }

    /**
     * Uses the application context so no activity is held.
     */
    public static SharedPreferences getPrefs(final Context ctx, String fileName) {
        final Context appCtx = ctx.getApplicationContext();
        // MODE_MULTI_PROCESS on API levels above 8 makes the file be reread when it is obtained,
        // so writes from other processes are seen.
        SharedPreferences prefs = appCtx.getSharedPreferences(fileName, android.os.Build.VERSION.SDK_INT > 8 ? Context.MODE_MULTI_PROCESS : Context.MODE_PRIVATE);
        return prefs;
    }

    /**
     * Gift ids 1 to 8 map to drawables; any other id returns null.
     */
    public static Drawable getGiftDrawable(Context context, int giftId) {
        Drawable drawable = null;
        switch (giftId) {
            case 1:
                drawable = context.getResources().getDrawable(R.drawable.k40_zb_lw_k);
                break;
            case 2:
                drawable = context.getResources().getDrawable(R.drawable.k40_zb_lw_cm);
                break;
            case 3:
                drawable = context.getResources().getDrawable(R.drawable.k40_zb_lw_hg);
                break;
            case 4:
                drawable = context.getResources().getDrawable(R.drawable.k40_zb_lw_jd);
                break;
            case 5:
                drawable = context.getResources().getDrawable(R.drawable.k40_zb_lw_zs);
                break;
            case 6:
                drawable = context.getResources().getDrawable(R.drawable.k40_zb_lw_mkf);
                break;
            case 7:
                drawable = context.getResources().getDrawable(R.drawable.k40_zb_lw_xtq);
                break;
            case 8:
                drawable = context.getResources().getDrawable(R.drawable.k40_zb_lw_yf);
                break;
        }
        return drawable;
    }

    /**
     * From 100000 up, whole ten-thousands: 123456 gives "12" plus the unit. From 10000 to 99999,
     * one truncated decimal: 15800 gives "1.5" and 20300 gives "2". Smaller and negative counts
     * are plain digits.
     */
    public static String formatCount(int count) {

        String tTxt = "";
        if (count >= 100000) {//大于10W

            tTxt = (int) (count / 10000) + ResourceUtil.getString(R.string.ten_thousand);
        } else if (count >= 10000) {//1W-10W
            int wan = count / 10000;
            // The thousands digit, truncated: 15800 - 10000 = 5800, and 5800 / 1000 = 5.
            int qian = (count - wan * 10000) / 1000;
            if (qian == 0) {
                tTxt = wan + ResourceUtil.getString(R.string.ten_thousand);
            } else {
                tTxt = wan + "." + qian + ResourceUtil.getString(R.string.ten_thousand);
            }
        } else {
            tTxt = String.valueOf(count);
        }
        return tTxt;
    }

    /**
     * Uses each member's remark name, else the user's name, and skips members with neither. mList
     * must be non-null.
     */
    public static String joinMemberNames(ArrayList<IDiscussMemberModel> mList) {
        StringBuffer sb = new StringBuffer();
        for (IDiscussMemberModel mem : mList) {
            if (!TextUtils.isEmpty(mem.getRemarkName())) {
                sb.append(mem.getRemarkName() + ",");
            } else {
                if (mem.getUser() == null) {
                    continue;
                }
                sb.append(mem.getUser().getName() + ",");
            }
        }
        // Drops the trailing comma. If nothing was appended, because the list is empty or every
        // member was skipped, substring(0, -1) throws StringIndexOutOfBoundsException.
        String names = sb.toString().substring(0, sb.toString().length() - 1);
        return names;

    }

    /**
     * Removes only the first occurrence of a, matching how addActivity can store duplicates.
     */
    public static void removeActivity(Activity a) {
        activityStack.remove(a);
    }

    /**
     * blur and set imagebitmap
     *
     * @param context ui context
     * @param inBitmap input bitmap
     * @param url ImageView and memory key
     * @param imageView imageView to show
     * @param radius blur radius
     * */
    private static void applyBlur(final Activity context, Bitmap inBitmap, final String url, final View imageView,
                                  int radius) {

        if (context == null) {
            return;
        }

        // Checked because this can run from an image-loader callback after the activity has begun
        // finishing; the view is then left untouched.
        if (context.isFinishing()) {
            return;
        }

        try {
            final Bitmap bitmap = NativeStackBlur.process(inBitmap, radius);
            if (bitmap != null && imageView != null) {

                imageView.setBackgroundDrawable(new BitmapDrawable(context.getResources(), bitmap));
                // Cached under url + "blur", the key getBlurBitmap reads, so the next
                // setBlurBackground for this URL skips blurring.
                ImageLoader.getInstance().getMemoryCache().put(url + "blur", bitmap);
            }
        } catch (OutOfMemoryError oom) {
            oom.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * blur and set imagebitmap
     *
     * @param context ui context
     * @param inBitmap input bitmap
     * @param url ImageView and memory key
     * @param imageView imageView to show
     * @param radius blur radius
     * */
    private static void applyBlur(final Activity context, Bitmap inBitmap, final String url,
                                  final DrawableSetter imageView, int radius) {

        // Same guards as the View overload, for when the blur is delivered through a
        // DrawableSetter.
        if (context == null) {
            return;
        }

        if (context.isFinishing()) {
            return;
        }

        try {
            final Bitmap bitmap = NativeStackBlur.process(inBitmap, radius);
            if (bitmap != null && imageView != null) {

                imageView.setBackground(new BitmapDrawable(context.getResources(), bitmap));
                // The same url + "blur" key lets both setBlurBackground overloads share cached
                // blurs.
                ImageLoader.getInstance().getMemoryCache().put(url + "blur", bitmap);
            }
        } catch (OutOfMemoryError oom) {
            oom.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Requests a decode no larger than 640 by 640. Loading failure or cancellation does nothing,
     * leaving the current background.
     */
    private static void loadBlurBackground(final Activity context, final String url, final View imageView, final int radius) {
        int width = imageView.getMeasuredWidth();
        int height = imageView.getMeasuredHeight();

        // An unmeasured view reports 0, so it also gets 640; larger views are capped at 640.
        if (width <= 0 || width > 640) {
            width = 640;
        }

        if (height <= 0 || height > 640) {
            height = 640;
        }

        ImageSize mImageSize = new ImageSize(width, height);
        // getDisplayImageOptions caches in memory and on disk, so the original is later found
        // under url in the disk cache by setBlurBackground.
        ImageLoader.getInstance().loadImage(url, mImageSize, getDisplayImageOptions(), new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String imageUri, View view) {

            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
                applyBlur(context, bitmap, url, imageView, radius);
            }

            @Override
            public void onLoadingCancelled(String imageUri, View view) {

            }
        });
    }

    /**
     * Same as the View overload, taking its measured size from the setter.
     */
    private static void loadBlurBackground(final Activity context, final String url, final DrawableSetter imageView, final int radius) {
        int width = imageView.getMeasuredWidth();
        int height = imageView.getMeasuredHeight();

        if (width <= 0 || width > 640) {
            width = 640;
        }

        if (height <= 0 || height > 640) {
            height = 640;
        }

        ImageSize mImageSize = new ImageSize(width, height);
        ImageLoader.getInstance().loadImage(url, mImageSize, getDisplayImageOptions(), new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String imageUri, View view) {

            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
                applyBlur(context, bitmap, url, imageView, radius);
            }

            @Override
            public void onLoadingCancelled(String imageUri, View view) {

            }
        });
    }

    /**
     * 隐藏软键盘
     *
     * @param context
     * @param currentFocus
     */
    public static void hideKeyboard(Context context, View currentFocus) {
        // currentFocus must be non-null, because its window token selects which window's keyboard
        // to hide.
        if (context == null) {
            return;
        }

        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(currentFocus.getWindowToken(), 0);
    }

    /**
     * Code 1 to the array length shows constellationNames[code - 1]; 0, out-of-range or blank
     * leaves the text unchanged, and non-numeric input throws NumberFormatException.
     */
    public static void setConstellationText(TextView textView, String a_commentUserconstellation) {
        if (a_commentUserconstellation != null && !a_commentUserconstellation.trim().equals("")) {
            int selected = Integer.parseInt(a_commentUserconstellation);
            if (selected > 0 && selected < AppHelper.constellationNames.length + 1) {
                textView.setText(AppHelper.constellationNames[selected - 1]);
            }
        }
    }

    /**
     * Same year buckets as setEraImage(ImageView), using the _sh drawables, for a UIImageView.
     */
    public static void setEraShadowImage(UIImageView imgView, String a_commentUserBirthday) {
        if (a_commentUserBirthday != null && !a_commentUserBirthday.trim().equals("")) {

            int year = Integer.parseInt(a_commentUserBirthday.substring(0, 4));
            int resId = 0;
            if (year >= 1990 && year < 2000) {
                resId = R.drawable.k40_tongyong_nltb_90h_sh;
            } else if (year >= 1980 && year < 1990) {
                resId = R.drawable.k40_tongyong_nltb_80h_sh;
            } else if (year >= 1970 && year < 1980) {
                resId = R.drawable.k40_tongyong_nltb_70h_sh;
            } else if (year >= 2000 && year < 2010) {
                resId = R.drawable.k40_tongyong_nltb_00h_sh;
            } else if (year >= 2010 && year < 2020) {
                resId = R.drawable.k40_tongyong_nltb_10h_sh;
            } else if (year >= 1970) {
                return;
            } else {
                resId = R.drawable.k40_tongyong_nltb_70q_sh;
            }

            imgView.setImageResource(resId);
        }

    }

    /**
     * UITextView version of setConstellationText, with the same 1-based mapping.
     */
    public static void setConstellationText(UITextView textView, String a_commentUserconstellation) {
        if (a_commentUserconstellation != null && !a_commentUserconstellation.trim().equals("")) {
            int selected = Integer.parseInt(a_commentUserconstellation);
            if (selected > 0 && selected < AppHelper.constellationNames.length + 1) {
                textView.setText(AppHelper.constellationNames[selected - 1]);
            }
        }
    }

    /**
     * True when the last accepted click was less than 1000 ms ago. synchronized keeps the read and
     * update of lastClickTime together across threads.
     */
    public synchronized static boolean isRapidClick() {
        long currentTime = System.currentTimeMillis();
        long timeD = currentTime - lastClickTime;
        if (0 < timeD && timeD < 1000) {
            return true;
        }
        // Only accepted clicks move the timestamp, so the window is measured from the last
        // accepted click and repeated taps cannot extend it. A gap of 0 or a clock that went
        // backwards counts as not rapid.
        lastClickTime = currentTime;
        return false;
    }

    /**
     * Reads the "data" file that saveBoolean writes; MODE_PRIVATE is a static constant reached
     * through the instance.
     */
    public static boolean getBoolean2(Context ctx, String key, boolean defValue) {
        SharedPreferences sp = ctx.getSharedPreferences("data", ctx.MODE_PRIVATE);
        return sp.getBoolean(key, defValue);
    }

    /**
     * Big-endian: byte 0 takes bits 63 to 56. For example, 0x0102 gives seven zeros followed by 1
     * and 2.
     */
    public static byte[] longToBytes(long x) {
        byte[] buffer = new byte[8];

        for (int i = 0; i < 8; i++) {
            int offset = (buffer.length - 1 - i) * 8;
            buffer[i] = (byte) ((x >>> offset) & 0xFF);
        }
        return buffer;
    }

    /**
     * Returns {amount, unit}, with unit 0 for days, 1 for hours, 2 for minutes and 3 when none
     * apply. Both strings go through formatDefaultDate first, and a parse failure returns the
     * default {0, 3}.
     */
    public static long[] getTimeDiff(String currentDate, String startDate) {
        long diffDay = 0;
        long diffHour = 0;
        long diffMinutes = 0;
        long diffSecond = 0;
        long difs[] = {0, 3};
        SimpleDateFormat dateFormat = new SimpleDateFormat(ResourceUtil.getString(R.string.format_ty_three));

        try {
            Date currentDateD = dateFormat.parse(formatDefaultDate(currentDate));
            Date startDateD = dateFormat.parse(formatDefaultDate(startDate));

            // Positive when startDate lies ahead. A date already past gives zero or negative
            // parts, which end in unit 3.
            long diff = startDateD.getTime() - currentDateD.getTime();
            diffDay = diff / 1000 / (24 * 60 * 60);
            diffHour = diff / 1000 % (24 * 60 * 60) / (60 * 60);
            diffMinutes = diff / 1000 % (60 * 60) / 60;
            diffSecond = diff / 1000 % 60 / 60;

            // Days are truncated: 1 day 5 hours gives {1, 0}.
            if (diffDay > 0) {
                difs[1] = 0;
                if (diffHour > 0) {
                    difs[0] = diffDay + 0;
                } else {
                    difs[0] = diffDay + 0;
                }
            } else if (diffHour > 0) {
                difs[1] = 1;
                if (diffMinutes > 0) {
                    // Hours round up when minutes remain: 2 h 10 min gives {3, 1}, and exactly 2 h
                    // gives {2, 1}.
                    difs[0] = diffHour + 1;
                } else {
                    difs[0] = diffHour;
                }

            } else if (diffMinutes > 0) {
                difs[1] = 2;
                if (diffSecond > 30) {
                    difs[0] = diffMinutes + 1;
                } else {
                    difs[0] = diffMinutes;
                }

            } else {
                difs[1] = 3;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return difs;
    }


    /**
     * The logical density factor of the default display, for example 2.0 on a display twice the
     * baseline density.
     */
    public static float getScreenDensity(Context context) {
        float dm;

        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics metrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(metrics);
        dm = metrics.density;

        return dm;
    }

    /**
     * Returns the 1-based position of name, or 0 when it is missing; a null name throws
     * NullPointerException.
     */
    public static int getConstellationIndex(String name) {
        int tag = 0;

        for (int i = 0; i < constellationNames.length; i++) {
            if (name.equals(constellationNames[i])) {
                tag = i + 1;
                break;
            }
        }

        return tag;

    }

    /**
     * Below 100000, plain digits. From 100000 up, ten-thousands with one truncated decimal:
     * 1234567 gives "123.4" plus the unit, and 1200000 gives "120" plus the unit.
     */
    public static String formatCountWan(int count) {
        String tTxt = "";
        if (count < 100000) {
            tTxt = String.valueOf(count);
        }

        if (count >= 1000000 || count >= 10000000) {

            tTxt = (int) (count / 10000) + ResourceUtil.getString(R.string.ten_thousand);
        }

        if (count >= 100000) {
            int wan = count / 10000;
            int qian = (count - wan * 10000) / 1000;
            if (qian == 0) {
                tTxt = wan + ResourceUtil.getString(R.string.ten_thousand);
            } else {
                tTxt = wan + "." + qian + ResourceUtil.getString(R.string.ten_thousand);
            }
        }
        return tTxt;
    }

    /**
     * Deletes every occurrence of each emoji name. Null text stays null because the contains check
     * is skipped, and the result is logged.
     */
    public static String removeEmoji(Context context, String ret) {


        String[] emojName = getEmojiNames(context);

        for (int i = 0; i < emojName.length; i++) {

            if (emojName[i] != null && ret != null && ret.contains(emojName[i])) {

                ret = ret.replace(emojName[i], "");

            }
        }

        Logger.i("content==", ret + "");
        return ret;
    }

    /**
     * Parses both strings directly with format_ty_three, without formatDefaultDate. An end later
     * than the start gives the end string, otherwise the start string; a parse failure gives "".
     */
    public static String getStartOrEnd(String startTime, String endTime) {
        String name = "";

        long difs = 0;
        SimpleDateFormat dateFormat = new SimpleDateFormat(ResourceUtil.getString(R.string.format_ty_three));
        Date startDate = null;
        Date endDate = null;
        try {
            startDate = dateFormat.parse(startTime);
            endDate = dateFormat.parse(endTime);
        } catch (ParseException e) {
            e.printStackTrace();
            return name;
        }

        difs = endDate.getTime() - startDate.getTime();
        if (difs > 0) {
            name = ResourceUtil.getString(R.string.end);
        } else {
            name = ResourceUtil.getString(R.string.start);
        }

        return name;
    }

    /**
     * Null input returns null and an empty list returns an empty list, unlike getMemberIds, which
     * returns null for both.
     */
    public static ArrayList<Integer> getIds(ArrayList<AppointerModel> appoints) {
        ArrayList<Integer> ids = new ArrayList<Integer>();
        if (appoints != null) {
            for (int i = 0; i < appoints.size(); i++) {
                ids.add(appoints.get(i).getId());
            }

            return ids;
        }
        return null;
    }

    /**
     * 设置Activity根布局为全屏显示风格  透明状态栏
     *
     * @param activity
     */
    public static void setStatusBarTranslucent(Activity activity) {
        // The translucent status flag exists from KITKAT on; older systems keep their status bar
        // unchanged.
        if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
            activity.getWindow().setFlags(
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }

    }

    /**
     * 展现软键盘
     *
     * @param ctx
     * @param currentFocus
     */
    public static void showKeyboard(Context ctx, View currentFocus) {
        // SHOW_FORCED keeps the keyboard up until it is hidden explicitly. currentFocus should be
        // the view that takes the input.
        if (ctx == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) ctx.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(currentFocus, InputMethodManager.SHOW_FORCED);
    }

    /**
     * Same year buckets as setEraImage, using the _bs drawables listed in eraShadowIcons.
     */
    public static void setEraBsImage(UIImageView imgView, String a_commentUserBirthday) {
        if (a_commentUserBirthday != null && !a_commentUserBirthday.trim().equals("")) {

            int year = Integer.parseInt(a_commentUserBirthday.substring(0, 4));
            int resId = 0;
            if (year >= 1990 && year < 2000) {
                resId = R.drawable.k40_tongyong_nltb_90h_bs;
            } else if (year >= 1980 && year < 1990) {
                resId = R.drawable.k40_tongyong_nltb_80h_bs;
            } else if (year >= 1970 && year < 1980) {
                resId = R.drawable.k40_tongyong_nltb_70h_bs;
            } else if (year >= 2000 && year < 2010) {
                resId = R.drawable.k40_tongyong_nltb_00h_bs;
            } else if (year >= 2010 && year < 2020) {
                resId = R.drawable.k40_tongyong_nltb_10h_bs;
            } else if (year >= 1970) {
                return;
            } else {
                resId = R.drawable.k40_tongyong_nltb_70q_bs;
            }

            imgView.setImageResource(resId);
        }

    }

    /**
     * Same logic as isRapidClick with a 3000 ms window, on the same shared timestamp.
     */
    public synchronized static boolean isRapidClickLong() {
        long currentTime = System.currentTimeMillis();
        long timeD = currentTime - lastClickTime;
        if (0 < timeD && timeD < 3000) {
            return true;
        }
        lastClickTime = currentTime;
        return false;
    }

    /**
     * 通过反射读取系统状态栏高度，失败时返回38
     */
    public static int getStatusBarHeight() {
        // Reads the platform's internal status_bar_height dimension id by reflection and converts
        // it to pixels with the app's resources. Any failure keeps the fallback value.
        int result = 38;
        try {
            Class<?> c = Class.forName("com.android.internal.R$dimen");
            Object o = c.newInstance();
            Field field = c.getField("status_bar_height");
            int x = Integer.parseInt(field.get(o).toString());
            result = KaraokeApplication.getAppContext().getResources().getDimensionPixelSize(x);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Two decimals of ten-thousands for 100000 and up: 123456 gives "12.34", 120500 gives "12.05"
     * and 120000 gives "12", each followed by the unit. Smaller counts are plain digits.
     */
    public static String formatCountHundred(int count) {
        String tTxt = "";
        if (count < 100000) {
            tTxt = String.valueOf(count);
        }
        if (count >= 100000) {
            int wan = count / 10000;
            // Hundreds left after whole ten-thousands: (120500 - 120000) / 100 = 5, padded to "05"
            // below.
            int qian = (count - wan * 10000) / 100;
            if (qian == 0) {
                tTxt = wan + ResourceUtil.getString(R.string.ten_thousand);
            } else {
                tTxt = wan + "." + (qian < 10 ? "0" + qian : "" + qian) + ResourceUtil.getString(R.string.ten_thousand);
            }
        }
        return tTxt;
    }

    /**
     * Takes the text before the first '-' as the year. The buckets cover every integer, so
     * non-null input always returns an entry of ageList or throws NumberFormatException; only null
     * returns null.
     */
    public static String getAgeRange(String a_commentUserBirthday) {

        //1990-01-01
        if (a_commentUserBirthday != null) {
            String dates[] = a_commentUserBirthday.split("-");
            String year = dates[0];
            int yearI = Integer.valueOf(year);
            if (yearI < 1970) {
                return ageList[0];
            }

            if (yearI >= 1970 && yearI < 1980) {
                return ageList[1];
            }

            if (yearI >= 1980 && yearI < 1990) {
                return ageList[2];
            }

            if (yearI >= 1990 && yearI < 2000) {
                return ageList[3];
            }

            if (yearI >= 2000 && yearI < 2010) {
                return ageList[4];
            }

            if (yearI >= 2010) {
                return ageList[5];
            }

        }
        return null;

    }

    /**
     * Empty or null input gives null, and every member must have a non-null user or
     * NullPointerException is thrown.
     */
    public static ArrayList<Integer> getMemberIds(ArrayList<IDiscussMemberModel> members) {
        ArrayList<Integer> ids = null;
        if (members != null && members.size() > 0) {
            ids = new ArrayList<Integer>();
            for (int i = 0; i < members.size(); i++) {
                ids.add(members.get(i).getUser().getId());
            }
        }
        return ids;
    }

    /**
     * ctx must be an Activity or the cast throws ClassCastException. With nothing focused, nothing
     * happens.
     */
    public static void hideKeyboardForActivity(Context ctx) {
        final Activity activity = (Activity) ctx;
        if (activity.getCurrentFocus() != null) {
            InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * Read once from the application context; later size or rotation changes are not picked up.
     */
    public static int getScreenWidthCached() {
        if (cachedScreenWidth == 0) {
            cachedScreenWidth = KaraokeApplication.getAppContext().getResources().getDisplayMetrics().widthPixels;
        }
        return cachedScreenWidth;
    }

    /**
     * 1000 to 99999 rounds half up to thousands: 1500 gives "2K", 1499 gives "1K", 99500 gives
     * "100K". 100000 and up rounds to ten-thousands with "W": 125000 gives "13W". Below 1000 it
     * returns plain digits.
     */
    public static String formatK(int count) {
        String qianStr = "";
        if (count < 1000) {
            qianStr = String.valueOf(count);
        }

        if (count >= 1000 && count < 100000) {
            int qian = (int) (count / 1000);
            int bai = (count % 1000) / 100;

            if (bai >= 5) {
                qian = qian + 1;
            }
            qianStr = qian + "K";
        }

        // Rounding uses only the thousands digit: 124999 has thousands digit 4, so it stays at 12.
        if (count >= 100000) {
            int wan = (int) (count / 10000);
            int qian = (count % 10000) / 1000;

            if (qian >= 5) {
                wan = wan + 1;
            }

            qianStr = wan + "W";
        }

        return qianStr;
    }

    /**
     * Reverse of getAgeRange: returns the first day of the bucket's decade. Because pos starts at
     * 0, an unknown range gives bucket 0's value rather than an empty string.
     */
    public static String getAgeStartDate(String range) {
        String defDate = "";

        int pos = 0;
        for (int i = 0; i < ageList.length; i++) {
            if (ageList[i].equals(range)) {
                pos = i;
                break;
            }
        }
        switch (pos) {
            case 0: {
                defDate = "1960-01-01";
                break;
            }
            case 1: {
                defDate = "1970-01-01";
                break;
            }
            case 2: {
                defDate = "1980-01-01";
                break;
            }
            case 3: {
                defDate = "1990-01-01";
                break;
            }
            case 4: {
                defDate = "2000-01-01";
                break;
            }
            case 5: {
                defDate = "2010-01-01";
                break;
            }
        }

        return defDate;
    }

    /**
     * True only when an active network exists, reports itself available and is in the CONNECTED
     * state.
     */
    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return (cm != null) && (cm.getActiveNetworkInfo() != null) && cm.getActiveNetworkInfo().isAvailable() && cm.getActiveNetworkInfo().getState() == NetworkInfo.State.CONNECTED;
    }

    /**
     * The shared multi-process preferences file used for settings such as the emoji tip.
     */
    public static SharedPreferences getAppPrefs(final Context ctx) {
        return AppHelper.getPrefs(ctx, "TlPrefsFileNew");
    }

    /**
     * Returns the cached date only when it is set and not earlier than now, so the result never
     * moves back before the current time. A cached value that cannot be parsed is returned
     * unchanged.
     */
    public static String getCachedDate() {
        if (cachedDate == null || cachedDate.trim().equals("")) {
            return getCurrentDate();
        }

        SimpleDateFormat dateFormat = new SimpleDateFormat(ResourceUtil.getString(R.string.format_ty_three));
        try {
            Date date2 = dateFormat.parse(formatDefaultDate(cachedDate));
            // The cached value is compared with the real clock, not with another cached value.
            if (date2.getTime() < System.currentTimeMillis()) {
                return getCurrentDate();
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return cachedDate;
    }


    /**
     * 1-based like the other constellation helpers; 0 or anything beyond the array length gives
     * "".
     */
    public static String getConstellationName(int a_commentUserconstellation) {
        if (a_commentUserconstellation > 0 && a_commentUserconstellation <= constellationNames.length) {
            return constellationNames[a_commentUserconstellation - 1];
        }
        return "";
    }

    /**
     * Input uses a two-digit year pattern. Times up to a year old, and future times, use
     * format_ty; older ones use format_ty_two. A parse failure returns null.
     */
    public static String formatDateTime(String date) {

        String res = null;
        SimpleDateFormat format = new SimpleDateFormat("yy-MM-dd HH:mm:ss");

        try {
            Date d1 = format.parse(date);
            Date currentDate = new Date();
            long dc = currentDate.getTime() - d1.getTime();
            // The difference is negative for future times, which also satisfies this check.
            if (dc <= (365L * 24 * 60 * 60 * 1000)) {
                format = new SimpleDateFormat(ResourceUtil.getString(R.string.format_ty));

            } else {
                format = new SimpleDateFormat(ResourceUtil.getString(R.string.format_ty_two));

            }
            res = format.format(d1);
        } catch (ParseException e) {
            e.printStackTrace();
            res = null;
        }

        return res;
    }

    /**
     * Formats in the device's default zone, while formatDate writes GMT+8; callers that pass this
     * through formatDefaultDate are converted between the two.
     */
    public static String getCurrentDate() {
        Date currentTime = new Date(System.currentTimeMillis());
        SimpleDateFormat formatter = new SimpleDateFormat(ResourceUtil.getString(R.string.format_ty_three));
        return formatter.format(currentTime);
    }

    public static String getSexSetting(int i) {
        return sexSettings[i];
    }

    /**
     * Within a minute, and for future times, it returns a fixed string. Otherwise it cuts the
     * seconds and, for times up to a year old, also the first five characters. For yyyy-MM-dd
     * HH:mm:ss input that leaves MM-dd HH:mm. An unparseable input comes back unchanged.
     */
    public static String formatTimeAgo(String formatTime) {
        SimpleDateFormat format = new SimpleDateFormat(ResourceUtil.getString(R.string.format_ty_three));

        Date d1 = null;
        try {
            d1 = format.parse(formatTime);
        } catch (ParseException e) {
            e.printStackTrace();
            return formatTime;
        }
        Date currentDate = new Date();

        long dc = currentDate.getTime() - d1.getTime();
        if (dc <= (60 * 1000)) {
            return ResourceUtil.getString(R.string.friendcircle_gg);
        }

        // The last ':' starts the seconds part, which is removed with replace.
        int seccondIndex = formatTime.lastIndexOf(":");
        String seccondIndexStr = formatTime.substring(seccondIndex, formatTime.length());
        String mintueStr = formatTime.replace(seccondIndexStr, "");

        if (dc <= (365L * 24 * 60 * 60 * 1000)) {
            String minuStr = mintueStr.substring(0, 5);
            return mintueStr.replace(minuStr, "");
        }

        return mintueStr;
    }

    /**
     * A mounted card is taken to mean storage ran out, so the toast is chosen by isSdcardMounted.
     */
    public static void showSdcardError(Context ctx) {
        String showTxt = null;
        // 判断sdcard是否存在
        boolean sdCardExist = isSdcardMounted();
        if (sdCardExist) {
            showTxt = ctx.getResources().getString(R.string.noSDCARDmem);
        } else {
            showTxt = ctx.getResources().getString(R.string.noSDCARD);
        }
        Toasts.showToast(ctx, showTxt);
    }

    public static ICommunityActivityCompleteModel.ActivityScoreType getActivityScoreType() {
        return activityScoreType;
    }

    /**
     * Under an hour gives mm:ss and an hour or more gives HH:mm:ss: 125 gives "02:05" and 3725
     * gives "01:02:05". Each part is padded to at least two digits.
     */
    public static String formatSeconds(int seconds) {
        String dateTime = "00:00";
        try {
            String hourStr;
            String minuteStr;
            String secondStr;
            if (seconds >= 60 * 60) {
                hourStr = String.valueOf((seconds / 60) / 60);
                if (hourStr.length() <= 1) {
                    hourStr = "0" + hourStr;
                }
                dateTime = hourStr + ":";

                minuteStr = String.valueOf((seconds % 3600) / 60);
                if (minuteStr.length() <= 1) {
                    minuteStr = "0" + minuteStr;
                }
                dateTime += minuteStr + ":";

                secondStr = String.valueOf(seconds % 60);
                if (secondStr.length() <= 1) {
                    secondStr = "0" + secondStr;
                }
                dateTime += secondStr;
            } else {
                minuteStr = String.valueOf(seconds / 60);
                if (minuteStr.length() <= 1) {
                    minuteStr = "0" + minuteStr;
                }
                dateTime = minuteStr + ":";

                secondStr = String.valueOf(seconds % 60);
                if (secondStr.length() <= 1) {
                    secondStr = "0" + secondStr;
                }
                dateTime += secondStr;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return dateTime;
    }

    /**
     * 获得当前应用的版本名
     */
    public static String getVersionName(Context ctx) throws Exception {
        // Throws PackageManager.NameNotFoundException if the package cannot be found.
        return ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), 0).versionName;
    }

    /**
     * 是否已过期
     */
    public static boolean isExpired(String expiredTime) {
        // True only when the current date from getCachedDate is strictly after the expiry; equal
        // times and parse failures give false.
        SimpleDateFormat dateFormat = new SimpleDateFormat(ResourceUtil.getString(R.string.format_ty_three));
        try {
            Date date2 = dateFormat.parse(formatDefaultDate(getCachedDate()));
            Date date3 = dateFormat.parse(formatDefaultDate(expiredTime));

            if (date2.getTime() > date3.getTime()) {
                return true;
            }
        } catch (ParseException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }

    /**
     * Marks the group read in ChatDatabase only when a user is logged in.
     */
    public static void sendRead(int groupId) {
        boolean logined = KaraokeFactory.getInstance().getLoginFactory().getLoginManager().isLogin();
        if (logined) {
            ChatDatabase.markChatRead(groupId);
        }
    }

    /**
     * True only in the fully mounted state, so states such as read-only mounts count as not
     * mounted.
     */
    public static boolean isSdcardMounted() {
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {

            return true;
        } else {

            return false;
        }
    }

    /**
     * Starts from the framework's config_showNavigationBar resource, then lets the
     * qemu.hw.mainkeys system property, read through reflection, override it: "1" means none and
     * "0" means present. Reflection failure keeps the resource value.
     */
    public static boolean hasNavigationBar(Context ac) {
        boolean hasNavigationBar = false;
        Resources rs = ac.getResources();
        int id = rs.getIdentifier("config_showNavigationBar", "bool", "android");
        if (id > 0) {
            hasNavigationBar = rs.getBoolean(id);
        }
        try {
            Class<?> systemPropertiesClass = Class.forName("android.os.SystemProperties");
            Method m = systemPropertiesClass.getMethod("get", String.class);
            String navBarOverride = (String) m.invoke(systemPropertiesClass, "qemu.hw.mainkeys");
            if ("1".equals(navBarOverride)) {
                hasNavigationBar = false;
            } else if ("0".equals(navBarOverride)) {
                hasNavigationBar = true;
            }
        } catch (Exception e) {
        }
        return hasNavigationBar;
    }

    public static boolean isValidEmail(String email) {
        Pattern pattern = Pattern.compile("^([a-zA-Z0-9_\\-\\.]+)@((\\[[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}\\.)|(([a-zA-Z0-9\\-]+\\.)+))([a-zA-Z]{2,4}|[0-9]{1,3})(\\]?)$");
        Matcher matcher = pattern.matcher(email);
        return matcher.matches();
    }

    /**
     * Real screen height, from getRealMetrics through reflection, minus the app display height. If
     * reflection fails, realHeight stays 0 and the result is negative.
     */
    public static int getNavigationBarHeight(Context context) {
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();

        DisplayMetrics metrics = new DisplayMetrics();
        int realHeight = 0;
        try {
            Class c = Class.forName("android.view.Display");
            c.getMethod("getRealMetrics", DisplayMetrics.class).invoke(display, metrics);
            realHeight = metrics.heightPixels;

        } catch (Exception e) {
            e.printStackTrace();
        }

        int displayHeight = display.getHeight();

        return realHeight - displayHeight;
    }

    /**
     * Expects "r:g:b:a" with r, g, b from 0 to 255 and alpha from 0 to 1. "255:0:0:0.5" gives
     * alpha 127, truncated from 127.5. Fewer than four fields, or a blank color, gives 0.
     */
    public static int parseColor(String color) {
        String[] colorArr = AppHelper.splitColor(color);

        // splitColor gives four nulls for blank input, which ends here with 0. A non-numeric field
        // throws NumberFormatException.
        if (colorArr != null && colorArr.length > 3 && colorArr[3] != null) {
            float alpha = Float.parseFloat(colorArr[3]);
            alpha = alpha * 255;
            int r = Integer.parseInt(colorArr[0]);
            int g = Integer.parseInt(colorArr[1]);
            int b = Integer.parseInt(colorArr[2]);
            return Color.argb((int) alpha, r, g, b);
        }

        return 0;
    }

    /**
     * Logged out gives statusNone. Database value 0 gives statusNotShow, 1 gives statusShow (the
     * value handleChatInvite stores), and any other value gives statusNone.
     */
    public static ShowStatus getShowStatus(int groupId) {
        ShowStatus status = ShowStatus.statusNone;
        boolean logined = KaraokeFactory.getInstance().getLoginFactory().getLoginManager().isLogin();
        if (logined) {
            int chatStatus = ChatDatabase.getGroupAtStatus(groupId);

            switch (chatStatus) {
                case 0:
                    status = ShowStatus.statusNotShow;
                    break;
                case 1:
                    status = ShowStatus.statusShow;
                    break;
            }
        }
        return status;
    }

    /**
     * A new options object for each call. RGB_565 uses 2 bytes per pixel and drops alpha, and
     * images are cached both in memory and on disk.
     */
    public static DisplayImageOptions getDisplayImageOptions() {
        return new DisplayImageOptions.Builder().bitmapConfig(Bitmap.Config.RGB_565).cacheInMemory(true).cacheOnDisk(true).build();
    }

    public static int getSdkVersion() {
        return android.os.Build.VERSION.SDK_INT;
    }

    /**
     * Ids 1 to 11 map to modes in this switch's own order; any other id gives NONE.
     */
    public static EffectMode getEffectMode(int campId) {
        EffectMode mode = EffectMode.NONE;
        switch (campId) {
            case 1:
                mode = EffectMode.STUDIO;
                break;
            case 2:
                mode = EffectMode.CONCERT;
                break;
            case 3:
                mode = EffectMode.BOY;
                break;
            case 4:
                mode = EffectMode.GIRL;
                break;
            case 5:
                mode = EffectMode.KTV;
                break;
            case 6:
                mode = EffectMode.VALLEY;
                break;
            case 7:
                mode = EffectMode.CUSTOM;
                break;
            case 8:
                mode = EffectMode.CUSTOM_MANAGER;
                break;
            case 9:
                mode = EffectMode.CUSTOM_ITEM;
                break;
            case 10:
                mode = EffectMode.OPERA;
                break;
            case 11:
                mode = EffectMode.PHONOGRAPH;
                break;
        }
        return mode;
    }

    public static String[] getEmojiNames(Context context) {
        return context.getResources().getStringArray(R.array.emoj_array);
    }

    /**
     * Blank or null input gives a four-slot array of nulls. Other input gives whatever split
     * produces, which may have fewer than four entries.
     */
    public static String[] splitColor(String color) {
        String[] colorArr = new String[4];
        if (color != null && !color.trim().equals("")) {
            colorArr = color.split(":");
            return colorArr;
        }
        return colorArr;
    }

    /**
     * Returns the text after the last '.' in its original case when it is one of five listed
     * extensions, and "mp4" for anything else: "song.MP3" gives "MP3" and "clip.mov" gives "mp4".
     * Null gives null.
     */
    public static String getFileExtension(String path) {
        String extension = null;
        try {
            if (path != null && path.split("\\.").length > 0) {
                String[] pathArr = path.split("\\.");
                extension = pathArr[pathArr.length - 1];
                String lowerExtension = extension.toLowerCase();

                if ("trc".equals(lowerExtension) || "jpg".equals(lowerExtension)
                        || "mp4".equals(lowerExtension) || "3gp".equals(lowerExtension)
                        || "mp3".equals(lowerExtension)) {
                    return extension;
                }

                // A path without '.' has its whole text treated as the extension, so it also ends
                // here.
                extension = "mp4";
                return extension;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return extension;
    }

    /**
     * Builds one EmojiItem per name with id and position equal to its index. Positions 26, 53 and
     * 80 keep the delete icon, and entries beyond 85 are added with no icon set.
     */
    public static ArrayList<EmojiItem> getEmojiList(Context context) {
        String[] emojs = context.getResources().getStringArray(R.array.emoj_array);

        ArrayList<EmojiItem> emojiItems = new ArrayList<EmojiItem>();
        for (int i = 0; i < emojs.length; i++) {
            int icon = R.drawable.ic_delete_selector;

            EmojiItem emojiItem = new EmojiItem();
            emojiItem.setId(i);
            emojiItem.setPosition(i);
            emojiItem.setName(emojs[i]);
            switch (i) {
                case 0: {
                    icon = R.drawable.ic_emoj_001;
                    break;
                }

                case 1: {
                    icon = R.drawable.ic_emoj_002;
                    break;
                }

                case 2: {
                    icon = R.drawable.ic_emoj_003;
                    break;
                }
                case 3: {
                    icon = R.drawable.ic_emoj_004;
                    break;
                }

                case 4: {
                    icon = R.drawable.ic_emoj_005;
                    break;
                }
                case 5: {
                    icon = R.drawable.ic_emoj_006;
                    break;
                }
                case 6:
                    icon = R.drawable.ic_emoj_007;
                    break;
                case 7:
                    icon = R.drawable.ic_emoj_008;
                    break;
                case 8:

                    icon = R.drawable.ic_emoj_009;
                    break;
                case 9:
                    icon = R.drawable.ic_emoj_010;
                    break;
                case 10: {
                    icon = R.drawable.ic_emoj_011;
                    break;
                }
                case 11: {
                    icon = R.drawable.ic_emoj_012;
                    break;
                }
                case 12: {
                    icon = R.drawable.ic_emoj_013;
                    break;
                }
                case 13: {
                    icon = R.drawable.ic_emoj_014;
                    break;
                }
                case 14: {
                    icon = R.drawable.ic_emoj_015;
                    break;
                }
                case 15: {
                    icon = R.drawable.ic_emoj_016;
                    break;
                }
                case 16: {
                    icon = R.drawable.ic_emoj_017;
                    break;
                }
                case 17: {
                    icon = R.drawable.ic_emoj_018;
                    break;
                }
                case 18: {
                    icon = R.drawable.ic_emoj_019;
                    break;
                }
                case 19: {
                    icon = R.drawable.ic_emoj_020;
                    break;
                }
                case 20: {
                    icon = R.drawable.ic_emoj_021;
                    break;
                }
                case 21: {
                    icon = R.drawable.ic_emoj_022;
                    break;
                }
                case 22: {
                    icon = R.drawable.ic_emoj_023;
                    break;
                }
                case 23: {
                    icon = R.drawable.ic_emoj_024;
                    break;
                }
                case 24: {
                    icon = R.drawable.ic_emoj_025;
                    break;
                }
                case 25: {
                    icon = R.drawable.ic_emoj_026;
                    break;
                }
                // 删除按钮位置
                case 26:
                case 53:
                case 80: {
                    break;
                }
                // After each delete slot the icon numbering falls one behind the index: 54 gets
                // icon 053, and after slot 80, index 81 gets 079.
                case 27: {
                    icon = R.drawable.ic_emoj_027;
                    break;
                }
                case 28: {
                    icon = R.drawable.ic_emoj_028;
                    break;
                }
                case 29: {
                    icon = R.drawable.ic_emoj_029;
                    break;
                }
                case 30: {
                    icon = R.drawable.ic_emoj_030;
                    break;
                }
                case 31: {
                    icon = R.drawable.ic_emoj_031;
                    break;
                }
                case 32: {
                    icon = R.drawable.ic_emoj_032;
                    break;
                }
                case 33: {
                    icon = R.drawable.ic_emoj_033;
                    break;
                }
                case 34: {
                    icon = R.drawable.ic_emoj_034;
                    break;
                }
                case 35: {
                    icon = R.drawable.ic_emoj_035;
                    break;
                }
                case 36: {
                    icon = R.drawable.ic_emoj_036;
                    break;
                }
                case 37: {
                    icon = R.drawable.ic_emoj_037;
                    break;
                }
                case 38: {
                    icon = R.drawable.ic_emoj_038;
                    break;
                }
                case 39: {
                    icon = R.drawable.ic_emoj_039;
                    break;
                }
                case 40: {
                    icon = R.drawable.ic_emoj_040;
                    break;
                }
                case 41: {
                    icon = R.drawable.ic_emoj_041;
                    break;
                }
                case 42: {
                    icon = R.drawable.ic_emoj_042;
                    break;
                }
                case 43: {
                    icon = R.drawable.ic_emoj_043;
                    break;
                }
                case 44: {
                    icon = R.drawable.ic_emoj_044;
                    break;
                }
                case 45: {
                    icon = R.drawable.ic_emoj_045;
                    break;
                }
                case 46: {
                    icon = R.drawable.ic_emoj_046;
                    break;
                }
                case 47: {
                    icon = R.drawable.ic_emoj_047;
                    break;
                }
                case 48: {
                    icon = R.drawable.ic_emoj_048;
                    break;
                }
                case 49: {
                    icon = R.drawable.ic_emoj_049;
                    break;
                }
                case 50: {
                    icon = R.drawable.ic_emoj_050;
                    break;
                }
                case 51: {
                    icon = R.drawable.ic_emoj_051;
                    break;
                }
                case 52: {
                    icon = R.drawable.ic_emoj_052;
                    break;
                }

                case 54: {
                    icon = R.drawable.ic_emoj_053;
                    break;
                }
                case 55: {
                    icon = R.drawable.ic_emoj_054;
                    break;
                }
                case 56: {
                    icon = R.drawable.ic_emoj_055;
                    break;
                }
                case 57: {
                    icon = R.drawable.ic_emoj_056;
                    break;
                }
                case 58: {
                    icon = R.drawable.ic_emoj_057;
                    break;
                }
                case 59: {
                    icon = R.drawable.ic_emoj_058;
                    break;
                }
                case 60: {
                    icon = R.drawable.ic_emoj_059;
                    break;
                }
                case 61: {
                    icon = R.drawable.ic_emoj_060;
                    break;
                }
                case 62: {
                    icon = R.drawable.ic_emoj_061;
                    break;
                }
                case 63: {
                    icon = R.drawable.ic_emoj_062;
                    break;
                }
                case 64: {
                    icon = R.drawable.ic_emoj_063;
                    break;
                }
                case 65: {
                    icon = R.drawable.ic_emoj_064;
                    break;
                }
                case 66: {
                    icon = R.drawable.ic_emoj_065;
                    break;
                }
                case 67: {
                    icon = R.drawable.ic_emoj_066;
                    break;
                }
                case 68: {
                    icon = R.drawable.ic_emoj_067;
                    break;
                }
                case 69: {
                    icon = R.drawable.ic_emoj_068;
                    break;
                }
                case 70: {
                    icon = R.drawable.ic_emoj_069;
                    break;
                }
                case 71: {
                    icon = R.drawable.ic_emoj_070;
                    break;
                }
                case 72: {
                    icon = R.drawable.ic_emoj_071;
                    break;
                }
                case 73: {
                    icon = R.drawable.ic_emoj_072;
                    break;
                }
                case 74: {
                    icon = R.drawable.ic_emoj_073;
                    break;
                }
                case 75: {
                    icon = R.drawable.ic_emoj_074;
                    break;
                }
                case 76: {
                    icon = R.drawable.ic_emoj_075;
                    break;
                }
                case 77: {
                    icon = R.drawable.ic_emoj_076;
                    break;
                }
                case 78: {
                    icon = R.drawable.ic_emoj_077;
                    break;
                }
                case 79: {
                    icon = R.drawable.ic_emoj_078;
                    break;
                }
                case 81: {
                    icon = R.drawable.ic_emoj_079;
                    break;
                }
                case 82: {
                    icon = R.drawable.ic_emoj_080;
                    break;
                }
                case 83: {
                    icon = R.drawable.ic_emoj_081;
                    break;
                }
                case 84: {
                    icon = R.drawable.ic_emoj_082;
                    break;
                }
                case 85: {
                    icon = R.drawable.ic_emoj_083;
                    break;
                }
                default: {
                    // 超出范围的条目不设置图标
                    emojiItems.add(emojiItem);
                    // continue skips the setIconId call below, so these items keep EmojiItem's
                    // default icon id.
                    continue;
                }
            }

            emojiItem.setIconId(icon);
            emojiItems.add(emojiItem);
        }

        return emojiItems;
    }

    /**
     * Calls finish on each activity in the order added, then clears the list whether or not they
     * have been destroyed yet.
     */
    public static void finishAllActivities() {
        for (int i = 0; i < activityStack.size(); i++) {
            Activity a = activityStack.get(i);
            a.finish();
        }
        activityStack.clear();
    }

    public static int getActivityCount() {
        return activityStack.size();
    }

    /**
     * Accepts an optional minus sign and digits only, reads them as a long, and divides by 100.
     * More than 19 digits overflows the long and throws NumberFormatException.
     */
    public static String formatAmount(String amount) throws Exception {
        if (!amount.matches("\\-?[0-9]+")) {
            throw new Exception(ResourceUtil.getString(R.string.amount_of_error));
        }

        BigDecimal subtrahend = BigDecimal.valueOf(Long.valueOf(amount).longValue());
        BigDecimal minuend = new BigDecimal(100);
        // Exact division with no set scale: "12345" gives "123.45", "150" gives "1.5", "100" gives
        // "1" and "-5" gives "-0.05".
        BigDecimal fa = subtrahend.divide(minuend);

        return fa.toString();
    }

    /**
     * Works from any context. A null context returns at once.
     */
    public static void startWelcomeActivity(Context context) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, WelcomActivity.class);
        // NEW_TASK together with CLEAR_TASK removes the existing task's activities, so the welcome
        // screen becomes the only one.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
    }

    /**
     * Invalid Base64 is caught and gives null; valid Base64 that is not an image also gives null,
     * from decodeByteArray.
     */
    public static Bitmap decodeBase64Bitmap(String base64Bitmap) {
        Bitmap bitmap = null;
        try {
            byte[] bitmapArray = Base64.decode(base64Bitmap, Base64.DEFAULT);
            bitmap = BitmapFactory.decodeByteArray(bitmapArray, 0, bitmapArray.length);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    public static boolean isVivoDevice() {
        String brand = Build.MODEL;
        return brand.contains("vivo");
    }

    /**
     * Compares the package of the top activity in the most recent task with this app's package.
     * Null context, null service, null top activity or empty package name all give false.
     */
    public static boolean isAppOnTop(Context ctx) {
        if (ctx == null) {
            return false;
        }
        ActivityManager activityManager = (ActivityManager) ctx.getSystemService(Context.ACTIVITY_SERVICE);
        if (activityManager == null) {
            return false;
        }
        // Since Android 5.0 this call returns only the caller's own tasks.
        List<ActivityManager.RunningTaskInfo> runningTaskInfos = activityManager.getRunningTasks(1);
        ComponentName topActivity = runningTaskInfos.get(0).topActivity;
        if (topActivity == null) {
            return false;
        }
        String packageName = topActivity.getPackageName();
        if (TextUtils.isEmpty(packageName)) {
            return false;
        }
        return packageName.equals(ctx.getPackageName());
    }

    /**
     * A folder whose name starts with a dot at the root of external storage.
     */
    public static String getGiftDir() {
        return Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + ".gift/";
    }

    /**
     * Uses the last URL segment up to its first '.': ".../abc.zip" gives the gift folder plus
     * "abc". It does not check that the file exists; failures give null.
     */
    public static String getGiftPath(String fileurl) {
        try {
            String strurl[] = fileurl.split("/");
            String strTitle[] = strurl[strurl.length - 1].split("\\.");
            String geiftPath = getGiftDir() + strTitle[0];
            return geiftPath;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Result of getShowStatus: statusNone when logged out or the stored value is unknown.
     */
    public enum ShowStatus {
        statusNone, statusNotShow, statusShow
    }

    /**
     * Computed once when the class loads, from the external storage path at that moment.
     */
    public static final String h5ZipPath = getActivityH5Dir() + "activityH5.zip";

    public static String getActivityH5Dir() {
        return Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + ".activityH5Folder/";

    }

    /**
     * Same name rule as getGiftPath, but returns a relative ".gift/" path, and only when the file
     * exists; otherwise null.
     */
    public static String getGiftPathIfExists(String fileurl) {
        try {
            String strurl[] = fileurl.split("/");
            String strTitle[] = strurl[strurl.length - 1].split("\\.");

            File file = new File(getGiftDir() + strTitle[0]);
            if (file.exists()) {
                return ".gift/" + strTitle[0];
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * The action path is passed both to getHost and to sign, so the two must match.
     */
    public static String getSignRewardUrl() {
        // The device's common request JSON is signed with the action path and appended to the host
        // chosen for that path.
        RequestParams rp = new RequestParams();
        rp.put("common", DeviceInfo.buildRequestJson());
        String pageUrl = "/tian/user/userSignReward.action";
        String mUrl = ServerUrls.getHost(pageUrl) + RequestSigner.sign(rp, pageUrl);
        return mUrl;
    }

    /**
     * Same signing scheme as getSignRewardUrl, for the shop redirect action.
     */
    public static String getShopSalerUrl(String senderId) {
        RequestParams rp = new RequestParams();
        rp.put("common", DeviceInfo.buildRequestJson());
        String actionUrl = "/tian/shop/shopSalerRedirect.action";
        // The params passed to the signer are the result of adding senderId after the common
        // block.
        String url = ServerUrls.getHost(actionUrl) + RequestSigner.sign(rp.put("senderId", senderId), actionUrl);

        return url;
    }
    /**
     * Commas in the model become dots. The "" + makes a null model come out as "null" instead of
     * throwing.
     */
    public static String getDeviceModel(){
        return ("" + Build.MODEL).replaceAll(",",".");
    }
    /**
     * Null or empty input gives null, not an empty list.
     */
    public static List<String> splitToList(String str) {//如果为空不会转换  null
        List<String> data = null;
        if (!TextUtils.isEmpty(str)) {
            // Arrays.asList returns a fixed-size list, so add or remove on the result throws
            // UnsupportedOperationException.
            data = Arrays.asList(str.split(","));
        }

        return data;
    }

    public static int getSoftInputHeight() {
        return softInputHeight;
    }

    /** The live room's backdrop behind the singer's panel. */
    public static int getLiveBackgroundResId() {
        return R.drawable.k40_zb_gzxx_bj_sp;
    }

    public static int getMicTurnState() {
        return micTurnState;
    }

    /**
     * Sets the state back to 0, its initial value.
     */
    public static void resetMicTurnState() {
        micTurnState = 0;
    }
}

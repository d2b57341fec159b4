/*
 * Holds static audio state for a karaoke session and drives the device object in vivoDevice: open
 * and close, voice and music volume, tone gain, reverb, presets and user-saved custom effects. The
 * static initializer creates the device, restores volumes, the effect choice and flags from
 * preferences, loads the custom effect list and builds the two Runnables used for delayed closing.
 * Custom effects live as a JSON array through EffectHelper, each entry holding a name, a sid and
 * an EffectParams caret string. The selected entry is found again by the saved effect name and
 * sid. Most device methods return early when vivoDevice is null.
 */
package com.ralnenix.karaoke.impls.prefs;

import android.content.Context;
import android.os.Build;
import android.support.annotation.RequiresApi;

import com.ralnenix.karaoke.BaseApplication;
import com.ralnenix.karaoke.data.KaraokeFactory;
import com.ralnenix.karaoke.interfaces.login.ILoginManager;
import com.ralnenix.karaoke.phone.me.FunctionSettingActivity;
import com.ralnenix.karaoke.util.EffectHelper;
import com.ralnenix.karaoke.util.MainThreadDispatcher;
import com.ralnenix.karaoke.util.TaskExecutor;
import com.ralnenix.log.Logger;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VivoAudioManager {
    /**
     * With speakerDisabled, decides at open whether q receives 1: only when this is true and
     * speakerDisabled is false.
     */
    private static boolean extSpeaker = false;
    private static boolean speakerDisabled = false;
    /**
     * Kept on a 0–100 style scale that applyVoiceVolume scales to 0..15 before passing on;
     * musicVolume instead holds the already clamped 0..31 value.
     */
    public static int voiceVolume = 80;
    public static int musicVolume;
    public static boolean muted;
    /**
     * Below 8 selects a preset, passed on one-based; 8 or more selects a custom effect from
     * effectList.
     */
    public static int effectIndex;
    /**
     * 0 makes playEffect and restoreEffect reset all effect values instead of applying one.
     */
    public static int effectOpen;
    /**
     * Volatile because closeTask reads it from TaskExecutor.executor; scheduleClose clears it,
     * openVivo sets it, and the delayed close goes ahead only while it is still false.
     */
    public static volatile boolean opened;
    public static String effectName;
    public static JSONArray effectList;

    /**
     * Caches only a true device check; a false result is checked again on the next isSupported
     * call.
     */
    public static boolean supported;
    static long openTime;
    static boolean vivoEnabled = true;
    /**
     * Last effect set through applyEffectParams or read back by setPresetIndex; playEffect treats
     * null as effect 0.
     */
    public static EffectParams currentEffect;

    private static boolean headsetMode;

    static {
        // Runs once when the class is first used. vivoDevice is declared further down with no
        // initializer, so the value set here is kept; tone gain goes to 1 and then 0 before any
        // settings are read.
        vivoDevice = new com.vivo.a.a_2(BaseApplication.getAppContext());
        setToneGain(1);
        setToneGain(0);
        voiceVolume = PreferenceUtils.getInstance(BaseApplication.getAppContext()).getInt("voiceVol", 80);
        musicVolume = PreferenceUtils.getInstance(BaseApplication.getAppContext()).getInt("musicVol", 12);
        effectIndex = PreferenceUtils.getInstance(BaseApplication.getAppContext()).getInt("effect", 1);
        effectName = PreferenceUtils.getInstance(BaseApplication.getAppContext()).getString("effectName", "演唱会");
        effectOpen = PreferenceUtils.getInstance(BaseApplication.getAppContext()).getInt("effectOpen", 1);
        vivoEnabled = PreferenceUtils.getInstance(BaseApplication.getAppContext()).getBoolean("vivoisef", true);
        extSpeaker = PreferenceUtils.getInstance(BaseApplication.getAppContext()).getBoolean("isExtSpeaker", false);
        loadSettings();
        // executeTask reads closeTask only when it runs, by which time this block has assigned
        // both.
        executeTask = new Runnable() {
            @Override
            public void run() {
                TaskExecutor.executor.execute(closeTask);

            }
        };
        closeTask = new Runnable() {
            @Override
            public void run() {
                VivoAudioManager.closeIfIdle();
            }
        };
    }

    private static com.vivo.a.a_2 vivoDevice;

    /**
     * Type 0 to 4 picks the same five calls applyEffectParams uses for bands[0] to bands[4]; any
     * other type changes nothing but still returns value, and no device returns 0.
     */
    public static int setEffectValue(int type, int value) {
        if (vivoDevice == null)
            return 0;
        switch (type) {
            case 0:
                vivoDevice.a(value);
                break;
            case 1:
                vivoDevice.b(value);
                break;
            case 2:
                vivoDevice.c(value);
                break;
            case 3:
                vivoDevice.d(value);
                break;
            case 4:
                vivoDevice.e(value);
                break;
        }
        return value;
    }

    public static void setEffectOpen(int open) {
        effectOpen = open;
    }

    /**
     * Persists the in-memory values under the keys the static initializer reads, except
     * effectName, which saveCustomEffect and playEffect's lookups rely on separately.
     */
    public static void saveSettings(Context ctx) {
        PreferenceUtils.getInstance(BaseApplication.getAppContext()).putInt("musicVol", musicVolume);
        PreferenceUtils.getInstance(BaseApplication.getAppContext()).putInt("voiceVol", voiceVolume);
        PreferenceUtils.getInstance(BaseApplication.getAppContext()).putInt("effect", effectIndex);
        PreferenceUtils.getInstance(BaseApplication.getAppContext()).putInt("effectOpen", effectOpen);
        PreferenceUtils.getInstance(BaseApplication.getAppContext()).putBoolean("vivoisef", vivoEnabled);
        PreferenceUtils.getInstance(BaseApplication.getAppContext()).putBoolean("isExtSpeaker", extSpeaker);
    }

    /**
     * currentEffect is set before the null check, so a null ep clears it without touching the
     * device; values go out as variant, mode, bands 0–4, then level.
     */
    public static void applyEffectParams(EffectParams ep) {
        if (vivoDevice == null)
            return;
        currentEffect = ep;
        if (ep == null) return;
        vivoDevice.h(ep.variant);
        vivoDevice.l(ep.mode);
        vivoDevice.a(ep.bands[0]);
        vivoDevice.b(ep.bands[1]);
        vivoDevice.c(ep.bands[2]);
        vivoDevice.d(ep.bands[3]);
        vivoDevice.e(ep.bands[4]);
        vivoDevice.g(ep.level);
    }

    /**
     * Reloads the stored list instead of trusting effectList, appends a new entry, writes the list
     * back and marks the entry selected by its sid and JSON. The sid is the device id followed by
     * a fourteen-digit timestamp, which together with the name lets playEffect and restoreEffect
     * find the entry again.
     */
    public static void saveCustomEffect(EffectParams ep, String name) {
        try {
            PreferenceUtils.getInstance(BaseApplication.getAppContext()).putString("effectName", name);
            effectName = name;
            String effectJson = EffectHelper.getEffectJson(BaseApplication.getAppContext());
            if (effectJson == null || effectJson.equals("")) {
                effectList = new JSONArray();
            } else {
                if (effectList != null) {
                    effectList = null;
                }
                effectList = new JSONArray(effectJson);
            }
            Date date = new Date();
            SimpleDateFormat form = new SimpleDateFormat("yyyyMMddHHmmss");
            String nowDate = form.format(date);
            StringBuffer sidBuffer = new StringBuffer();
            String sid = sidBuffer.append(DeviceUtilsImpl.getInstance(BaseApplication.getAppContext()).getDeviceId()).append(nowDate).toString();
            JSONObject obj = new JSONObject();
            obj.put("effectName", name);
            obj.put("effect", ep.toString());
            obj.put("device", 2);
            obj.put("sid", sid);
            obj.put("isMe", true);
            effectList.put(obj);

            // obj is already inside effectList, but the array holds the same object, so creator
            // fields added here are still included when the list is saved below.
            ILoginManager manager = KaraokeFactory.getInstance().getLoginFactory().getLoginManager();
            if (manager != null && manager.getLoginModel() != null && manager.getLoginModel().getUserModel() != null) {
                obj.put("creater", manager.getLoginModel().getUserModel().getName());
                obj.put("createrid", manager.getLoginModel().getUserModel().getId());
            }
            EffectHelper.setYinXiaoSid(BaseApplication.getAppContext(), sid);
            EffectHelper.saveSelectedEffectJson(BaseApplication.getAppContext(), obj.toString());
            EffectHelper.saveEffectJson(BaseApplication.getAppContext(), effectList.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Persists the flag at once; enabling passes 1 through setVivoMode and disabling passes 0
     * straight to the same device method o.
     */
    public static void setVivoEnabled(FunctionSettingActivity functionSettingActivity, boolean enabled) {
        VivoAudioManager.vivoEnabled = enabled;
        PreferenceUtils.getInstance(BaseApplication.getAppContext()).putBoolean("vivoisef", enabled);
        if (enabled) {
            setVivoMode(1);
        } else {
            vivoDevice.o(0);
        }
    }

    /**
     * JSONArray.remove needs API 19. Removes only the first entry matching both name and sid, and
     * only from the in-memory list; nothing here saves the change.
     */
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    public static void removeEffect(String name, String sid) {
        try {
            if (effectList != null) {
                int len = effectList.length();
                for (int i = 0; i < len; i++) {
                    JSONObject obj = effectList.getJSONObject(i);
                    if (name.equals(obj.getString("effectName"))
                            && sid.equals(obj.getString("sid"))) {
                        effectList.remove(i);
                        break;
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * With b true the list is cleared first, so a parse failure leaves it null; with b false the
     * old list survives a failure. A missing or empty stored string gives an empty array.
     */
    public static void loadEffectList(boolean b) {
        if (b)
            effectList = null;
        try {
            String effectJson = EffectHelper.getEffectJson(BaseApplication.getAppContext());
            if (effectJson == null || effectJson.equals("")) {
                effectList = new JSONArray();
            } else {
                effectList = new JSONArray(effectJson);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static boolean isSupported() {
        if (supported)
            return true;
        if (vivoDevice != null)
            supported = vivoDevice.a();
        return supported;
    }

    /**
     * With no device the result is all zeros; the eight values read are passed in constructor
     * order: mode, variant, level, bands 0–4.
     */
    static EffectParams readEffectParams() {
        if (vivoDevice == null)
            return new EffectParams(0, 0, 0, 0, 0, 0, 0, 0);
        int mode = vivoDevice.e();
        int variant = vivoDevice.f();
        int level = vivoDevice.g();
        int band0 = vivoDevice.h();
        int band1 = vivoDevice.i();
        int band2 = vivoDevice.j();
        int band3 = vivoDevice.k();
        int band4 = vivoDevice.l();
        return new EffectParams(mode, variant, level, band0, band1, band2, band3, band4);
    }

    /**
     * Device presets count from 1, so index 0 sends 1; currentEffect is then read back so it
     * matches the preset.
     */
    public static void setPresetIndex(int index) {
        if (vivoDevice == null)
            return;
        vivoDevice.n(index + 1);
        currentEffect = readEffectParams();
    }

    public static void setExtSpeaker(boolean b) {
        extSpeaker = b;
    }

    static void loadSettings() {
        loadEffectList(false);
    }

    public static void setSpeakerDisabled(boolean b) {
        speakerDisabled = b;
    }

    /**
     * A negative effect, or no currentEffect yet, falls back to preset 0. Effect 3 sends 4 to n,
     * and unlike setPresetIndex this branch leaves currentEffect unchanged. A custom effect must
     * match both the saved effect name and saved sid; the first match is applied and stored as the
     * selected JSON.
     */
    public static void playEffect(int effect) {
        if (vivoDevice == null) return;
        if (effect < 0 || currentEffect == null)
            effect = 0;
        if (effectOpen == 0) {
            resetEffects();
            return;
        }
        if (effect < 8) {
            vivoDevice.n(effect + 1);
        } else {
            //自定义
            try {
                if (effectList != null) {
                    int len = effectList.length();
                    for (int i = 0; i < len; i++) {
                        JSONObject object = effectList.getJSONObject(i);
                        if (PreferenceUtils.getInstance(BaseApplication.getAppContext()).getString("effectName", "演唱会")
                                .equals(object.getString("effectName"))) {
                            if (EffectHelper.getYinXiaoSid(BaseApplication.getAppContext()).equals(object.getString("sid"))) {
                                EffectHelper.saveSelectedEffectJson(BaseApplication.getAppContext(), object.toString());
                                EffectParams params = EffectParams.parse(object.getString("effect"));
                                applyEffectParams(params);
                                break;
                            }
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    public static int getEffectCount() {
        int count = 0;
        if (effectList != null) {
            count = effectList.length();
        }
        return count;
    }

    public static void setVivoMode(int i) {
        if (vivoDevice != null)
            vivoDevice.o(i);
    }

    public static void setEffectIndex(int index) {
        PreferenceUtils.getInstance(BaseApplication.getAppContext()).putInt("effect", index);
        VivoAudioManager.effectIndex = index;
    }

    public static boolean isVivoEnabled() {
        return vivoEnabled;
    }

    /**
     * Clamps to -6..6 before passing on: 9 becomes 6, -10 becomes -6. Returns the clamped value,
     * or 0 with no device.
     */
    public static int setToneGain(int toneGain) {
        int val = toneGain;
        if (vivoDevice == null)
            return 0;
        if (val < -6)
            val = -6;
        else if (val > 6) {
            val = 6;
        }

        vivoDevice.f(val);

        return val;
    }

    /**
     * 重新应用已保存的音效（预设或自定义）
     */
    public static void restoreEffect() {
        if (effectOpen == 0) {
            resetEffects();
            return;
        }
        // Uses the saved effectIndex; the preset branch clears the stored selected custom effect
        // with an empty string, and the custom branch looks up the entry as playEffect does.
        int index = effectIndex;
        if (index < 8) {
            setPresetIndex(index);
            EffectHelper.saveSelectedEffectJson(BaseApplication.getAppContext(), "");
        } else {
            //自定义
            try {
                if (effectList != null) {
                    int len = effectList.length();
                    for (int i = 0; i < len; i++) {
                        JSONObject object = effectList.getJSONObject(i);
                        if (PreferenceUtils.getInstance(BaseApplication.getAppContext()).getString("effectName", "演唱会")
                                .equals(object.getString("effectName"))) {
                            if (EffectHelper.getYinXiaoSid(BaseApplication.getAppContext()).equals(object.getString("sid"))) {
                                EffectHelper.saveSelectedEffectJson(BaseApplication.getAppContext(), object.toString());
                                EffectParams params = EffectParams.parse(object.getString("effect"));
                                applyEffectParams(params);
                                break;
                            }
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 设置混响音类型，取值限制在0~7
     */
    public static int setReverbType(int t) {
        int val = t;
        if (vivoDevice == null)
            return 0;
        if (val < 0)
            val = 0;
        if (val > 7)
            val = 7;
        vivoDevice.g(val);
        return val;
    }

    /**
     * Zeroes what applyEffectParams sets except level (g), plus k, which no other method here
     * calls.
     */
    public static void resetEffects() {
        if (vivoDevice == null)
            return;
        vivoDevice.k(0);
        vivoDevice.h(0);
        vivoDevice.l(0);
        vivoDevice.a(0);
        vivoDevice.b(0);
        vivoDevice.c(0);
        vivoDevice.d(0);
        vivoDevice.e(0);
    }

    public static int setSurroundLevel(int i) {
        if (vivoDevice == null)
            return 0;
        // Unlike setToneGain and setReverbType, the value is passed on without clamping;
        // setEqLevel below works the same way.
        vivoDevice.l(i);
        return i;
    }

    public static boolean isExtSpeaker() {
        return extSpeaker;
    }

    public static int setEqLevel(int e) {
        if (vivoDevice == null)
            return 0;
        vivoDevice.h(e);
        return e;
    }

    /**
     * opened is set before any device work, so a second call while open returns at once. Setup
     * through b, p and q runs only when d reports false, and p is skipped on generic devices.
     * Enabled flag, saved effect and saved voice volume are then reapplied on every open.
     */
    public static void openVivo() {
        Logger.debug("VivoSettings", "openVivo");
        if (vivoDevice == null)
            return;
        if (opened)
            return;
        opened = true;
        openTime = System.currentTimeMillis();
        if (!vivoDevice.d()) {
            vivoDevice.b();

            if (!DeviceUtilsImpl.getInstance(BaseApplication.getAppContext()).isGenericDevice())
                vivoDevice.p(headsetMode ? 1 : 0);
            vivoDevice.q(!speakerDisabled && extSpeaker ? 1 : 0);
        }
        vivoDevice.m(1);
        if (vivoEnabled)
            vivoDevice.o(1);
        else
            vivoDevice.o(0);
        restoreEffect();
        applyVoiceVolume(voiceVolume);
    }

    /**
     * Clears opened even with no device, and resets tone gain to 0 before calling c.
     */
    public static void closeVivo() {
        Logger.debug("VivoSettings", "closeVivo");
        opened = false;
        if (vivoDevice != null) {
            setToneGain(0);
            vivoDevice.c();
        }
    }

    /**
     * Clamps to 0..15, so 20 becomes 15, and sends it through j, the same call applyVoiceVolume
     * uses.
     */
    public static void setVolumeLevel(int i) {
        if (vivoDevice == null)
            return;
        if (i < 0)
            i = 0;
        else if (i > 15) {
            i = 15;
        }
        vivoDevice.j(i);
    }

    /**
     * Runs from closeTask; if openVivo ran during the delay, opened is true again and the close is
     * skipped.
     */
    public static void closeIfIdle() {
        if (!opened)
            closeVivo();
    }

    /**
     * Compares raw values, so 80 then 81 both scale to 12 yet the second still reaches the device
     * and preferences.
     */
    public static void setVoiceVolume(int voiceVol) {
        if (voiceVol == voiceVolume)
            return;
        applyVoiceVolume(voiceVol);
    }

    /**
     * musicVolume holds the clamped value, so asking for 40 twice applies it both times, since 40
     * never equals the stored 31.
     */
    public static void setMusicVolume(int music) {
        if (music == musicVolume)
            return;
        applyMusicVolume(music);
    }

    static Runnable executeTask;
    static Runnable closeTask;

    /**
     * Clears opened now and posts executeTask after delay; executeTask only hands closeTask to
     * TaskExecutor.executor, where closeIfIdle makes the final check.
     */
    public static void scheduleClose(int delay) {
        opened = false;
        MainThreadDispatcher.postTaskDelayed(executeTask, delay);
    }

    private static void applyVoiceVolume(int voiceVol) {
        if (vivoDevice == null)
            return;
        voiceVolume = voiceVol;
        // Integer scaling: 80 gives 1200/100 = 12, 50 gives 7, and 120 gives 18, clamped to 15.
        // The unscaled value is what is stored and persisted.
        int val = voiceVol * 15 / 100;
        if (val < 0)
            val = 0;
        else if (val > 15) {
            val = 15;
        }
        PreferenceUtils.getInstance(BaseApplication.getAppContext()).putInt("voiceVol", voiceVolume);

        vivoDevice.j(val);
    }

    /**
     * Clamps to 0..31 and keeps the clamped value; it is persisted only by saveSettings, not here.
     */
    private static void applyMusicVolume(int music) {
        int v = music;
        if (v < 0)
            v = 0;
        else if (v > 31) {
            v = 31;
        }
        vivoDevice.i(v);
        musicVolume = v;
    }

    /**
     * Eight effect values; bands always has five entries, which parse, toString and
     * applyEffectParams all rely on.
     */
    public static class EffectParams {
        public int mode;
        public int variant;
        public int level;
        public int[] bands;

        public EffectParams(int modeIn, int variantIn, int levelIn, int band0, int band1, int band2, int band3, int band4) {
            mode = modeIn;
            variant = variantIn;
            level = levelIn;
            bands = new int[5];
            bands[0] = band0;
            bands[1] = band1;
            bands[2] = band2;
            bands[3] = band3;
            bands[4] = band4;
        }

        /**
         * Splits on a literal caret, escaped because ^ is a regex anchor. Fewer than eight fields
         * throw ArrayIndexOutOfBoundsException, and a non-number throws NumberFormatException.
         */
        public static EffectParams parse(String text) {
            String[] split = text.split("\\^");
            int mode = Integer.valueOf(split[0]);
            int variant = Integer.valueOf(split[1]);
            int level = Integer.valueOf(split[2]);
            int[] bands = new int[5];
            for (int i = 0; i < 5; i++) {
                int band = Integer.valueOf(split[i + 3]);
                bands[i] = band;
            }
            return new EffectParams(mode, variant, level, bands[0], bands[1], bands[2], bands[3], bands[4]);
        }

        /**
         * Ends with a caret: mode 1, variant 2, level 3 and bands 0,0,0,0,5 give
         * "1^2^3^0^0^0^0^5^". split drops the trailing empty field, so parse reads the same eight
         * values back.
         */
        public String toString() {
            String text = mode + "^" + variant + "^" + level + "^";
            for (int i = 0; i < 5; i++) {
                text = text + bands[i] + "^";
            }
            return text;
        }
    }
}

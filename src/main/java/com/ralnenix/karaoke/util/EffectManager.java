/*
 * Stores the user's sound effects in preferences, applies slider tuning of preset effects to a
 * monitor device, and syncs locally changed effects with the server. Each effect's JSON lives in
 * its own slot keyed "typeceffect"+index. The string "typeceeffectlist" holds the comma-separated
 * slot order that every list reader walks, and "typecmaxindex" supplies the next slot for
 * additions. Methods that change the list notify the static TuningListener list. syncEffects
 * rebuilds the pending add and edit queues from the stored JSON, then starts a callback chain that
 * sends queued deletions first, then additions one at a time, then edits one at a time.
 */
package com.ralnenix.karaoke.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.ralnenix.karaoke.data.BusinessFactory;
import com.ralnenix.karaoke.impls.business.typec.TypecMonitorManager;
import com.ralnenix.karaoke.impls.json.RequestParams;
import com.ralnenix.karaoke.impls.model.TKE_EffectModel;
import com.ralnenix.karaoke.impls.prefs.PreferenceUtils;
import com.ralnenix.karaoke.interfaces.business.base.IBaseBusinessResult;
import com.ralnenix.karaoke.interfaces.business.base.IBusinessListener;
import com.ralnenix.karaoke.interfaces.business.typec.IGetSoundMessageResult;
import com.ralnenix.karaoke.interfaces.business.typec.IKaraokeMonitorManager;
import com.ralnenix.karaoke.interfaces.business.typec.TypecAddEffectResult;
import com.ralnenix.karaoke.interfaces.datasource.IDataSourceError;
import com.ralnenix.karaoke.interfaces.json.IJson;
import com.ralnenix.karaoke.phone.util.AppHelper;
import com.ralnenix.log.Logger;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class EffectManager extends EffectHelper {

    /**
     * Most effects a user keeps.
     */
    public static final int maxEffectCount = 15;
    public static int musicVolume = 100;
    public static int micVolume = 100;
    public static boolean isReverbOn = false, isEchoOn = false, isVoiceOn = false;
    /**
     * Holds the last signed slider value for each preset, written by each apply*Tuning method
     * before it drops the sign; slots 1 to 8 are used here, and the length comes from
     * tpcNormalIcons in EffectHelper.
     */
    public static int[] tuningValues = new int[tpcNormalIcons.length];
    /*
     * 0无音效 1->ktv 2->录音棚 3->少年 4->少女 5->戏曲 6->酒吧 7->演唱会 8->山谷
     */
    // 才用listener方式实时更新本地……
    public static List<TuningListener> listeners = new ArrayList<TuningListener>();
    /**
     * Built by syncEffects and consumed from the head by uploadPendingEdits; stays null until a
     * sync finds the first edit.
     */
    private static ArrayList<TKE_EffectModel> pendingEdits;//待修改（上传）的音效
    /**
     * Built by syncEffects and consumed from the head by uploadPendingAdds; stays null until a
     * sync finds the first addition.
     */
    private static ArrayList<TKE_EffectModel> pendingAdds;//待添加（上传）的音效

    /**
     * Returns the raw comma-separated slot order, such as "1,2,5", or null when it was never
     * written; every list reader in this class goes through here.
     */
    public static String getDefaultVoiceName(Context context) {
        PreferenceUtils sp = PreferenceUtils.getInstance(context);
        String effectIndexs = sp.getString("typeceeffectlist", null);
        return effectIndexs;
    }

    /**
     * Reads one slot's JSON: null if the slot was never written, and the empty string after
     * removeEffect, which is why callers test for blank as well as null.
     */
    public static String getEffectString(Context context, int index) {
        SharedPreferences sp = getEffectPrefs(context, "typeceffect");
        return sp.getString("typeceffect" + index, null);
    }

    /**
     * Requests server-provided tip, ad and tutorial settings and copies them into the static
     * AdConfig2 fields; on a failed load or a null result the previous values stay.
     */
    public static void fetchSoundMessage() {
        BusinessFactory.getInstance().getTypecEffectBusiness().getSoundMessage(new IBusinessListener() {
            @Override
            public void onLoading(Object dataSouce) {
            }

            @Override
            public void onLoadFailed(IDataSourceError error, Object dataSouce) {
            }

            public void handleResult(IGetSoundMessageResult soundMessageResult, Object tag) {
                if (soundMessageResult == null) {
                    return;
                }
                AdConfig2.stateOnTip = soundMessageResult.getCallOpenTip();
                AdConfig2.stateOffTip = soundMessageResult.getCallCloseTip();
                AdConfig2.adContent = soundMessageResult.getAdText();
                AdConfig2.adButtonText = soundMessageResult.getAdClickText();
                AdConfig2.adImageUrl = soundMessageResult.getAdImg();
                AdConfig2.adLink = soundMessageResult.getAdClickUrl();
                AdConfig2.tutorialImageUrl = soundMessageResult.getDeviceTipImg();
                AdConfig2.tutorialButtonText = soundMessageResult.getDeviceTipButtonText();
                // typecTutorialUrl gets the same device tip image value as tutorialImageUrl.
                AdConfig2.typecTutorialUrl = soundMessageResult.getDeviceTipImg();
            }

            @Override
            public void onLoadComplete(Object dataSouce, Object data) {
                // The listener delivers the business result in the first argument, so that
                // argument is cast to the result type and the second is passed as the tag.
                handleResult((IGetSoundMessageResult) dataSouce, data);
            }
        }, "getMessage");
    }

    /**
     * Overwrites a slot without touching the order or the max index, then fires
     * onEnabledChanged(false). The upload callbacks use it to store a new serverId or a cleared
     * isUpload flag, so a successful sync also notifies listeners.
     */
    public static void saveEffect(Context context, int index, String json) {
        SharedPreferences sp = getEffectPrefs(context, "typeceffect");
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("typeceffect" + index, json);
        editor.commit();
        notifyEnabledChanged(false);
    }


    /**
     * Takes the slot after the stored maximum. With nothing stored getMaxIndex returns 0, so the
     * first effect goes to slot 1 and the next to slot 2. Because removal does not lower the
     * maximum, freed slots are not reused here.
     */
    public static void addEffect(Context context, String json) {
        int maxIndex = getMaxIndex(context);
        addEffectAt(context, json, maxIndex + 1);
    }

    /**
     * Writes the slot before listing it, so a reader of the order always finds the JSON present.
     * The index is stored as the new maximum even when it is smaller than the old one. Listeners
     * then get onEnabledChanged(true).
     */
    public static void addEffectAt(Context context, String json, int index) {
        SharedPreferences sp = getEffectPrefs(context, "typeceffect");
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("typeceffect" + index, json);
        editor.commit();
        setMaxIndex(context, index);
        appendEffectId(context, index);
        notifyEnabledChanged(true);
    }

    public static void setTypecSupported(Context con, boolean isSupport) {
        PreferenceUtils sp = PreferenceUtils.getInstance(con);
        // isTypecSupported reads this flag back and returns false while it has never been written.
        sp.putBoolean("issuporttypecdevice", isSupport);
    }

    /**
     * Takes the preset JSON at position ordinal+1 of presetJsons, so the enum's first constant
     * reads entry 1, and hands it to the matching tuner. Constants without a case do nothing.
     */
    public static void applyEffectTuning(TKE_EffectModel.NormalEffect effectMode, IKaraokeMonitorManager monitor, int value, boolean isUp) {
        String defaultJson = presetJsons[effectMode.ordinal() + 1];
        switch (effectMode) {
            case KTV: {
                applyKtvTuning(monitor, defaultJson, value, isUp);
            }
            break;
            case STUDIO: {
                applyStudioTuning(monitor, defaultJson, value, isUp);
            }
            break;
            case VALLEY: {
                applyValleyTuning(monitor, defaultJson, value, isUp);
            }
            break;
            case BOY: {
                applyBoyTuning(monitor, defaultJson, value, isUp);
            }
            break;
            case GIRL: {
                applyGirlTuning(monitor, defaultJson, value, isUp);
            }
            break;
            case BAR: {
                applyBarTuning(monitor, defaultJson, value, isUp);
            }
            break;
            case OPERA: {
                applyOperaTuning(monitor, defaultJson, value, isUp);
            }
            break;
            case CONCERT: {
                applyConcertTuning(monitor, defaultJson, value, isUp);
            }
            break;
            default:
                break;
        }
    }


    /**
     * With isUp false the slider magnitude raises echo delay and decay, and with isUp true it
     * lowers them. Example: value -4 and isUp false give delay 180+4*5=200 and decay
     * 0.5+4*0.01=0.54. When the monitor status is 2 the values go straight to the monitor setters.
     * Otherwise they are merged into the preset JSON as EchoDelay and EchoDecay and sent through
     * setDeviceName.
     */
    public static void applyKtvTuning(IKaraokeMonitorManager monitor, String defaultJson, int value, boolean isUp) {
        //delay基础值180 down 180,5   decay基础值，down 0.5，0.01
        tuningValues[1] = value;
        // Direction comes only from isUp, so the sign is dropped once the raw value has been
        // stored.
        value = Math.abs(value);
        float delay, decay;
        float decayDelta = 0.01f, delayDelta = 5;
        delay = 180;
        decay = 0.5f;
        if (!isUp) {
            delay += value * delayDelta;
            decay += value * decayDelta;
        } else {
            delay -= value * delayDelta;
            decay -= value * decayDelta;
        }
        Logger.log("tuning", "ktv" + roundFloat(delay, 0) + "|" + roundFloat(decay, 2) + "|" + isUp);
        if (monitor.getStatus() == 2) {
            monitor.setEqGainFloat(roundFloat(delay, 0));
            monitor.setPitch(roundFloat(decay, 2));
        } else {
            IJson effectJson = new RequestParams(defaultJson);
            effectJson.put("EchoDelay", roundFloat(delay, 0));
            effectJson.put("EchoDecay", roundFloat(decay, 2));
            monitor.setDeviceName(effectJson.toString());
        }
    }


    /**
     * ReverbIn and ReverbDry start at 0.5 and move in opposite directions. Example: value 10 and
     * isUp true give ReverbIn 0.5-0.1=0.4 and ReverbDry 0.5+0.1=0.6.
     */
    public static void applyStudioTuning(IKaraokeMonitorManager monitor, String defaultJson, int value, boolean isUp) {
        //lyp 树洞motion down，CMIC： up，ReverbDry才影响音色
        tuningValues[2] = value;
        value = Math.abs(value);
        float reverbIn, reverbDry;
        float reverbInoffset = 0.01f;
        float reverbDryoffset = 0.01f;
        reverbIn = 0.5f;
        reverbDry = 0.5f;
        if (!isUp) {
            reverbIn += value * reverbInoffset;
            reverbDry -= value * reverbDryoffset;
        } else {
            reverbIn -= value * reverbInoffset;
            reverbDry += value * reverbDryoffset;
        }
        Logger.log("tuning", "Lyp" + reverbIn + "|" + reverbDry);

        if (monitor.getStatus() == 2) {
            monitor.setVolume(roundFloat(reverbIn, 2));
            monitor.setEqGain(roundFloat(reverbDry, 2));
        } else {
            IJson effectJson = new RequestParams(defaultJson);
            effectJson.put("ReverbIn", roundFloat(reverbIn, 2));
            effectJson.put("ReverbDry", roundFloat(reverbDry, 2));
            monitor.setDeviceName(effectJson.toString());
        }
    }

    /**
     * Unlike KTV, isUp raises delay and the mixer value while it lowers the pitch value. Example:
     * value 4 and isUp true give delay 280, mixer 0.64 and pitch 0.28. In the JSON path the mixer
     * value is written as EchoDecay and the pitch value as MixerEcho.
     */
    public static void applyValleyTuning(IKaraokeMonitorManager monitor, String defaultJson, int value, boolean isUp) {
        //山谷：delay基础值260，步长5   mixer基础值0.6，步长0.01   pitch基础值0.3，步长0.005
        tuningValues[8] = value;
        value = Math.abs(value);
        float delay, mixer, pitch;
        float delayDelta = 5, mixerDelta = 0.01f, pitchDelta = 0.005f;
        delay = 260;
        mixer = 0.6f;
        pitch = 0.3f;
        if (isUp) {
            delay += value * delayDelta;
            mixer += value * mixerDelta;
            pitch -= value * pitchDelta;
        } else {
            delay -= value * delayDelta;
            mixer -= value * mixerDelta;
            pitch += value * pitchDelta;
        }
        Logger.log("tuning", "sg" + delay + "|" + mixer + "|" + pitch);
        if (monitor.getStatus() == 2) {
            monitor.setEqGainFloat(roundFloat(delay, 0));
            monitor.setPitch(roundFloat(mixer, 2));
            monitor.setMix(roundFloat(pitch, 2));
        } else {
            IJson effectJson = new RequestParams(defaultJson);
            effectJson.put("EchoDelay", roundFloat(delay, 0));
            effectJson.put("EchoDecay", roundFloat(mixer, 2));
            effectJson.put("MixerEcho", roundFloat(pitch, 2));
            monitor.setDeviceName(effectJson.toString());
        }
    }

    /**
     * Tone is clamped to -0.2..0.2 and rounded to one decimal, and reverbWet to two. Example:
     * value 6 and isUp true give reverbWet 0.46, and tone 0.3 is clamped to 0.2.
     */
    public static void applyBoyTuning(IKaraokeMonitorManager monitor, String defaultJson, int value, boolean isUp) {
        //ReverbWet基础值0.4，步长0.01   Tone基础值0，步长0.05，范围-0.2~0.2
        tuningValues[3] = value;
        value = Math.abs(value);
        float reverbWet, tone;
        float reverbWetDelta = 0.01f, toneDelta = 0.05f;
        reverbWet = 0.4f;
        tone = 0f;
        if (isUp) {
            reverbWet += value * reverbWetDelta;
            tone += value * toneDelta;
            if (tone > 0.2f) {
                tone = 0.2f;
            }
        } else {
            reverbWet -= value * reverbWetDelta;
            tone -= value * toneDelta;
            if (tone < -0.2f) {
                tone = -0.2f;
            }
        }
        Logger.log("tuning", "Nans" + reverbWet + "|" + tone);
        if (monitor.getStatus() == 2) {
            monitor.setRecordLevel(roundFloat(reverbWet, 2));
            monitor.setRecordLevelFloat(roundFloat(tone, 1));
        } else {
            IJson effectJson = new RequestParams(defaultJson);
            effectJson.put("ReverbWet", roundFloat(reverbWet, 2));
            effectJson.put("Tone", roundFloat(tone, 1));
            monitor.setDeviceName(effectJson.toString());
        }
    }

    /**
     * The value keeps its sign and isUp is never read, so a negative slider lowers both
     * parameters. Tone is clamped to 0.1..0.5. Example: value 2 gives reverbWet 0.52 and tone 0.4,
     * while value 5 gives tone 0.55, which is clamped to 0.5.
     */
    public static void applyGirlTuning(IKaraokeMonitorManager monitor, String defaultJson, int value, boolean isUp) {
        //ReverbWet基础值0.5 up 0.5,0.01  Tone基础值0.3 up  0.05，0.05(<0.5)
        tuningValues[4] = value;
        float reverbWet, tone;
        float reverbWetDelta = 0.01f, toneDelta = 0.05f;
        reverbWet = 0.5f;
        tone = 0.3f;
        reverbWet += value * reverbWetDelta;
        tone += value * toneDelta;
        if (tone > 0.5f) {
            tone = 0.5f;
        } else if (tone < 0.1f) {
            tone = 0.1f;
        }
        Logger.log("tuning", "Nvs" + reverbWet + "|" + tone);
        if (monitor.getStatus() == 2) {
            monitor.setRecordLevel(roundFloat(reverbWet, 2));
            monitor.setRecordLevelFloat(roundFloat(tone, 1));
        } else {
            IJson effectJson = new RequestParams(defaultJson);
            effectJson.put("ReverbWet", roundFloat(reverbWet, 2));
            effectJson.put("Tone", roundFloat(tone, 1));
            monitor.setDeviceName(effectJson.toString());
        }
    }

    /**
     * The signed value scales all three parameters linearly, with no clamping, and isUp is not
     * read. Example: value 4 gives ReverbRT60 2.2, ReverbWet 0.44 and MixerReverb 0.37.
     */
    public static void applyBarTuning(IKaraokeMonitorManager monitor, String defaultJson, int value, boolean isUp) {
        //RT60基础值2 up 2.0,0.05    ReverbWet基础值0.4 up 0.4,0.01   mixer基础值0.35，up 0.35，0.005
        tuningValues[6] = value;
        float rt60, reverbWet, mixer;
        float rt60Delta = 0.05f, reverbWetDelta = 0.01f, mixerDelta = 0.005f;
        rt60 = 2.0f;
        reverbWet = 0.4f;
        mixer = 0.35f;
        rt60 += value * rt60Delta;
        reverbWet += value * reverbWetDelta;
        mixer += value * mixerDelta;

        Logger.log("tuning", "jiub" + rt60 + "|" + reverbWet + "|" + mixer);
        if (monitor.getStatus() == 2) {
            monitor.setVolumeFloat(roundFloat(rt60, 1));
            monitor.setRecordLevel(roundFloat(reverbWet, 2));
            monitor.setDelay(roundFloat(mixer, 2));
        } else {
            IJson effectJson = new RequestParams(defaultJson);
            effectJson.put("ReverbRT60", roundFloat(rt60, 1));
            effectJson.put("ReverbWet", roundFloat(reverbWet, 2));
            effectJson.put("MixerReverb", roundFloat(mixer, 2));
            monitor.setDeviceName(effectJson.toString());
        }
    }

    /**
     * The value is signed and isUp is not read. Only tone is clamped, to 0..0.4. Example: value -6
     * gives RT60 2.5, ReverbWet 0.34, mixer 0.27, and tone -0.1 clamped to 0.
     */
    public static void applyOperaTuning(IKaraokeMonitorManager monitor, String defaultJson, int value, boolean isUp) {
        //RT60基础值2.8，步长0.05    ReverbWet基础值0.4，步长0.01    mixer基础值0.3，步长0.005    tone基础值0.2，步长0.05，范围0~0.4
        tuningValues[5] = value;
        float rt60, reverbWet, mixer, tone;
        float rt60Delta = 0.05f, reverbWetDelta = 0.01f, mixerDelta = 0.005f, toneDelta = 0.05f;
        rt60 = 2.8f;
        reverbWet = 0.4f;
        mixer = 0.3f;
        tone = 0.2f;
        rt60 += value * rt60Delta;
        reverbWet += value * reverbWetDelta;
        mixer += value * mixerDelta;
        tone += value * toneDelta;
        if (tone > 0.4f) {
            tone = 0.4f;
        } else if (tone < 0.0f) {
            tone = 0.0f;
        }
        Logger.log("tuning", "Nvs" + rt60 + "|" + reverbWet + "|" + mixer + "|" + tone);
        if (monitor.getStatus() == 2) {
            monitor.setVolumeFloat(roundFloat(rt60, 1));
            monitor.setRecordLevel(roundFloat(reverbWet, 2));
            monitor.setDelay(roundFloat(mixer, 2));
            monitor.setRecordLevelFloat(roundFloat(tone, 1));
        } else {
            IJson effectJson = new RequestParams(defaultJson);
            effectJson.put("ReverbRT60", roundFloat(rt60, 1));
            effectJson.put("ReverbWet", roundFloat(reverbWet, 2));
            effectJson.put("MixerReverb", roundFloat(mixer, 2));
            effectJson.put("Tone", roundFloat(tone, 1));
            monitor.setDeviceName(effectJson.toString());
        }
    }

    /**
     * RT60 is clamped to 2.9..3.5 after scaling. Value 10 gives 3.7, which is clamped to 3.5.
     * Value -4 gives RT60 3.0, ReverbWet 0.36 and mixer 0.38.
     */
    public static void applyConcertTuning(IKaraokeMonitorManager monitor, String defaultJson, int value, boolean isUp) {
        //RT60基础值3.2 up 3.2,0.05 最大3.5 最小 2.9    ReverbWet基础值0.4 up 0.4,0.01    mixer  基础值0.4 up  0.4  0.005
        tuningValues[7] = value;
        float rt60, reverbWet, mixer;
        float rt60Delta = 0.05f, reverbWetDelta = 0.01f, mixerDelta = 0.005f;
        rt60 = 3.2f;
        reverbWet = 0.4f;
        mixer = 0.4f;
        rt60 += value * rt60Delta;
        reverbWet += value * reverbWetDelta;
        mixer += value * mixerDelta;
        if (rt60 > 3.5f) {
            rt60 = 3.5f;
        }
        if (rt60 < 2.9f) {
            rt60 = 2.9f;
        }
        Logger.log("tuning", "ych" + rt60 + "|" + reverbWet + "|" + mixer);
        if (monitor.getStatus() == 2) {
            monitor.setVolumeFloat(roundFloat(rt60, 1));
            monitor.setRecordLevel(roundFloat(reverbWet, 2));
            monitor.setDelay(roundFloat(mixer, 2));
        } else {
            IJson effectJson = new RequestParams(defaultJson);
            effectJson.put("ReverbRT60", roundFloat(rt60, 1));
            effectJson.put("ReverbWet", roundFloat(reverbWet, 2));
            effectJson.put("MixerReverb", roundFloat(mixer, 2));
            monitor.setDeviceName(effectJson.toString());
        }
    }

    /**
     * Rounds the exact binary value of the float half-even to b places. Because new
     * BigDecimal(float) keeps the binary error, 0.55f, stored just above 0.55, becomes 0.6 at one
     * place instead of being treated as a tie.
     */
    private static float roundFloat(float f, int b) {
        BigDecimal d = new BigDecimal(f);
        float value = d.setScale(b, BigDecimal.ROUND_HALF_EVEN).floatValue();
        Logger.log("tuning", "getFloat" + f + "|" + value);
        return value;
    }

    /**
     * Returns the stored JSON, not a name, of the effect at position pos in the order. It returns
     * null when the order is missing or shorter than pos, or when the entry or the slot is blank.
     * It also returns null when the entry is non-numeric or pos is negative, because those
     * exceptions are caught.
     */
    public static String getEffectNameAt(Context con, int pos) {
        String effectIndexs = getDefaultVoiceName(con);
        if (effectIndexs != null && effectIndexs.length() > 0) {
            String[] indexArr = effectIndexs.split(",");
            if (indexArr != null && indexArr.length > pos) {
                try {
                    String indexOne = indexArr[pos];
                    if (indexOne != null && !indexOne.trim().equals("") ) {
                        int index = Integer.parseInt(indexOne);
                        String effectJson = getEffectString(con, index);
                        if (effectJson != null && !effectJson.trim().equals("")) {
                            return effectJson;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return null;
    }

    /**
     * onEnabledChanged gets true after an addition and false after a save or removal. onUpdate
     * fires when setEffectList replaces the whole order.
     */
    public interface TuningListener {
        void onEnabledChanged(boolean isEnabled);

        void onUpdate();
    }

    public static void setMaxIndex(Context con, int maxIndex) {
        PreferenceUtils sp = PreferenceUtils.getInstance(con);
        sp.putInt("typecmaxindex", maxIndex);
    }

    public static int getMaxIndex(Context con) {
        PreferenceUtils sp = PreferenceUtils.getInstance(con);
        // Returns 0 while nothing has been added, so addEffect starts numbering at 1.
        int maxIndex = sp.getInt("typecmaxindex", 0);
        return maxIndex;
    }

    /**
     * Appends without checking for an existing entry, so an index added twice is listed twice and
     * counted twice by getEffectCount.
     */
    private static void appendEffectId(Context con, int index) {
        PreferenceUtils sp = PreferenceUtils.getInstance(con);
        String str = getDefaultVoiceName(con);
        if (str == null || str.trim().equals("")) {//string为null
            str = "" + index;
        } else {
            str = str + "," + index;
        }
        sp.putString("typeceeffectlist", str);
    }

    /**
     * Replaces the whole order string and fires onUpdate rather than onEnabledChanged. The slots
     * named in it are not checked.
     */
    public static void setEffectList(Context con, String defaultEffectList) {
        PreferenceUtils sp = PreferenceUtils.getInstance(con);
        sp.putString("typeceeffectlist", defaultEffectList);
        notifyUpdate();
    }

    /**
     * Does the same writes as addEffectAt but notifies no listener.
     */
    public static void insertEffectAt(Context con, String json, int index) {
        SharedPreferences sp = getEffectPrefs(con, "typeceffect");
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("typeceffect" + index, json);
        editor.commit();
        setMaxIndex(con, index);
        appendEffectId(con, index);
    }

    /**
     * Blanks the slot instead of deleting its key, so readers treat it as missing, and rebuilds
     * the order without that index. The max index and the server delete queue are left as they
     * are; queuing a server deletion is a separate call to addToDeleteList.
     */
    public static void removeEffect(Context con, int index) {
        SharedPreferences sp = getEffectPrefs(con, "typeceffect");
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("typeceffect" + index, "");
        editor.commit();
        String str = getDefaultVoiceName(con);
        // 按逗号拆分后整项比较，避免误删包含该数字的其它序号
        StringBuilder builder = new StringBuilder();
        for (String indexStr : str.split(",")) {
            if (indexStr.equals("" + index)) {
                continue;
            }
            if (builder.length() > 0) {
                builder.append(",");
            }
            builder.append(indexStr);
        }
        str = builder.toString();
        PreferenceUtils sp1 = PreferenceUtils.getInstance(con);
        sp1.putString("typeceeffectlist", str);
        notifyEnabledChanged(false);
    }

    /**
     * Writes one slot with no change to the order, the max index or the listeners.
     */
    public static void saveEffectSilently(Context context, int index, String effectJson) {
        SharedPreferences sp = getEffectPrefs(context, "typeceffect");
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("typeceffect" + index, effectJson);
        editor.commit();
    }

    /**
     * An instance method that adds to the static list, so the listener stays registered across
     * instances until removeListener is called.
     */
    public void addListener(TuningListener listener) {
        listeners.add(listener);
    }

    /**
     * Removes only the first occurrence if the same listener was added twice.
     */
    public void removeListener(TuningListener listener) {
        if (listeners != null) {
            if (listeners.contains(listener)) {
                listeners.remove(listener);
            }
        }
    }

    /**
     * Calls each listener in turn on the caller's thread, so all callbacks finish before the
     * method that changed the data returns.
     */
    public static void notifyEnabledChanged(boolean isEnabled) {
        if (listeners != null && listeners.size() > 0) {
            for (int i = 0; i < listeners.size(); i++) {
                listeners.get(i).onEnabledChanged(isEnabled);
            }
        }
    }

    public static void notifyUpdate() {
        if (listeners != null && listeners.size() > 0) {
            for (int i = 0; i < listeners.size(); i++) {
                listeners.get(i).onUpdate();
            }
        }
    }

    /**
     * Counts the entries of the order string, including blank or stale ones, so it can exceed the
     * size of getEffectJsonList. split drops trailing empties, so "1,2," counts 2 while "1,,2"
     * counts 3.
     */
    public static int getEffectCount(Context con) {
        String effectIndexs = getDefaultVoiceName(con);
        if (effectIndexs != null && effectIndexs.length() > 0) {
            try {
                return effectIndexs.split(",").length;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return 0;
    }

    /**
     * Gives the same count as getEffectCount, reached without the try block.
     */
    public static int getEffectListSize(Context con) {
        String effectIndexs = getDefaultVoiceName(con);
        if (effectIndexs != null && effectIndexs.length() > 0) {
            String[] effectIndexStrs = effectIndexs.split(",");
            if (effectIndexStrs != null && effectIndexStrs.length > 0) {
                return effectIndexStrs.length;
            }
        }
        return 0;
    }

    /**
     * Resolves each listed index to its slot JSON in list order. Blank entries, blank slots and
     * non-numeric entries are skipped, and the parse exception is caught per entry so one bad
     * entry does not end the loop.
     */
    public static List<String> getEffectJsonList(Context con) {
        List<String> jsonList = new ArrayList<String>();
        String effectIndexs = getDefaultVoiceName(con);
        TypecMonitorManager manager = TypecMonitorManager.getInstance(con);
        if (effectIndexs != null && effectIndexs.length() > 0) {
            String[] effectIndexStrs = effectIndexs.split(",");
            if (effectIndexStrs != null && effectIndexStrs.length > 0) {
                for (int i = 0; i < effectIndexStrs.length; i++) {
                    try {
                        String indexStr = effectIndexStrs[i];
                        if (indexStr != null && !indexStr.trim().equals("")) {
                            int index = Integer.parseInt(indexStr);
                            String effectJson = getEffectString(con, index);
                            if (effectJson != null && !effectJson.trim().equals("")) {
                                jsonList.add(effectJson);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return jsonList;
    }

    /**
     * Walks the resolved JSON list and returns the name of the first effect whose sid equals the
     * argument. Entries lacking sid or name are skipped, and a null or blank sid returns null
     * without reading the list.
     */
    public static String getEffectNameBySid(Context con, String sid) {
        if (null != sid && !sid.trim().equals("")) {
            List<String> jsonList = getEffectJsonList(con);
            if (null != jsonList && jsonList.size() > 0) {
                for (int i = 0; i < jsonList.size(); i++) {
                    String json = jsonList.get(i);
                    IJson ijson = new RequestParams(json);
                    if (ijson.has("sid") && ijson.has("name")) {
                        String tpmSid = ijson.getString("sid");
                        if (tpmSid.equals(sid)) {
                            return ijson.getString("name");
                        }
                    }
                }
            }
        }
        return null;
    }

    /**
     * Synchronized so that two syncs cannot rebuild the shared queues at once. Each listed effect
     * becomes an addition, an edit or nothing, depending on its serverId and isUpload fields.
     */
    public synchronized static void syncEffects(Context con) {
        // The queues are rebuilt from scratch on each call. An upload chain still running from an
        // earlier sync then sees the new contents, which is why its callbacks compare the queue
        // head by identity before they advance.
        if (null != pendingEdits) {
            pendingEdits.clear();
        }
        if (null != pendingAdds) {
            pendingAdds.clear();
        }
        String effectIndexs = getDefaultVoiceName(con);
        TypecMonitorManager manager = TypecMonitorManager.getInstance(con);
        if (effectIndexs != null && effectIndexs.length() > 0) {
            String[] effectIndexStrs = effectIndexs.split(",");
            if (effectIndexStrs != null && effectIndexStrs.length > 0) {
                for (int i = 0; i < effectIndexStrs.length; i++) {
                    try {
                        String indexStr = effectIndexStrs[i];
                        if (indexStr != null && !indexStr.trim().equals("")) {
                            int index = Integer.parseInt(indexStr);
                            String effectJson = getEffectString(con, index);
                            if (effectJson != null && !effectJson.trim().equals("")) {
                                IJson effectJsonIJson = new RequestParams(effectJson);
                                //若server id小于等于0，则表示没有上传至服务端
                                if (effectJsonIJson.has("sid") && effectJsonIJson.has("serverId")
                                        && effectJsonIJson.getInt("serverId") <= 0) {//没有serverid 新增
                                    // Needs sid and a serverId of 0 or less. The device serial
                                    // fills a missing typecId, and the entry is skipped if even
                                    // the serial is blank.
                                    TKE_EffectModel local = new TKE_EffectModel();
                                    local.parseJson(effectJson);

                                    if (null == local.typecId || local.typecId.trim().equals("")) {
                                        local.typecId = manager.getSerial();
                                    }
                                    if (null == local.typecId || local.typecId.trim().equals("")) {
                                        continue;
                                    } else {
                                        if (null == pendingAdds) {
                                            pendingAdds = new ArrayList<TKE_EffectModel>();
                                        } else {
                                            // The duplicate check relies on TKE_EffectModel's
                                            // equals.
                                            if (pendingAdds.contains(local)) {
                                                continue;
                                            }
                                        }
                                        pendingAdds.add(local);
                                    }
                                } else if (effectJsonIJson.has("serverId") && effectJsonIJson.getInt("serverId") > 0 //serverId >0
                                        && effectJsonIJson.getBoolean("isUpload")) {//应上传，但没有上传
                                    // Here the serial fills a missing typecId only while the
                                    // monitor reports that it is connected; otherwise the edit is
                                    // skipped until a later sync.
                                    TKE_EffectModel local = new TKE_EffectModel();
                                    local.parseJson(effectJson);

                                    if (null == local.typecId || local.typecId.trim().equals("")) {
                                        if (manager.isConnected()) {
                                            local.typecId = manager.getSerial();
                                        }
                                    }
                                    if (null == local.typecId || local.typecId.trim().equals("")) {
                                        continue;
                                    } else {
                                        if (null == pendingEdits) {
                                            pendingEdits = new ArrayList<TKE_EffectModel>();
                                        } else {
                                            if (pendingEdits.contains(local)) {
                                                continue;
                                            }
                                        }
                                        pendingEdits.add(local);
                                    }
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        // Uploading happens only with a network connection; otherwise the rebuilt queues wait for
        // the next sync.
        if (AppHelper.isNetworkConnected(con)) {
            uploadDeletions(con);
        }
    }

    /**
     * Sends the whole comma-separated deletion string with the device serial in one request, then
     * always moves on to the additions, whether the request succeeded or not.
     */
    private static void uploadDeletions(final Context con) {
        PreferenceUtils sp = PreferenceUtils.getInstance(con);
        String deleteStr = sp.getString("typecDeleteStrs", null);
        if (null != deleteStr && !deleteStr.trim().equals("")) {
            TypecMonitorManager manager = TypecMonitorManager.getInstance(con);
            BusinessFactory.getInstance().getTypecEffectBusiness().updateEffect(manager.getSerial(), deleteStr, new IBusinessListener() {
                @Override
                public void onLoading(Object dataSource) {
                }

                @Override
                public void onLoadFailed(IDataSourceError error, Object dataSource) {
                    // A failed deletion does not block the additions; the deletion string is kept
                    // and resent on the next sync.
                    uploadPendingAdds(con);
                }

                public void handleResult(IBaseBusinessResult baseBusinessResult, Object obj) {
                    // The deletion queue is cleared only on result 1; any other result leaves it
                    // for the next sync.
                    if (null != baseBusinessResult && baseBusinessResult.getResult() == 1) {
                        PreferenceUtils sp = PreferenceUtils.getInstance(con);
                        sp.putString("typecDeleteStrs", "");//保持一致
                    }
                    uploadPendingAdds(con);
                }

                @Override
                public void onLoadComplete(Object dataSource, Object obj) {
                    handleResult((IBaseBusinessResult) dataSource, obj);
                }
            }, "delEffect");
        } else {
            uploadPendingAdds(con);
        }
    }

    /**
     * Sends the head edit with its serverId, name and JSON. A load failure drops the head and
     * tries the next one. A result other than 1 ends the chain with the edit still queued.
     */
    private static void uploadPendingEdits(final Context con) {
        if (null != pendingEdits && pendingEdits.size() > 0) {
            final TKE_EffectModel edit = pendingEdits.get(0);
            // An edit without a typecId is dropped and the next one is tried at once.
            if (null == edit.typecId || edit.typecId.trim().equals("")) {
                if (pendingEdits.size() > 0) {
                    pendingEdits.remove(0);
                    uploadPendingEdits(con);
                }
                return;
            }
            TypecMonitorManager manager = TypecMonitorManager.getInstance(con);
            BusinessFactory.getInstance().getTypecEffectBusiness().updateEffectSound(manager.getSerial(), edit.serverId + "", edit.getName(), edit.buildJsonString(), new IBusinessListener() {
                @Override
                public void onLoading(Object dataSource) {
                }

                @Override
                public void onLoadFailed(IDataSourceError error, Object dataSource) {
                    // Dropping the failed head and recursing keeps one bad edit from stalling the
                    // rest of the queue.
                    if (pendingEdits.size() > 0) {
                        pendingEdits.remove(0);
                        uploadPendingEdits(con);
                    }
                }

                public void handleResult(IBaseBusinessResult baseBusinessResult, Object obj) {
                    if (null != baseBusinessResult && baseBusinessResult.getResult() == 1) {
                        // A newer sync may have rebuilt the queue; only advance it if this entry is still its head.
                        boolean current = pendingEdits.size() > 0 && pendingEdits.get(0) == edit;
                        if (current) {
                            pendingEdits.remove(0);
                        }
                        // The cleared isUpload flag is saved even when the queue has moved on, so
                        // the next sync does not send this edit again.
                        edit.isUpload = false;
                        saveEffect(con, edit.index, edit.buildJsonString());
                        if (current && pendingEdits.size() > 0) {
                            uploadPendingEdits(con);
                        }
                    }
                }

                @Override
                public void onLoadComplete(Object dataSource, Object obj) {
                    handleResult((IBaseBusinessResult) dataSource, obj);
                }
            }, "editEffect");
        }

    }


    /**
     * Sends the head addition with its typecId, name and JSON. Edits start only after this queue
     * is empty. An addition that gets a result other than 1 ends the chain, so no edit is sent in
     * that round.
     */
    private static void uploadPendingAdds(final Context con) {
        if (null != pendingAdds && pendingAdds.size() > 0) {//若存在 append失败的
            final TKE_EffectModel append = pendingAdds.get(0);
            BusinessFactory.getInstance().getTypecEffectBusiness().addEffect(append.typecId, append.getName(), append.buildJsonString(), new IBusinessListener() {
                @Override
                public void onLoading(Object dataSource) {
                }

                @Override
                public void onLoadFailed(IDataSourceError error, Object dataSource) {
                    // A load failure drops the head and moves on, so the addition is retried only
                    // by a later sync.
                    if (pendingAdds.size() > 0) {
                        pendingAdds.remove(0);
                        uploadPendingAdds(con);
                    }
                }

                public void handleResult(TypecAddEffectResult typecEffectResult, Object obj) {
                    if (typecEffectResult != null && typecEffectResult.getResult() == 1) {
                        // Storing the server's id makes serverId positive, so the next sync no
                        // longer treats this effect as new.
                        append.serverId = typecEffectResult.id;
                        saveEffect(con, append.index, append.buildJsonString());
                        // Advances only if this addition is still the head; if a newer sync
                        // rebuilt the queue, that sync's own chain continues instead.
                        if (pendingAdds.size() > 0 && pendingAdds.get(0) == append) {
                            pendingAdds.remove(0);
                            uploadPendingAdds(con);
                        }
                    }
                }

                @Override
                public void onLoadComplete(Object dataSource, Object obj) {
                    handleResult((TypecAddEffectResult) dataSource, obj);
                }
            }, "savenNoUpEffect");
        } else {//新增处理完后再上传待修改的
            uploadPendingEdits(con);
        }
    }



    public static boolean isTypecSupported(Context app) {
        PreferenceUtils sp = PreferenceUtils.getInstance(app);
        // Returns false while setTypecSupported has never run.
        boolean support = sp.getBoolean("issuporttypecdevice", false);
        return support;
    }


    public static void setMicVolume2(Context app, int value) {
        PreferenceUtils sp = PreferenceUtils.getInstance(app);
        sp.putInt("typecmicvolume", value);
    }

    public static int getMicVolume2(Context app) {
        PreferenceUtils sp = PreferenceUtils.getInstance(app);
        // Returns 88 while no microphone volume has been saved.
        int mv2 = sp.getInt("typecmicvolume", 88);
        return mv2;
    }

    public static void setMusicVolume2(Context app, int value) {
        PreferenceUtils sp = PreferenceUtils.getInstance(app);
        sp.putInt("typecmusicvolume", value);
    }

    public static int getMusicVolume2(Context app) {
        PreferenceUtils sp = PreferenceUtils.getInstance(app);
        // Returns 100 while no music volume has been saved.
        int mv2 = sp.getInt("typecmusicvolume", 100);
        return mv2;
    }

    public static void setYinXiaoModel2(Context app, int value) {
        PreferenceUtils sp = PreferenceUtils.getInstance(app);
        sp.putInt("TypecYinXiaoModel", value);
    }

    public static int getYinXiaoModel2(Context app) {
        PreferenceUtils sp = PreferenceUtils.getInstance(app);
        // Returns 1 while no value has been saved.
        int mv2 = sp.getInt("TypecYinXiaoModel", 1);
        return mv2;
    }

    /**
     * Appends the given number to the comma-separated deletion string that uploadDeletions sends.
     * The string is not checked for duplicates, and it is emptied only after the server returns
     * result 1.
     */
    public static void addToDeleteList(Context con, int index) {
        PreferenceUtils sp = PreferenceUtils.getInstance(con);
        String deleteStr = sp.getString("typecDeleteStrs", null);
        String newDeleteStr = null;
        if (deleteStr == null || deleteStr.trim().equals("")) {
            newDeleteStr = "" + index;
        } else {
            newDeleteStr = deleteStr + "," + index;
        }
        PreferenceUtils sp2 = PreferenceUtils.getInstance(con);
        sp2.putString("typecDeleteStrs", newDeleteStr);
    }

}

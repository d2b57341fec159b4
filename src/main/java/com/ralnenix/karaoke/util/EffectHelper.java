/*
 * Stores and serves karaoke voice-effect settings: built-in presets held as parallel name, icon
 * and EffectMode arrays, fixed reverb and equalizer tables, and a user list kept as one JSON array
 * string in the "effectJson" preferences file. The fill methods merge built-in entries, an
 * optional default personal entry and the stored list into a caller's VoiceModel list, and mark
 * the entry that matches the saved selection. Each fill method first runs migrateOldEffects until
 * the "oldEffect" flag is set, which moves legacy per-slot effects into the JSON list. Parameter
 * arrays come back as two rows: 10 reverbs, then 12 equalizers.
 */
package com.ralnenix.karaoke.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.text.TextUtils;

import com.ralnenix.kalaok.R;
import com.ralnenix.karaoke.BaseApplication;
import com.ralnenix.karaoke.KaraokeApplication;
import com.ralnenix.karaoke.impls.model.VoiceModel;
import com.ralnenix.karaoke.impls.json.RequestParams;
import com.ralnenix.karaoke.impls.prefs.DeviceUtilsImpl;
import com.ralnenix.karaoke.impls.prefs.PreferenceUtils;
import com.ralnenix.karaoke.impls.prefs.VivoAudioManager;
import com.ralnenix.karaoke.interfaces.json.IJson;
import com.ralnenix.karaoke.phone.util.AppHelper;
import com.ralnenix.libs.EffectMode;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 音效配置相关的工具方法
 */
public class EffectHelper {

	// 当前选择音效
	public static int currentEffectIndex;

	/**
	 * Icons for the built-in preset list, indexed in step with presetNames and presetModes.
	 * fillPresetVoices reads slot i from each of them, so all three must keep the same order, and
	 * this array needs at least as many entries as presetNames has (nine here).
	 */
	public static int[] k40NormalIcons = { R.drawable.k40_yx_zdy_wdj, R.drawable.k40_yx_ych_wdj, R.drawable.k40_yx_lyp_wdj, R.drawable.k40_yx_jdns_wdj
			, R.drawable.k40_yx_ktv_wdj, R.drawable.k40_yx_sg_wdj, R.drawable.k40_yx_lsj_wdj
			, R.drawable.k40_yx_jdnvs_wdj, R.drawable.k40_yx_jc_wdj };

	/**
	 * Highlighted counterparts of k40NormalIcons, in the same order; setImgId receives both icons
	 * for entry i.
	 */
	public static int[] k40SelectedIcons = { R.drawable.k40_yx_zdy_dj, R.drawable.k40_yx_ych_dj, R.drawable.k40_yx_lyp_dj,R.drawable.k40_yx_jdns_dj
			, R.drawable.k40_yx_ktv_dj, R.drawable.k40_yx_sg_dj, R.drawable.k40_yx_lsj_dj
			, R.drawable.k40_yx_jdnvs_dj, R.drawable.k40_yx_jc_dj };

	/**
	 * Icons for the custom list built by fillCustomVoices and fillVoiceList. They are indexed by
	 * the same i as customPresetNames and customModes, which have eight entries each.
	 */
	public static int[] k40CustomNormalIcons = { 
		R.drawable.k40_yx_zdy_wdj,
		R.drawable.k40_yx_ktv_wdj,
		R.drawable.k40_yx_jb_wdj,
		R.drawable.k40_yx_jc_wdj,
		R.drawable.k40_yx_ych_wdj,
		R.drawable.k40_yx_lyp_wdj,
		R.drawable.k40_yx_sg_wdj,
		R.drawable.k40_yx_ys_wdj
	};

	/**
	 * Highlighted counterparts of k40CustomNormalIcons, kept in the same order.
	 */
	public static int[] k40CustomSelectedIcons = { R.drawable.k40_yx_zdy_dj, R.drawable.k40_yx_ktv_dj, R.drawable.k40_yx_jb_dj, R.drawable.k40_yx_jc_dj
			, R.drawable.k40_yx_ych_dj, R.drawable.k40_yx_lyp_dj, R.drawable.k40_yx_sg_dj
			, R.drawable.k40_yx_ys_dj };


	/**
	 * Ten normal-state icons for the tpc set, paired by index with tpcSelectedIcons.
	 */
	public static int[] tpcNormalIcons={R.drawable.tpc_yx_zdy_wdj,R.drawable.tpc_yx_ktv_wdj,R.drawable.tpc_yx_lyp_wdj,
		R.drawable.tpc_yx_jdns_wdj,R.drawable.tpc_yx_jdnvs_wdj,R.drawable.tpc_yx_jc_wdj,R.drawable.tpc_yx_jb_wdj,
		R.drawable.tpc_yx_ych_wdj,R.drawable.tpc_yx_sg_wdj,R.drawable.tpc_yx_ys_wdj};
	public static int[] tpcSelectedIcons={R.drawable.tpc_yx_zdy_dj,R.drawable.tpc_yx_ktv_dj,R.drawable.tpc_yx_lyp_dj,
		R.drawable.tpc_yx_jdns_dj,R.drawable.tpc_yx_jdnvs_dj,R.drawable.tpc_yx_jc_dj,R.drawable.tpc_yx_jb_dj,
		R.drawable.tpc_yx_ych_dj,R.drawable.tpc_yx_sg_dj,R.drawable.tpc_yx_ys_dj};
	
	

	
	/**
	 * These arrays are read when the class is first loaded, so KaraokeApplication.getAppContext()
	 * must already return the application context by then.
	 */
	public static String[] presetNames = KaraokeApplication.getAppContext().getResources().getStringArray(R.array.recording_setting_list_new);
	/**
	 * Names for the custom list. Both custom fill loops run up to this array's length, so the
	 * resource must not be longer than customModes or the k40Custom icon arrays; getCustomMaxIndex
	 * reports its last index.
	 */
	public static String[] customPresetNames = KaraokeApplication.getAppContext().getResources().getStringArray(R.array.recording_setting_list_custom);


	/**
	 * Mode for each built-in preset slot. Slot 0 is CUSTOM, so loops that start at 1 skip it, and
	 * fillPresetVoices compares these modes with getCurrentMode() to pick the selected entry.
	 */
	public static EffectMode[] presetModes = { EffectMode.CUSTOM, // 自定义
			EffectMode.CONCERT, // 演唱会
			EffectMode.STUDIO,  // 录音棚
			EffectMode.BOY,  // 经典男声
			EffectMode.KTV, // KTV
			EffectMode.VALLEY, // 山谷
			EffectMode.PHONOGRAPH, // 留音坪
			EffectMode.GIRL, // 经典女声
			EffectMode.OPERA }; // 剧场
	
	/**
	 * Modes for the custom list, paired by index with customPresetNames. Slot 0 is again CUSTOM,
	 * and fillCustomVoices skips it in manage mode or when ishaveVoice is set.
	 */
	public static EffectMode[] customModes = { EffectMode.CUSTOM,
			EffectMode.KTV,
			EffectMode.BAR,
			EffectMode.OPERA,
			EffectMode.CONCERT,
			EffectMode.STUDIO,
			EffectMode.VALLEY,
			EffectMode.NONE
			 }; 
	

	/**
	 * Eleven literal strings. The first is empty and stands for the user's own effect; each later
	 * one is a JSON object with the same key set and its own "name" field.
	 */
	public static String[] presetJsons = {
			"",//第一个为我的音效
			"{\"ReverbPre_delay\":0,\"ReverbRT60\":1.8,\"ReverbIn\":0.5,\"ReverbDry\":0.7,\"ReverbWet\":0.3,\"EQ1800HZ\":0,\"EQ4000HZ\":3,\"EQ500HZ\":2,\"EQ50HZ\":3,\"EQ6000HZ\":2,\"EchoDecay\":0.5,\"EchoDelay\":180,\"EchoDry\":0,\"EchoWet\":1,\"HighPassFilter\":50,\"MixerEcho\":0.35,\"MixerIn\":1,\"MixerReverb\":0.3,\"Tone\":0.1,\"name\":\"KTV\"}",
			"{\"ReverbPre_delay\":0,\"ReverbRT60\":1.2,\"ReverbIn\":0.5,\"ReverbDry\":0.5,\"ReverbWet\":0.6,\"EQ1800HZ\":0,\"EQ4000HZ\":0,\"EQ500HZ\":0,\"EQ50HZ\":0,\"EQ6000HZ\":0,\"EchoDecay\":0.5,\"EchoDelay\":5,\"EchoDry\":0,\"EchoWet\":1,\"HighPassFilter\":50,\"MixerEcho\":0.25,\"MixerIn\":1,\"MixerReverb\":0.3,\"Tone\":0.0,\"name\":\"录音棚\"}",
			"{\"ReverbPre_delay\":20,\"ReverbRT60\":2.4,\"ReverbIn\":0.5,\"ReverbDry\":0.8,\"ReverbWet\":0.4,\"EQ1800HZ\":0,\"EQ4000HZ\":1,\"EQ500HZ\":3,\"EQ50HZ\":6,\"EQ6000HZ\":2,\"EchoDecay\":0,\"EchoDelay\":0,\"EchoDry\":0,\"EchoWet\":0,\"HighPassFilter\":50,\"MixerEcho\":0.0,\"MixerIn\":1,\"MixerReverb\":0.3,\"Tone\":0.0,\"name\":\"经典男声\"}",
			"{\"ReverbPre_delay\":20,\"ReverbRT60\":2.8,\"ReverbIn\":0.5,\"ReverbDry\":0.8,\"ReverbWet\":0.5,\"EQ1800HZ\":1,\"EQ4000HZ\":2,\"EQ500HZ\":-5,\"EQ50HZ\":-3,\"EQ6000HZ\":3,\"EchoDecay\":0,\"EchoDelay\":0,\"EchoDry\":0,\"EchoWet\":0,\"HighPassFilter\":50,\"MixerEcho\":0.0,\"MixerIn\":1,\"MixerReverb\":0.40,\"Tone\":0.3,\"name\":\"经典女声\"}",
			"{\"ReverbPre_delay\":20,\"ReverbRT60\":2.8,\"ReverbIn\":0.5,\"ReverbDry\":0.6,\"ReverbWet\":0.4,\"EQ1800HZ\":0,\"EQ4000HZ\":1,\"EQ500HZ\":1,\"EQ50HZ\":3,\"EQ6000HZ\":2,\"EchoDecay\":0.5,\"EchoDelay\":180,\"EchoDry\":0,\"EchoWet\":1,\"HighPassFilter\":50,\"MixerEcho\":0.2,\"MixerIn\":1,\"MixerReverb\":0.3,\"Tone\":0.2,\"name\":\"剧场\"}",
			"{\"ReverbPre_delay\":15,\"ReverbRT60\":2.0,\"ReverbIn\":0.5,\"ReverbDry\":0.8,\"ReverbWet\":0.4,\"EQ1800HZ\":1,\"EQ4000HZ\":-1,\"EQ500HZ\":4,\"EQ50HZ\":3,\"EQ6000HZ\":2,\"EchoDecay\":0.32,\"EchoDelay\":160,\"EchoDry\":0,\"EchoWet\":1,\"HighPassFilter\":50,\"MixerEcho\":0.2,\"MixerIn\":1,\"MixerReverb\":0.35,\"Tone\":0.1,\"name\":\"酒吧\"}",
			"{\"ReverbPre_delay\":25,\"ReverbRT60\":3.2,\"ReverbIn\":0.5,\"ReverbDry\":0.7,\"ReverbWet\":0.4,\"EQ1800HZ\":1,\"EQ4000HZ\":2,\"EQ500HZ\":-2,\"EQ50HZ\":-2,\"EQ6000HZ\":1,\"EchoDecay\":0.6,\"EchoDelay\":240,\"EchoDry\":0,\"EchoWet\":1,\"HighPassFilter\":50,\"MixerEcho\":0.3,\"MixerIn\":1,\"MixerReverb\":0.4,\"Tone\":0.2,\"name\":\"演唱会\"}",
			"{\"ReverbPre_delay\":0,\"ReverbRT60\":1.0,\"ReverbIn\":0.5,\"ReverbDry\":0.7,\"ReverbWet\":0.6,\"EQ1800HZ\":1,\"EQ4000HZ\":0,\"EQ500HZ\":-2,\"EQ50HZ\":-3,\"EQ6000HZ\":1,\"EchoDecay\":0.6,\"EchoDelay\":260,\"EchoDry\":0,\"EchoWet\":1,\"HighPassFilter\":50,\"MixerEcho\":0.3,\"MixerIn\":1,\"MixerReverb\":0.4,\"Tone\":0.0,\"name\":\"山谷\"}",
			"{\"ReverbPre_delay\":0,\"ReverbRT60\":0.0,\"ReverbIn\":0.0,\"ReverbDry\":0.0,\"ReverbWet\":0.0,\"EQ1800HZ\":0,\"EQ4000HZ\":0,\"EQ500HZ\":0,\"EQ50HZ\":0,\"EQ6000HZ\":0,\"EchoDecay\":0.0,\"EchoDelay\":0,\"EchoDry\":0,\"EchoWet\":0,\"HighPassFilter\":50,\"MixerEcho\":0.0,\"MixerIn\":1,\"MixerReverb\":1.0,\"Tone\":0.0,\"name\":\"原声\"}",};

	/**
	 * Read from resources when the class loads, like presetNames, so the application context must
	 * already be available at that point.
	 */
	public static String[] typecEffectNames = KaraokeApplication.getAppContext().getResources().getStringArray(R.array.typec_effect_name);

	
	/**
	 * Reads the value that setScoreFlag writes under "ScoreFlag", and returns 2 when nothing has
	 * been saved.
	 */
	public static int getScoreFlag(final Context context) {
		return PreferenceUtils.getInstance(context).getInt("ScoreFlag", 2);
	}

	/**
	 * Numbering used together with modeFromIndex: NONE is 0, STUDIO is 1 and so on up to VALLEY at
	 * 6, CUSTOM is 10 and CUSTOM_ITEM is 12. Unlisted modes such as BOY or PHONOGRAPH fall to 10,
	 * so modeFromIndex(toModeIndex(BOY)) yields CUSTOM.
	 */
	public static int toModeIndex(final EffectMode effect) {
		switch (effect) {
		case CUSTOM:// 自定义
			return 10;
		case NONE:// 无
			return 0;
		case STUDIO:// 录音棚
			return 1;
		case CONCERT:// 演唱会
			return 2;
		case OPERA:// 剧场
			return 3;
		case BAR:// 酒吧
			return 4;
		case KTV:// KTV
			return 5;
		case VALLEY:// 山谷
			return 6;
		case CUSTOM_ITEM:// 自定义
			return 12;
		default:
			return 10;
		}
	}

	/**
	 * A second numbering, separate from toModeIndex: 0 is STUDIO, 1 is CONCERT and so on up to 7
	 * for GIRL, and 12 is CUSTOM_ITEM. Every other value, including 10 and 13, becomes CUSTOM.
	 * getCurrentMode decodes the stored "effect" preference through this method, so 1 gives
	 * CONCERT.
	 */
	public static EffectMode fromModeIndex(final int modeIndex) {
		EffectMode effect;
		switch (modeIndex) {
		case 0:
			effect = EffectMode.STUDIO;
			break;
		case 1:
			effect = EffectMode.CONCERT;
			break;
		case 2:
			effect = EffectMode.OPERA;
			break;
		case 3:
			effect = EffectMode.KTV;
			break;
		case 4:
			effect = EffectMode.VALLEY;
			break;
		case 5:
			effect = EffectMode.PHONOGRAPH;
			break;
		case 6:
			effect = EffectMode.BOY;
			break;
		case 7:
			effect = EffectMode.GIRL;
			break;
		case 12:
			effect = EffectMode.CUSTOM_ITEM;
			break;
		default:
			effect = EffectMode.CUSTOM;
			break;
		}
		return effect;
	}

	/**
	 * fromModeIndex 的反向映射
	 */
	public static int indexFromMode(final EffectMode effect) {
		// A null mode yields -1, which fromModeIndex maps to CUSTOM. STUDIO through GIRL, and
		// CUSTOM (10), round-trip unchanged. CUSTOM_SYSTEM_ITEM gives 13, which fromModeIndex
		// turns into CUSTOM. Unlisted modes such as NONE or BAR get 12, which comes back as
		// CUSTOM_ITEM.
		if (effect == null) {
			return -1;
		}
		switch (effect) {
		case STUDIO:
			return 0;
		case CONCERT:
			return 1;
		case KTV:
			return 3;
		case VALLEY:
			return 4;
		case OPERA:
			return 2;
		case PHONOGRAPH:
			return 5;
		case BOY:
			return 6;
		case GIRL:
			return 7;
		case CUSTOM_SYSTEM_ITEM:
			return 13;
		case CUSTOM:
			return 10;
		default:
			return 12;
		}
	}

	/**
	 * toModeIndex 的反向映射
	 */
	public static EffectMode modeFromIndex(final int modeIndex) {
		// Values 0 to 6 and 12 undo toModeIndex; any other value, including 10, gives CUSTOM, so
		// toModeIndex(CUSTOM) = 10 round-trips to CUSTOM.
		EffectMode effect;
		switch (modeIndex) {
		case 0:
			effect = EffectMode.NONE;
			break;
		case 1:
			effect = EffectMode.STUDIO;
			break;
		case 2:
			effect = EffectMode.CONCERT;
			break;
		case 3:
			effect = EffectMode.OPERA;
			break;
		case 4:
			effect = EffectMode.BAR;
			break;
		case 5:
			effect = EffectMode.KTV;
			break;
		case 6:
			effect = EffectMode.VALLEY;
			break;
		case 12:
			effect = EffectMode.CUSTOM_ITEM;
			break;
		default:
			effect = EffectMode.CUSTOM;
			break;
		}
		return effect;
	}

	
	/**
	 * Returns the saved display name of the default personal entry. It falls back to the
	 * my_voice_one string resource when none is saved, and returns an empty string when no context
	 * is given.
	 */
	private static String getDefaultVoiceName(Context context) {
		if(context==null){
			return "";
		}
		return PreferenceUtils.getInstance(context).getString("yinxiao_default_name",context.getString(R.string.my_voice_one));
	}
	public static void setDefaultVoiceName(Context context,String name) {
		// Null contexts and empty names are ignored, so this method can change the stored name but
		// can never clear it.
		if(context==null || TextUtils.isEmpty(name)){
			return;
		}
		PreferenceUtils.getInstance(context).putString("yinxiao_default_name",name);
	}
	
	/**
	 * 填充个人预置音效
	 * @param ctx
	 * @param effects
	 * @param isEffectManage
	 * @return
	 */
	public static JSONArray fillPresetVoices(final Context ctx, final List<VoiceModel> effects, boolean isEffectManage) {

		// A null list returns null before migration is checked; null is also the result when no
		// JSON list is stored.
		if (effects == null) {
			return null;
		}

        //检查是否是旧的音效数据
        if (AppHelper.getBoolean2(ctx, "oldEffect", false) == false) {
            // Migration runs before the stored list is read, so legacy slots are already in the
            // JSON list that this call parses. Afterwards the "oldEffect" flag keeps it from
            // running again.
            migrateOldEffects(ctx);
        }

		// On generic devices the default personal entry below is never added.
		boolean ishaveVoice = DeviceUtilsImpl.getInstance(ctx).isGenericDevice();

		EffectMode selectMode = null;
		String selectName = null;
		String selectSid = null;
		// 管理音效页面不判断选中项
		int i = 1;
		if (!isEffectManage) {
			i = DeviceUtilsImpl.getInstance(ctx).isGenericDevice() ? 1 : 0;
			// Selection here is judged by getCurrentMode and getEffectName, not by the YinXiao
			// keys that the other two fill methods use.
			selectMode = EffectHelper.getCurrentMode(); // 当前系统音效
			selectName = EffectHelper.getEffectName();
			selectSid = EffectHelper.getYinXiaoSid(ctx);
		}
		JSONArray jsonArray = null;

		// 填充本地预置音效包
		for (; i < presetNames.length; i++) {
			VoiceModel model = new VoiceModel();
			model.setName(presetNames[i]);
			model.setSid("");
			model.setImgId(k40NormalIcons[i], k40SelectedIcons[i]);
			model.setMode(presetModes[i]);
			// A built-in preset is selected only when its mode and name both match and the saved
			// sid is empty, because stored entries carry a sid while presets use "". In manage
			// mode the && stops before selectSid, which is still null there.
			if (!isEffectManage
					&& presetModes[i] == selectMode
					&& model.getName().equals(selectName) && selectSid.equals("")) {
				model.setIsSelect(true);
			}
			effects.add(model);
		}
		// The default personal entry is added only on non-generic devices, before any list has
		// been saved, and while shouldShowDiveffect is true. saveEffectJson and clearEffects both
		// set that flag to false.
		if(!ishaveVoice && !EffectHelper.isSaved(ctx) && EffectHelper.shouldShowDiveffect(ctx)){
			VoiceModel defaultmodel = new VoiceModel();
			defaultmodel.setName(getDefaultVoiceName(ctx));
			int one = R.drawable.k40_yx_gydyx_wdj;
			int two =  R.drawable.k40_yx_gydyx_dj;
			defaultmodel.setImgId(one,two);
			defaultmodel.setMode(EffectMode.CUSTOM_SYSTEM_ITEM);
			effects.add(defaultmodel);
		}

		try {
			String effectJson = getEffectJson(ctx);
			// getEffectJson returns "" when nothing is stored; in that case no stored entries are
			// added and null is returned.
			if (effectJson != null && !effectJson.equals("")) {
				jsonArray = new JSONArray(effectJson);

				int length = jsonArray.length();
				if (length > 0) {
					for (i = 0; i < length; i++) {
						JSONObject object = jsonArray.getJSONObject(i);
						VoiceModel model = new VoiceModel();
						// getString and getBoolean throw JSONException when "effectName", "sid" or
						// "isMe" is missing. The catch below then ends the loop, and models
						// already added stay in the list.
						model.setName(object.getString("effectName"));
						model.setSid(object.getString("sid"));
						model.setMode(EffectMode.CUSTOM_ITEM);
						// Entries written by migration have isMe set to true and get the personal
						// icon; entries added by addCustomEffect have it set to false.
						if (object.getBoolean("isMe")){
							int one = R.drawable.k40_yx_gydyx_wdj;
							int two =  R.drawable.k40_yx_gydyx_dj;
							model.setImgId(one,two);
						}else{
							model.setImgId(R.drawable.k40_yx_wdyx_wdj,
									R.drawable.k40_yx_wdyx_dj);
						}
						// A matching stored entry also parses its "effect" string into
						// VivoAudioManager.currentEffect, so filling the list changes the active
						// effect.
						if (!isEffectManage
								&& EffectMode.CUSTOM_ITEM == selectMode
								&& model.getName().equals(selectName)
								&& model.getSid().equals(selectSid)) {
							model.setIsSelect(true);
							String effect = object.getString("effect");
							VivoAudioManager.currentEffect = VivoAudioManager.EffectParams.parse(effect);
						}
						effects.add(model);
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Returns the parsed stored array, or null when none is stored; either way effects still
		// holds the built-in entries.
		return jsonArray;
	}

	public static JSONArray fillCustomVoices(final Context ctx, final List<VoiceModel> effects, boolean isEffectManage, boolean ishaveVoice) {
		if (effects == null) {
			return null;
		}
        //检查是否是旧的音效数据
        if (AppHelper.getBoolean2(ctx, "oldEffect", false) == false) {
            migrateOldEffects(ctx);
        }
		
		// Slot 0 (CUSTOM) is skipped in manage mode or when the caller passes ishaveVoice, rather
		// than on a device check.
		int i = (isEffectManage || ishaveVoice ? 1 : 0);
		// 填充本地自定义包
		for (; i < customPresetNames.length; i++) {
			VoiceModel model = new VoiceModel();
			model.setName(customPresetNames[i]);
			model.setSid("");
			model.setImgId(k40CustomNormalIcons[i], k40CustomSelectedIcons[i]);
			model.setMode(customModes[i]);
			// A preset is selected when its name equals the saved YinXiaoName (default "KTV") and
			// the saved sid is empty. In manage mode no preset is marked.
			if (!isEffectManage
					&& customPresetNames[i].equals(
							EffectHelper.getYinXiaoName(ctx))
					&& getYinXiaoSid(ctx).equals("")) {
				model.setIsSelect(true);
			}
			effects.add(model);
		}

		// Same conditions as in fillPresetVoices, except that ishaveVoice comes from the caller
		// instead of isGenericDevice.
		if(!ishaveVoice && !EffectHelper.isSaved(ctx) && EffectHelper.shouldShowDiveffect(ctx)){
			VoiceModel defaultmodel = new VoiceModel();
			defaultmodel.setName(getDefaultVoiceName(ctx));
			int one = R.drawable.k40_yx_gydyx_wdj;
			int two =  R.drawable.k40_yx_gydyx_dj;
			defaultmodel.setImgId(one,two);
			defaultmodel.setMode(EffectMode.CUSTOM_SYSTEM_ITEM);
			effects.add(defaultmodel);
		}
		JSONArray jsonArray = null;
		try {
			String effectJson = getEffectJson(ctx);
			if (effectJson != null && !effectJson.equals("")) {
				jsonArray = new JSONArray(effectJson);

				int length = jsonArray.length();
				if (length > 0) {
					for (int j = 0; j < length; j++) {
						JSONObject object = jsonArray.getJSONObject(j);
						VoiceModel model = new VoiceModel();
						model.setName(object.getString("effectName"));
						if (object.getBoolean("isMe")){
							int one = R.drawable.k40_yx_gydyx_wdj;
							int two =  R.drawable.k40_yx_gydyx_dj;
							model.setImgId(one,two);
						}else{
							model.setImgId(R.drawable.k40_yx_wdyx_wdj,
									R.drawable.k40_yx_wdyx_dj);
						}
						model.setSid(object.getString("sid"));
						model.setMode(EffectMode.CUSTOM_ITEM);
						// Outside manage mode, each stored entry is marked or unmarked by name and
						// sid together. In manage mode isSelect is left as VoiceModel sets it.
						if (!isEffectManage) {
							if (object.getString("effectName").equals(
									EffectHelper.getYinXiaoName(ctx))
									&& object.getString("sid").equals(
											EffectHelper.getYinXiaoSid(ctx))) {
								model.setIsSelect(true);
							} else {
								model.setIsSelect(false);
							}
						}
						effects.add(model);
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Null means effects was null, nothing was stored, or the stored string failed to parse.
		return jsonArray;
	}

	/**
	 * 填充本地的所有音效列表，第一项为自定义的音效
	 * @param ctx
	 * @param effects
	 * @return null 表示没有音效列表字段
	 */
	public static JSONArray fillVoiceList(final Context ctx, final List<VoiceModel> effects, boolean ishaveVoice) {
		
		if (effects == null) {
			return null;
		}
        //检查是否是旧的音效数据
        if (AppHelper.getBoolean2(ctx, "oldEffect", false) == false) {
            migrateOldEffects(ctx);
        }
		// The saved selection is read once here and used for every entry below.
		String yinXiaoName = EffectHelper.getYinXiaoName(ctx);
		String yinXiaoSid = EffectHelper.getYinXiaoSid(ctx);
		// ishaveVoice skips slot 0. Unlike the other fill methods there is no manage mode here,
		// and every entry gets isSelect set explicitly.
		int i = ishaveVoice?1:0;
		if(!ishaveVoice){
			EffectHelper.getCurrentMode(); 
		}
		// 填充本地自定义包
		for (; i < customPresetNames.length; i++) {
			VoiceModel model = new VoiceModel();
			model.setName(customPresetNames[i]);
			model.setSid("");
			model.setImgId(k40CustomNormalIcons[i], k40CustomSelectedIcons[i]);
			model.setMode(customModes[i]);
			// Built-in entries are matched by name alone; the sid is compared only for stored
			// entries.
			if (model.getName().equals(yinXiaoName)) {
				model.setIsSelect(true);
			}else {
				model.setIsSelect(false);
			}
			effects.add(model);
		}
		
		// There is no device or ishaveVoice check here: the default personal entry depends only on
		// isSaved and shouldShowDiveffect.
		if(!EffectHelper.isSaved(ctx) && EffectHelper.shouldShowDiveffect(ctx)){
			VoiceModel defaultmodel = new VoiceModel();
			defaultmodel.setName(getDefaultVoiceName(ctx));
			defaultmodel.setImgId(R.drawable.k40_yx_gydyx_wdj, R.drawable.k40_yx_gydyx_dj);
			defaultmodel.setMode(EffectMode.CUSTOM_SYSTEM_ITEM);
			effects.add(defaultmodel);
		}
		JSONArray jsonArray = null;
		try {
			String effectJson = getEffectJson(ctx);
			if (effectJson != null && !effectJson.equals("")) {
				jsonArray = new JSONArray(effectJson);

				int length = jsonArray.length();
				if (length > 0) {
					for (i = 0; i < length; i++) {
						JSONObject object = jsonArray.getJSONObject(i);
						VoiceModel model = new VoiceModel();
						model.setName(object.getString("effectName"));
						model.setSid(object.getString("sid"));
						model.setMode(EffectMode.CUSTOM_ITEM);
						if (object.getBoolean("isMe")){
							int one = R.drawable.k40_yx_gydyx_wdj;
							int two =  R.drawable.k40_yx_gydyx_dj;
							model.setImgId(one,two);
						}else{
							model.setImgId(R.drawable.k40_yx_wdyx_wdj,
									R.drawable.k40_yx_wdyx_dj);
						}
						
						// A stored entry needs both name and sid to match, so two stored entries
						// with the same name are told apart by their sid.
						if (model.getName().equals(yinXiaoName)
								&& model.getSid().equals(yinXiaoSid)) {
							model.setIsSelect(true);
						}else{
							model.setIsSelect(false);
						}
						effects.add(model);
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return jsonArray;
	}

	/**
	 * Stored under "YinXiaoModelCount"; getModelCount reads it back, with 0 as the default.
	 */
	public static void setModelCount(Context context, int count) {
		PreferenceUtils.getInstance(context).putInt("YinXiaoModelCount", count);
	}

	public static void setYinXiaoName(Context context, String name) {
		PreferenceUtils.getInstance(context).putString("YinXiaoName", name);
	}

	/**
	 * Returns the index saved by setYinXiaoModel, or 0 when none is set.
	 */
	public static int getYinXiaoModel(Context context) {
		return PreferenceUtils.getInstance(context).getInt("YinXiaoModel", 0);
	}

	public static int getModelCount(Context context) {
		return PreferenceUtils.getInstance(context).getInt("YinXiaoModelCount",
				0);
	}

	protected static SharedPreferences getEffectPrefs(Context context,
			String name) {
		// Files are opened through the application context. On API levels above 8 they use
		// MODE_MULTI_PROCESS, so a file changed by another process is reloaded on access.
		return context.getApplicationContext().getSharedPreferences(
				name,
				(Build.VERSION.SDK_INT > 8) ? Context.MODE_MULTI_PROCESS
						: Context.MODE_PRIVATE);
	}

	public static void saveEffectBundle(Context mContext, int[] reverbs,
			int[] equalizers, int index) {
		// Each slot index has its own preferences file named "effect" plus the index; for example,
		// slot 2 uses "effect2". The "isupport" key marks the slot as holding data for
		// isEffectSupported and migrateOldEffects.
		SharedPreferences prefs = getEffectPrefs(mContext, "effect" + index);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putBoolean("isupport", true);

		// Keys run "bundle0", "bundle1"… and "reverbs0", "reverbs1"… up to the array lengths.
		// loadDeviceEffect reads back exactly 12 bundle values and 10 reverb values.
		for (int i = 0; i < equalizers.length; i++) {
			editor.putInt("bundle" + i, equalizers[i]);
		}
		for (int i = 0; i < reverbs.length; i++) {
			editor.putInt("reverbs" + i, reverbs[i]);
		}

		// commit writes synchronously, so the values are on disk when this method returns.
		editor.commit();

	}

	/**
	 * True only after saveEffectBundle has run for this index and before that slot's file is
	 * cleared.
	 */
	public static boolean isEffectSupported(Context mContext, int index) {
		SharedPreferences prefs = getEffectPrefs(mContext, "effect" + index);
		boolean isSupport = prefs.getBoolean("isupport", false);
		return isSupport;
	}

	public static int[][] loadDeviceEffect(Context mContext, int index) {
		SharedPreferences prefs = getEffectPrefs(mContext, "effect" + index);

		int[] bundleArr = new int[12];
		int[] reverbArr = new int[10];
		int[][] effect = new int[2][];

		// One loop covers both arrays: i runs to 12 for the bundle keys and fills reverbs only
		// while i is below 10. Missing keys read as 0.
		for (int i = 0; i < bundleArr.length; i++) {
			bundleArr[i] = prefs.getInt("bundle" + i, 0);
			if (i < reverbArr.length)
				reverbArr[i] = prefs.getInt("reverbs" + i, 0);
		}

		// Row 0 holds the reverbs and row 1 the equalizers, the same layout that loadEffectParams
		// and presetParams use.
		effect[0] = reverbArr;
		effect[1] = bundleArr;

		return effect;

	}
	

	public static void saveEffectJson(Context ctx, String effect) {
		// Any save hides the default personal entry from the fill methods from then on.
		setShouldShowDiveffect(ctx, false);
		// A null or empty string is stored as "" and marks the list as unsaved; getEffectJson and
		// the fill methods treat that as no list.
		if(TextUtils.isEmpty(effect)){
			setSaved(ctx,false);
			effect = "";
		}else{
			setSaved(ctx,true);
		}
		// The whole user list is one JSON array string under "effect", and each write replaces it.
		SharedPreferences prefs = getEffectPrefs(ctx, "effectJson");
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString("effect", effect);
		editor.commit();
	}
	
	/**
	 * Returns "" when nothing is stored, including after clearEffects.
	 */
	public static String getEffectJson(Context context) {
		SharedPreferences prefs = getEffectPrefs(context, "effectJson");
		return prefs.getString("effect", "");
	}
	
	public static void saveSelectedEffectJson(Context ctx, String effect) {
		// The selected effect lives in its own "selecteffectJson" file, separate from the list, so
		// clearEffects leaves it untouched.
		SharedPreferences prefs = getEffectPrefs(ctx, "selecteffectJson");
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString("selecteffect", effect);
		editor.commit();
	}

	public static void clearSelectedEffect(Context context) {
		SharedPreferences prefs = getEffectPrefs(context, "selecteffectJson");
		SharedPreferences.Editor editor = prefs.edit();
		// Removes every key in that file, not only "selecteffect".
		editor.clear();
		editor.commit();
	}
	
	public static String getSelectedEffectJson(Context context) {
		SharedPreferences prefs = getEffectPrefs(context, "selecteffectJson");
		return prefs.getString("selecteffect", "");
	}	
	
	/**
	 * 根据选中的效果，获取对应的json数据
	 * @param ctx
	 * @param effectMode
	 * @param EffectName
	 * @param sid
	 * @return
	 */
	public static int[][] loadEffectParams(Context ctx,EffectMode effectMode,String EffectName,String sid) {
		// Both rows start as zeros. A caller gets all zeros for BOY or GIRL, for a name not found
		// in the stored list, or when the stored data cannot be read.
		int[][] reverbOption = new int[2][];
		int reverbs[] = new int[10]; 
		int[] equalizers = new int[12];
		reverbOption[0] = reverbs;
		reverbOption[1] = equalizers;
		// Names are tested before the mode, so a built-in name wins whatever effectMode is. The
		// 录音棚, 演唱会, 酒吧, 剧场, KTV and 山谷 values repeat presetParams for STUDIO, CONCERT, BAR, OPERA,
		// KTV and VALLEY; change both tables to keep them alike.
		if("原声".equals(EffectName)){
			reverbs[9] = 0;
			reverbs[0] = 0;
			reverbs[1] = 0;
			reverbs[2] = 0;
			reverbs[3] = 0;
			reverbs[4] = 0;
			reverbs[5] = 0;
			reverbs[6] = 0;
			reverbs[7] = 0;
			reverbs[8] = 0;
			equalizers[0] = 0;
			equalizers[1] = 0;
			equalizers[2] = 0;
			equalizers[3] = 0;
			equalizers[4] = 0;
			equalizers[5] = 0;
			equalizers[6] = 0;
			equalizers[7] = 0;
			equalizers[8] = 0;
			equalizers[9] = 0;
			equalizers[10] = 0;
			equalizers[11] = 0;
		}else if("录音棚".equals(EffectName)){
			reverbs[9] = 6500;
			int RT60 = reverbs[9];
			reverbs[0] = 0;
			reverbs[1] = 12000;
			reverbs[2] = 1000;
			reverbs[3] = 9000;
			reverbs[4] = 6000;
			reverbs[5] = 0;
			reverbs[6] = 0;
			reverbs[7] = 0;
			reverbs[8] = 0;
			equalizers[0] = 300;
			equalizers[1] = 200;
			equalizers[2] = 0;
			equalizers[3] = 700;
			equalizers[4] = 200;
			equalizers[5] = 0;
			equalizers[6] = 4000;
			equalizers[7] = 200;
			equalizers[8] = 0;
			equalizers[9] = 12000;
			equalizers[10] = 200;
			equalizers[11] = 0;
		}else if("演唱会".equals(EffectName)){
			reverbs[9] = 4000;
			reverbs[0] = 5;
			reverbs[1] = 10000;
			reverbs[2] = 800;
			reverbs[3] = 4000;
			reverbs[4] = 6000;
			reverbs[5] = 0;
			reverbs[6] = 240;
			reverbs[7] = 6000;
			reverbs[8] = 3000;
			equalizers[0] = 300;
			equalizers[1] = 100;
			equalizers[2] = -4;
			equalizers[3] = 600;
			equalizers[4] = 300;
			equalizers[5] = -4;
			equalizers[6] = 3000;
			equalizers[7] = 110;
			equalizers[8] = 5;
			equalizers[9] = 14000;
			equalizers[10] = 260;
			equalizers[11] = 3;
		}else if("酒吧".equals(EffectName)){
			reverbs[9] = 4000;
			reverbs[0] = 1;
			reverbs[1] = 10000;
			reverbs[2] = 400;
			reverbs[3] = 6000;
			reverbs[4] = 6000;
			reverbs[5] = 0;
			reverbs[6] = 0;
			reverbs[7] = 0;
			reverbs[8] = 0;
			equalizers[0] = 250;
			equalizers[1] = 200;
			equalizers[2] = 2;
			equalizers[3] = 900;
			equalizers[4] = 310;
			equalizers[5] = 3;
			equalizers[6] = 3000;
			equalizers[7] = 100;
			equalizers[8] = 5;
			equalizers[9] = 10000;
			equalizers[10] = 260;
			equalizers[11] = 5;
		}else if("剧场".equals(EffectName)){
			reverbs[9] = 4000;
			int RT60 = reverbs[9];
			reverbs[0] = 2;
			reverbs[1] = 10000;
			reverbs[2] = 1000;
			reverbs[3] = 4000;
			reverbs[4] = 7000;
			reverbs[5] = 0;
			reverbs[6] = 0;
			reverbs[7] = 0;
			reverbs[8] = 0;
			equalizers[0] = 300;
			equalizers[1] = 140;
			equalizers[2] =-3;
			equalizers[3] = 600;
			equalizers[4] = 280;
			equalizers[5] = -6;
			equalizers[6] = 6000;
			equalizers[7] = 200;
			equalizers[8] = 5;
			equalizers[9] = 14000;
			equalizers[10] = 200;
			equalizers[11] = 4;
		}else if(effectMode == EffectMode.BOY || effectMode == EffectMode.GIRL){
		}else if("KTV".equals(EffectName)){
			// This branch and the 山谷 one come after the BOY/GIRL mode test, so a BOY or GIRL
			// request named "KTV" or "山谷" still gets zeros.
			reverbs[9] = 2500;
			int RT60 = reverbs[9];
			reverbs[0] = 3;
			reverbs[1] = 10000;
			reverbs[2] = 500;
			reverbs[3] = 6000;
			reverbs[4] = 3000;
			reverbs[5] = 0;
			reverbs[6] = 200;
			reverbs[7] = 4000;
			reverbs[8] = 4000;
			equalizers[0] = 200;
			equalizers[1] = 100;
			equalizers[2] = 4;
			equalizers[3] = 500;
			equalizers[4] = 300;
			equalizers[5] =-6;
			equalizers[6] = 2500;
			equalizers[7] = 170;
			equalizers[8] = 4;
			equalizers[9] = 12500;
			equalizers[10] = 160;
			equalizers[11] = 3;
		}else if("山谷".equals(EffectName)){
			reverbs[0] = 4;
			reverbs[1] = 10000;
			reverbs[2] = 200;
			reverbs[3] = 4000;
			reverbs[4] = 6000;
			reverbs[5] = 0;
			reverbs[6] = 360;
			reverbs[7] = 5000;
			reverbs[8] = 4000;
			reverbs[9] = 5000;
			equalizers[0] = 300;
			equalizers[1] = 130;
			equalizers[2] = -5;
			equalizers[3] = 500;
			equalizers[4] = 250;
			equalizers[5] =-7;
			equalizers[6] = 3000;
			equalizers[7] = 270;
			equalizers[8] = 3;
			equalizers[9] = 12000;
			equalizers[10] =140;
			equalizers[11] = 4;
		}else{
			try {
				// Any other name is looked up in the stored list by "effectName", and the first
				// match wins. With nothing stored, getEffectJson gives "", new JSONArray("")
				// throws, and the zeros are returned.
				String localEffect = EffectHelper.getEffectJson(ctx);
				JSONArray jsonArray = new JSONArray(localEffect);
				if (jsonArray.length() > 0) {
					JSONObject object = null;
					for (int i = 0; i < jsonArray.length(); i++) {
						JSONObject item = jsonArray.getJSONObject(i);
						// item.get throws JSONException when an entry has no "effectName", which
						// ends the search through the catch below.
						if (item.get("effectName").equals(EffectName)){
							object = item;
							break;
						}
					}
					if (object == null) {
						return reverbOption;
					}
					// A matched entry must carry "reverbs" with at least 10 integers and
					// "equalizers" with at least 12, as migrateOldEffects writes them. A short
					// array throws part-way and leaves the remaining values at zero.
					JSONArray reverJson = object.getJSONArray("reverbs");
					JSONArray bundleJson = object.getJSONArray("equalizers");
					reverbs[0] = reverJson.getInt(0);
					reverbs[1] = reverJson.getInt(1);
					reverbs[2] = reverJson.getInt(2);
					reverbs[3] = reverJson.getInt(3);
					reverbs[4] = reverJson.getInt(4);
					reverbs[5] = reverJson.getInt(5);
					reverbs[6] = reverJson.getInt(6);
					reverbs[7] = reverJson.getInt(7);
					reverbs[8] = reverJson.getInt(8);
					reverbs[9] = reverJson.getInt(9);
					
					equalizers[0] = bundleJson.getInt(0);
					equalizers[1] = bundleJson.getInt(1);
					equalizers[2] = bundleJson.getInt(2);
					equalizers[3] = bundleJson.getInt(3);
					equalizers[4] = bundleJson.getInt(4);
					equalizers[5] = bundleJson.getInt(5);
					equalizers[6] = bundleJson.getInt(6);
					equalizers[7] = bundleJson.getInt(7);
					equalizers[8] = bundleJson.getInt(8);
					equalizers[9] = bundleJson.getInt(9);
					equalizers[10] = bundleJson.getInt(10);
					equalizers[11] = bundleJson.getInt(11);
				}
				} catch (JSONException e) {
				e.printStackTrace();
				}
		}
		
		
		return reverbOption;
	}
	
	/**
	 * 本地保持的音效列表中是否有对应的sid
	 * @param context
	 * @param sid
	 * @param typec 是否要验证typec的音效存储列表
	 * @return
	 */
	public static boolean isSidExists(Context context, String sid,boolean typec) {
		// Null, empty and blank sids never match anything.
		if(sid == null || sid.trim().equals("")){
			return false;
		}
		if(!typec){
			
			// Without typec, only the "sid" field of each entry in the stored list is compared.
			// Parse errors are caught and fall through to false.
			String effectJson = EffectHelper.getEffectJson(context);
			if (effectJson != null && !effectJson.equals("")) {
				JSONArray jsonArray;
				try {
					jsonArray = new JSONArray(effectJson);
					int length = jsonArray.length();
					if (length > 0) {
						for (int j = 0; j < length; j++) {
							JSONObject object = jsonArray.getJSONObject(j);
							String tempsid = object.getString("sid");
							if (sid.equals(tempsid)) {
								return true;
							}
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}else{
			// With typec, each string from EffectManager.getEffectJsonList is wrapped in
			// RequestParams and matched on either "sid" or "osid", so an entry is found by either
			// id.
			List<String> list = EffectManager.getEffectJsonList(context);
			if(list == null || list.size()<=0){
				return false;
			}
			for (int i = 0; i < list.size(); i++) {
				String json = list.get(i);
				IJson effectInfo = new RequestParams(json);
				if (effectInfo.has("sid")) {
					String ssid = effectInfo.getString("sid");
					if (sid != null && sid.equals(ssid)) {
						return true;
					}
				}
				if (effectInfo.has("osid")) {
					String ssid = effectInfo.getString("osid");
					if (sid != null && sid.equals(ssid)) {
						return true;
					}
				}
			}
		}
		return false;
	}
	
	/**
	 * 获取当前音效模式
	 * @return
	 */
	public static EffectMode getCurrentMode() {
		//检查是否是旧的音效数据
		if (AppHelper.getBoolean2(BaseApplication.getAppContext(), "oldEffect", false) == true) {
			// After migration, the mode index is read from "effect" (default 1) and decoded with
			// fromModeIndex; for example, a stored 0 gives STUDIO.
			PreferenceUtils pref = PreferenceUtils.getInstance(BaseApplication.getAppContext());
			int mode = pref.getInt("effect", 1); //默认为演唱会
			return EffectHelper.fromModeIndex(mode);
		} else {
			// Before migration has run, this writes 1 to "effect" and returns CONCERT, overwriting
			// any stored value.
			PreferenceUtils.getInstance(BaseApplication.getAppContext()).putInt("effect", 1); //默认为演唱会
			return EffectHelper.fromModeIndex(1); //默认为演唱会
		}
	}
	/**
	 * 获取音效名称
	 * @return
	 */
	public static String getEffectName() {
		// fillPresetVoices compares this name together with getCurrentMode. It is stored under a
		// different key from YinXiaoName.
		return PreferenceUtils.getInstance(BaseApplication.getAppContext()).getString("effectName", "演唱会");//默认是"演唱会"
	}
	
	/**
	 * All three fill methods read this flag. It defaults to true, so the default personal entry is
	 * offered until saveEffectJson or clearEffects sets it to false.
	 */
	public static void setShouldShowDiveffect(Context ctx, boolean b) {
		PreferenceUtils.getInstance(ctx).putBoolean("shouldShowDiveffect", b);
	}

	public static boolean shouldShowDiveffect(Context ctx) {
		return PreferenceUtils.getInstance(ctx).getBoolean("shouldShowDiveffect", true);
	}
	
	public static void setCurrentEffectIndex(int i) {
		// Writes the shared static field only; no preference is touched, so the value does not
		// outlive the process.
		currentEffectIndex = i;
	}
	
	/**
	 * 判断是否有本地音效列表
	 * @param context
	 * @return
	 */
	public static boolean isSaved(Context context) {
		// Set true by saveEffectJson with a non-empty list, and false by an empty save or by
		// clearEffects. While it is true, the default personal entry is not shown.
		return PreferenceUtils.getInstance(context).getBoolean("isSave",false);
	}
	public static void setSaved(Context context, boolean isSave) {
		PreferenceUtils.getInstance(context).putBoolean("isSave",isSave);
	}
	
	/**
	 * 增加自定义音效包
	 * 
	 * @param json
	 */
	public static void addCustomEffect(Context ctx, String json) {
		// Appends one entry to the stored list, creating the array when nothing is stored yet.
		String effectJson = getEffectJson(ctx);
		try {
			JSONArray jsonArray = null;
			int length = 0;
			if (effectJson != null && !effectJson.equals("")) {
				jsonArray = new JSONArray(effectJson);
				length = jsonArray.length();
			} else {
				jsonArray = new JSONArray();
			}
			// The check uses the count before adding: with 15 stored entries a 16th is still
			// appended, and from 16 onward the limit toast is shown instead.
			if(length<=15){
				// json must parse as a JSON object; a parse error is caught and nothing is saved.
				// isMe is forced to false, so the fill methods show the non-personal icon for this
				// entry.
				JSONObject addObj = new JSONObject(json);
				addObj.put("isMe", false);
				jsonArray.put(addObj);
				
				// On devices where isNceDevice is true and isGenericDevice is false, the in-memory
				// effectList, when it exists, gets the same object, so it matches the saved list
				// without a reload.
				if(DeviceUtilsImpl.getInstance(ctx).isNceDevice() && !DeviceUtilsImpl.getInstance(ctx).isGenericDevice() && VivoAudioManager.effectList != null){
					VivoAudioManager.effectList.put(addObj);
				}
				
				saveEffectJson(ctx, jsonArray.toString());
			}else{
				Toasts.showDefaultToast(ctx,ctx.getResources().getString(R.string.yx_limite));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 清除本地音效列表
	 */
	public static void clearEffects(Context context) {
		// Besides dropping the stored list, this hides the default personal entry and marks the
		// list unsaved, so the fill methods add only built-in entries afterwards.
		setShouldShowDiveffect(context, false);
		setSaved(context, false); // 重置为没有列表了
		SharedPreferences prefs = EffectHelper.getEffectPrefs(context, "effectJson");
		SharedPreferences.Editor editor = prefs.edit();
		editor.clear();
		editor.commit();
	}

	
	/**
	 * 取得系统预置的 音效包个数
	 * 
	 * @return
	 */
	public static int getPresetMaxIndex() {
		// Returns the last valid preset index, not a count: with nine names it returns 8.
		return presetNames.length - 1;
	}
	/**
	 * 取得系统自定义 音效包个数
	 * 
	 * @return
	 */
	public static int getCustomMaxIndex() {
		// Likewise the last index of customPresetNames, which is 7 for eight names.
		return customPresetNames.length -1;
	}

	public static void setYinXiaoModel(Context context, int index) {
		PreferenceUtils.getInstance(context).putInt("YinXiaoModel", index);
	}

	public static void setYinXiaoSid(Context context, String sid) {
		PreferenceUtils.getInstance(context).putString("YinXiaoSid", sid);
	}
	public static String getYinXiaoSid(Context context) {
		return PreferenceUtils.getInstance(context).getString("YinXiaoSid", "");
	}
	public static String getYinXiaoName(Context context) {
		// "KTV" is the default when no selection has been saved, so the custom fill methods mark a
		// built-in entry whose resource name is "KTV".
		return PreferenceUtils.getInstance(context).getString("YinXiaoName", "KTV");
	}
	
	public static void setModeName(Context context, int index,String name) {
		// One key per index, "YinXiaoModeName" plus the index; getModeName returns "" for indices
		// that were never set.
		PreferenceUtils.getInstance(context).putString("YinXiaoModeName" + index, name);
	}

	public static String getModeName(Context context, int index) {
		return PreferenceUtils.getInstance(context).getString(
				"YinXiaoModeName" + index, "");
	}

	public static void setYinXiaoEffect(Context context, int effect) {
		PreferenceUtils.getInstance(context).putInt("YinXiaoEffect", effect);
	}

	public static int getYinXiaoEffect(Context context) {
		// The default here is 2; both volume getters below default to 80.
		return PreferenceUtils.getInstance(context).getInt("YinXiaoEffect", 2);
	}

	public static void setMicVolume(Context context, int micVolume) {
		PreferenceUtils.getInstance(context).putInt("MicVolume", micVolume);
	}

	public static int getMicVolume(Context context) {
		return PreferenceUtils.getInstance(context).getInt("MicVolume", 80);
	}

	public static void setMusicVolume(Context context, int musicVolume) {
		PreferenceUtils.getInstance(context).putInt("MusicVolume", musicVolume);
	}

	public static int getMusicVolume(Context context) {
		return PreferenceUtils.getInstance(context).getInt("MusicVolume", 80);
	}

	public static int[][] presetParams(final EffectMode effectMode) {

		// The arrays start at zero, so any mode without a branch below (CUSTOM, PHONOGRAPH, BOY,
		// GIRL and the item modes) returns all zeros, just as NONE does explicitly.
		int[][] reverbOption = new int[2][];
		int reverbs[] = new int[10]; 
		int equalizers[] = new int[12]; 
		if (effectMode == EffectMode.NONE) {
			reverbs[9] = 0; // RT60
			reverbs[0] = 0;
			reverbs[1] = 0;
			reverbs[2] = 0;
			reverbs[3] = 0;
			reverbs[4] = 0;
			reverbs[5] = 0; 
			reverbs[6] = 0; 
			reverbs[7] = 0; 
			reverbs[8] = 0; 
			
			equalizers[0] = 0;
			equalizers[1] = 0;
			equalizers[2] = 0;
			equalizers[3] = 0;
			equalizers[4] = 0;
			equalizers[5] = 0;
			equalizers[6] = 0;
			equalizers[7] = 0;
			equalizers[8] = 0;
			equalizers[9] = 0;
			equalizers[10] = 0;
			equalizers[11] = 0;
		} else if (effectMode == EffectMode.STUDIO) {
			reverbs[9] = 6500; // RT60
			int RT60 = reverbs[9];
			reverbs[0] = 0;
			reverbs[1] = 12000;
			reverbs[2] = 1000;
			reverbs[3] = 9000;
			reverbs[4] = 6000;
			reverbs[5] = 0;
			reverbs[6] = 0;
			reverbs[7] = 0;
			reverbs[8] = 0;

			equalizers[0] = 300;
			equalizers[1] = 200;
			equalizers[2] = 0;
			equalizers[3] = 700;
			equalizers[4] = 200;
			equalizers[5] = 0;
			equalizers[6] = 4000;
			equalizers[7] = 200;
			equalizers[8] = 0;
			equalizers[9] = 12000;
			equalizers[10] = 200;
			equalizers[11] = 0;
		} else if (effectMode == EffectMode.CONCERT) {
			reverbs[9] = 4000; // RT60

			reverbs[0] = 5;
			reverbs[1] = 10000;
			reverbs[2] = 800;
			reverbs[3] = 4000;
			reverbs[4] = 6000;
			reverbs[5] = 0;
			reverbs[6] = 240;
			reverbs[7] = 6000;
			reverbs[8] = 3000;

			equalizers[0] = 300;
			equalizers[1] = 100;
			equalizers[2] = -4;
			equalizers[3] = 600;
			equalizers[4] = 300;
			equalizers[5] = -4;
			equalizers[6] = 3000;
			equalizers[7] = 110;
			equalizers[8] = 5;
			equalizers[9] = 14000;
			equalizers[10] = 260;
			equalizers[11] = 3;
		} else if (effectMode == EffectMode.BAR) {
			reverbs[9] = 4000; // RT60
			reverbs[0] = 1;
			reverbs[1] = 10000;
			reverbs[2] = 400;
			reverbs[3] = 6000;
			reverbs[4] = 6000;
			reverbs[5] = 0;
			reverbs[6] = 0;
			reverbs[7] = 0;
			reverbs[8] = 0;

			equalizers[0] = 250;
			equalizers[1] = 200;
			equalizers[2] = 2;
			equalizers[3] = 900;
			equalizers[4] = 310;
			equalizers[5] = 3;
			equalizers[6] = 3000;
			equalizers[7] = 100;
			equalizers[8] = 5;
			equalizers[9] = 10000;
			equalizers[10] = 260;
			equalizers[11] = 5;
		} else if (effectMode == EffectMode.OPERA) {
			reverbs[9] = 4000; // RT60
			int RT60 = reverbs[9];
			reverbs[0] = 2;
			reverbs[1] = 10000;
			reverbs[2] = 1000;
			reverbs[3] = 4000;
			reverbs[4] = 7000;
			reverbs[5] = 0;
			reverbs[6] = 0;
			reverbs[7] = 0;
			reverbs[8] = 0;

			equalizers[0] = 300;
			equalizers[1] = 140;
			equalizers[2] = -3;
			equalizers[3] = 600;
			equalizers[4] = 280;
			equalizers[5] = -6;
			equalizers[6] = 6000;
			equalizers[7] = 200;
			equalizers[8] = 5;
			equalizers[9] = 14000;
			equalizers[10] = 200;
			equalizers[11] = 4;
		} else if (effectMode == EffectMode.BOY || effectMode == EffectMode.GIRL) {
			
		} else if (effectMode == EffectMode.KTV) {
			reverbs[9] = 2500; // RT60
			int RT60 = reverbs[9];
			reverbs[0] = 3;
			reverbs[1] = 10000;
			reverbs[2] = 500;
			reverbs[3] = 6000;
			reverbs[4] = 3000;
			reverbs[5] = 0;
			reverbs[6] = 200;
			reverbs[7] = 4000;
			reverbs[8] = 4000;

			equalizers[0] = 200;
			equalizers[1] = 100;
			equalizers[2] = 4;
			equalizers[3] = 500;
			equalizers[4] = 300;
			equalizers[5] =-6;
			equalizers[6] = 2500;
			equalizers[7] = 170;
			equalizers[8] = 4;
			equalizers[9] = 12500;
			equalizers[10] = 160;
			equalizers[11] = 3;
		} else if (effectMode == EffectMode.VALLEY) {
			reverbs[9] = 5000; // RT60

			reverbs[0] = 4;
			reverbs[1] = 10000;
			reverbs[2] = 200;
			reverbs[3] = 4000;
			reverbs[4] = 6000;
			reverbs[5] = 0;
			reverbs[6] = 360;
			reverbs[7] = 5000;
			reverbs[8] = 4000;

			equalizers[0] = 300;
			equalizers[1] = 130;
			equalizers[2] = -5;
			equalizers[3] = 500;
			equalizers[4] = 250;
			equalizers[5] =-7;
			equalizers[6] = 3000;
			equalizers[7] = 270;
			equalizers[8] = 3;
			equalizers[9] = 12000;
			equalizers[10] =140;
			equalizers[11] = 4;
		}
		// The rows are attached after filling, in the same [reverbs, equalizers] order that
		// loadEffectParams uses.
		reverbOption[0] = reverbs;
		reverbOption[1] = equalizers;

		return reverbOption;
	}

	// 评分标志位
	public static void setScoreFlag(Context context, int flag) {
		// Writes the same key that getScoreFlag reads.
		PreferenceUtils.getInstance(context).putInt("ScoreFlag", flag);
	}
	
	//兼容处理，把旧的音效数据迁移到音效列表
    public static void migrateOldEffects(Context ctx) {

        try {
            String effect = "";
            JSONArray jsonArray = null;

            // The slot range depends on the device: when isNceDevice is true, slots 0 to 2 are
            // read; otherwise slots 1 to 3.
            boolean deviceMode = DeviceUtilsImpl.getInstance(ctx).isNceDevice();
            int start = deviceMode ? 0 : 1;
            int end = deviceMode ? 3 : 4;
            for (int i = start; i < end; i++) {
                JSONObject jsonobj = null;

            	 // On devices where isNceDevice is true and isGenericDevice is false, a slot's old
            	 // data is a PreferenceUtils string under "effect" plus the index, kept as-is with
            	 // device 2. On other devices it is rebuilt from that slot's preferences file.
            	 if (DeviceUtilsImpl.getInstance(ctx).isNceDevice() && !DeviceUtilsImpl.getInstance(ctx).isGenericDevice()) {
            		
                    effect = PreferenceUtils.getInstance(ctx).getString("effect"+i, "");
                    if (!TextUtils.isEmpty(effect)) {
                         jsonobj = new JSONObject();
                        jsonobj.put("effect", effect);
                        jsonobj.put("device", 2);
                    }
            	}else{
                    // Only slots written by saveEffectBundle are migrated. The new object gets 12
                    // equalizer and 10 reverb values, disvalue and gainvalue from app preferences,
                    // device 0 and effect 12.
                    if (isEffectSupported(ctx, i) == true) {
                         jsonobj = new JSONObject();
                        int voldistance = AppHelper.getAppPrefs(ctx).getInt("disvalue" + i, 0);
                        int voldb = AppHelper.getAppPrefs(ctx).getInt("gainvalue" + i, 0);

                         JSONArray jsonarray = new JSONArray();
                         JSONArray jsonarray2 = new JSONArray();
                        SharedPreferences prefs = AppHelper.getPrefs(ctx, "effect" + i);
                        for (int j = 0; j < 12; j++) {
                            jsonarray2.put(j, prefs.getInt("bundle" + j, 0));
                        }

                        for (int k = 0; k < 10; k++) {
                            jsonarray.put(k, prefs.getInt("reverbs" + k, 0));
                        }

                        jsonobj.put("device", 0);
                        jsonobj.put("reverbs", jsonarray);
                        jsonobj.put("equalizers", jsonarray2);
                        jsonobj.put("disvalue", voldistance);
                        jsonobj.put("gainvalue", voldb);
                        jsonobj.put("effect", 12);
                    }
            	}
                if (jsonobj != null) {

                    // The sid is the device id followed by the current time as a 14-digit
                    // yyyyMMddHHmmss string.
                    Date date = new Date();
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
                    String str = sdf.format(date);
                    StringBuffer osid = new StringBuffer();
                    osid.append(DeviceUtilsImpl.getInstance(ctx).getDeviceId()).append(str);

                    // Where isNceDevice is true and isGenericDevice is false, slot 0 is named with
                    // i+1 and becomes 我的音效1. Other devices use i directly, so on devices where
                    // isNceDevice is false, slot 1 becomes 我的音效1.
                    jsonobj.put("effectName", DeviceUtilsImpl.getInstance(ctx).isNceDevice() && !DeviceUtilsImpl.getInstance(ctx).isGenericDevice() ?"我的音效"+(i+1):"我的音效"+i);
                    jsonobj.put("sid", osid.toString());
                    jsonobj.put("isMe", true);

                     //取出原有的json对象，在后面额外添加一项自定义音效
                    String effectJson = getEffectJson(ctx);
                    if (effectJson != null && !effectJson.equals("")) {
                        jsonArray = new JSONArray(effectJson);
                    }else{
                        jsonArray = new JSONArray();
                    }
                    jsonArray.put(jsonobj);
                    saveEffectJson(ctx, jsonArray.toString());

                    // The slot's old file is cleared after the save, so isEffectSupported returns
                    // false for that slot from then on.
                    AppHelper.getPrefs(ctx, "effect" + i).edit().clear().commit(); //删除掉旧的内容

                } //endif
            } //endfor
            // jsonArray is non-null only when at least one slot was migrated, so the effect list
            // is reloaded only in that case.
            if(jsonArray!=null && jsonArray.length() > 0)
            VivoAudioManager.loadEffectList(true);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // This line runs after the catch as well, so migration is attempted only once, even when a
        // JSONException cut it short.
        AppHelper.saveBoolean(ctx, "oldEffect", true); //合并已经处理完，不再重复处理

    }
}

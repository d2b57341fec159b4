/*
 * Holds one monitor sound effect: reverb, echo, mixer, tone, five equaliser bands and a high-pass
 * filter, plus its name, ids and upload state. parseJson reads it from a JSON string or object,
 * and buildJsonString writes the same keys back, so a saved effect survives a round trip through
 * text. A null normal_effect marks a custom effect, clone gives a field-by-field copy, and
 * equality rests on index alone.
 */
package com.ralnenix.karaoke.impls.model;

import com.ralnenix.karaoke.impls.json.RequestParams;
import com.ralnenix.karaoke.interfaces.json.IJson;

/**
 * A sound effect of the Type-C monitor: reverb, echo, mixer, tone and equaliser settings, a
 * preset scene or a saved custom effect. buildJsonString writes the keys parseJson reads.
 */
public class TKE_EffectModel extends VoiceModel implements Cloneable {

    /** The preset scenes in the order of the preset list (entry i + 1 is scene i). */
    public enum NormalEffect {
        /**
         * getNormal_effect maps an index to this order, so moving or inserting a constant changes
         * which scene every stored index means.
         */
        KTV, STUDIO, VALLEY, BOY, GIRL, BAR, OPERA, CONCERT, ORIGIN
    }

    /** null for a custom effect. */
    public NormalEffect normal_effect;
    public String typecId;
    public int serverId;
    public boolean isUpload;
    public String updateTime;

    public int ReverbPre_delay;
    public float ReverbRT60;
    public float ReverbIn;
    public float ReverbDry;
    public float ReverbWet;
    public float EchoDecay;
    public float EchoDelay;
    public float EchoDry;
    public float EchoWet;
    public float MixerIn;
    public float MixerReverb;
    public float MixerEcho;
    public float Tone;
    public int EQ50HZ;
    public int EQ500HZ;
    public int EQ1800HZ;
    public int EQ4000HZ;
    public int EQ6000HZ;
    private int highPassFilter;

    /**
     * Returns null outside 0..8; for example, 2 gives VALLEY, 8 gives ORIGIN, and 9 or -1 give
     * null.
     */
    public NormalEffect getNormal_effect(int index) {
        NormalEffect[] all = NormalEffect.values();
        return index >= 0 && index < all.length ? all[index] : null;
    }

    public boolean isCustome() {
        return normal_effect == null;
    }

    public int getHighPassFilter() {
        return highPassFilter;
    }

    public void setHighPassFilter(int highPassFilter) {
        this.highPassFilter = highPassFilter;
    }

    public void setEQ50HZ(int value) {
        EQ50HZ = value;
    }

    public void setEQ500HZ(int value) {
        EQ500HZ = value;
    }

    public void setEQ1800HZ(int value) {
        EQ1800HZ = value;
    }

    public void setEQ4000HZ(int value) {
        EQ4000HZ = value;
    }

    public void setEQ6000HZ(int value) {
        EQ6000HZ = value;
    }

    /** Reads a saved or preset effect; blank text is ignored. */
    public void parseJson(String json) {
        // Blank text such as "  " returns before anything is parsed, so every field keeps its
        // value.
        if (json == null || json.trim().length() == 0) {
            return;
        }
        parseJson(new RequestParams(json));
    }

    @Override
    public void parseJson(IJson json) {
        if (json == null) {
            return;
        }
        ReverbPre_delay = json.getInt("ReverbPre_delay");
        // Floats go through readFloat, so empty or non-numeric text reads as 0 instead of
        // throwing.
        ReverbRT60 = readFloat(json, "ReverbRT60");
        ReverbIn = readFloat(json, "ReverbIn");
        ReverbDry = readFloat(json, "ReverbDry");
        ReverbWet = readFloat(json, "ReverbWet");
        EchoDecay = readFloat(json, "EchoDecay");
        EchoDelay = readFloat(json, "EchoDelay");
        EchoDry = readFloat(json, "EchoDry");
        EchoWet = readFloat(json, "EchoWet");
        MixerIn = readFloat(json, "MixerIn");
        MixerReverb = readFloat(json, "MixerReverb");
        MixerEcho = readFloat(json, "MixerEcho");
        Tone = readFloat(json, "Tone");
        EQ50HZ = json.getInt("EQ50HZ");
        EQ500HZ = json.getInt("EQ500HZ");
        EQ1800HZ = json.getInt("EQ1800HZ");
        EQ4000HZ = json.getInt("EQ4000HZ");
        EQ6000HZ = json.getInt("EQ6000HZ");
        // The key is capitalised "HighPassFilter" though the field is not; buildJsonString writes
        // the same key.
        highPassFilter = json.getInt("HighPassFilter");
        // A blank or missing name leaves the current name in place, so a preset keeps its label.
        if (json.has("name") && json.getString("name").length() > 0) {
            name = json.getString("name");
        }
        // These keys are copied only when present, so an object without them keeps the earlier
        // values.
        if (json.has("sid")) {
            sid = json.getString("sid");
        }
        if (json.has("osid")) {
            osid = json.getString("osid");
        }
        if (json.has("creater")) {
            creater = json.getString("creater");
        }
        if (json.has("typecId")) {
            typecId = json.getString("typecId");
        }
        if (json.has("index")) {
            index = json.getInt("index");
        }
        // Unlike the fields just above, serverId and isUpload are assigned on every parse, whether
        // their keys are present or not.
        serverId = json.getInt("serverId");
        isUpload = json.getBoolean("isUpload");
        if (json.has("updateTime")) {
            updateTime = json.getString("updateTime");
        }
    }

    private static float readFloat(IJson json, String key) {
        String text = json.getString(key);
        try {
            // Empty text gives 0 without parsing; for example, "1.5" gives 1.5f and "abc" gives 0f
            // through the catch.
            return text.length() == 0 ? 0f : Float.parseFloat(text);
        } catch (NumberFormatException e) {
            return 0f;
        }
    }

    /**
     * Writes every field, identity fields included, under the keys parseJson reads, and returns
     * the object as text.
     */
    public String buildJsonString() {
        IJson json = new RequestParams();
        json.put("ReverbPre_delay", ReverbPre_delay);
        json.put("ReverbRT60", ReverbRT60);
        json.put("ReverbIn", ReverbIn);
        json.put("ReverbDry", ReverbDry);
        json.put("ReverbWet", ReverbWet);
        json.put("EchoDecay", EchoDecay);
        json.put("EchoDelay", EchoDelay);
        json.put("EchoDry", EchoDry);
        json.put("EchoWet", EchoWet);
        json.put("MixerIn", MixerIn);
        json.put("MixerReverb", MixerReverb);
        json.put("MixerEcho", MixerEcho);
        json.put("Tone", Tone);
        json.put("EQ50HZ", EQ50HZ);
        json.put("EQ500HZ", EQ500HZ);
        json.put("EQ1800HZ", EQ1800HZ);
        json.put("EQ4000HZ", EQ4000HZ);
        json.put("EQ6000HZ", EQ6000HZ);
        json.put("HighPassFilter", highPassFilter);
        json.put("name", name);
        json.put("sid", sid);
        json.put("osid", osid);
        json.put("creater", creater);
        json.put("typecId", typecId);
        json.put("index", index);
        json.put("serverId", serverId);
        json.put("isUpload", isUpload);
        json.put("updateTime", updateTime);
        return json.toString();
    }

    @Override
    public TKE_EffectModel clone() {
        try {
            // Object.clone copies each field shallowly: the strings and the enum are shared, and
            // the numbers are copied.
            return (TKE_EffectModel) super.clone();
        } catch (CloneNotSupportedException e) {
            // Cannot happen while the class implements Cloneable, so it is turned into an error
            // rather than declared.
            throw new AssertionError(e);
        }
    }

    /** Two effects are the same when they fill the same saved slot. */
    @Override
    public boolean equals(Object o) {
        // Only index is compared, so two effects with different settings but the same index are
        // equal, and a set keeps just one of them.
        return o instanceof TKE_EffectModel && ((TKE_EffectModel) o).index == index;
    }

    @Override
    public int hashCode() {
        // Matches equals, so effects with the same index fall in the same hash bucket.
        return index;
    }
}

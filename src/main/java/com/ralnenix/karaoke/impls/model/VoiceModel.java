/*
 * Describes one voice-effect entry in a selectable list: an EffectMode, a pair of image ids,
 * selection and deletion flags, and creator, device, name and sid data held partly in public
 * fields. State is set only through setters or direct field writes, since parseJson reads nothing
 * from its JSON argument.
 */
package com.ralnenix.karaoke.impls.model;

import com.ralnenix.karaoke.interfaces.json.IJson;
import com.ralnenix.libs.EffectMode;

public class VoiceModel extends BaseModel {
    int nornalId, pressId;
    /**
     * Starts as EffectMode.NONE, so an entry that is never given a mode reports NONE rather than
     * null.
     */
    EffectMode mode = EffectMode.NONE;
    boolean isSelect = false;
    boolean isDelete = false;
    public int index;
    public boolean isClickSelfModel;

    public void setMode(EffectMode mode) {
        this.mode = mode;
    }

    /**
     * Both ids are stored together in one call, and getNornalId and getPressId read them back.
     */
    public void setImgId(int nornalId, int pressId) {
        this.nornalId = nornalId;
        this.pressId = pressId;
    }

    public EffectMode getMode() {
        return mode;
    }

    public int getNornalId() {
        return nornalId;
    }

    public int getPressId() {
        return pressId;
    }

    public String creater = null;
    public static final String CREATERID = "createrid";
    public static final String EDITUSERID = "eidtuserid";
    public static final String DEVICE = "device";
    public static final String CREATER = "creater";
    public int createid;
    public int editeruserid;
    public String osid;
    private int voiceType;
    EffectDeviceType effectdevice;
    public enum EffectDeviceType {
        normal,
        typec,
        vivox5;
    }

    public String name, sid;

    public void parseJson(IJson json) {
    }

    /**
     * Returns false for null and for any object that is not a VoiceModel; for every VoiceModel
     * argument, the result comes from BaseModel.equals.
     */
    @Override
    public boolean equals(Object o) {
        if (o == null)
            return false;

        if (o instanceof VoiceModel) {
            if (((VoiceModel) o).mode == this.mode) {
                EffectMode mode = EffectMode.CUSTOM;
            }
            return super.equals(o);
        }
        return false;
    }

    public void setIsSelect(boolean isSelect) {
        this.isSelect = isSelect;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setDelete(boolean delete) {
        isDelete = delete;
    }

    public boolean isDelete() {
        return isDelete;
    }

    public void setVoiceType(int voiceType) {
        this.voiceType = voiceType;
    }

    public int getVoiceType() {
        return voiceType;
    }

    public String getSid() {
        return sid;
    }

    public void setSid(String sid) {
        this.sid = sid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}

/*
 * Declares a read-only sound effect preset with effect name, parameter string and count, and tune,
 * vocal, sound and accompany ints. It also holds a headphone flag, a user id, type values and a
 * sid. parsSoundTipsJson takes its own IJson apart from IModel.parseJson, and getSoundTips returns
 * a concrete SoundTipsModel.
 */
package com.ralnenix.karaoke.interfaces.model;

import com.ralnenix.karaoke.impls.model.SoundTipsModel;
import com.ralnenix.karaoke.interfaces.json.IJson;

public interface ISoundModel extends IModel {

    public String getEffectName();

    public String getEffectParamas();

    public int getEffectNums();

    public int getTune();

    public int getVocal();

    public int getSound();

    public int getAccompany();

    public boolean getHeadphone();

    public int getUserId();

    public int getNewType();

    public SoundTipsModel getSoundTips();

    public String getSid();

    public String getModeltype();

    public void parsSoundTipsJson(IJson json);


}

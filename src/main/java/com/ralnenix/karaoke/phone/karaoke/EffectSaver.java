package com.ralnenix.karaoke.phone.karaoke;

import android.app.Activity;

import com.ralnenix.karaoke.impls.model.TKE_EffectModel;
import com.ralnenix.karaoke.util.EffectManager;

/**
 * Stores a tuned Type-C effect: in place over its own index, or as a new effect at the index the
 * caller gave it. A sync then sends it to the server, and the callback hears the saved name.
 */
public class EffectSaver {
    private final Activity activity;
    private final ConfirmCallback callback;

    public EffectSaver(Activity activity, ConfirmCallback callback) {
        this.activity = activity;
        this.callback = callback;
    }

    public void save(TKE_EffectModel effect, boolean inPlace) {
        String json = effect.buildJsonString();
        if (inPlace) {
            EffectManager.saveEffect(activity, effect.index, json);
        } else {
            EffectManager.addEffectAt(activity, json, effect.index);
        }
        EffectManager.syncEffects(activity);
        callback.onResult(true, effect.getName(), inPlace);
    }
}

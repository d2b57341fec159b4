package com.ralnenix.karaoke.phone.karaoke;

import android.app.Activity;
import android.text.TextUtils;

import com.ralnenix.kalaok.R;
import com.ralnenix.karaoke.impls.model.TKE_EffectModel;
import com.ralnenix.karaoke.impls.model.VoiceModel;
import com.ralnenix.karaoke.util.EffectManager;

/**
 * Deletes and renames the personal Type-C effects of the sound manager. The change is stored
 * at once; an effect already on the server is queued for deletion there, and a sync sends the
 * queues. The result goes back to the callback with the item position.
 */
public class VoiceEffectPresenter {
    private final Activity activity;
    private final ResultCallback callback;

    public VoiceEffectPresenter(Activity activity, ResultCallback callback) {
        this.activity = activity;
        this.callback = callback;
    }

    public void deleteVoice(int position, VoiceModel model) {
        EffectManager.removeEffect(activity, model.index);
        if (model instanceof TKE_EffectModel && ((TKE_EffectModel) model).isUpload) {
            EffectManager.addToDeleteList(activity, ((TKE_EffectModel) model).serverId);
        }
        EffectManager.syncEffects(activity);
        callback.onSuccess(position, true, model.getName());
    }

    /**
     * A blank name keeps the current one; the effect is stored again either way.
     */
    public void renameVoice(int position, String name, VoiceModel model) {
        if (!TextUtils.isEmpty(name)) {
            model.setName(name);
        }
        EffectManager.saveEffect(activity, model.index, ((TKE_EffectModel) model).buildJsonString());
        EffectManager.syncEffects(activity);
        callback.onSuccess(position, false, activity.getString(R.string.edit_succ));
    }
}

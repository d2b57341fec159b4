package com.ralnenix.karaoke.impls.controller.karaoke;

import android.content.Context;

import com.ralnenix.karaoke.impls.model.VoiceModel;
import com.ralnenix.karaoke.interfaces.controller.karaoke.IKaraokeSoundDialogController;
import com.ralnenix.libs.EffectMode;

/**
 * Builds the effect entries of the sound dialog: one voice per name, with its normal and pressed
 * icons, the one whose mode is the current mode marked selected. Each entry is handed to the
 * listener in order.
 */
public class EffectController implements IKaraokeSoundDialogController {
    private IKaraokeSoundDialogListener listener;

    @Override
    public void applySoundSettings(Context context, String[] effectNames, EffectMode mode, int[] effectValues, int[] ymeiSeq, EffectMode[] modes) {
        if (listener == null) {
            return;
        }
        for (int i = 0; i < effectNames.length && i < modes.length; i++) {
            VoiceModel voice = new VoiceModel();
            voice.index = i;
            voice.setName(effectNames[i]);
            voice.setMode(modes[i]);
            voice.setImgId(effectValues[i], ymeiSeq[i]);
            voice.setIsSelect(modes[i] == mode);
            listener.onVoiceSelected(voice);
        }
    }

    @Override
    public void setSoundDialogListener(IKaraokeSoundDialogListener listener) {
        this.listener = listener;
    }

    @Override
    public void init() {
    }

    @Override
    public void release() {
        listener = null;
    }
}

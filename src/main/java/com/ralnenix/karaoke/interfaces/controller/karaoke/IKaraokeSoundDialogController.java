/*
 * Declares the contract for the karaoke sound dialog: the dialog pushes the chosen effect names,
 * values and modes into the controller, and a registered listener hears which voice was selected.
 */
package com.ralnenix.karaoke.interfaces.controller.karaoke;

import android.content.Context;

import com.ralnenix.karaoke.impls.model.VoiceModel;
import com.ralnenix.karaoke.interfaces.controller.IBaseController;
import com.ralnenix.libs.EffectMode;

public interface IKaraokeSoundDialogController extends IBaseController{

    /**
     * 设置音量弹窗之后需要反馈的数据
     */
    public void applySoundSettings(Context context, String[] effectNames, EffectMode mode, int[] effectValues, int[] ymeiSeq, EffectMode[] modes);

    public void setSoundDialogListener(IKaraokeSoundDialogListener listener);

    public interface IKaraokeSoundDialogListener{

        public void onVoiceSelected(VoiceModel voiceModel);
    }

}

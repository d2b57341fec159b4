/*
 * Exposes ten strings for the help page, read on top of the base result: two call tips, four
 * advert fields, and four device tip values.
 */
package com.ralnenix.karaoke.interfaces.business.typec;

import com.ralnenix.karaoke.interfaces.business.base.IBaseBusinessResult;

/**
 * The texts of the sound-card help page.
 */
public interface IGetSoundMessageResult extends IBaseBusinessResult {

    String getCallOpenTip();

    String getCallCloseTip();

    String getAdText();

    String getAdClickText();

    String getAdImg();

    String getAdClickUrl();

    String getDeviceTipImg();

    String getDeviceTipButtonText();

    String getDeviceInsertTip();

    String getDeviceUninsertTip();
}

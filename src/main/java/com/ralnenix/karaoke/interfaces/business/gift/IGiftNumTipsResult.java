/*
 * Result of IGiftBusiness.getGiftNumTips, holding the gift-number tips as a list of
 * IGiftNumTipsModel entries.
 */
package com.ralnenix.karaoke.interfaces.business.gift;

import com.ralnenix.karaoke.interfaces.business.base.IBaseBusinessResult;
import com.ralnenix.karaoke.interfaces.model.IGiftNumTipsModel;

import java.util.ArrayList;

public interface IGiftNumTipsResult extends IBaseBusinessResult {
    public ArrayList<IGiftNumTipsModel> getTips();
}

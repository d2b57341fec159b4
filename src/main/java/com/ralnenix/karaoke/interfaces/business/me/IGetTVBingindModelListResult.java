/*
 * Result of the TV binding list request, which takes no arguments and returns the bound entries as
 * a list of binding models.
 */
package com.ralnenix.karaoke.interfaces.business.me;

import com.ralnenix.karaoke.interfaces.business.base.IBaseBusinessResult;
import com.ralnenix.karaoke.interfaces.model.ITVBingindModel;

import java.util.ArrayList;

public interface IGetTVBingindModelListResult extends IBaseBusinessResult {

    ArrayList<ITVBingindModel> getTVBindingModelList();

}

/*
 * Result of an MV library singer search; singers come back as category models rather than song
 * models.
 */
package com.ralnenix.karaoke.interfaces.business.mvlib;

import com.ralnenix.karaoke.interfaces.business.base.IBaseBusinessResult;
import com.ralnenix.karaoke.interfaces.model.IMvLibCategoryModel;

import java.util.ArrayList;

public interface IMvLibSearchSingerResult extends IBaseBusinessResult{

    ArrayList<IMvLibCategoryModel> getSingers();
}

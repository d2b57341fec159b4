/*
 * Marker result type for MV library categories, adding nothing to the base result.
 */
package com.ralnenix.karaoke.interfaces.business.mvlib;

import com.ralnenix.karaoke.interfaces.business.base.IBaseBusinessResult;

public interface IMvLibCategoryResult extends IBaseBusinessResult{

}

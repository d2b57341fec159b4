/*
 * Result type that getZip hands its listener: the base result plus one IGetZipModel, read through
 * getZipModel.
 */
package com.ralnenix.karaoke.interfaces.business.common;

import com.ralnenix.karaoke.interfaces.business.base.IBaseBusinessResult;
import com.ralnenix.karaoke.interfaces.model.IGetZipModel;

public interface IGetZipResult  extends IBaseBusinessResult{
    IGetZipModel getZipModel();
}

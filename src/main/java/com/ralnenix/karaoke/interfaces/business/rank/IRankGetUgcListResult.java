/*
 * Result of a ranked works request, exposing the works as a list of community UGC models.
 */
package com.ralnenix.karaoke.interfaces.business.rank;

import com.ralnenix.karaoke.interfaces.business.base.IBaseBusinessResult;
import com.ralnenix.karaoke.interfaces.model.ICommunityUgcModel;

import java.util.ArrayList;

public interface IRankGetUgcListResult extends IBaseBusinessResult {
    ArrayList<ICommunityUgcModel> getUgcList();
}

/*
 * Main-page query result: one page of INewMainPageModel entries plus a total count and the current
 * page number.
 */
package com.ralnenix.karaoke.interfaces.business.community;

import com.ralnenix.karaoke.interfaces.business.base.IBaseBusinessResult;
import com.ralnenix.karaoke.interfaces.model.INewMainPageModel;

import java.util.ArrayList;

public interface INewMainPageBusinessResult extends IBaseBusinessResult {

    public ArrayList<INewMainPageModel> getMainPageModels();

    public int getTotalCount();

    public int getCurrentPage();
}

/*
 * Result type that getWorksList delivers. getWorks returns IWorksListModel items, the type the
 * home page works use.
 */
package com.ralnenix.karaoke.interfaces.business.community;

import com.ralnenix.karaoke.interfaces.business.base.IBaseBusinessResult;
import com.ralnenix.karaoke.interfaces.model.IWorksListModel;

import java.util.ArrayList;

public interface IGetWorksListResult  extends IBaseBusinessResult{

    ArrayList<IWorksListModel> getWorks();
}

/*
 * Result of the level task request in the me business, holding the list of level task models.
 */
package com.ralnenix.karaoke.interfaces.business.me;

import com.ralnenix.karaoke.interfaces.business.base.IBaseBusinessResult;
import com.ralnenix.karaoke.interfaces.model.ILevelTaskModle;

import java.util.ArrayList;

public interface ILevelTaskResult extends IBaseBusinessResult {
    ArrayList<ILevelTaskModle> getLevelTaskList();
}

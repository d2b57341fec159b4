/*
 * Result of the store list request, returning concrete StoreModle items rather than a model
 * interface.
 */
package com.ralnenix.karaoke.interfaces.business.me;

import com.ralnenix.karaoke.impls.model.StoreModle;
import com.ralnenix.karaoke.interfaces.business.base.IBaseBusinessResult;

import java.util.ArrayList;

public interface IStoreResult extends IBaseBusinessResult {
    ArrayList<StoreModle> getStoreList();

}

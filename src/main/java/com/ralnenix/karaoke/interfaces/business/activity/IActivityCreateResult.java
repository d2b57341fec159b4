/*
 * Result of createActivity, adding the created activity's model on top of the base result fields.
 */
package com.ralnenix.karaoke.interfaces.business.activity;

import com.ralnenix.karaoke.interfaces.business.base.IBaseBusinessResult;
import com.ralnenix.karaoke.interfaces.model.IActivityCreateModel;

public interface IActivityCreateResult extends IBaseBusinessResult {
    IActivityCreateModel getModel();
}

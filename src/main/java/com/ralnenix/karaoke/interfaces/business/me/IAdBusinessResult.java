/*
 * Result of the advert list request in the me business, carrying the adverts as a list of advert
 * models.
 */
package com.ralnenix.karaoke.interfaces.business.me;

import com.ralnenix.karaoke.interfaces.business.base.IBaseBusinessResult;
import com.ralnenix.karaoke.interfaces.model.IAdvertModel;

import java.util.ArrayList;

public interface IAdBusinessResult extends IBaseBusinessResult {
    ArrayList<IAdvertModel> getAdvertList();


}

/*
 * Returns the users of an offer call as a list of offer-user models, beside the base business
 * result fields.
 */
package com.ralnenix.karaoke.interfaces.business.live;

import com.ralnenix.karaoke.interfaces.business.base.IBaseBusinessResult;
import com.ralnenix.karaoke.interfaces.model.IOfferUserModel;

import java.util.ArrayList;

/**
 * Reply of an offer call.
 */
public interface IOfferBusinessResult extends IBaseBusinessResult {

    ArrayList<IOfferUserModel> getList();
}

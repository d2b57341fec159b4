/*
 * Returns the photos as one list of photo models, read on top of the base business result.
 */
package com.ralnenix.karaoke.interfaces.business.user;

import com.ralnenix.karaoke.interfaces.business.base.IBaseBusinessResult;
import com.ralnenix.karaoke.interfaces.model.IUserPhotoModel;

import java.util.ArrayList;

/**
 * A user's photos.
 */
public interface IUserGetPhotoListResult extends IBaseBusinessResult {

    ArrayList<IUserPhotoModel> getPhotos();
}

package com.ralnenix.karaoke.interfaces.business.upfile;

import com.ralnenix.karaoke.interfaces.business.base.IBaseBusinessResult;

/**
 * The address of an uploaded image.
 */
public interface IUpImageResult extends IBaseBusinessResult {

    String getImgUrl();

    String getAlbumImage();

    String getAlbumSmall();
}

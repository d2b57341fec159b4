package com.ralnenix.kalaoke.interfaces.business.yy;

import com.ralnenix.kalaoke.interfaces.model.yy.IYYGiftModel;

import java.util.List;

/**
 * Gifts sent in a YY room.
 */
public interface IGiftsResult {

    List<IYYGiftModel> getGifts();
}

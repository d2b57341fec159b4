/*
 * Callback for gift lists, delivered either one page at a time with the last page number or all at
 * once.
 */
package com.ralnenix.karaoke.phone.newlives;

import com.ralnenix.karaoke.interfaces.model.ILiveGiftModel;

import java.util.ArrayList;

public interface GiftListCallback {
    public void onGiftsPageLoaded(ArrayList<ILiveGiftModel> gifts, int lastPage);
    public void onGiftsLoaded(ArrayList<ILiveGiftModel> gifts);
}

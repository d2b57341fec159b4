package com.ralnenix.kalaoke.interfaces.business.yy;

import com.ralnenix.kalaoke.impls.model.yy.CombiPropsModel;
import com.ralnenix.kalaoke.impls.model.yy.FreePropsModel;
import com.ralnenix.kalaoke.interfaces.model.yy.GiftModel2;

import java.util.List;

/**
 * Downloads and reads the gift config of a YY room: paid gifts, free props and combos.
 */
public interface IYYGiftConfigLoader {

    interface Listener {
        void onGiftsLoaded(List<GiftModel2> gifts);
    }

    void setListener(Listener listener);

    void downloadConfig(String url, String configFileStr);

    List<GiftModel2> getPaidProps();

    List<FreePropsModel> getFreeProps();

    List<CombiPropsModel> getCombiProps();
}

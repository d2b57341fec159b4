package com.ralnenix.kalaoke.interfaces.business.yy;

import java.util.List;

/**
 * The mic order (maixu) push of a YY room: who sings now and who is queued.
 */
public interface ISongListResult {

    List<String> getMicList();

    List<String> getChorusList();

    boolean hasMicUser();
}

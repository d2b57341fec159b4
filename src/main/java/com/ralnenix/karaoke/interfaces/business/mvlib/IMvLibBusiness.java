/*
 * Declares MV library searches for singers and songs by keyword with a start offset and count,
 * each delivering a typed result to a listener, plus a cancel call.
 */
package com.ralnenix.karaoke.interfaces.business.mvlib;

import com.ralnenix.karaoke.interfaces.business.base.IBusinessListener;

public interface IMvLibBusiness {

    void searchMvLibSinger(String keyword, int start, int num, IBusinessListener<IMvLibSearchSingerResult> iBusinessListener, Object data);

    void searchMvLib(String keyword, int start, int num, IBusinessListener<IMvLibSearchResult> iBusinessListener, Object data);

    void cancel();
}

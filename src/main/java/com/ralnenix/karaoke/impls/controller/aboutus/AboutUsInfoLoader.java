/*
 * Calls the me business's getOrderList, builds an AboutUsInfo from the reply's data object and
 * hands it to the current listener. The listener is read when the reply arrives, not when load is
 * called.
 */
package com.ralnenix.karaoke.impls.controller.aboutus;

import com.ralnenix.karaoke.impls.business.me.ModelDataResult;
import com.ralnenix.karaoke.impls.model.AboutUsInfo;
import com.ralnenix.karaoke.interfaces.business.base.IBusinessListener;
import com.ralnenix.karaoke.interfaces.datasource.IDataSourceError;
import com.ralnenix.karaoke.phone.business.BusinessProvider;

/**
 * Loads the about page's contact lines from the phone configuration the server keeps (its "data"
 * object). After cancel the listener hears nothing more; a failed load leaves the defaults.
 */
public class AboutUsInfoLoader {

    public interface OnLoadedListener {
        void onLoaded(AboutUsInfo info);
    }

    private OnLoadedListener listener;

    public void setOnLoadedListener(OnLoadedListener listener) {
        this.listener = listener;
    }

    public void load() {
        BusinessProvider.getMeBusiness().getOrderList(new IBusinessListener<ModelDataResult>() {
            @Override
            public void onLoading(Object tag) {
            }

            @Override
            public void onLoadComplete(ModelDataResult result, Object tag) {
                // Nothing is delivered when no listener is set, or when the reply has no model or
                // no data, so the listener only ever gets parsed info.
                if (listener != null && result.model != null && result.model.getData() != null) {
                    AboutUsInfo info = new AboutUsInfo();
                    info.parseJson(result.model.getData());
                    listener.onLoaded(info);
                }
            }

            @Override
            public void onLoadFailed(IDataSourceError error, Object tag) {
            }
        }, null);
    }

    /**
     * Only drops the listener; a request already sent still completes, and its reply is then
     * ignored.
     */
    public void cancel() {
        listener = null;
    }
}

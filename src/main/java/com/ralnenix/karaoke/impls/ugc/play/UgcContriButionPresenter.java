package com.ralnenix.karaoke.impls.ugc.play;

import com.ralnenix.karaoke.data.KaraokeFactory;
import com.ralnenix.karaoke.interfaces.business.base.IBusinessListener;
import com.ralnenix.karaoke.interfaces.business.ugc.IUgcGetGiftByUserResult;
import com.ralnenix.karaoke.interfaces.business.ugc.IUgcGetVipListResult;
import com.ralnenix.karaoke.interfaces.controller.ugc.IUgcContriButionController;
import com.ralnenix.karaoke.interfaces.datasource.IDataSourceError;
import com.ralnenix.karaoke.interfaces.model.IUgcContriButionModel;
import com.ralnenix.karaoke.interfaces.model.IUgcVipModel;

import java.util.ArrayList;

/**
 * The contributions to a work: type 1 is the VIP ranking of its givers, type 2 the signed-in
 * user's own gifts to it. A giver of the ranking can be opened to the gifts they gave.
 */
public class UgcContriButionPresenter implements IUgcContriButionController {
    static final int PAGE_SIZE = 20;

    final int workId;
    final int type;
    Listener listener;

    public interface Listener {
        void onFailed(String msg);

        void onLoaded(ArrayList<IUgcContriButionModel> models, Object obj);

        void onStart();

        void onGiftDetailsLoaded(ArrayList<IUgcVipModel> models, Object obj, int position);
    }

    public UgcContriButionPresenter(int workId, int type) {
        this.workId = workId;
        this.type = type;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    @Override
    public void init() {
        load();
    }

    public void load() {
        load(0, "load");
    }

    public void refresh() {
        load(0, "refresh");
    }

    public void loadMore(int start) {
        load(start, "more");
    }

    void load(int start, Object tag) {
        KaraokeFactory.getInstance().getBusinessFactory().getUgcBusiness().getUgcVipList(type, start, PAGE_SIZE, workId,
                new IBusinessListener<IUgcGetVipListResult>() {
                    @Override
                    public void onLoading(Object tag) {
                        if (listener != null)
                            listener.onStart();
                    }

                    @Override
                    public void onLoadComplete(IUgcGetVipListResult result, Object tag) {
                        if (listener != null)
                            listener.onLoaded(result.getContributions(), tag);
                    }

                    @Override
                    public void onLoadFailed(IDataSourceError error, Object tag) {
                        if (listener != null)
                            listener.onFailed(error.getErrorMessage());
                    }
                }, tag);
    }

    /**
     * The gifts the user userId gave to the work, for the row at position.
     */
    public void loadGiftDetails(final int position, int userId, int workId, int sort, int start, Object tag) {
        KaraokeFactory.getInstance().getBusinessFactory().getUgcBusiness().getUgcGiftByUser(userId, workId, sort, start,
                PAGE_SIZE, new IBusinessListener<IUgcGetGiftByUserResult>() {
                    @Override
                    public void onLoading(Object tag) {
                    }

                    @Override
                    public void onLoadComplete(IUgcGetGiftByUserResult result, Object tag) {
                        if (listener != null)
                            listener.onGiftDetailsLoaded(result.getGifts(), tag, position);
                    }

                    @Override
                    public void onLoadFailed(IDataSourceError error, Object tag) {
                        if (listener != null)
                            listener.onFailed(error.getErrorMessage());
                    }
                }, tag);
    }

    @Override
    public void release() {
        listener = null;
    }
}

/*
 * Plugs the VIP list call into ListenedPagesController. Each page's request is built from workId,
 * type and the start offset, and models() takes the contribution rows from the answer for the
 * listener's onLoaded. The gifts of one giver come from a separate request. Its answer goes to
 * onGiftDetailsLoaded with the row position, and its failure goes to the same onFailed that page
 * loads use.
 */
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
public class UgcContriButionPresenter extends ListenedPagesController<IUgcGetVipListResult, IUgcContriButionModel, UgcContriButionPresenter.Listener>
        implements IUgcContriButionController {
    final int workId;
    /**
     * 1 or 2, passed to the server as the list type.
     */
    final int type;

    public interface Listener extends PageListener<IUgcContriButionModel> {
        void onGiftDetailsLoaded(ArrayList<IUgcVipModel> models, Object obj, int position);
    }

    public UgcContriButionPresenter(int workId, int type) {
        this.workId = workId;
        this.type = type;
    }

    @Override
    protected void request(int start, IBusinessListener<IUgcGetVipListResult> businessListener, Object tag) {
        // The arguments go in the order type, start, PAGE_SIZE, then workId.
        KaraokeFactory.getInstance().getBusinessFactory().getUgcBusiness().getUgcVipList(type, start, PAGE_SIZE, workId,
                businessListener, tag);
    }

    @Override
    ArrayList<IUgcContriButionModel> models(IUgcGetVipListResult result) {
        return result.getContributions();
    }

    /**
     * The gifts the user userId gave to the work, for the row at position.
     */
    public void loadGiftDetails(final int position, int userId, int workId, int sort, int start, Object tag) {
        // The workId parameter shadows the field, so the request uses the id passed in, not the
        // presenter's work.
        KaraokeFactory.getInstance().getBusinessFactory().getUgcBusiness().getUgcGiftByUser(userId, workId, sort, start,
                PAGE_SIZE, new IBusinessListener<IUgcGetGiftByUserResult>() {
                    // Left empty, so the listener hears no onStart for a gift detail load.
                    @Override
                    public void onLoading(Object tag) {
                    }

                    @Override
                    public void onLoadComplete(IUgcGetGiftByUserResult result, Object tag) {
                        // position is captured so the answer can be matched to the row that asked
                        // for it, even when several loads overlap.
                        if (listener != null)
                            listener.onGiftDetailsLoaded(result.getGifts(), tag, position);
                    }

                    @Override
                    public void onLoadFailed(IDataSourceError error, Object tag) {
                        // Uses the same onFailed as page loads, so the listener cannot tell which
                        // request failed.
                        if (listener != null)
                            listener.onFailed(error.getErrorMessage());
                    }
                }, tag);
    }
}

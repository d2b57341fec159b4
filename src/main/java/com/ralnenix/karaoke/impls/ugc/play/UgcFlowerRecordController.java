package com.ralnenix.karaoke.impls.ugc.play;

import com.ralnenix.karaoke.data.KaraokeFactory;
import com.ralnenix.karaoke.interfaces.business.base.IBusinessListener;
import com.ralnenix.karaoke.interfaces.business.ugc.IUgcGetFlowerListResult;
import com.ralnenix.karaoke.interfaces.controller.ugc.IUgcFlowerRecordSubController;
import com.ralnenix.karaoke.interfaces.datasource.IDataSourceError;
import com.ralnenix.karaoke.interfaces.model.IUgcFlowerModel;

import java.util.ArrayList;

/**
 * The flowers given to a work, a page of 20 at a time. The sub-controller listener gives the
 * list's order (getFlowerCount) and the work id (getRecordCount).
 */
public class UgcFlowerRecordController implements IUgcFlowerRecordSubController {
    static final int PAGE_SIZE = 20;

    IUgcFlowerRecordSubControllerListeren subListener;
    Listener listener;

    public interface Listener {
        void onFailed(String msg);

        void onLoaded(ArrayList<IUgcFlowerModel> datas, Object obj);

        void onStart();
    }

    public void setSubControllerListener(IUgcFlowerRecordSubControllerListeren subListener) {
        this.subListener = subListener;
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
        KaraokeFactory.getInstance().getBusinessFactory().getUgcBusiness().getUgcFlowerList(subListener.getRecordCount(),
                subListener.getFlowerCount(), start, PAGE_SIZE, new IBusinessListener<IUgcGetFlowerListResult>() {
                    @Override
                    public void onLoading(Object tag) {
                        if (listener != null)
                            listener.onStart();
                    }

                    @Override
                    public void onLoadComplete(IUgcGetFlowerListResult result, Object tag) {
                        if (listener != null)
                            listener.onLoaded(result.getFlowers(), tag);
                    }

                    @Override
                    public void onLoadFailed(IDataSourceError error, Object tag) {
                        if (listener != null)
                            listener.onFailed(error.getErrorMessage());
                    }
                }, tag);
    }

    /**
     * Opens the home page of a giver (selfId is the signed-in user).
     */
    public void openUserPage(int selfId, int userId, int isAttest, String name) {
        subListener.getPageSwitcher().showPageWithThreeStrings(userId, name, "", "");
    }

    @Override
    public void release() {
        listener = null;
    }
}

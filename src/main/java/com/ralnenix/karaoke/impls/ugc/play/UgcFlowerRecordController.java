package com.ralnenix.karaoke.impls.ugc.play;

import com.ralnenix.karaoke.data.KaraokeFactory;
import com.ralnenix.karaoke.interfaces.business.base.IBusinessListener;
import com.ralnenix.karaoke.interfaces.business.ugc.IUgcGetFlowerListResult;
import com.ralnenix.karaoke.interfaces.controller.ugc.IUgcFlowerRecordSubController;
import com.ralnenix.karaoke.interfaces.model.IUgcFlowerModel;

import java.util.ArrayList;

/**
 * The flowers given to a work, a page of 20 at a time. The sub-controller listener gives the
 * list's order (getFlowerCount) and the work id (getRecordCount).
 */
public class UgcFlowerRecordController extends ListenedPagesController<IUgcGetFlowerListResult, IUgcFlowerModel, UgcFlowerRecordController.Listener>
        implements IUgcFlowerRecordSubController {
    IUgcFlowerRecordSubControllerListeren subListener;

    public interface Listener extends PageListener<IUgcFlowerModel> {
    }

    public void setSubControllerListener(IUgcFlowerRecordSubControllerListeren subListener) {
        this.subListener = subListener;
    }

    @Override
    protected void request(int start, IBusinessListener<IUgcGetFlowerListResult> businessListener, Object tag) {
        KaraokeFactory.getInstance().getBusinessFactory().getUgcBusiness().getUgcFlowerList(subListener.getRecordCount(),
                subListener.getFlowerCount(), start, PAGE_SIZE, businessListener, tag);
    }

    @Override
    ArrayList<IUgcFlowerModel> models(IUgcGetFlowerListResult result) {
        return result.getFlowers();
    }

    /**
     * Opens the home page of a giver (selfId is the signed-in user).
     */
    public void openUserPage(int selfId, int userId, int isAttest, String name) {
        subListener.getPageSwitcher().showPageWithThreeStrings(userId, name, "", "");
    }
}

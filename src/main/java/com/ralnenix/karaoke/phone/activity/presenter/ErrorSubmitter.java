package com.ralnenix.karaoke.phone.activity.presenter;

import com.ralnenix.karaoke.interfaces.business.base.IBaseBusinessResult;
import com.ralnenix.karaoke.interfaces.business.base.IBusinessListener;
import com.ralnenix.karaoke.interfaces.datasource.IDataSourceError;
import com.ralnenix.karaoke.phone.activity.view.ErrorLyricPage;
import com.ralnenix.karaoke.phone.activity.view.ErrorReportPage;
import com.ralnenix.karaoke.phone.business.BusinessProvider;

import java.util.ArrayList;

/**
 * Sends the error report of one page of the song error dialog: the reasons ticked on the page go
 * to the feedback call with the page's type and ids. With nothing ticked the page shows its empty
 * hint and is told it may not submit.
 */
public class ErrorSubmitter {
    private final ErrorLyricPage lyricPage;
    private final ErrorReportPage reportPage;

    public ErrorSubmitter(ErrorLyricPage page) {
        lyricPage = page;
        reportPage = null;
    }

    public ErrorSubmitter(ErrorReportPage page) {
        lyricPage = null;
        reportPage = page;
    }

    public void submit(int type, int code, int subtype) {
        ArrayList<String> selected = lyricPage != null ? lyricPage.getSelectedItems() : reportPage.getSelectedItems();
        boolean canSubmit = !selected.isEmpty();
        if (lyricPage != null)
            lyricPage.canSubmit = canSubmit;
        else
            reportPage.canSubmit = canSubmit;
        if (!canSubmit) {
            if (lyricPage != null)
                lyricPage.showSubmitEmpty(true);
            else
                reportPage.showSubmitEmpty(true);
            return;
        }
        BusinessProvider.getActivityDeleteBusiness().submitErrorInfos(type, code, subtype, selected,
                new IBusinessListener<IBaseBusinessResult>() {
                    @Override
                    public void onLoading(Object tag) {
                    }

                    @Override
                    public void onLoadComplete(IBaseBusinessResult result, Object tag) {
                        if (lyricPage != null)
                            lyricPage.showSubmitSuccess();
                        else
                            reportPage.showSubmitSuccess();
                    }

                    @Override
                    public void onLoadFailed(IDataSourceError error, Object tag) {
                    }
                }, null);
    }
}

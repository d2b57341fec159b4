package com.ralnenix.karaoke.phone.activity.presenter;

import android.text.TextUtils;

import com.ralnenix.karaoke.interfaces.business.base.IBaseBusinessResult;
import com.ralnenix.karaoke.interfaces.business.base.IBusinessListener;
import com.ralnenix.karaoke.interfaces.datasource.IDataSourceError;
import com.ralnenix.karaoke.phone.activity.view.ErrorLyricPage;
import com.ralnenix.karaoke.phone.activity.view.ErrorReportPage;
import com.ralnenix.karaoke.phone.business.BusinessProvider;

import java.util.ArrayList;

/**
 * Sends the error report of one page of the song error dialog: the reasons ticked on the page go
 * to the server with the page's song id (its mode). With nothing ticked the page shows its empty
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
        ArrayList selected = lyricPage != null ? lyricPage.getSelectedItems() : reportPage.getSelectedItems();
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
        int songId = lyricPage != null ? lyricPage.mode : reportPage.mode;
        BusinessProvider.getCommunityBusiness().saveSongError(songId, TextUtils.join(",", selected),
                type + "," + code + "," + subtype, new IBusinessListener<IBaseBusinessResult>() {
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

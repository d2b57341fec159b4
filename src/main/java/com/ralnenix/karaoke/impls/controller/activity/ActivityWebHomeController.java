package com.ralnenix.karaoke.impls.controller.activity;

import android.text.TextUtils;

import com.ralnenix.karaoke.interfaces.controller.activity.IActivityWebHomeController;
import com.ralnenix.karaoke.phone.util.AppHelper;

import java.util.ArrayList;

/**
 * Drives an activity's web page. An activity id without a url opens the activity's page from the
 * unpacked H5 pack; the page holds the web view and loads each url it is handed. The urls loaded
 * here are kept, so back, reload and clear work on them.
 */
public class ActivityWebHomeController implements IActivityWebHomeController {
    private ActivityWebHomeListener listener;
    private final ArrayList<String> history = new ArrayList<>();

    @Override
    public void init() {
    }

    @Override
    public void setListener(ActivityWebHomeListener listener) {
        this.listener = listener;
    }

    @Override
    public void loadUrl(int activityId, String url) {
        if (TextUtils.isEmpty(url))
            url = "file://" + AppHelper.getActivityH5Dir() + "webActivity2.0/action_type.html?activity_id=" + activityId;
        history.add(url);
        listener.onUrlChanged(url);
    }

    /** Opens the work with the given id, as a link in the page asks. */
    @Override
    public void evaluateScript(int ugcId, String data) {
        listener.getPageSwitcher().showPageWithTab(ugcId, 0);
    }

    @Override
    public void goBack() {
        if (!canGoBack())
            return;
        history.remove(history.size() - 1);
        listener.onUrlChanged(history.get(history.size() - 1));
    }

    @Override
    public boolean canGoBack() {
        return history.size() > 1;
    }

    @Override
    public void clearWebView() {
        history.clear();
    }

    @Override
    public void reload() {
        if (!history.isEmpty())
            listener.onUrlChanged(history.get(history.size() - 1));
    }

    @Override
    public void release() {
        history.clear();
    }
}

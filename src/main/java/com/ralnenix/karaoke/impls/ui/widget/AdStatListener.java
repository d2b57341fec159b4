package com.ralnenix.karaoke.impls.ui.widget;

import com.ralnenix.karaoke.impls.model.ActionRecord;

/**
 * Hears that an advert row was shown; the page gathers the records and reports them together.
 */
public interface AdStatListener {
    void onStat(ActionRecord record);
}

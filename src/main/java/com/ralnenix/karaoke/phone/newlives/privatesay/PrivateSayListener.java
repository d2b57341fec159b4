package com.ralnenix.karaoke.phone.newlives.privatesay;

import android.view.View;

public interface PrivateSayListener {
    public void onViewToggled(View view, boolean isExpandable);

    public void onCancel();

    public void onSelected(int index, String content);
}

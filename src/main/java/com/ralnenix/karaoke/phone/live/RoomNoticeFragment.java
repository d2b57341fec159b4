package com.ralnenix.karaoke.phone.live;

import android.os.Bundle;

import com.ralnenix.karaoke.impls.ui.base.UITextView;
import com.ralnenix.karaoke.phone.BaseFragment;

/**
 * Shows a live room's notice, handed in as the "note" argument, to a member who can't edit it.
 */
public class RoomNoticeFragment extends BaseFragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        rootView.setBackgroundColor(-1);
        UITextView noteText = new UITextView(getActivity());
        noteText.setSize(-1, -2);
        noteText.setPadding(36, 36, 36, 36);
        noteText.setText(getArguments() == null ? "" : getArguments().getString("note", ""));
        rootView.addChild(noteText);
    }
}

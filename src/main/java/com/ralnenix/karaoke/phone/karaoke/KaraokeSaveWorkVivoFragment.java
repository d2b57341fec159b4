package com.ralnenix.karaoke.phone.karaoke;

import com.ralnenix.karaoke.impls.prefs.FileEncodeProcessor;
import com.ralnenix.karaoke.interfaces.utils.IEncodeProcessor;

/**
 * The save page on vivo phones. There the take is recorded as AAC already, so saving moves the
 * file into place instead of encoding it.
 */
public class KaraokeSaveWorkVivoFragment extends KaraokeSaveWorkFragment {

    @Override
    protected IEncodeProcessor createEncodeProcessor() {
        return new FileEncodeProcessor(getActivity());
    }
}

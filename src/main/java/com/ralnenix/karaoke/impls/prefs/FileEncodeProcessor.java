/*
 * Encode step that moves the source file to the output path by renaming instead of encoding, then
 * reports completion through onStart when a listener is set.
 */
package com.ralnenix.karaoke.impls.prefs;

import android.content.Context;

import com.ralnenix.karaoke.interfaces.utils.IEncodeProcessor;

import java.io.File;

public class FileEncodeProcessor extends EncodeProcessor implements
        IEncodeProcessor {

    public FileEncodeProcessor(Context context) {
        super(context);
        finished = true;
    }

    @Override
    public void start() {
        System.out.println("updatecompserprogressstart_precess");
        File songFile = new File(sourcePath);
        if (songFile.exists()) {
            songFile.renameTo(new File(outputPath));
        }
        if (listener != null) listener.onStart();
    }

}

package com.ralnenix.karaoke.impls.play.camera.audio;

import com.ralnenix.libs.LoopBuffer;

/**
 * The source of an a-cappella song (no accompaniment): its accompaniment LoopBuffer is kept fed
 * with silence, so the engines run their clock and recording as for any song, up to the 30
 * minutes a recording may last.
 */
public class QingChangPlayEngine extends AccompanyPcmSource {
    private static final int LIMIT_MS = 30 * 60 * 1000;

    public QingChangPlayEngine(onPreparePCMListener listener) {
        super(listener);
        final long loop = accompanyHandle;
        LoopBuffer.retain(loop);
        new Thread(new Runnable() {
            @Override
            public void run() {
                byte[] silence = new byte[BLOCK];
                if (QingChangPlayEngine.this.listener != null) {
                    QingChangPlayEngine.this.listener.onDataPrepareComplete((int) (LIMIT_MS * BYTES_PER_MS) & ~3);
                }
                while (!stopped) {
                    if (LoopBuffer.put(silence, silence.length, loop) != 0) sleep();
                }
                LoopBuffer.release(loop);
            }
        }, "qingchang-source").start();
    }
}

/*
 * Applies an effect to a raw audio file on a background thread and writes the result to a second
 * file, reporting progress and a result code through DoEquaListener. A call to doEqua stores the
 * mode, paths and tag in fields and starts run on a new thread. run sets up a native effect
 * instance for the mode and streams the source through it in 2048-byte blocks, or through a plain
 * conversion for NONE. It then posts messages to a Handler built in the constructor, which calls
 * the listener on the constructing thread. cancel sets a volatile flag that the read loop and the
 * handler both check.
 */
package com.ralnenix.common.avtools;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.ralnenix.karaoke.util.EffectHelper;
import com.ralnenix.libs.AudioReverb;
import com.ralnenix.libs.AudioUtil;
import com.ralnenix.libs.EffectMode;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

import org.json.JSONArray;
import org.json.JSONObject;

public class DoEqua implements Runnable {

    private Context context;
    private DoEquaListener listener;
    /**
     * Volatile because cancel runs on a different thread from run. Once this is true, the handler
     * also stops forwarding messages.
     */
    volatile boolean isStop = false;
    /**
     * These work buffers are reallocated on every run. The output buffer is twice the input block
     * because each processed block writes length*2 bytes.
     */
    private byte[] inData, ResultofMix;
    private EffectMode mode = EffectMode.CONCERT;
    private String source, target;
    /**
     * Byte count of the latest read. It is stored as a field, but only run uses it.
     */
    private int length = 0;
    Handler handler;

    public DoEqua(final Context context, DoEquaListener listener) {
        this.context = context;
        this.listener = listener;
        // The no-argument Handler binds to the Looper of the thread running the constructor. The
        // object must therefore be built on a thread that has one, and the listener callbacks run
        // on that thread.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                try {
                    // After cancel, progress and completion messages are both dropped, so a
                    // cancelled job never reaches onYinXiaoComplete.
                    if (DoEqua.this.listener == null || isStop) {
                        return;
                    }
                    switch (msg.what) {
                        // what 0 carries the percentage as a String. what 1 carries an Integer
                        // result: 1 for a finished run, 0 for cancel or any exception.
                        case 0:
                            String percent = (String) msg.obj;
                            DoEqua.this.listener.onYinXiaoProgress(percent);
                            break;
                        case 1:
                            Integer res = (Integer) msg.obj;
                            // tag is read when the message is handled, not when it was posted. A
                            // later doEqua call can therefore change the tag reported for an
                            // earlier job.
                            DoEqua.this.listener.onYinXiaoComplete(res, tag);
                            break;
                    }
                    super.handleMessage(msg);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
    }

    /**
     * Only sets the flag. The worker stops at its next per-block check, and whatever was already
     * written to the target file stays there.
     */
    public void cancel() {
        isStop = true;
    }

    public interface DoEquaListener {
        void onYinXiaoProgress(String progress);

        void onYinXiaoComplete(int result, String tag);
    }

    /**
     * Each call starts a new thread on this same instance, so overlapping jobs share the mode,
     * paths, tag and buffers.
     */
    public void doEqua(EffectMode mode, String source, String target, String tag) {
        this.source = source;
        this.target = target;
        this.mode = mode;
        this.tag = tag;
        new Thread(this).start();
    }

    String tag;

    /**
     * Reuses source and target from an earlier four-argument call. If there was none, target is
     * null, new File throws, and the job reports 0.
     */
    public void doEqua(EffectMode mode, String tag) {
        this.mode = mode;
        this.tag = tag;
        new Thread(this).start();
    }

    @Override
    public void run() {

        FileInputStream input = null;
        FileOutputStream output = null;
        // Handle to the native effect instance. It stays 0 for NONE, and the catch block destroys
        // it only when it is non-zero.
        long ptr = 0;
        try {
            File file = new File(target);
            // Any earlier output at the target path is removed before processing starts.
            if (file.exists()) {
                file.delete();
            }
            inData = new byte[2048];
            ResultofMix = new byte[inData.length * 2];

            int[] reveabFtr;
            int[] eqMap;
            // NONE skips native setup entirely and later takes the AudioUtil path instead of
            // AudioReverb.process.
            if (this.mode != EffectMode.NONE) {
                ptr = AudioReverb.init(context);
            }

            // Each preset mode passes the first two rows of EffectHelper.presetParams(mode) as the
            // reverb and equalizer arrays.
            if (this.mode == EffectMode.STUDIO) {
                int[][] params = EffectHelper.presetParams(this.mode);
                AudioReverb.setEffectCustomPhone(params[0], params[1], ptr);
            } else if (this.mode == EffectMode.CONCERT) {
                int[][] params = EffectHelper.presetParams(this.mode);
                AudioReverb.setEffectCustomPhone(params[0], params[1], ptr);
            } else if (this.mode == EffectMode.OPERA) {
                int[][] params = EffectHelper.presetParams(this.mode);
                AudioReverb.setEffectCustomPhone(params[0], params[1], ptr);
            } else if (this.mode == EffectMode.BAR) {
                int[][] params = EffectHelper.presetParams(this.mode);
                AudioReverb.setEffectCustomPhone(params[0], params[1], ptr);
            } else if (this.mode == EffectMode.KTV) {
                int[][] params = EffectHelper.presetParams(this.mode);
                AudioReverb.setEffectCustomPhone(params[0], params[1], ptr);
            } else if (this.mode == EffectMode.VALLEY) {
                int[][] params = EffectHelper.presetParams(this.mode);
                AudioReverb.setEffectCustomPhone(params[0], params[1], ptr);
            } else if (this.mode == EffectMode.CUSTOM) {
                // The custom modes read the saved effect JSON with keys disvalue, gainvalue,
                // reverbs and equalizers. Array slots with no JSON value stay 0. A missing key,
                // more than 10 reverb values or more than 12 equalizer values throws, which
                // reaches the catch block and reports 0.
                String selectkey = EffectHelper.getSelectedEffectJson(context);
                JSONObject job = new JSONObject(selectkey);
                int disvalue = job.getInt("disvalue");
                int gainvalue = job.getInt("gainvalue");
                int[] arrays = new int[12];
                reveabFtr = new int[10];
                eqMap = null;
                eqMap = new int[]{gainvalue, disvalue};
                JSONArray reverbs = job.getJSONArray("reverbs");
                int size = reverbs.length();

                for (int i = 0; i < size; ++i) {
                    reveabFtr[i] = reverbs.getInt(i);
                }

                JSONArray equalizers = job.getJSONArray("equalizers");
                size = equalizers.length();

                for (int i = 0; i < size; ++i) {
                    arrays[i] = equalizers.getInt(i);
                }

                AudioReverb.setEffectCustomPhone(reveabFtr, arrays, ptr);
            } else if (this.mode == EffectMode.CUSTOM_ITEM) {
                String selectdkey = EffectHelper.getSelectedEffectJson(context);
                JSONObject job = new JSONObject(selectdkey);
                int disvalue = job.getInt("disvalue");
                int gainvalue = job.getInt("gainvalue");
                int[] arrays = new int[12];
                reveabFtr = new int[10];
                eqMap = null;
                eqMap = new int[]{gainvalue, disvalue};
                JSONArray reverbs = job.getJSONArray("reverbs");
                int size = reverbs.length();

                for (int i = 0; i < size; ++i) {
                    reveabFtr[i] = reverbs.getInt(i);
                }

                JSONArray equalizers = job.getJSONArray("equalizers");
                size = equalizers.length();

                for (int i = 0; i < size; ++i) {
                    arrays[i] = equalizers.getInt(i);
                }

                AudioReverb.setEffectCustomPhone(reveabFtr, arrays, ptr);
            }

            input = new FileInputStream(new File(source));
            output = new FileOutputStream(file);

            long total = input.available();
            long current = 0;
            int percent = 0;
            int lastProgress = 0;
            while (true) {
                length = input.read(inData, 0, inData.length);
                // The stop flag is checked once per block, so a cancel takes effect within one
                // 2048-byte block.
                if (length > 0 && !isStop) {
                    // A read shorter than the buffer ends the loop before that block is processed,
                    // so only full 2048-byte blocks reach the output.
                    if (length < inData.length)//跳出循环
                    {
                        break;
                    }
                    if (mode == EffectMode.NONE) {
                        AudioUtil.stereoMono(inData, ResultofMix, length, 1);
                        output.write(ResultofMix, 0, length * 2);
                    } else {
                        AudioReverb.process(inData, ResultofMix, length, ptr);
                        output.write(ResultofMix, 0, length * 2);
                    }
                    current += length;
                    // Example: with total 204800 and 10 blocks done, current is 20480 and percent
                    // is 10. A message goes out only when the integer percent rises, so one file
                    // produces at most about 100 progress messages.
                    percent = (int) (current * 100L / total);
                    if (percent > lastProgress) {
                        lastProgress = percent;
                        if (this.handler != null) {
                            this.handler.sendMessage(this.handler.obtainMessage(0, "" + percent));
                        }
                    }

                } else {
                    break;
                }
            }

            // ptr is reset to 0 so that, if a later close throws, the catch block does not destroy
            // the same native instance a second time.
            if (this.mode != EffectMode.NONE) {
                AudioReverb.destroy(ptr);
                ptr = 0;
            }

            if (this.handler != null) {
                // The result is 0 when the loop ended because of cancel and 1 when it ended on a
                // short or empty read.
                if (isStop) {
                    this.handler.sendMessage(this.handler.obtainMessage(1, 0));
                } else {
                    this.handler.sendMessage(this.handler.obtainMessage(1, 1));
                }
            }
            output.close();
            input.close();
        } catch (Exception e) {
            e.printStackTrace();
            // Error path: release the native instance if one was created, close whichever streams
            // were opened, and report 0.
            if (ptr != 0) {
                AudioReverb.destroy(ptr);
            }
            closeQuietly(input);
            closeQuietly(output);
            if (this.handler != null) {
                this.handler.sendMessage(this.handler.obtainMessage(1, 0));
            }
            return;
        }
    }

    /**
     * Ignores a null stream and swallows close failures, so cleanup in the error path cannot
     * throw.
     */
    private static void closeQuietly(Closeable c) {
        if (c == null) {
            return;
        }
        try {
            c.close();
        } catch (Exception ignored) {
        }
    }
}

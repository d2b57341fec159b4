/*
 * Runs a background loop that sends a heartbeat packet through the shared ImConnectionManager
 * every 60 seconds and hands control to the manager's message sink when a beat goes unanswered.
 * The running flag gates both start and the loop. Because of that, stopHeartbeat ends the loop
 * only at its next check, after the current sleep. setHeartbeatInterval forwards its value to the
 * packet model; the loop's own 60-second period does not read it.
 */
package com.ralnenix.karaoke.phone.notification;

import com.ralnenix.karaoke.impls.model.im.ImHeartBeat;
import com.ralnenix.karaoke.interfaces.model.im.IIMHeartBeat;
import com.ralnenix.log.Logger;

// 心跳线程：启动后立即发送心跳，之后每60秒发送一次，上次心跳未得到回应时触发重连
class HeartbeatThread extends Thread {
    private String tag = "Heartbeat";
    private int heartbeatInterval;
    private IIMHeartBeat heartBeat = new ImHeartBeat();
    private int missedCount = 0;
    /**
     * Volatile so that a stopHeartbeat call from another thread is seen by the loop in run.
     */
    private volatile boolean running;

    public void stopHeartbeat() {
        running = false;
        missedCount = 0;
    }

    public void setHeartbeatInterval(int value) {
        heartbeatInterval = value;
        heartBeat.setInterval(heartbeatInterval);
    }

    public void resetMissedCount() {
        missedCount = 0;
        Logger.i("dai", "重置心跳次数-->" + missedCount);
    }

    /**
     * missedCount rises before each send and resetMissedCount clears it on a reply. If it is still
     * above 0 at the next tick, the sink is asked to reconnect after a 0.5 s pause and the thread ends.
     */
    public void run() {
        while (running) {
            Logger.i("dai", "心跳次数-->" + missedCount);
            if (missedCount > 0) {
                if (ImConnectionManager.getInstance().getMessageSink() != null) {
                    Logger.i("dai", "心跳超时-->" + missedCount);
                    try {
                        Thread.sleep(1000 / 2);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    Logger.i("dai", tag + "-->心跳超时-->重新连接");
                    ImConnectionManager.getInstance().getMessageSink().onRefresh();
                    // The thread ends here, and any recovery is left to the sink's onRefresh.
                    running = false;
                    break;
                }
            }
            // Trace: the first pass sees 0, sends and leaves 1. If resetMissedCount has not run
            // within 60 s, the next pass sees 1 and triggers the reconnect.
            ++missedCount;
            ImConnectionManager.getInstance().send(heartBeat.toByteBuffer(), "");
            Logger.i("dai", "发送心跳-->" + missedCount);
            try {
                Thread.sleep(1000 * 60);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void start() {
        if (running) {
            return;
        }
        synchronized (HeartbeatThread.class) {
            if (running) {
                return;
            }
        }
        running = true;
        // Starting from 0 makes the first pass send at once instead of treating the new thread as
        // timed out.
        missedCount = 0;
        super.start();
    }

}

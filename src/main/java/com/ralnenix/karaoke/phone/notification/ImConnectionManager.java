/*
 * Holds one shared connection object that owns the current SocketClient and HeartbeatThread and
 * passes sends through to the socket. connect closes any earlier socket and stops any earlier
 * heartbeat before it starts a new socket thread. The listener set beforehand is handed to each
 * new socket, and a later setMessageListener also updates the live one. SocketClient reads the
 * message sink back from here and calls onRefresh on it to request a reconnect, so the sink must
 * be set before a drop can happen. send and pauseHeartbeat use net and heartbeat with no null
 * check, so connect and startHeartbeat must come first.
 */
package com.ralnenix.karaoke.phone.notification;

import com.ralnenix.karaoke.impls.chatdb.RefreshCallback;
import com.ralnenix.karaoke.interfaces.notification.IMessageListener;
import com.ralnenix.log.Logger;

import java.nio.ByteBuffer;

public class ImConnectionManager {
    private static ImConnectionManager instance;

    /**
     * Creates the single instance lazily under the class lock; the second null check keeps two
     * threads that both saw null from each building one.
     */
    public static ImConnectionManager getInstance() {
        if (instance == null) {
            synchronized (ImConnectionManager.class) {
                if (instance == null) {
                    instance = new ImConnectionManager();
                }
            }
        }
        return instance;
    }

    private ImConnectionManager() {
    }

    private SocketClient net;
    private HeartbeatThread heartbeat;
    private IMessageListener messageListener;

    /**
     * Returns this so it can be chained with connect.
     */
    public ImConnectionManager setMessageListener(IMessageListener messageListener) {
        this.messageListener = messageListener;
        if(net!=null){
            net.setListener(messageListener);
        }
        return this;
    }

    public ImConnectionManager connect(String ip, int port) {
        if(net!=null){
            net.close();
        }
        if(heartbeat!=null){
            heartbeat.stopHeartbeat();
        }
        net = new SocketClient();
        net.setListener(messageListener);
        net.start6(ip,port);
        return this;
    }

    public void startHeartbeat(int heartTime) {
        if(heartbeat!=null){
            heartbeat.stopHeartbeat();
        }
        heartbeat = new HeartbeatThread();
        heartbeat.setHeartbeatInterval(heartTime);
        heartbeat.start();
    }

    RefreshCallback messageSink;

    public void setMessageSink(RefreshCallback messageSink) {
        this.messageSink = messageSink;
    }

    public void send(ByteBuffer buffer,String sessionId) {
        net.send(buffer,sessionId);
    }

    public void stop() {
        if(net!=null){
            Logger.i("dai","stop -->net.close();");
            net.close();
        }
        if(heartbeat!=null){
            Logger.i("dai","stop -->heartbeat.close();");
            heartbeat.stopHeartbeat();
        }
    }

    public void pauseHeartbeat(){
        heartbeat.resetMissedCount();
    }
    public  RefreshCallback getMessageSink(){
        return messageSink;
    }
}

package com.ralnenix.karaoke.phone.notification.polling;

import com.ralnenix.karaoke.impls.json.RequestParams;
import com.ralnenix.karaoke.impls.model.im.ChatMessageModel;
import com.ralnenix.karaoke.interfaces.business.base.IBusinessListener;
import com.ralnenix.karaoke.interfaces.business.chat.ILeaveWordResult;
import com.ralnenix.karaoke.interfaces.datasource.IDataSourceError;
import com.ralnenix.karaoke.interfaces.json.IJson;
import com.ralnenix.karaoke.interfaces.model.im.IBaseHeader;
import com.ralnenix.karaoke.interfaces.notification.IMessageListener;
import com.ralnenix.karaoke.phone.business.BusinessProvider;
import com.ralnenix.karaoke.util.MainThreadDispatcher;
import com.ralnenix.log.Logger;

/**
 * The message path used when the server answers getSocketInfo with type 0. Instead of the IM
 * socket, the new leave words are fetched over HTTP at a fixed interval and handed to the listener
 * as RECEIVER_LEAVE_WORD frames. A message to send goes out as a leave word, and the server's reply
 * comes back as a SEND_LEAVE_WORD_RESP frame carrying the message's chatid and cid.
 */
public class PollingManager {

    /** Time between two fetches. */
    private static final long POLL_INTERVAL_MS = 10000;

    /** Most leave words taken per fetch. */
    private static final int PAGE_LENGTH = 20;

    private static PollingManager instance;

    private IMessageListener messageListener;

    private boolean running;

    /** Bumped on every stop so that a fetch begun before it no longer reschedules. */
    private int generation;

    private final Runnable pollTask = new Runnable() {
        @Override
        public void run() {
            poll();
        }
    };

    public static synchronized PollingManager getInstance() {
        if (instance == null) {
            instance = new PollingManager();
        }
        return instance;
    }

    /** Fetches at once, then every interval until stop. */
    public PollingManager start() {
        stop();
        running = true;
        MainThreadDispatcher.postTask(pollTask);
        return this;
    }

    public void setMessageListener(IMessageListener listener) {
        this.messageListener = listener;
    }

    public void stop() {
        running = false;
        generation++;
        MainThreadDispatcher.cancelTask(pollTask);
    }

    private void poll() {
        if (!running) {
            return;
        }
        final int gen = generation;
        BusinessProvider.getChatBusiness().fetchLeaveWords(0, PAGE_LENGTH, new IBusinessListener<ILeaveWordResult>() {
            @Override
            public void onLoading(Object attachObject) {
            }

            @Override
            public void onLoadComplete(ILeaveWordResult result, Object attachObject) {
                IJson data = result.getLeaveWordJson();
                if (running && data != null && data.has("list")) {
                    for (IJson word : data.getJsonArray("list")) {
                        deliver(IBaseHeader.CmdType.RECEIVER_LEAVE_WORD, word);
                    }
                }
                if (gen == generation) {
                    next();
                }
            }

            @Override
            public void onLoadFailed(IDataSourceError error, Object attachObject) {
                Logger.i("dai", "轮询失败-->" + error.getErrorMessage());
                if (gen == generation) {
                    next();
                }
            }
        }, null);
    }

    private void next() {
        if (running) {
            MainThreadDispatcher.postTaskDelayed(pollTask, POLL_INTERVAL_MS);
        }
    }

    /** Sends a chat message (userid, cid, chatid, chattype, type, content) as a leave word. */
    public void send(final IJson message) {
        int chatType = message.has("chattype") ? message.getInt("chattype") : 1;
        int type = message.has("type") ? message.getInt("type") : 0;
        BusinessProvider.getChatBusiness().sendLeaveWord(chatType, message.getInt("chatid"), message.getString("content"), type, new IBusinessListener<ILeaveWordResult>() {
            @Override
            public void onLoading(Object attachObject) {
            }

            @Override
            public void onLoadComplete(ILeaveWordResult result, Object attachObject) {
                reply(message, result.getResult(), result.getText());
            }

            @Override
            public void onLoadFailed(IDataSourceError error, Object attachObject) {
                reply(message, 0, error.getErrorMessage());
            }
        }, null);
    }

    private void reply(IJson message, int result, String text) {
        IJson resp = new RequestParams();
        resp.put("result", result);
        resp.put("text", text);
        resp.put("chatid", message.getInt("chatid"));
        resp.put("cid", message.getString("cid"));
        if (message.has("chattype")) {
            resp.put("chattype", message.getInt("chattype"));
        }
        deliver(IBaseHeader.CmdType.SEND_LEAVE_WORD_RESP, resp);
    }

    private void deliver(IBaseHeader.CmdType cmdType, IJson json) {
        if (messageListener == null) {
            return;
        }
        ChatMessageModel frame = new ChatMessageModel();
        frame.setCmdType(cmdType);
        frame.setJson(json);
        messageListener.onMessage(frame);
    }
}

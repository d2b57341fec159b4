/*
 * Runs a non-blocking TCP client on its own thread: start6 stores the address and starts run,
 * which opens the channel and then loops on a selector, reading incoming bytes and draining a
 * shared send queue when the channel is writable. Each read is split into frames, each a
 * BaseHeader and a body, parsed into ChatMessageModel objects. Offline lists, leave-word messages
 * filtered against the logged-in user, and other commands are routed to the listener, and receipts
 * are queued back through ImConnectionManager.send. The connected flag is shared between the
 * select thread and callers: close clears it, and the drop paths clear it and call onRefresh on
 * the manager's message sink, which is how a reconnect is requested.
 */
package com.ralnenix.karaoke.phone.notification;

import android.annotation.TargetApi;
import android.text.TextUtils;

import com.ralnenix.karaoke.data.KaraokeFactory;
import com.ralnenix.karaoke.impls.chatdb.ChatMessageCallback;
import com.ralnenix.karaoke.impls.chatdb.NotificationListener;
import com.ralnenix.karaoke.impls.json.RequestParams;
import com.ralnenix.karaoke.impls.model.CommunityUserModel;
import com.ralnenix.karaoke.impls.model.im.BaseHeader;
import com.ralnenix.karaoke.impls.model.im.ChatMessage;
import com.ralnenix.karaoke.impls.model.im.ChatMessageModel;
import com.ralnenix.karaoke.interfaces.json.IJson;
import com.ralnenix.karaoke.interfaces.model.ICommunityUserModel;
import com.ralnenix.karaoke.interfaces.model.im.IBaseHeader;
import com.ralnenix.karaoke.interfaces.model.im.IIMMessageModel;
import com.ralnenix.karaoke.interfaces.notification.IMessageListener;
import com.ralnenix.log.Logger;

import java.io.ByteArrayOutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.channels.SelectionKey;
import java.nio.channels.Selector;
import java.nio.channels.SocketChannel;
import java.util.ArrayList;
import java.util.LinkedList;

/**
 * tcp网络读取数据类
 */
class SocketClient implements Runnable {
    private String socketTag = "SocketNet";
    private SocketChannel channel;
    private Selector selector;
    /**
     * Set true when connectChannel starts; cleared by close and by the read and select failure
     * paths. selectLoop runs only while it is true, and send uses it to decide whether to report a
     * failed session.
     */
    boolean connected;
    /**
     * Filled by send from any thread and drained by flushWrites on the select thread; every add
     * and poll holds this list's lock.
     */
    private LinkedList<ByteBuffer> sendQueue = new LinkedList<>();
    private String host;
    private int port;
    IMessageListener listener;

    public void setListener(IMessageListener listener) {
        this.listener = listener;
    }


    /**
     * 接受到socket消息，处理接收逻辑
     */
    private void readChannel(SelectionKey selectionKey) {
        // Both are declared once per read and reset at the start of each frame parsed from it.
        boolean isSystemMessage = false;
        ChatMessageModel messageModelChat = null;
        Logger.verbose("testuser Socket read");
        try {
            Logger.debug("dai", "read字节-->");
            SocketChannel channel = (SocketChannel) selectionKey.channel();
            // The 20-byte buffer is reused for every read, and only the bytes actually read are
            // copied into baos, so all currently available input is gathered before parsing; for
            // example, 45 available bytes arrive as reads of 20, 20 and 5, giving len 45.
            ByteBuffer buffer = ByteBuffer.allocate(20);
            buffer.order(ByteOrder.LITTLE_ENDIAN);
            int bytes = 0;
            int len = 0;
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            // The loop stops when read returns 0 (nothing more for now) or -1 (end of stream);
            // neither value is added to len.
            while ((bytes = channel.read(buffer)) > 0) {
                buffer.flip();
                byte[] readByte = new byte[bytes];
                len += bytes;
                buffer.get(readByte);
                baos.write(readByte);
                buffer.clear();
            }
            Logger.debug("dai", "bytes字节-->" + len + "-长度-->");
            // A readable key that yields no bytes is taken as a closed peer: the flag is cleared,
            // the thread waits 2 s, and the sink is asked to refresh.
            if (len == 0) {
                Logger.i("dai", socketTag + "-->重新连接--bytes字节-->" + len);
                connected = false;
                try {
                    Thread.sleep(2000);
                } catch (InterruptedException e) {

                    e.printStackTrace();
                }
                ImConnectionManager.getInstance().getMessageSink().onRefresh();
                return;
            } else if (len < 20) {
                //不足一个包头长度，直接丢弃
                return;
            }
            ByteBuffer resultBuffer = ByteBuffer.wrap(baos.toByteArray());
            resultBuffer.order(ByteOrder.LITTLE_ENDIAN);
            // Frames are parsed back to back from one read; header.parse and parseBody must
            // advance resultBuffer's position for this loop to end.
            while (resultBuffer.limit() > resultBuffer.position()) {
                isSystemMessage = false;
                messageModelChat = null;
                BaseHeader header = new BaseHeader();
                header.parse(resultBuffer);
                Logger.debug("dai", "BaseHeader-包长度->" + header.getLen());
                ChatMessageModel messageModel = new ChatMessageModel();
                messageModel.setHeader(header);
                messageModel.parseBody(resultBuffer);

                Logger.warn("dasdasdad", "接到数据    " + messageModel.getJson().toString());
                IJson jsonData = messageModel.getJson();
                //离线UUID，接到后发送成功回执
                if (!TextUtils.isEmpty(jsonData.toString()) && jsonData.has("offMsgId")) {
                    String offMsgId = jsonData.getString("offMsgId");
                    sendOfflineReceipt(offMsgId);
                }

                //初始化离线消息
                ArrayList<ChatMessageModel> messageOffLineList = parseOfflineMessages(jsonData, header);
                if (messageOffLineList == null) {
                    //非留言消息直接交给监听器
                    if (messageModel.getCmdType() != IBaseHeader.CmdType.RECEIVER_LEAVE_WORD) {
                        listener.onMessage(messageModel);
                    } else if (messageModel.getJson().has("bisType") || messageModel.getJson().has("type")) {
                        //类型73的消息只处理与自己相关的
                        if (!isFilteredMessage(messageModel.getJson())) {
                            continue;
                        }
                        //是否是对方消息
                        if (!isNotSelfSent(messageModel.getJson())) {
                            continue;//如果是自己发的消息就不用服务器来刷新
                        }
                        //保存记录
                        MessageManager.getInstance().addMessage(messageModel);
                        //发送回执
                        sendReadReceipt(messageModel);
                        //消息回执之后，再判断是否是系统消息
                        int bisType = 0;
                        if (messageModel.getJson().has("bisType")) {
                            bisType = messageModel.getJson().getInt("bisType");
                        } else if (messageModel.getJson().has("type")) {
                            bisType = messageModel.getJson().getInt("type");
                        }
                        // The listed values make this the chat message; every other value,
                        // including 0 when neither key parses, marks it as a system message.
                        switch (bisType) {
                            case 30:
                            case 31:
                            case 32:
                            case 33:
                            case 34:
                            case 61:
                            case 62:
                            case 63:
                            case 64:
                            case 65:
                            case 66:
                            case 67:
                            case 68:
                            case 69:
                            case 70:
                            case 38:
                            case 73:
                            case 100:
                                messageModelChat = messageModel;
                                break;
                            default:
                                isSystemMessage = true;
                                break;
                        }
                    }
                    // Leave-word frames with neither bisType nor type also reach this call, but
                    // nothing is dispatched for them.
                    dispatchMessage(isSystemMessage, messageModel, messageModelChat);
                } else {
                    //遍历离线消息
                    Logger.warn("dasdasdad", "离线消息  长度：  " + messageOffLineList.size());
                    if (messageOffLineList.size() > 0) {
                        for (int offLineSize = 0; offLineSize < messageOffLineList.size(); offLineSize++) {
                            ChatMessageModel offLineModel = messageOffLineList.get(offLineSize);
                            // Offline entries that are not leave-word go to the listener one by
                            // one, and only when a listener is set.
                            if (offLineModel.getCmdType() != IBaseHeader.CmdType.RECEIVER_LEAVE_WORD) {
                                Logger.warn("dasdasdad", "离线消息   " + offLineModel.getJson().toString());
                                if (listener != null) {
                                    listener.onMessage(offLineModel);
                                }
                            } else {
                                //类型73的消息只处理与自己相关的
                                if (offLineModel.getJson().has("bisType")) {
                                    if (!isFilteredMessage(offLineModel.getJson())) {
                                        // return leaves readChannel entirely, so the remaining
                                        // entries and any later frames from this read are not
                                        // processed.
                                        return;
                                    }
                                    //是否是对方消息
                                    if (!isNotSelfSent(offLineModel.getJson())) {
                                        return;//如果是自己发的消息就不用服务器来刷新
                                    }
                                    //保存记录
                                    MessageManager.getInstance().addMessage(offLineModel);
                                    //判断是否是系统消息
                                    int bisType = offLineModel.getJson().getInt("bisType");
                                    switch (bisType) {
                                        case 30:
                                        case 31:
                                        case 32:
                                        case 33:
                                        case 34:
                                        case 61:
                                        case 62:
                                        case 63:
                                        case 64:
                                        case 65:
                                        case 66:
                                        case 67:
                                        case 68:
                                        case 69:
                                        case 70:
                                        case 38:
                                        case 73:
                                        case 100:
                                            messageModelChat = offLineModel;
                                            break;
                                        default:
                                            isSystemMessage = true;
                                            break;
                                    }
                                }
                                // Offline leave-word entries without bisType still reach dispatch,
                                // using the flags left from earlier entries of this list.
                                dispatchMessage(isSystemMessage, offLineModel, messageModelChat);
                            }
                        }
                    }
                }
            }
            resultBuffer.clear();
            return;
        } catch (OutOfMemoryError m) {
            Logger.warn("dasdasdad", "initNotification  OutOfMemoryError   " + m.getMessage());
            m.printStackTrace();
        } catch (Exception e) {
            Logger.warn("dasdasdad", "initNotification  Exception   " + e.getMessage());
            e.printStackTrace();
        } catch (AssertionError e) {
            reconnectAfterReadError();
            return;
        }

        // Reached after a caught Exception or OutOfMemoryError. It acts only while connected is
        // still true.
        reconnectAfterReadError();
    }

    /**
     * 过滤消息类型，特定类型消息自己使用不需要发送回执，例如自己发送消息后，服务器给自己推送的消息
     */
    private boolean isNotSelfSent(IJson jsonData) {
        // Any message whose bisType, or type when bisType is absent, is not 70 counts as coming
        // from the other side. Only type-70 messages, or messages with neither key, reach the
        // sender check; for example, bisType 70 with senduser id equal to the login id returns
        // false, and without senduser returns true.
        if (jsonData.has("bisType")) {
            if (jsonData.getInt("bisType") != 70) {
                return true;
            }
        } else if (jsonData.has("type")) {
            if (jsonData.getInt("type") != 70) {
                return true;
            }
        }

        if (jsonData.has("senduser")) {
            ICommunityUserModel senduser = new CommunityUserModel();
            senduser.parseJson(jsonData.getJson("senduser"));
            if (senduser.getId() == KaraokeFactory.getInstance().getLoginFactory().getLoginManager().getId()) {
                return false;
            }
        }
        return true;
    }

    /**
     * 重连后再断开，不再重新连接直接返回
     */
    private void reconnectAfterReadError() {
        // The flag check means only the first failure on a connection requests a refresh: that
        // caller clears the flag, and later calls return at once.
        if (!connected) {
            return;
        }
        Logger.i("dai", socketTag + "-->重新连接--read异常，重新连接");
        connected = false;
        try {
            Thread.sleep(2000);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        ImConnectionManager.getInstance().getMessageSink().onRefresh();
    }

    /**
     * 重新连接
     */
    private void reconnectAfterDrop() {
        // Unlike reconnectAfterReadError, this neither checks nor clears connected; callers clear
        // it first, through close or in selectLoop. It does nothing but log when no sink is set.
        if (ImConnectionManager.getInstance().getMessageSink() != null) {
            try {
                Thread.sleep(2000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            Logger.i("dai", socketTag + "-->重新连接--IM异常断开，重新连接");
            ImConnectionManager.getInstance().getMessageSink().onRefresh();
        }

        Logger.i("dai", "IM异常关闭");
    }

    private void dispatchMessage(boolean isSystemMessage, IIMMessageModel messageModelSystem, IIMMessageModel messageModelChat) {
        // The system flag takes priority; with it false and no chat model, nothing is sent. A
        // system message also marks the all_new notification type before the listener hears of it.
        if (isSystemMessage) {
            MessageManager.getInstance().markRead(NotificationListener.NotificationType.all_new);
            if (listener != null) {
                Logger.warn("dasdasdad", "initNotification  issystem   " + messageModelSystem.getJson().toString());
                listener.onMessage(messageModelSystem);
            }
        } else {
            if (messageModelChat != null) {
                if (listener != null) {
                    Logger.warn("dasdasdad", "initNotification  messageModelChat   " + messageModelChat.getJson().toString());
                    listener.onMessage(messageModelChat);
                }
            }
        }
    }

    /**
     * 解析离线消息列表，没有列表时返回null
     */
    private ArrayList<ChatMessageModel> parseOfflineMessages(IJson jsonData, BaseHeader header) {
        // Returns null when the JSON text is empty, has no list key, or list is not an array.
        // Otherwise it returns one model per non-null entry, each sharing the frame's header
        // object; for example, a list of [a, null, b] gives two models, and an empty list gives an
        // empty, non-null result.
        ArrayList<ChatMessageModel> offlineMsgList = null;
        if (!TextUtils.isEmpty(jsonData.toString())) {
            if (jsonData.has("list")) {
                //离线消息
                Logger.verbose("SocketNet ", "initOutLineMsg jsArr has list " + jsonData.toString());
                offlineMsgList = new ArrayList<>();
                IJson[] jsArr = jsonData.getJsonArray("list");
                if (jsArr == null) {
                    Logger.verbose("SocketNet ", "initOutLineMsg jsArr has not list " + jsonData.toString());
                    return null;
                }
                for (int i = 0; i < jsArr.length; i++) {
                    if (jsArr[i] != null) {
                        ChatMessageModel offMsgModel = new ChatMessageModel();
                        offMsgModel.setHeader(header);
                        offMsgModel.setJson(jsArr[i]);
                        offlineMsgList.add(offMsgModel);
                    }
                }
                return offlineMsgList;
            }
        }
        Logger.verbose("SocketNet ", "initOutLineMsg jsArr has not list " + jsonData.toString());
        return offlineMsgList;
    }

    @TargetApi(21)
    private void connectChannel() {
        Logger.i("dai", "init-->" + Thread.currentThread().getName().toString());
        // The flag is set before the socket opens so that a failure's close resets it. The
        // selectLoop that run calls next then sees false and exits before touching the nulled
        // selector.
        connected = true;
        try {
            channel = SocketChannel.open();
            selector = Selector.open();
            channel.socket().setKeepAlive(true);
            channel.configureBlocking(false);
            // The channel is non-blocking, so connect only starts the handshake; it completes in
            // selectLoop through finishConnect when OP_CONNECT fires.
            channel.register(selector, SelectionKey.OP_CONNECT);
            channel.connect(new InetSocketAddress(host, port));
            Logger.i("dai", "socket初始化功-->");
        } catch (Exception e) {
            close();
            e.printStackTrace();
            Logger.i("dai", "socket初始化失败-->" + connected + e.getMessage());
            //reconnect
            reconnectAfterDrop();
        } catch (AssertionError e) {
            close();
            e.printStackTrace();
            //reconnect
            reconnectAfterDrop();
        }
    }

    /**
     * 遍历SocketChannel
     */
    private void selectLoop() {
        try {
            // The loop ends when connected is false, or when a 15 s select returns no ready keys,
            // which is then handled as a drop below.
            while (connected && selector.select(15000) > 0) {
                for (SelectionKey key : selector.selectedKeys()) {
                    // The key is removed from the selected set so the next select reports it only
                    // if it is ready again. Only one channel is registered on this selector.
                    selector.selectedKeys().remove(key);
                    if (key.isConnectable() && !channel.isConnected()) {
                        SocketChannel socketChannel = (SocketChannel) key.channel();
                        int i = 0;
                        // finishConnect is polled every 100 ms. After more than 300 tries (about
                        // 30 s), return leaves selectLoop without the drop handling below, so no
                        // refresh is requested and connected stays true.
                        while (!socketChannel.finishConnect()) {
                            i++;
                            try {
                                Thread.sleep(100);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                            if (i > 300) {
                                return;
                            }
                        }
                    }
                    if (key.isValid() && key.isReadable()) {
                        readChannel(key);
                    }
                    if (key.isValid() && key.isWritable()) {
                        flushWrites(key);
                    }
                    // After the first round the key watches both read and write, so select wakes
                    // whenever the channel is writable; the 100 ms sleep below paces those rounds.
                    key.interestOps(SelectionKey.OP_READ |
                            SelectionKey.OP_WRITE);
                }
                Thread.sleep(100);
            }
        } catch (Exception e) {
            Logger.i("dai", "timeout-->" + e.getMessage());
            e.printStackTrace();
        }

        // A refresh is requested only while the flag is still true, so a close from the manager,
        // which clears it first, does not trigger one; a timeout or an exception does.
        if (connected) {
            connected = false;
            reconnectAfterDrop();
        }
        Logger.i("dai", "timeout-->" + connected);
    }

    /**
     * 最先调用的socket方法，连接socket并遍历SocketChannel
     */
    @Override
    public void run() {
        // connectChannel must run first, since selectLoop needs the selector and the connected
        // flag it sets up.
        connectChannel();
        selectLoop();
    }

    public void close() {

        // The flag is cleared first so selectLoop and reconnectAfterReadError stop. Each resource
        // is closed in its own try, so a failure closing one does not skip the other.
        connected = false;
        try {
            if (selector != null) {
                selector.close();
                selector = null;
                Logger.i("dai", "selector关闭-->");
            }
        } catch (Exception e) {
            Logger.i("dai", "selector关闭失败-->" + e.getMessage());
        }

        try {
            if (channel != null) {
                channel.close();
                channel = null;
                Logger.i("dai", "socketChannel关闭-->");
            }
        } catch (Exception e) {
            Logger.i("dai", "socketChannel关闭失败-->" + e.getMessage());
        }
    }

    /**
     * 消息接收回执
     */
    public void sendReadReceipt(IIMMessageModel model) {
        Logger.debug("dai", "sendReceiveResp for model ");
        // Ids with more than three characters that start with OFF get no receipt; for example,
        // OFF123 is skipped, while a bare OFF (length 3) still gets one.
        String msgId = model.getJson().getString("id");
        if (!(msgId.length() > 3 && "OFF".equals(msgId.substring(0, 3)))) {
            IBaseHeader head = new BaseHeader();
            head.setCmdType(IBaseHeader.CmdType.RECEIVER_LEAVE_WORD_RESP);
            IJson json = model.getJson();
            Logger.i("dai", "准备拿这些数据发送回执-->" + json.toString());
            int id = json.has("id") ? json.getInt("id") : 0;
            int chattype = json.has("chattype") ? json.getInt("chattype") : 0;
            int group = 0;
            // The group id is sent only for chattype 2 or 3, and is 0 otherwise or when the group
            // has no id.
            if (chattype == 2 || chattype == 3) {
                if (json.has("group")) {
                    IJson jsGroup = json.getJson("group");
                    group = jsGroup.has("id") ? jsGroup.getInt("id") : 0;
                }
            }
            RequestParams requestParams = new RequestParams();
            requestParams.put("id", id);
            requestParams.put("chattype", chattype);
            requestParams.put("groupid", group);
            Logger.i("dai", "发送的回执数据-->" + requestParams.toString());
            // If encoding fails, the body stays empty and a frame of header plus zero length is
            // still sent.
            byte[] body = new byte[0];
            try {
                body = requestParams.toString().getBytes("utf-8");
            } catch (UnsupportedEncodingException e) {
                Logger.warn("dasdasdad", "UnsupportedEncodingException=" + e.getMessage());
                e.printStackTrace();
            }
            int bodyLen = body.length;
            // Frame layout is a 20-byte header, a 4-byte little-endian body length and the body;
            // for example, a 30-byte body gives 54. put throws BufferOverflowException if
            // getBaseByte returns more than 20 bytes.
            int whole_len = 20 + 4 + bodyLen;
            head.setLen(whole_len);
            ByteBuffer buffer = ByteBuffer.allocate(whole_len);
            buffer.order(ByteOrder.LITTLE_ENDIAN);
            buffer.put(head.getBaseByte());
            buffer.putInt(bodyLen);
            buffer.put(body);
            // flip sets position 0 and limit whole_len so flushWrites writes exactly the frame.
            buffer.flip();


            // The empty session id means a send made while disconnected never reports a removed
            // chat message.
            ImConnectionManager.getInstance().send(buffer,"");
            Logger.i("dai", "发送回执成功");
        }

    }

    public void sendOfflineReceipt(String offMsgId) {
        IBaseHeader head = new BaseHeader();
        // Same frame layout as sendReadReceipt, but the body carries offMsgId and a fixed chattype
        // of 1.
        head.setCmdType(IBaseHeader.CmdType.RECEIVER_LEAVE_WORD_RESP);
        RequestParams requestParams = new RequestParams();
        requestParams.put("offMsgId", offMsgId);
        requestParams.put("chattype", 1);
        Logger.i("dai", "发送离线的回执数据-->" + requestParams.toString());
        byte[] body = new byte[0];
        try {
            body = requestParams.toString().getBytes("utf-8");
        } catch (UnsupportedEncodingException e) {
            Logger.warn("dasdasdad", "UnsupportedEncodingException=" + e.getMessage());
            e.printStackTrace();
        }
        int bodyLen = body.length;
        int whole_len = 20 + 4 + bodyLen;
        head.setLen(whole_len);
        ByteBuffer buffer = ByteBuffer.allocate(whole_len);
        buffer.order(ByteOrder.LITTLE_ENDIAN);
        buffer.put(head.getBaseByte());
        buffer.putInt(bodyLen);
        buffer.put(body);
        buffer.flip();
        ImConnectionManager.getInstance().send(buffer,"");
        Logger.i("dai", "发送回执成功");
    }

    /**
     * 连接socket
     */
    public void start6(final String host, final int port) {
        // Each call starts a new thread running run on this same instance, so host and port must
        // be set before that thread reads them.
        this.host = host;
        this.port = port;
        new Thread(this).start();
    }

    private boolean isFilteredMessage(IJson jsonData) {
        // Returns true for any message whose bisType, or type when bisType is absent, is not 73.
        // For 73, or with neither key, it is true only when the login id is the owner's ownerId or
        // some appoint entry's appointerId; for example, owner 5 and appoint [7, 9] pass for login
        // 9 and fail for login 4.
        if (jsonData.has("bisType")) {
            if (jsonData.getInt("bisType") != 73) {
                return true;
            }
        } else if (jsonData.has("type")) {
            if (jsonData.getInt("type") != 73) {
                return true;
            }
        }
        ArrayList<Integer> appointList = new ArrayList<>();
        if (jsonData.has("bisContent")) {
            IJson bisContentJS = jsonData.getJson("bisContent");
            if (bisContentJS.has("owner")) {
                IJson ownerJS = bisContentJS.getJson("owner");
                if (ownerJS.has("ownerId")) {
                    appointList.add(ownerJS.getInt("ownerId"));
                }
            }
            if (bisContentJS.has("appoint")) {
                IJson[] appJS = bisContentJS.getJsonArray("appoint");
                for (int i = 0; i < appJS.length; i++) {
                    IJson js = appJS[i];
                    if (js.has("appointerId")) {
                        appointList.add(js.getInt("appointerId"));
                    }
                }
            }
        }
        if (appointList.contains(KaraokeFactory.getInstance().getLoginFactory().getLoginManager().getId())) {
            return true;
        }
        return false;
    }

    public void send(ByteBuffer buffer,String sessionId) {
        try {
            // The buffer is queued whether or not the socket is connected; it stays in this
            // client's queue until flushWrites runs on it.
            synchronized (sendQueue) {
                sendQueue.add(buffer);
            }
            // A failure is reported only for a non-empty session id while disconnected: a
            // ChatMessage with status -1 and that id goes to onMessageRemoved, and the buffer
            // stays queued. Any exception reports the same failure.
            if (!connected && !sessionId.isEmpty()) {
                Logger.i("dai", "send发送失败-->" + connected);
                ChatMessage chatMessage = new ChatMessage();
                chatMessage.setStatus(-1);
                chatMessage.setSessionId(sessionId.toString());
                ChatMessageCallback connection = MessageManager.getInstance().getMessageCallback();
                if (connection != null) {
                    connection.onMessageRemoved(chatMessage);
                }
            }
            Logger.i("dai", "send成功-->" + connected + "--数量-->" + sendQueue.size());
        } catch (Exception e) {
            ChatMessage chatMessage = new ChatMessage();
            chatMessage.setStatus(-1);
            chatMessage.setSessionId(sessionId.toString());
            ChatMessageCallback connection = MessageManager.getInstance().getMessageCallback();
            if (connection != null) {
                connection.onMessageRemoved(chatMessage);
            }
            e.printStackTrace();
            Logger.i("dai", "send发送失败-->" + e.getMessage());
        }
    }

    private void flushWrites(SelectionKey selectionKey) {
        try {
            // Each buffer gets one write call. A partly written buffer is put back at the head and
            // waits for the next writable event; otherwise it is cleared. An exception
            // ends this pass, and buffers still queued wait for the next writable event.
            while (!sendQueue.isEmpty()) {
                Logger.i("dai", "开始发送-->");
                ByteBuffer poll;
                synchronized (sendQueue) {
                    poll = sendQueue.poll();
                }
                Logger.i("dai", "开始发送-1->");
                // Runs on the select thread only, so the channel write does not race close from
                // this class's own paths.
                int write = channel.write(poll);
                if (poll.hasRemaining()) {
                    synchronized (sendQueue) {
                        sendQueue.addFirst(poll);
                    }
                    break;
                }
                // Logs the whole backing array of the buffer, not only the written range.
                String s1 = new String(poll.array());
                Logger.i("dai", "发送成功-字节->" + s1);
                poll.clear();

                Logger.i("dai", "发送成功-字节->" + write + "--数量-->" + sendQueue.size());
            }
        } catch (Exception e) {
            e.printStackTrace();
            Logger.i("dai", "发送失败-1->");
            Logger.i("dai", "发送失败-->" + e.getMessage());
        }
    }
}

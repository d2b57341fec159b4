/*
 * Sends HTTP/1.0 POST requests over one non-blocking socket to port 26101 of the host from
 * NetConfig and hands each JSON reply to a listener. connect opens the channel and starts a
 * read-loop thread. On each select, that thread sends the oldest queued request when the socket is
 * writable, and reads, splits and parses replies when it is readable. queuePost adds to that
 * queue, while sendPost and sendData write directly from their own threads; each of them first
 * reconnects if running is false. running, the channel, the selector and the queue are shared
 * across these threads, and disconnect clears running so that the next request reconnects.
 */
package com.ralnenix.kalaoke.impls.business.yy;

import com.ralnenix.kalaoke.util.KalaokLog;
import com.ralnenix.kalaoke.util.NetConfig;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.nio.channels.SelectionKey;
import java.nio.channels.Selector;
import java.nio.channels.SocketChannel;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class HttpSocketClient {
    /**
     * The read-loop thread sets this true once it starts; connect failures and disconnect set it
     * false. ensureConnected reconnects whenever it is false.
     */
    public boolean running = false;
    /**
     * A single 20 KB buffer is reused by every read; each read copies it out into a per-reply
     * stream before clearing it.
     */
    ByteBuffer readBuffer = ByteBuffer.allocate(20480);
    /**
     * Counts consecutive readable events that yielded no data; any non-empty reply resets it.
     */
    int retryCount = 0;
    private Selector selector = null;
    private final Charset utf8 = Charset.forName("UTF-8");
    private final Charset utf16 = Charset.forName("UTF-16LE");
    private SocketChannel channel = null;
    private final String headers = "User-Agent: linux_http_client Http 1.0\r\nCache-Control: no-cache\r\nContent-Type: application/x-www-form-urlencoded\r\nAccept: */*\r\n";
    /**
     * Holds complete request texts waiting for the read loop. Adding and removing both synchronize
     * on the list itself.
     */
    private final List<String> pending = new ArrayList();
    InetSocketAddress address;
    private ResponseListener listener;

    public interface ResponseListener {
        void onResponse(String response, JSONObject json);
    }

    public void setListener(ResponseListener listener) {
        this.listener = listener;
    }

    /**
     * Encodes the text as UTF-8 and loops on write, because a non-blocking channel may accept only
     * part of the buffer per call. Nothing is sent if the channel was never opened.
     */
    public void sendData(final String data) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    HttpSocketClient.this.ensureConnected();
                    if (HttpSocketClient.this.channel != null) {
                        ByteBuffer out = HttpSocketClient.this.utf8.encode(data);
                        while (out.hasRemaining()) {
                            HttpSocketClient.this.channel.write(out);
                        }
                    }
                } catch (IOException e) {
                    KalaokLog.log("error" + data);
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * Builds the full request now but leaves the sending to the read loop, which sends one queued
     * request per writable event. Content-Length counts the content's bytes in the platform
     * default charset, while the request goes out as UTF-8.
     */
    public void queuePost(final String gateway, final String content) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    HttpSocketClient.this.ensureConnected();
                    synchronized (HttpSocketClient.this.pending) {
                        HttpSocketClient.this.pending.add("POST " + gateway + " HTTP/1.0\r\nHOST: " + NetConfig.getHostAddress2() + ":26101\r\nUser-Agent: linux_http_client Http 1.0\r\nCache-Control: no-cache\r\nContent-Type: application/x-www-form-urlencoded\r\nAccept: */*\r\n" + "Content-Length: " + content.getBytes().length + "\r\nConnection:keep-alive\r\n\r\n" + content);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * Sends a body made of two parts: content2 as UTF-8 text right after the headers, then data
     * encoded as UTF-16LE. The header's Content-Length adds the length of the UTF-16LE buffer's
     * backing array to content2's byte count.
     */
    public void sendPost(final String gateway, final String content2, final String data) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                HttpSocketClient.this.ensureConnected();
                ByteBuffer buffer = HttpSocketClient.this.utf16.encode(data);
                int length = buffer.array().length + content2.getBytes().length;
                final String content = "POST " + gateway + " HTTP/1.0\r\nHOST: " + NetConfig.getHostAddress2() + ":26101\r\nUser-Agent: linux_http_client Http 1.0\r\nCache-Control: no-cache\r\nContent-Type: application/x-www-form-urlencoded\r\nAccept: */*\r\n" + "Content-Length: " + length + "\r\nConnection:keep-alive\r\n\r\n" + content2;
                ByteBuffer testBuffer = HttpSocketClient.this.utf8.encode(content);
                try {
                    if (HttpSocketClient.this.channel != null) {
                        while (testBuffer.hasRemaining()) {
                            HttpSocketClient.this.channel.write(testBuffer);
                        }
                        while (buffer.hasRemaining()) {
                            HttpSocketClient.this.channel.write(buffer);
                        }
                    }
                } catch (IOException e) {
                    KalaokLog.log("error" + content);
                    e.printStackTrace();
                }
            }
        }).start();
    }

    public boolean connect() {
        try {
            this.selector = Selector.open();
            // An unresolved host name ends the attempt early, with the selector closed.
            this.address = new InetSocketAddress(NetConfig.getHostAddress2(), 26101);
            if (this.address.isUnresolved()) {
                this.selector.close();
                this.running = false;
                return false;
            }
            // Opens the channel in blocking mode so that the connect completes here, then switches
            // to non-blocking. Interest 5 is OP_READ (1) plus OP_WRITE (4).
            this.channel = SocketChannel.open(this.address);
            this.channel.configureBlocking(false);
            this.channel.register(this.selector, 5);
            startReadLoop();
            return true;
        } catch (Exception e) {
            if (this.selector != null && this.selector.isOpen()) {
                try {
                    this.selector.close();
                } catch (IOException e2) {
                    e2.printStackTrace();
                }
            }
            this.running = false;
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Synchronized so that callers check and connect one at a time. connect's return value is
     * ignored here, so callers test channel themselves afterwards.
     */
    private synchronized void ensureConnected() {
        if (!this.running) {
            connect();
        }
    }

    public void startReadLoop() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // this loop serves the connection of its start; a reconnect runs a loop of its own
                final Selector own = HttpSocketClient.this.selector;
                try {
                    HttpSocketClient.this.running = true;
                    // The loop ends when select returns 0 or when running turns false; select
                    // blocks while nothing is ready.
                    while (own.select() > 0 && HttpSocketClient.this.running) {
                        for (SelectionKey selectionKey : own.selectedKeys()) {
                            // Removing the key from the selected set marks it as handled, so the
                            // next select can report it again.
                            own.selectedKeys().remove(selectionKey);
                            try {
                                if (selectionKey.isWritable()) {
                                    // An idle writable socket is reported on almost every select,
                                    // so the 200 ms pause keeps this loop from spinning.
                                    if (HttpSocketClient.this.pending.isEmpty()) {
                                        try {
                                            Thread.sleep(200);
                                        } catch (InterruptedException e) {
                                            e.printStackTrace();
                                        }
                                    } else {
                                        synchronized (HttpSocketClient.this.pending) {
                                            String data = (String) HttpSocketClient.this.pending.get(0);
                                            HttpSocketClient.this.pending.remove(0);
                                            // The oldest request is handed to sendData, which
                                            // writes it on a new thread.
                                            HttpSocketClient.this.sendData(data);
                                        }
                                    }
                                }
                                if (selectionKey.isReadable()) {
                                    SocketChannel socketChannel = (SocketChannel) selectionKey.channel();
                                    int readLength = 0;
                                    int k = 0;
                                    boolean hasLength = false;
                                    HttpSocketClient.this.readBuffer.clear();
                                    String r = "";
                                    ByteArrayOutputStream raw = new ByteArrayOutputStream();
                                    int numReadBytes;
                                    // keep reading until the body announced by Content-Length has arrived
                                    while ((numReadBytes = socketChannel.read(HttpSocketClient.this.readBuffer)) >= 0) {
                                        HttpSocketClient.this.readBuffer.flip();
                                        raw.write(HttpSocketClient.this.readBuffer.array(), 0, HttpSocketClient.this.readBuffer.limit());
                                        r = new String(raw.toByteArray(), HttpSocketClient.this.utf8);
                                        HttpSocketClient.this.readBuffer.clear();
                                        if (!hasLength) {
                                            // The header value is taken between the colon and the
                                            // next CRLF. k is the UTF-8 length of the header block
                                            // plus 4 for the blank line. For a 120-byte header
                                            // block announcing Content-Length: 30, k is 124, and
                                            // reading stops once 154 bytes are buffered.
                                            int i = r.indexOf("Content-Length:");
                                            if (i > 0) {
                                                String j = r.substring(i);
                                                String l = j.substring(j.indexOf(':') + 1, j.indexOf("\r\n"));
                                                l.replace("\r\n", "");
                                                readLength = Integer.parseInt(l.trim());
                                                k = r.substring(0, r.indexOf("\r\n\r\n")).getBytes(HttpSocketClient.this.utf8).length + 4;
                                                hasLength = true;
                                            }
                                        }
                                        if (raw.size() >= readLength + k && hasLength) {
                                            break;
                                        }
                                        // A read of zero means no data has arrived yet on the
                                        // non-blocking channel. The 100 ms pause avoids a busy
                                        // loop until the rest arrives or the peer closes, which
                                        // makes read return -1.
                                        if (numReadBytes == 0) {
                                            Thread.sleep(100);
                                        }
                                    }
                                    // Each empty read backs off longer than the last, 10 ms times
                                    // the count, so the 49th waits 490 ms. The 50th drops this
                                    // loop's connection.
                                    if (r.length() == 0) {
                                        HttpSocketClient.this.retryCount++;
                                        Thread.sleep(HttpSocketClient.this.retryCount * 10);
                                        if (HttpSocketClient.this.retryCount == 50) {
                                            HttpSocketClient.this.disconnect(own);
                                            return;
                                        }
                                    }
                                    if (r.length() != 0) {
                                        HttpSocketClient.this.retryCount = 0;
                                        // Splitting on "HTTP" separates several replies that were
                                        // read together, and the piece before the first "HTTP" is
                                        // skipped. Each later piece is parsed from its first '{'
                                        // and must carry a string "response" field; otherwise it
                                        // is logged and skipped.
                                        String[] split = r.split("HTTP");
                                        for (int i2 = 1; i2 < split.length; i2++) {
                                            try {
                                                JSONObject jSONObject = new JSONObject(split[i2].substring(split[i2].indexOf('{')));
                                                String response = jSONObject.getString("response");
                                                KalaokLog.log(split[i2].substring(split[i2].indexOf('{')));
                                                if (HttpSocketClient.this.listener != null) {
                                                    HttpSocketClient.this.listener.onResponse(response, jSONObject);
                                                }
                                            } catch (Exception e2) {
                                                KalaokLog.log("Index error" + split[i2]);
                                            }
                                        }
                                    }
                                }
                                // Re-arms read and write interest for the next select.
                                selectionKey.interestOps(5);
                            } catch (Exception e3) {
                                // Any failure while handling the key ends this loop and closes its
                                // connection if that connection is still current.
                                selectionKey.cancel();
                                KalaokLog.log("cancel");
                                HttpSocketClient.this.disconnect(own);
                                return;
                            }
                        }
                    }
                } catch (Exception e4) {
                    KalaokLog.log("Read");
                    e4.printStackTrace();
                }
                KalaokLog.log("Connect end");
                // Reached when the select loop ends normally or when select throws.
                HttpSocketClient.this.disconnect(own);
            }
        }).start();
    }

    /**
     * Closes the connection of this moment; a post queued right after it connects anew, and the
     * new connection stays open.
     */
    public void disconnect() {
        // The current channel and selector are captured before the close runs on another thread,
        // which is why a connection opened in the meantime is not touched.
        final SocketChannel closing = this.channel;
        final Selector closingSelector = this.selector;
        // Clearing running stops the read loop at its next check and makes the next request
        // reconnect.
        this.running = false;
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // The hook runs before the channel and selector close; an exception thrown
                    // from it skips both closes.
                    HttpSocketClient.this.onDisconnect();
                    if (closing != null) {
                        closing.close();
                    }
                    if (closingSelector != null) {
                        closingSelector.close();
                    }
                } catch (Exception e) {
                    KalaokLog.log("close error");
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /** A read loop's end closes its own connection only, not one made since. */
    private void disconnect(Selector own) {
        if (this.selector == own) {
            disconnect();
        }
    }

    /**
     * An empty hook, called on a background thread at each disconnect, for subclasses to override.
     */
    public void onDisconnect() {
    }
}

/*
 * Builds and reads IM frames. To send, a caller sets the command and the JSON and calls getBytes,
 * which sizes the frame and stores that length in the header before the header bytes are made. To
 * receive, a head read with BaseHeader.parse can be attached with setHeader, and parseBody then
 * reads the rest. setJson also copies chatid and chattype out of the body, so chatId and chatType
 * follow the JSON the frame holds.
 */
package com.ralnenix.karaoke.impls.model.im;

import com.ralnenix.karaoke.impls.json.RequestParams;
import com.ralnenix.karaoke.impls.model.BaseModel;
import com.ralnenix.karaoke.interfaces.json.IJson;
import com.ralnenix.karaoke.interfaces.model.im.IBaseHeader;
import com.ralnenix.karaoke.interfaces.model.im.IIMMessageModel;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.Charset;

/**
 * One IM frame: a {@link BaseHeader}, then the body length as a little-endian int, then the JSON
 * body in UTF-8.
 */
public class ChatMessageModel extends BaseModel implements IIMMessageModel {
    private static final Charset UTF8 = Charset.forName("UTF-8");

    public ChatType chatType = ChatType.PRIVATE;
    /** The conversation: the other user's id for a private chat, the group's for a group chat. */
    public int chatId;

    private BaseHeader header = new BaseHeader();
    private IJson json = new RequestParams();

    public void setHeader(BaseHeader header) {
        this.header = header;
    }

    /** Reads the body that follows the head at the buffer's position and moves past it. */
    public void parseBody(ByteBuffer buffer) {
        buffer.order(ByteOrder.LITTLE_ENDIAN);
        int bodyLen = buffer.getInt();
        // bodyLen comes from the wire; if fewer bytes remain, buffer.get throws
        // BufferUnderflowException and the position stays just after the length int.
        byte[] body = new byte[bodyLen];
        buffer.get(body);
        setJson(new RequestParams(new String(body, UTF8)));
    }

    @Override
    public void setJson(IJson iJson) {
        // A null JSON becomes an empty one, so has and toString are always called on an object;
        // chatId and chatType keep their old values when the body lacks those keys.
        this.json = iJson == null ? new RequestParams() : iJson;
        if (json.has("chatid")) {
            chatId = json.getInt("chatid");
        }
        if (json.has("chattype")) {
            chatType = ChatType.forValue(json.getInt("chattype"));
        }
    }

    @Override
    public IJson getJson() {
        return json;
    }

    @Override
    public ByteBuffer getBytes() {
        byte[] body = json.toString().getBytes(UTF8);
        // The length covers the whole frame: a 30-byte body gives 20 + 4 + 30 = 54, which becomes
        // the header's first int.
        int whole = BaseHeader.SIZE + 4 + body.length;
        // Must come before getBaseByte, which writes len as it is at that moment.
        header.setLen(whole);
        ByteBuffer buffer = ByteBuffer.allocate(whole);
        buffer.order(ByteOrder.LITTLE_ENDIAN);
        // getBaseByte returns a flipped buffer, so put copies exactly its 20 bytes.
        buffer.put(header.getBaseByte());
        buffer.putInt(body.length);
        buffer.put(body);
        // Flips so the reader starts at byte 0 and sees exactly the whole frame.
        buffer.flip();
        return buffer;
    }

    @Override
    public void setCmdType(IBaseHeader.CmdType cmdType) {
        header.setCmdType(cmdType);
    }

    @Override
    public IBaseHeader.CmdType getCmdType() {
        return header.getCmdType();
    }

    @Override
    public void setChatType(ChatType chatType) {
        this.chatType = chatType;
    }

    @Override
    public ChatType getChatType() {
        return chatType;
    }

    @Override
    public void setLen(int len) {
        header.setLen(len);
    }

    @Override
    public int getLen() {
        return header.getLen();
    }

    @Override
    public int getSessionId() {
        return chatId;
    }
}

/*
 * frame builds a ChatMessageModel from a JSON body with chatid and content and a command type, and
 * serialises it with getBytes. The test joins two such frames in one buffer, as a single socket
 * read might deliver them. It then parses a header and a body twice in a row from that buffer. It
 * checks the first header's length, the command types, the content, the session id, and that both
 * frames use up the buffer exactly.
 */
package com.ralnenix.karaoke.impls.model.im;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Application;

import com.ralnenix.karaoke.impls.json.RequestParams;
import com.ralnenix.karaoke.interfaces.model.im.IBaseHeader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ChatMessageModelTest {

    private static ByteBuffer frame(IBaseHeader.CmdType cmd, int chatId, String content) {
        ChatMessageModel message = new ChatMessageModel();
        message.setJson(new RequestParams().put("chatid", chatId).put("content", content));
        message.setCmdType(cmd);
        return message.getBytes();
    }

    /** Two frames in one read come back one after the other, the way the socket client loops over them. */
    @Test
    public void framesTheClientSendsAreReadBackInOrder() {
        // Chinese content takes more bytes than characters, so a body measured in characters would
        // come out short.
        ByteBuffer first = frame(IBaseHeader.CmdType.SEND_LEAVE_WORD, 7, "你好");
        // A heartbeat with chatid 0 and empty content, to check that a nearly empty body also
        // parses.
        ByteBuffer second = frame(IBaseHeader.CmdType.BEAT_HEART, 0, "");
        // The size is taken before the put calls, because put consumes the source buffer and
        // leaves its remaining() at 0.
        int firstLength = first.remaining();
        ByteBuffer read = ByteBuffer.allocate(firstLength + second.remaining()).put(first).put(second);
        // flip moves the position back to the start, so parsing reads the bytes just written.
        read.flip();
        // Multi-byte header fields are read in little-endian order, as set on the combined buffer.
        read.order(ByteOrder.LITTLE_ENDIAN);

        BaseHeader header = new BaseHeader();
        // parse advances the buffer past the header, and parseBody then reads only this frame's
        // body. That leaves the position at the start of the second frame.
        header.parse(read);
        ChatMessageModel message = new ChatMessageModel();
        message.setHeader(header);
        message.parseBody(read);

        assertEquals(firstLength, header.getLen());
        assertEquals(IBaseHeader.CmdType.SEND_LEAVE_WORD, message.getCmdType());
        assertEquals("你好", message.getJson().getString("content"));
        // The session id comes from the chatid 7 put in the JSON.
        assertEquals(7, message.getSessionId());

        BaseHeader next = new BaseHeader();
        next.parse(read);
        ChatMessageModel beat = new ChatMessageModel();
        beat.setHeader(next);
        beat.parseBody(read);
        assertEquals(IBaseHeader.CmdType.BEAT_HEART, beat.getCmdType());
        // The two frames fill the buffer exactly, with nothing read short or over.
        assertFalse(read.hasRemaining());
    }
}

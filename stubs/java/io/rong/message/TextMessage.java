package io.rong.message;

import io.rong.imlib.model.MessageContent;

/** Stand-in for the RongCloud IM SDK: a text message. */
public class TextMessage extends MessageContent {
    private String content;

    public static TextMessage obtain(String content) {
        TextMessage message = new TextMessage();
        message.content = content;
        return message;
    }

    public String getContent() {
        return content;
    }
}

package io.rong.imlib.model;

/** Stand-in for the RongCloud IM SDK: a message with its target and content. */
public class Message {
    /**
     * RongCloud's Message also holds a sender id and sent time; this holds neither.
     */
    private String targetId;
    private Conversation.ConversationType conversationType;
    private MessageContent content;

    public static Message obtain(String targetId, Conversation.ConversationType type, MessageContent content) {
        Message message = new Message();
        message.targetId = targetId;
        message.conversationType = type;
        message.content = content;
        return message;
    }

    public String getTargetId() {
        return targetId;
    }

    public Conversation.ConversationType getConversationType() {
        return conversationType;
    }

    public MessageContent getContent() {
        return content;
    }
}

package io.rong.imlib.model;

/** Stand-in for the RongCloud IM SDK: the kinds of conversation a message goes to. */
public class Conversation {
    public enum ConversationType {
        PRIVATE, CHATROOM
    }
}

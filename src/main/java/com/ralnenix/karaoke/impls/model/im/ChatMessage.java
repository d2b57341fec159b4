package com.ralnenix.karaoke.impls.model.im;

import com.ralnenix.karaoke.impls.model.BaseModel;
import com.ralnenix.karaoke.interfaces.json.IJson;

/**
 * A chat message the chat screen shows or updates: what was sent to whom, and the server's answer
 * to the send (result 1 is success, text the reason otherwise). cid is the client's id for the
 * message until the server's reply names it.
 */
public class ChatMessage extends BaseModel {
    public int chatType;

    private int chatId;
    private String cid;
    private String content;
    private int status;
    private int receiverId;
    private int targetId;
    private int userId;
    private int messageType;
    private String sessionId;
    private int result;
    private String text;

    /** Reads the server's reply to a send. */
    @Override
    public void parseJson(IJson json) {
        if (json == null) {
            return;
        }
        result = json.getInt("result");
        text = json.getString("text");
        if (json.has("chatid")) {
            chatId = json.getInt("chatid");
        }
        if (json.has("cid")) {
            cid = json.getString("cid");
        }
        if (json.has("chattype")) {
            chatType = json.getInt("chattype");
        }
    }

    public int getResult() {
        return result;
    }

    public void setResult(int result) {
        this.result = result;
    }

    /** The server's or the client's reason when the send failed. */
    public String getText() {
        return text;
    }

    public void setErrorText(String text) {
        this.text = text;
    }

    public int getChatId() {
        return chatId;
    }

    public void setChatId(int chatId) {
        this.chatId = chatId;
    }

    public String getCid() {
        return cid;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getReceiverId() {
        return receiverId;
    }

    public void setReceiverId(int receiverId) {
        this.receiverId = receiverId;
    }

    public int getTargetId() {
        return targetId;
    }

    public void setTargetId(int targetId) {
        this.targetId = targetId;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public int getMessageType() {
        return messageType;
    }

    public void setMessageType(int messageType) {
        this.messageType = messageType;
    }

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }
}

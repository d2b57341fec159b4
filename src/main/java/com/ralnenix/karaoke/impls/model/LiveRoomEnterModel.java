/*
 * Carries the result of entering a live room: the connection endpoint (ip, TCP and UDP ports,
 * session id, token), the room id, name and notice, and chat room details. parseJson copies each
 * present key into its field, and several JSON keys land in fields with other names. getProxyType
 * derives a proxy type from the room id and version. Setters let callers patch ports, session,
 * user and room id after parsing.
 */
package com.ralnenix.karaoke.impls.model;

import com.ralnenix.karaoke.interfaces.json.IJson;
import com.ralnenix.karaoke.interfaces.model.ILiveRoomEnterModel;

public class LiveRoomEnterModel extends BaseModel implements ILiveRoomEnterModel {

    String token;

    String ip;
    String sessionId;
    int tcpPort;
    int udpPort;
    int version;
    String content;
    String name;
    String roomNotice;
    int roomId;

    int number;

    int userId;

    int isFirst;

    int chatRoomType;

    @Override
    public String getChatRoomId() {
        return chatRoomId;
    }

    String chatRoomId;

    int proxyType;

    @Override
    public void parseJson(IJson json) {
        if (json.has("ip")) {
            ip = json.getString("ip");
        }
        if (json.has("sessionId")) {
            sessionId = json.getString("sessionId");
        }
        // The JSON "id" key holds the room id, while the user arrives as "userid".
        if(json.has("id")){
            roomId = json.getInt("id");
        }
        if (json.has("userid")) {
            userId = json.getInt("userid");
        }
        if (json.has("tcpPort")) {
            tcpPort = json.getInt("tcpPort");
        }
        if (json.has("udpPort")) {
            udpPort = json.getInt("udpPort");
        }
        if (json.has("version")) {
            version = json.getInt("version");
        }
        if (json.has("number")) {
            number = json.getInt("number");
        }
        if (json.has("content")) {
            content = json.getString("content");
        }
        if (json.has("name")) {
            name = json.getString("name");
        }
        // The notice text comes from "res_content", and setRoomNotice can replace it later.
        if (json.has("res_content")) {
            roomNotice = json.getString("res_content");
        }

        if (json.has("isFirst")) {
            isFirst = json.getInt("isFirst");
        }

        // The JSON "roomType" key lands in chatRoomType, which getChatRoomType exposes.
        if (json.has("roomType")){
            chatRoomType = json.getInt("roomType");
        }

        if (json.has("token")){
            token =  json.getString("token");
        }

        // The chat room id is kept as a string taken from "chatId".
        if (json.has("chatId")){
            chatRoomId =  json.getString("chatId");
        }

        if (json.has("proxyType")){
            proxyType = json.getInt("proxyType");
        }
    }

    @Override
    public String getToken() {
        return token;
    }

    @Override
    public String getIp() {
        return ip;
    }

    @Override
    public String getSessionId() {
        return sessionId;
    }

    @Override
    public int getTcpPort() {
        return tcpPort;
    }

    public int getUdpPort() {
        return udpPort;
    }

    public int getVersion() {
        return version;
    }

    public String getContent() {
        return content;
    }

    @Override
    public String getName() {
        return name;
    }

    /**
     * getUserid and getUserId both read the same userId field, and setUserid writes it.
     */
    @Override
    public int getUserid() {
        return userId;
    }

    @Override
    public int getIsFirst() {
        return isFirst;
    }

    @Override
    public int getNumber() {
        return number;
    }

    @Override
    public int getUserId() {
        return userId;
    }

    public String getRoomNotice() {
        return roomNotice;
    }

    public void setRoomNotice(String roomNotice) {
        this.roomNotice = roomNotice;
    }

    @Override
    public int getRoomId() {
        return roomId;
    }

    public void setRoomId(int roomId) {
        this.roomId = roomId;
    }

    public void setTcpPort(int tcpPort) {
        this.tcpPort = tcpPort;
    }
    public void setUdpPort(int udpPort) {
        this.udpPort = udpPort;
    }
    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    @Override
    public void setUserid(int userId) {
        this.userId = userId;
    }

    public int getChatRoomType(){
        return chatRoomType;
    }

    /**
     * For example, roomId 1190761 returns 7 whatever the version. roomId 42 with version 3 returns
     * 3. A room whose JSON had no "version" key returns 0.
     */
    @Override
    public int getProxyType() {
        int roomId = this.roomId;
        // these rooms always use proxy type 7; all others use the room version
        boolean isSpecial = roomId == 1663622 || roomId == 1662739 ||  roomId == 1683806 ||  roomId == 1688752 ||  roomId == 1638802 || roomId == 1190761;
        int proxyType =  isSpecial ? 7 : this.version;
        return proxyType;
    }
}

/*
 * Reads where private messages come from: after the envelope, type, host and port are taken from
 * the "data" object when the reply has that key, else from the reply's top level.
 */
package com.ralnenix.karaoke.impls.business.chat;

import com.ralnenix.karaoke.impls.business.base.BaseBusinessResult;
import com.ralnenix.karaoke.interfaces.business.chat.IIMInfoResult;
import com.ralnenix.karaoke.interfaces.json.IJson;

/**
 * Reply of getSocketInfo: how private messages arrive. Type 0 means HTTP polling; otherwise the
 * IM socket at host and port.
 */
public class SocketInfoResult extends BaseBusinessResult implements IIMInfoResult {

    private String host = "";
    private int port;
    private int type;

    @Override
    public void parseJson(IJson json) {
        super.parseJson(json);
        // For example, {"data":{"type":1,...}} is read inside "data", while a reply with "type"
        // beside "result" is read from the reply itself.
        IJson data = json.has("data") ? json.getJson("data") : json;
        // When "data" yields null the fields keep their defaults: host "", port 0 and type 0.
        if (data == null) {
            return;
        }
        type = data.getInt("type");
        host = data.getString("host");
        port = data.getInt("port");
    }

    @Override
    public String getHost() {
        return host;
    }

    @Override
    public int getPort() {
        return port;
    }

    @Override
    public int getType() {
        return type;
    }
}

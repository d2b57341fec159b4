/*
 * An IM message: a JSON body plus header values (command type, chat type, length, session id) that
 * getBytes returns as a ByteBuffer. ChatType carries the numeric kind of chat used on the wire.
 */
package com.ralnenix.karaoke.interfaces.model.im;

import com.ralnenix.karaoke.interfaces.json.IJson;

import java.nio.ByteBuffer;

public interface IIMMessageModel {

    public enum ChatType {

        /**
         * Wire values do not follow declaration order: FAMILY is 2 and GROUP is 3.
         */
        PRIVATE(0x01), GROUP(0x03), FAMILY(0x02);
        private int value;

        ChatType(int format) {
            value = format;
        }

        /**
         * Maps a wire number back to a ChatType. Any unknown number, e.g. 0 or 4, falls back to
         * PRIVATE instead of failing.
         */
        public static ChatType forValue(int value) {
            switch (value) {
                case 1:
                    return PRIVATE;
                case 2:
                    return FAMILY;
                case 3:
                    return GROUP;
            }
            return PRIVATE;
        }

        public int getValue() {
            return value;
        }

    }

    void setJson(final IJson iJson);

    ByteBuffer getBytes();

    void setCmdType(IBaseHeader.CmdType cmdType);

    void setChatType(ChatType chatType);

    void setLen(int len);

    int getLen();

    IBaseHeader.CmdType getCmdType();

    IJson getJson();

    int getSessionId();

    ChatType getChatType();

}

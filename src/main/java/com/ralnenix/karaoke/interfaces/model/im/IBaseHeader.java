/*
 * Describes the header of an IM packet: a command type and a length, which the implementation
 * returns as a ByteBuffer from getBaseByte. CmdType pairs each command with its wire number, and a
 * request and its answer differ by one, e.g. LOGIN 1000 and LOGIN_RESP 1001.
 */
package com.ralnenix.karaoke.interfaces.model.im;

import com.ralnenix.karaoke.interfaces.model.IModel;

import java.nio.ByteBuffer;

public interface IBaseHeader extends IModel {

    public enum CmdType {
        LOGIN(1000),                            //登录请求
        LOGIN_RESP(1001),                       //登录应答
        SEND_LEAVE_WORD(1002),                  //发送消息
        SEND_LEAVE_WORD_RESP(1003),             //发送留言 应答
        RECEIVER_LEAVE_WORD(1004),              //接收留言
        RECEIVER_LEAVE_WORD_RESP(1005),         //接收留言 应答
        BEAT_HEART(1007),                       //心跳
        BEAT_HEART_RESP(1008),                  //心跳应答
        EXIT_APP(1010),                         //退出软件
        EXIT_APP_RESP(1011),                    //退出软件反馈
        EDGE_OUT(1012);                        //下线

        private int mValue;

        private CmdType(int format) {
            mValue = format;
        }

        /**
         * Returns the wire number, not the ordinal. LOGIN has ordinal 0 but value 1000.
         */
        public int getValue() {
            return mValue;
        }
    }

    void setCmdType(CmdType cmdType);

    void setLen(int len);

    ByteBuffer getBaseByte();


}

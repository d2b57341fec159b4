package com.ralnenix.karaoke.impls.model.im;

import com.ralnenix.karaoke.impls.model.BaseModel;
import com.ralnenix.karaoke.interfaces.model.im.IBaseHeader;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * The 20-byte little-endian head of an IM frame: whole frame length, command code and three
 * reserved words (zero).
 */
public class BaseHeader extends BaseModel implements IBaseHeader {
    public static final int SIZE = 20;

    private int len;
    private CmdType cmdType;

    @Override
    public void setCmdType(CmdType cmdType) {
        this.cmdType = cmdType;
    }

    public CmdType getCmdType() {
        return cmdType;
    }

    @Override
    public void setLen(int len) {
        this.len = len;
    }

    public int getLen() {
        return len;
    }

    @Override
    public ByteBuffer getBaseByte() {
        ByteBuffer buffer = ByteBuffer.allocate(SIZE);
        buffer.order(ByteOrder.LITTLE_ENDIAN);
        buffer.putInt(len);
        buffer.putInt(cmdType == null ? 0 : cmdType.getValue());
        buffer.putInt(0);
        buffer.putInt(0);
        buffer.putInt(0);
        buffer.flip();
        return buffer;
    }

    /** Reads the head at the buffer's position and moves past it. An unknown code gives a null command. */
    public void parse(ByteBuffer buffer) {
        buffer.order(ByteOrder.LITTLE_ENDIAN);
        len = buffer.getInt();
        int code = buffer.getInt();
        cmdType = null;
        for (CmdType type : CmdType.values()) {
            if (type.getValue() == code) {
                cmdType = type;
            }
        }
        buffer.position(buffer.position() + SIZE - 8);
    }
}

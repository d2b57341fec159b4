package com.ralnenix.kroom.model;

/**
 * Holder for one mic-queue or gift reply: its type, result, text and error code. micId and count
 * stay 0 and message stays null unless set.
 */
public class MicResponse {
    private MicResponseType responseType;
    private String message;
    private int micId;
    private int count;
    private int result;
    private int errCode;

    /**
     * Tells which request a reply answers.
     */
    public enum MicResponseType {
        OrderMicRsp,
        GiveUpMicRsp,
        DeleteMicRsp,
        PremoteMicRsp,
        SendGiftRsp
    };


    public MicResponseType getResponseType() {
        return responseType;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setResponseType(MicResponseType responseType) {
        this.responseType = responseType;
    }

    public void setMicId(int micId) {
        this.micId = micId;
    }

    public int getMicId() {
        return micId;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public String getMessage() {
        return this.message;
    }

    public int getCount() {
        return this.count;
    }

    /** The server's result: 1 is success. */
    public void setResult(int result) {
        this.result = result;
    }

    public int getResult() {
        return result;
    }

    /** The server's error code of a failed gift. */
    public void setErrCode(int errCode) {
        this.errCode = errCode;
    }

    public int getErrCode() {
        return errCode;
    }
}

package com.ralnenix.kalaoke.interfaces.business.yy;

/**
 * Reply of sending a gift in a YY room; getMessage gives the gift's line ("A 送给B:" or the
 * failure's), getResultText the gateway's own answer ("赠送成功", "余额不足"), which the room shows.
 */
public interface IGiftSendResult {

    String getMessage();

    String getResultText();
}

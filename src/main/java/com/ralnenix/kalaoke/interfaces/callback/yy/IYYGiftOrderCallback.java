package com.ralnenix.kalaoke.interfaces.callback.yy;

/**
 * Told the answer of ordering a YY gift: the order id (empty when refused), the result code and
 * the server's text.
 */
public interface IYYGiftOrderCallback {

    void onOrderResult(String orderId, int result, String text);
}

/*
 * Declares a sent gift entry with description, gift, count and wealth; the message id and date can
 * only be written.
 */
package com.ralnenix.karaoke.interfaces.model;

public interface ISendGiftModel extends IModel {
    public String getDes();
    public ILiveGiftModel getGiftModel();
    public int getNum();
    public int getWealth();
    public void setMsgId(int msgId);
    public void setMsgDate(String date);
}

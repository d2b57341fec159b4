/*
 * Declares one read-only money flow entry: title, type as both text and int, amount and creation
 * time string.
 */
package com.ralnenix.karaoke.interfaces.model;

/**
 * <金币或钻石增加或减少的原因>
 *
 */
public interface ISaleMoneyFlowMode extends IModel {

    public String getTitle();

    public String getTypeText();

    public int getType();

    public int getMoney();

    public String getCreateTime();


}

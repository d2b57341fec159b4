/*
 * Holds read-only balances for a user plus an award flower count, all as ints.
 */
package com.ralnenix.karaoke.interfaces.model;

/**
 * Description -- 用户的金币钻石数量
 *
 */
public interface IUserAmountModel extends IModel {

    public int getDiamond(); //钻石
    public int getCoin(); //金币
    public int getAwardFlowerNum();
}

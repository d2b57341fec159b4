package com.ralnenix.karaoke.interfaces.model;

/**
 * What the screens and businesses read from a RechargeOrderModel.
 */
public interface IRechargeOrderModel extends IModel {
}

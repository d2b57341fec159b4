package com.ralnenix.karaoke.interfaces.model;

/**
 * Money and coin are ints, while reward is returned as a String.
 */
public interface IGetAccountChargeModel extends IModel{
	
	/**
	 * 金额
	 * @return
	 */
	public int getMoney();
	
	/**
	 * 优惠的星钻豆数量
	 * @return
	 */
	public String getReward();
	
	/**
	 * 充值金额星钻豆数量
	 * @return
	 */
	public int getCoin();
	
	/**
	 * 背景图
	 * @return
	 */
	public String getImage();

}

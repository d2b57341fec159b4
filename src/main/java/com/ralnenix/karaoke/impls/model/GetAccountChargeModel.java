/*
 * Describes one account charge option: a money amount, an image, a coin count and a reward string.
 * parseJson reads all four keys without checking that they exist, so each one is expected in every
 * charge item.
 */
package com.ralnenix.karaoke.impls.model;

import com.ralnenix.karaoke.interfaces.json.IJson;
import com.ralnenix.karaoke.interfaces.model.IGetAccountChargeModel;

public class GetAccountChargeModel extends BaseModel implements IGetAccountChargeModel {
    private int money;//充值金额
    private String image;//获取图片
    /**
     * Coin count for this charge option, read from the "coin" key.
     */
    private int coin;
    private String reward;

    public int getCoin() {
        return coin;
    }

    public String getReward() {
        return reward;
    }

    public int getMoney() {
        return money;
    }

    public String getImage() {
        return image;
    }

    @Override
    public void parseJson(IJson data) {
        money = data.getInt("money");
        image = data.getString("image");
        coin = data.getInt("coin");
        reward = data.getString("reward");
    }
}

/*
 * Contribution figures returned to both getMyContribution and getMyContributionRank: a
 * contribution value, a rank and a total gift count.
 */
package com.ralnenix.karaoke.interfaces.business.gift;

import com.ralnenix.karaoke.interfaces.business.base.IBaseBusinessResult;

public interface IMyContriButionResult extends IBaseBusinessResult {
    public int getContribution();

    /**
     * 获取贡献排名
     */
    public int getRank();

    public int getTotalGifts();

}

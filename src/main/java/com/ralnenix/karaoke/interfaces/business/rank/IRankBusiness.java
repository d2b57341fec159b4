package com.ralnenix.karaoke.interfaces.business.rank;

import com.ralnenix.karaoke.interfaces.business.base.IBaseBusiness;
import com.ralnenix.karaoke.interfaces.business.base.IBusinessListener;

/**
 * Ranking calls; getRankUgcList pages by mPage within the first and second menu ids.
 */
public interface IRankBusiness extends IBaseBusiness {

    /**
     * 获取榜单作品列表
     *
     * @param iBusinessListener 回调
     * @param data              自定义携带数据
     */
    void getRankUgcList(int mUgcRankType, int mFirstMenuId, int mSecondMenuId, int mPage, IBusinessListener<IRankGetUgcListResult> iBusinessListener, Object data);

    /**
     * Loads the main rank list (RankListResult) of the shared rank endpoint.
     */
    void loadRankData(IBusinessListener iBusinessListener, Object data);

}

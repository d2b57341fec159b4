/*
 * Declares the store requests: list by int type, item detail, the item's emoji image URL and
 * purchase. Each reports through a listener with a caller tag. Detail uses the concrete
 * EmojisResult class, while purchase yields only the base result.
 */
package com.ralnenix.karaoke.interfaces.business.me;

import com.ralnenix.karaoke.impls.business.me.EmojisResult;
import com.ralnenix.karaoke.interfaces.business.base.IBaseBusiness;
import com.ralnenix.karaoke.interfaces.business.base.IBaseBusinessResult;
import com.ralnenix.karaoke.interfaces.business.base.IBusinessListener;

public interface IStoreBusiness extends IBaseBusiness {

    void getStoreList(int type, IBusinessListener<IStoreResult> lis, Object tag);

    void getStoreDetail(int id, IBusinessListener<EmojisResult> lis, Object tag);

    //    获取商店表情动图
    void getStoreEmojisUrl(int id, IBusinessListener<IEmojisUrlResult> lis, Object tag);

    //购买商品
    void purchaseStore(int id, IBusinessListener<IBaseBusinessResult> lis, Object tag);

}

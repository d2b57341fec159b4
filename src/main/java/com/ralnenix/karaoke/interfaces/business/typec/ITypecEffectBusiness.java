package com.ralnenix.karaoke.interfaces.business.typec;

import com.ralnenix.karaoke.interfaces.business.base.IBaseBusinessResult;
import com.ralnenix.karaoke.interfaces.business.base.IBusinessListener;

/**
 * Server calls for type-C tips, saved effects and the support check; each result reaches the
 * listener typed for that call. addEffect yields an id through TypecAddEffectResult, while both
 * update calls get only the base result.
 */
public interface ITypecEffectBusiness {

    /**
     * 获取typec提示信息
     *
     * @param iBusinessListener 回调
     * @param data              自定义携带数据
     */
    void getSoundMessage(IBusinessListener<IGetSoundMessageResult> iBusinessListener, Object data);

    /**
     * 获取效果列表
     *
     * @param iBusinessListener 回调
     * @param data              自定义携带数据
     */
    void getEffectList(String userId, IBusinessListener<TypcGetEffectListResult> iBusinessListener, Object data);

    /**
     * 更新效果
     *
     * @param iBusinessListener 回调
     * @param data              自定义携带数据
     */
    void updateEffect(String id, String name, IBusinessListener<IBaseBusinessResult> iBusinessListener, Object data);

    /**
     * 添加效果
     *
     * @param iBusinessListener 回调
     * @param data              自定义携带数据
     */
    void addEffect(String userId, String name, String des, IBusinessListener<TypecAddEffectResult> iBusinessListener, Object data);

    /**
     * 更新效果音效
     *
     * @param iBusinessListener 回调
     * @param data              自定义携带数据
     */
    void updateEffectSound(String type, String sound, String id, String paramMap, IBusinessListener<IBaseBusinessResult> iBusinessListener, Object data);

    /**
     * 检查是否支持typec
     *
     * @param iBusinessListener 回调
     * @param data              自定义携带数据
     */
    void checkTypecSupport(String type, IBusinessListener<GetIsSupportTypecResult> iBusinessListener, Object data);
}

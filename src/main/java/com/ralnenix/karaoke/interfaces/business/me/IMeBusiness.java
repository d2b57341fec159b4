/*
 * Declares the account and personal page operations: login, registration, profile, friends,
 * blacklist, TV bindings, earnings, adverts, orders and settings. Every method returns void and
 * passes its outcome to an IBusinessListener typed to the expected result, together with an Object
 * tag from the caller, so a caller reads results only in that callback. Most listeners take result
 * interfaces. getUserProfile, getFriendInfo, getOrderList and getFriendList instead use concrete
 * result classes from the implementation package, so callers of those four depend on the
 * implementation types.
 */
package com.ralnenix.karaoke.interfaces.business.me;

import com.ralnenix.karaoke.impls.business.base.BaseBusinessResult;
import com.ralnenix.karaoke.impls.business.me.AccountResult;
import com.ralnenix.karaoke.impls.business.me.ModelDataResult;
import com.ralnenix.karaoke.interfaces.business.base.IBaseBusiness;
import com.ralnenix.karaoke.interfaces.business.base.IBaseBusinessResult;
import com.ralnenix.karaoke.interfaces.business.base.IBusinessListener;
import com.ralnenix.karaoke.interfaces.business.login.ILoginResult;

/**
 * Builds on the base business type. Paged requests such as getFamilySelectList and
 * getSaleMoneyFlow take a start position and a count from the caller.
 */
public interface IMeBusiness extends IBaseBusiness {

    //获取家族选择列表
    void getFamilySelectList(int start, int count, int getAll, IBusinessListener<IGetFamilySelectListResult> lis, Object tag);

    //获取盈利记录
    void getSaleMoneyFlow(int startIndex, int count, IBusinessListener<ISaleMoneyFlowResult> lis, Object tag);

    //解除tv绑定
    void removeUser(int tvUserId, IBusinessListener<IBaseBusinessResult> lis, Object tag);

    //获取tv绑定列表
    void getTVBindingModelList(IBusinessListener<IGetTVBingindModelListResult> lis, Object tag);

    /**
     * Sends a scanned code string; the reply arrives as a JSON wrapper inside IGetScanCodeResult,
     * and the caller reads that wrapper itself.
     */
    void getScanCode(String code, IBusinessListener<IGetScanCodeResult> lis, Object tag);

    //注册
    void register(String phoneNumber, String nickname, int sex, String password, String verifyCode,
                  String avatarUrl, int tag, String openId, String unionId, String accessToken, IBusinessListener<ILoginResult> lis, Object tag2);

    /**
     * Updates profile fields for the given user id. The listener receives only the base result, so
     * the updated profile does not come back with it.
     */
    void updateUserInfo(String userId, String signAddr, int sex,
                        String nickname, String password, String avatarUrl, IBusinessListener<IBaseBusinessResult> lis, Object tag);

    //获取用户资料
    void getUserProfile(String userId, String sessionId, IBusinessListener<BaseBusinessResult> lis, Object tag);

    //提交反馈意见，文本和图片
    void submitFeedback(String userId, String sessionId, String context, int type, IBusinessListener<IBaseBusinessResult> lis, Object tag);

    //修改密码
    void changePassword(String userId, String sessionId, String password, IBusinessListener<IBaseBusinessResult> lis, Object tag);

    //重置密码
    void resetPassword(String phone, String verifyCode, String code, String password, IBusinessListener<IBaseBusinessResult> lis, Object tag);

    //登录
    public void loginByCode(String phoneNumber, String verifycode, String uuid, String sign,
                            String accesstoken, int tag, IBusinessListener<ILoginResult> lis, Object lisTag);

    /**
     * Phone login variant. As in register and loginByCode, the int tag here is one of the request
     * parameters and is separate from the Object lisTag given with the listener, so the two must
     * not be swapped.
     */
    void loginByPhone(String phoneNumber, String verifyCode, String vc, String uuid, int tag, String ip, IBusinessListener<ILoginResult> lis, Object lisTag);


    //绑定账号
    public void bindAccount(String userId, String sessionId, String Id, String nickname, int sex, String headpic, String loginSource, IBusinessListener<ILoginResult> lis, Object lisTag);

    //获取个人主页信息
    void getUserInfo(IBusinessListener<IGetUserInfoModelResult> lis, Object tag);

    //删除好友
    void deleteFriend(String id, IBusinessListener<IBaseBusinessResult> lis, Object tag);

    //更换手机号
    void bindPhone(String id, String no, IBusinessListener<IBaseBusinessResult> lis, Object tag);

    //保存收货地址
    void saveAddress(String id, String addr, String detail, String ucid, IBusinessListener<IBaseBusinessResult> lis, Object tag);

    //移除黑名单
    void removeBlack(int id, IBusinessListener<IBaseBusinessResult> lis, Object tag);

    //获取我的财富页面
    void getMyInteral(IBusinessListener<IMyInteralResult> lis, Object tag);

    //获取好友信息
    void getFriendInfo(String id, IBusinessListener<AccountResult> lis, Object tag);

    //关闭公告
    void dismissNotice(int code, IBusinessListener<IBaseBusinessResult> lis, Object tag);

    //获取广告列表
    void getAdList(int startIndex, IBusinessListener<IAdBusinessResult> lis, Object tag);

    //获取等级任务
    void getLevelTasks(IBusinessListener<ILevelTaskResult> lis, Object tag);

    //获取累计收益
    void getCumulativeMoney(IBusinessListener<ICumulativeMoneyResult> lis, Object tag);

        //获取微信信息
    void getWxInfo(IBusinessListener<IWxInfoResult> lis, Object tag);

    //注销(退出登录)
    void signOut(IBusinessListener<IBaseBusinessResult> lis, Object tag);

        //我的订单
    void getOrderList(IBusinessListener<ModelDataResult> lis, Object tag);

    //我的朋友圈
    void getFriendList(IBusinessListener<AccountResult> lis, Object tag);

        //获取系统配置
    void getSettings(IBusinessListener<IBaseBusinessResult> lis, Object tag);




}

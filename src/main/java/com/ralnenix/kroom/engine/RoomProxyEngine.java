package com.ralnenix.kroom.engine;

/**
 * 方法签名中的所有int型，有能超过4字节的，均为uint32_t，即无符号32位整形
 */
public class RoomProxyEngine {

    static{
        // Runs on first use of the class. Every method below is native, so a missing libKRoom
        // makes that first use throw UnsatisfiedLinkError.
        System.loadLibrary("KRoom");
    }


    /**
     *登陆房间
     * @param nAppid appID
     * @param nRoomID 房间ID
     * @param szAuthKey 验证码
     * @param userId 登陆房间后分配的用户ID
     * @param szUserName 用户名
     * @param nUserType 用户类型：普通用户；嘉宾用户
     * @param nIdentityType 身份：管理员；观众
     * @param nTemplateType 房间模板： 歌房，即普通房间；其他模板
     */
    public native static int login(int nAppid,int nRoomID,String szAuthKey,int userId,String szUserName,int nUserType,int nIdentityType,int nTemplateType);



    /**
     * 登出房间
     */
    public native static void logout();

    /**
     * 申请成为嘉宾
     */
    public native static void beforGiveupMai();
    /**
     * 送礼物
     * @param nGiftID 礼物ID
     * @param nGiftCount 礼物数量
     * @param nTargetUID 接收礼物对象
     * @param nGodID 包裹id
     * @param nIndividual 是否单独送礼(暂时缓存-暂时没有用)
     * @param nPeopleTotal 对应单独送礼(暂时缓存-暂时没有用)
     * @param nEarnest 诚意礼物
     */
    public native static void sendGift(int nFromUserID, int nGiftID,int nGiftCount,int nTargetUID,int nGodID,int nIndividual,int nPeopleTotal,int nIconID, int nEarnest);
    /**
     * 公聊
     * @param nInfoID 公聊ID（暂时缓存-暂时没有用）
     * @param szContent 聊天内容
     * @param nToUID 对象ID（暂时缓存-暂时没有用）
     */
    public native static void publicMsg(int nInfoID, String szContent, int nToUID);
    /**
     * 私聊
     * @param nToUID 接收私聊消息的用户
     * @param szContent 聊天内容
     * @param szToName 接收私聊消息用户名字
     */
    public native static void privateMsg(int nToUID, String szContent, String szToName);
    /**
     * 踢人
     * @param nKickUID 被踢用户
     */
    public native static void kickUser(int nKickUID);

    /**
     * 设置权限
     * @param nAppointedUID  被设置用户
     * @param nUserType 用户权限
     */
    public native static void setUserRight(int nAppointedUID, int nUserType);


    /**
     * 删除申请麦序
     * @param nUID 该用户申请的麦序将被删除
     */
    public native static void deleteMic(int nUID);

    /**
     * 提前麦序
     * @param nUID 申请提前麦序的用户
     */
    public native static void advanceMic(int nUID);



    /**
     * 获取：申请嘉宾列表
     */
    public native static void applyMic(int nAppUID, int nCID, int nPackageID, int nMicInfo,int nUserType,String szAppToken);

    /**
     * 获取：麦序列表
     */
    public native static void micList();

    /**
     * Returns nothing. Any audience list must come back outside this call, and the token is passed
     * straight to native code.
     */
    public native static void audienceList(String szAuthToken);

    /**
     * 获取：管理员列表
     */
    public native static void managerList();

    /**
     * 主播请求下麦
     * @param nUID 主播身份ID
     */
    public native static void giveUpMic(int nUID);
    /**
     * Per the class note, nTxt may be an unsigned 32-bit value on the native side. Read negative
     * Java ints back with Integer.toUnsignedLong.
     */
    public native static void sendDianLiangCmd(int nTxt,String joinMsg);
}

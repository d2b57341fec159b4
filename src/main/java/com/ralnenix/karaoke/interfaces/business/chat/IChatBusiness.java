package com.ralnenix.karaoke.interfaces.business.chat;

import com.ralnenix.karaoke.interfaces.business.base.IBaseBusiness;
import com.ralnenix.karaoke.interfaces.business.base.IBaseBusinessResult;
import com.ralnenix.karaoke.interfaces.business.base.IBusinessListener;

/**
 * The user id is a string in addUserShield but an int in the leave word methods. Both
 * replyLeaveWord and sendLeaveWord take type 0 for text and 1 for voice, and both take a
 * voiceDuration that has no description here. fetchLeaveWords pages by page number.
 */
public interface IChatBusiness extends IBaseBusiness {
    
    /**
     * 不听好友留言
     *
     * @param userId 用户ID
     * @param type 屏蔽类型
     * @param listener 添加用户屏蔽
     * @param attachObject 附加参数
     */
    void addUserShield(String userId, int type, IBusinessListener<IBaseBusinessResult> listener, Object attachObject);
    
    /**
     * 获取聊天服务器信息
     *
     * @param listener 获取聊天服务器信息
     * @param AttachObject 附加参数
     */
    void fetchImInfo(IBusinessListener<IIMInfoResult> listener, Object AttachObject);
    
    /**
     * 获取用户留言
     *
     * @param userId    用户id
     * @param page      分页
     * @param listener  监听
     * @param attachObject 附加参数
     */
    void fetchLeaveWords(int userId, int page, IBusinessListener<ILeaveWordResult> listener, Object attachObject);
    
    /**
     * 回复留言
     *
     * @param userId  用户id
     * @param content 留言
     * @param type    回复类型 0:文本消息 1:语音消息
     */
    void replyLeaveWord(int userId, int voiceDuration, String content, int type, IBusinessListener<ILeaveWordResult> listener, Object attachObject);
    
    /**
     * 发送留言
     *
     * @param userId        用户id
     * @param content       留言
     * @param type          内容类型。0:文本消息 1:语音消息
     * @param listener      监听
     * @param attachObject 附加参数
     */
    void sendLeaveWord(int userId, int voiceDuration, String content, int type, IBusinessListener<ILeaveWordResult> listener, Object attachObject);
    
}

/*
 * Saves a user's remark name in a group by packing the group id, user id and remark into a
 * PageInfo for ChatDatabase.saveGroupRemark.
 */
package com.ralnenix.karaoke.phone.common;

import com.ralnenix.karaoke.impls.chatdb.ChatDatabase;
import com.ralnenix.karaoke.impls.model.PageInfo;

/**
 * Stores a user's remark name inside a group chat.
 */
public class AppUtils {

    public static void saveRemark(int groupId, int userId, String remark) {
        PageInfo info = new PageInfo();
        info.setPageNum(groupId);
        info.setPageSize(userId);
        info.setPageToken(remark);
        ChatDatabase.saveGroupRemark(info);
    }
}

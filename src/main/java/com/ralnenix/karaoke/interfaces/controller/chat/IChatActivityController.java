package com.ralnenix.karaoke.interfaces.controller.chat;

import com.ralnenix.karaoke.interfaces.controller.IPageSwitcher;
import com.ralnenix.karaoke.interfaces.model.im.IIMMessageModel;
import com.ralnenix.karaoke.interfaces.notification.IMessageManager;

/**
 * A chat, private or group, as its sender sees it: the chat screen, and the pages that share a
 * work into a chat. The members with a body are told or asked only on the one side that has them.
 */
public interface IChatActivityController {

    interface IChatActivityListener {
        /** The other user's id in a private chat, the group's in a group chat. */
        int getChatId();

        IIMMessageModel.ChatType getChatType();

        /** The user's own name as the chat shows it (in a group, the remark name there first). */
        String getDisplayName();

        /** The chat's name. */
        String getName();

        IPageSwitcher getPageSwitcher();

        IMessageManager getMessageManager();

        /** The chat's picture. */
        default String getImage() {
            return null;
        }

        default String getBadgeUrl() {
            return null;
        }

        default String getHeadPendantUrl() {
            return null;
        }

        default String getColorName() {
            return null;
        }

        default String getContent() {
            return null;
        }

        default String getImageUrl() {
            return null;
        }

        default String getVideoUrl() {
            return null;
        }

        default String getExtra() {
            return null;
        }

        /** A shared message the server took. */
        default void onShareSuccess() {
        }

        /** A shared message that failed. */
        default void onShareFailed() {
        }

        default void onChatInit() {
        }

        default void onChatDestroy() {
        }
    }
}

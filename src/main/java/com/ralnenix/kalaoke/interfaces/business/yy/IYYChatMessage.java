package com.ralnenix.kalaoke.interfaces.business.yy;

import com.ralnenix.kalaoke.interfaces.model.yy.IYYChatModel;

/**
 * A chat push of a YY room.
 */
public interface IYYChatMessage {

    IYYChatModel getChatModel();
}

/*
 * Declares a chat line's nick and message, the JSON parse that fills them, and styled text built
 * from emoji ids at a given size for display.
 */
package com.ralnenix.kalaoke.interfaces.model.yy;

import android.content.Context;
import android.text.SpannableString;

import org.json.JSONObject;

/**
 * One chat line of a YY room.
 */
public interface IYYChatModel {

    SpannableString buildEmojiSpannable(Context context, int[] ids, int size);

    String getNick();

    void setSpannedMessage(SpannableString spannedMessage);

    void setNick(String nick);

    void parseJson(JSONObject jsonItem);

    String getMessage();

    void setMessage(String message);
}

/*
 * Holds one chat entry parsed from JSON and turns its text into a spannable with inline images.
 * parseJson fills the sender fields and message, and when the message is an XML payload it keeps
 * only the text from it. buildEmojiSpannable builds spannedMessage once from message and returns
 * that same object on later calls, so setSpannedMessage is how it is reset or replaced.
 */
package com.ralnenix.kalaoke.impls.model.yy;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ImageSpan;

import com.ralnenix.kalaoke.interfaces.model.yy.IYYChatModel;

import org.json.JSONException;
import org.json.JSONObject;

public class YYChatModel extends YYBaseModel implements IYYChatModel  {

    public String nick;
    public String message;
    public String font;
    public String size;
    public String gender;
    public int role = 0;
    public SpannableString spannedMessage;
    public String yyId;

    /**
     * ids is indexed in step with emojiCodes, so ids[j] must be the drawable for emojiCodes[j].
     * Each match gets its own bitmap, scaled to size by size pixels. The build runs only while
     * spannedMessage is null or empty, so later calls ignore new ids or size.
     */
    @Override
    public SpannableString buildEmojiSpannable(Context context, int[] ids, int size) {

        if (TextUtils.isEmpty(spannedMessage)) {

            spannedMessage = new SpannableString(message);

            // Replace every emoji code in the message with its scaled image
            for (int j = 0; j < emojiCodes.length; j++) {

                // The search resumes past each match. For "hi/{zan/{zan" and the five-character
                // "/{zan", spans cover 2 to 7 and 7 to 12, and then the search from 12 returns -1.
                int i = message.indexOf(emojiCodes[j], 0);

                while (i >= 0) {

                    Bitmap bmp = BitmapFactory.decodeResource(context.getResources(), ids[j]);

                    Bitmap bm = Bitmap.createScaledBitmap(bmp, size, size, true);

                    ImageSpan span = new ImageSpan(context, bm);

                    spannedMessage.setSpan(span, i, i + emojiCodes[j].length(),
                            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    i = message.indexOf(emojiCodes[j], i + emojiCodes[j].length());
                }
            }
        }


        return spannedMessage;
    }

    /**
     * Codes are matched as literal substrings of message, in this order. Reordering them means
     * reordering the ids array that callers pass to buildEmojiSpannable.
     */
    String[] emojiCodes = new String[]{"/{zan", "/{dai", "/{dao", "/{kul",
            "/{kun", "/{ruo", "/{wen", "/{yun", "/{am", "/{bb", "/{bq", "/{bs",
            "/{by", "/{bz", "/{cc", "/{cy", "/{zt", "/{dx", "/{dy", "/{fd",
            "/{fn", "/{gz", "/{hk", "/{hp", "/{hx", "/{zs", "/{jy", "/{ka",
            "/{kb", "/{kl", "/{kw", "/{kx", "/{kz", "/{lh", "/{ll", "/{lw",
            "/{mg", "/{ng", "/{ok", "/{ot", "/{pz", "/{qd", "/{qq", "/{sd",
            "/{se", "/{sj", "/{sl", "/{tp", "/{tx", "/{wq", "/{ws", "/{wx",
            "/{xd", "/{xs", "/{xu", "/{yb", "/{yw", "/{yx", "/{zd", "/{zk",};

    @Override
    public String getNick() {
        return nick;
    }

    /**
     * A null or empty spannable makes the next buildEmojiSpannable rebuild from message.
     * setMessage alone does not, because it leaves an existing spannedMessage in place.
     */
    @Override
    public void setSpannedMessage(SpannableString spannedMessage) {
        this.spannedMessage = spannedMessage;
    }

    @Override
    public void setNick(String nick) {
        this.nick = nick;
    }

    @Override
    public void parseJson(JSONObject jsonItem) {
        try {
            if (!jsonItem.isNull("nick")) {
                nick = jsonItem.getString("nick");
            }

            // This runs whether or not the key was present, so a nick that is still null or is an
            // empty string becomes the fixed default name.
            if (nick == null || nick.equalsIgnoreCase("")) {
                nick = "游客";
            }

            if (!jsonItem.isNull("chat_msg")) {
                message = jsonItem.getString("chat_msg");

                // XML messages carry the text in the data attribute of the <txt> element
                if (message.contains("<?xml")) {
                    // Takes the data attribute of the first <txt element. For <txt data="hi" />
                    // the start skips data=" (5 + 1 characters) and the end stops two characters
                    // before "/>", which gives "hi".
                    int idx = message.indexOf("<txt");
                    int idx2 = message.indexOf("data=", idx);
                    int idx3 = message.indexOf("/>", idx2);
                    String word = message.substring(idx2 + 5 + 1, idx3 - 2);
                    message = word;
                }
            }


            if (!jsonItem.isNull("font")) {
                font = jsonItem.getString("font");
            }

            if (!jsonItem.isNull("size")) {
                size = jsonItem.getString("size");
            }
            if (!jsonItem.isNull("gender")) {
                gender = jsonItem.getString("gender");
            }
            // A non-numeric roler is caught as NumberFormatException, so yyid after it is not
            // read.
            if (!jsonItem.isNull("roler")) {
                role = Integer.parseInt(jsonItem.getString("roler"));
            }
            if (!jsonItem.isNull("yyid")) {
                yyId = jsonItem.getString("yyid");
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public String getMessage() {
        return message;
    }

    @Override
    public void setMessage(String message) {
        this.message = message;
    }

    @Override
    public String toString() {
        return nick + " msg:" + message;
    }
}

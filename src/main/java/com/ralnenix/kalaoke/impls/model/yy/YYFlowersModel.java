/*
 * Represents one flower-sending event parsed from JSON, plus a cached spannable that shows a
 * flower image. parseJson fills the sender, receiver, count and times fields, and gives a missing
 * or empty sender name a fixed default. buildFlowerImage builds its spannable once and returns the
 * same object on every later call.
 */
package com.ralnenix.kalaoke.impls.model.yy;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ImageSpan;

import com.ralnenix.kalaoke.interfaces.model.yy.IYYFlowersModel;

import org.json.JSONException;
import org.json.JSONObject;

public class YYFlowersModel extends YYBaseModel implements IYYFlowersModel {

    public String fromUid;
    public String toUid;
    public int count;
    public String times;
    public String fromName;
    public String toName;

    public SpannableString flowerImage;

    /**
     * The placeholder text "flower" is six characters long, so the span from 0 to 6 covers all of
     * it. That text is replaced by the bitmap for id, scaled to size by size pixels. Once the
     * spannable is built this block is skipped, so a different id or size has no effect.
     */
    @Override
    public SpannableString buildFlowerImage(Context context, int id, int size) {

        if (TextUtils.isEmpty(flowerImage)) {

            flowerImage = new SpannableString("flower");

            Bitmap bmp = BitmapFactory.decodeResource(context.getResources(), id);

            Bitmap bm = Bitmap.createScaledBitmap(bmp, size, size, true);

            ImageSpan span = new ImageSpan(context, bm);

            flowerImage.setSpan(span, 0, 6, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        return flowerImage;

    }

    @Override
    public String getFromUid() {
        return fromUid;
    }

    @Override
    public void parseJson(JSONObject jsonItem) {
        try {
            if (!jsonItem.isNull("from_uid")) {
                fromUid = jsonItem.getString("from_uid");
            }

            if (!jsonItem.isNull("to_uid")) {
                toUid = jsonItem.getString("to_uid");
            }

            // flw_num is parsed from a string. A non-numeric value is caught, so times, from_name
            // and to_name are skipped, and the default-name step below does not run either.
            if (!jsonItem.isNull("flw_num")) {
                count = Integer.parseInt(jsonItem.getString("flw_num"));
            }

            if (!jsonItem.isNull("times")) {
                times = jsonItem.getString("times");
            }

            if (!jsonItem.isNull("from_name")) {
                fromName = jsonItem.getString("from_name");
            }
            if (fromName == null || fromName.equalsIgnoreCase("")) {
                fromName = "游客";
            }

            if (!jsonItem.isNull("to_name")) {
                toName = jsonItem.getString("to_name");
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public String getFromName() {
        return fromName;
    }

    @Override
    public String toString() {
        return "from_uid:" + fromUid + "to_uid:" + toUid + "flw_num:" + String.valueOf(count) + "times:" + times + "from_name:" + fromName + "to_name:" + toName;
    }
}

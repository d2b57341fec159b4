/*
 * Holds one live-room gift as read from a JSON object, along with a nested FlashModel that carries
 * animation size, points and timing. parseJson copies a field only when its key is present, so
 * missing keys leave earlier values or defaults in place. When a "flash" sub-object is present,
 * parseJson builds a fresh FlashModel from it. Values are exposed through ILiveGiftModel getters
 * and setters, and selection and gift box count are set only from outside parsing. Two gifts are
 * equal when their class and id match.
 */
package com.ralnenix.karaoke.impls.model;

import android.annotation.SuppressLint;
import android.os.Parcel;

import com.ralnenix.karaoke.interfaces.json.IJson;
import com.ralnenix.karaoke.interfaces.model.ILiveGiftModel;

@SuppressLint("ParcelCreator")
public class LiveGiftModel extends BaseModel implements ILiveGiftModel {
    int id;
    String name;
    String image;
    public int price;
    int playType;
    int payType;
    String zip;
    int continuity;
    String giftLable;
    int limitType;
    /**
     * The default of 120 survives parsing whenever the JSON has no "limitTime" key.
     */
    public int limitTime = 120;
    int sendLimitType;
    int limitNum;
    int giftBoxNum;

    String discountPrice;
    String endTime;
    int boxId;

    @Override
    public String getGiftPacksTitle() {
        return giftPacksTitle;
    }

    String giftPacksTitle;

    @Override
    public int getNum() {
        return num;
    }

    @Override
    public void setNum(int num) {
        this.num = num;
    }

    int num;

    int status;

    @Override
    public int getSubPlayType() {
        return playSubType;
    }

    @Override
    public void setSubPlayType(int playSubType) {
        this.playSubType = playSubType;
    }

    int playSubType;

    /**
     * parseJson never touches this UI flag, so it stays false until setIsSelected is called.
     */
    boolean isSelected = false;
    /**
     * This stays null until a parse meets a "flash" key, so callers of getFlashModel must handle
     * null.
     */
    ILiveGiftModel.IFlashModel flashModel;

    @Override
    public int describeContents() {
        return 0;
    }

    @SuppressLint("ParcelCreator")
    public class FlashModel extends BaseModel implements ILiveGiftModel.IFlashModel {
        int showTime;
        int movingTime;
        int width;
        int height;
        int singleTime;
        float beginX;
        float beginY;
        float finishX;
        float finishY;
        int flyTime;
        String bigImage;
        String imageMd5;

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void parseJson(IJson json) {
            if (json.has("showtime")) {
                // Seconds become whole milliseconds by truncation: "1.5" gives 1500 and "0.0004"
                // gives 0. A non-numeric string throws NumberFormatException out of parseJson.
                showTime = (int) (Float.parseFloat(json.getString("showtime")) * 1000);
            }
            if (json.has("movingtime")) {
                movingTime = json.getInt("movingtime");
            }
            if (json.has("picsize")) {
                String size = json.getString("picsize");
                // The pair is assumed to have one wrapping character on each side. For "[300,200]"
                // the comma is at index 4, so width is substring(1,4) = 300 and height is
                // substring(5,8) = 200. Without a comma, indexOf returns -1 and substring throws.
                int index = size.indexOf(",");
                width = Integer.parseInt(size.substring(1, index));
                height = Integer.parseInt(size.substring(index + 1, size.length() - 1));
            }
            if (json.has("singleTime")) {
                singleTime = (int) (Float.parseFloat(json.getString("singleTime")) * 1000);
            }
            // This uses the same split as "picsize" but parses floats, so "(0.5,1.25)" gives
            // beginX 0.5 and beginY 1.25. The key spelling must match the JSON exactly.
            if (json.has("begainpoint")) {
                String begainpoint = json.getString("begainpoint");
                int index = begainpoint.indexOf(",");
                beginX = Float.parseFloat(begainpoint.substring(1, index));
                beginY = Float.parseFloat(begainpoint.substring(index + 1, begainpoint.length() - 1));

            }
            if (json.has("finishpoint")) {
                String finishpoint = json.getString("finishpoint");
                int index2 = finishpoint.indexOf(",");
                finishX = Float.parseFloat(finishpoint.substring(1, index2));
                finishY = Float.parseFloat(finishpoint.substring(index2 + 1, finishpoint.length() - 1));
            }
            if (json.has("flyTime")) {
                flyTime = json.getInt("flyTime");
            }
            if (json.has("bigImage")) {
                bigImage = json.getString("bigImage");
            }
            if (json.has("imageMd5")) {
                imageMd5 = json.getString("imageMd5");
            }
        }

        @Override
        public int getShowTime() {
            return showTime;
        }

        @Override
        public int getMovingTime() {
            return movingTime;
        }

        @Override
        public int getWidth() {
            return width;
        }

        public void setWidth(int width) {
            this.width = width;
        }

        @Override
        public int getHeight() {
            return height;
        }

        public void setHeight(int height) {
            this.height = height;
        }

        @Override
        public int getSingleTime() {
            return singleTime;
        }

        public void setSingleTime(int singleTime) {
            this.singleTime = singleTime;
        }

        @Override
        public float getBeginX() {
            return beginX;
        }

        @Override
        public float getBeginY() {
            return beginY;
        }

        @Override
        public float getFinishX() {
            return finishX;
        }

        @Override
        public float getFinishY() {
            return finishY;
        }

        @Override
        public int getFlyTime() {
            return flyTime;
        }

        @Override
        public String getBigImage() {
            return bigImage;
        }

        public String getImageMd5() {
            return imageMd5;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {

        }
    }

    @Override
    public void parseJson(IJson json) {
        if (json.has("id")) {
            id = json.getInt("id");
        }
        if (json.has("name")) {
            name = json.getString("name");
        }
        if (json.has("image")) {
            image = json.getString("image");
        }
        if (json.has("price")) {
            price = json.getInt("price");
        }
        if (json.has("playType")) {
            playType = json.getInt("playType");
        }
        if (json.has("payType")) {
            payType = json.getInt("payType");
        }
        if (json.has("flash")) {
            // Every parse that has "flash" replaces any earlier FlashModel with a new one. Without
            // the key, the old reference, possibly null, is kept.
            flashModel = new FlashModel();
            flashModel.parseJson(json.getJson("flash"));
        }
        if (json.has("zip")) {
            zip = json.getString("zip");
        }
        if (json.has("continuity")) {
            continuity = json.getInt("continuity");
        }
        if (json.has("giftLable")) {
            giftLable = json.getString("giftLable");
        }
        if (json.has("sendLimitType")) {
            sendLimitType = json.getInt("sendLimitType");
        }
        if (json.has("limitTime")) {
            limitTime = json.getInt("limitTime");
        }
        if (json.has("limitNum")) {
            limitNum = json.getInt("limitNum");
        }
        // Both "num" and "number" feed num. Because "number" is read second, it wins when both are
        // present: num 3 with number 5 gives 5.
        if(json.has("num")){
            num = json.getInt("num");
        }
        if(json.has("number")){
            num = json.getInt("number");
        }
        if(json.has("status")){
            status = json.getInt("status");
        }
        if(json.has("playSubType")){
            playSubType = json.getInt("playSubType");
        }
        if (json.has("limitType")) {
            limitType = json.getInt("limitType");
        }
        if (json.has("endTime")) {
            endTime = json.getString("endTime");
        }
        if (json.has("discountPrice")) {
            discountPrice = json.getString("discountPrice");
        }
        if (json.has("giftPacksTitle")) {
            giftPacksTitle = json.getString("giftPacksTitle");
        }

        if (json.has("boxId")) {
            boxId = json.getInt("boxId");
        }
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

    }

    @Override
    public int getId() {
        return id;
    }

    @Override
    public void setId(int id) {
        this.id = id;
    }

    @Override
    public String getImage() {
        return image;
    }

    @Override
    public void setImage(String image) {
        this.image = image;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public void setName(String name) {
        this.name = name;
    }

    @Override
    public int getPrice() {
        return price;
    }

    @Override
    public void setPrice(int price) {
        this.price = price;
    }

    @Override
    public int getPlayType() {
        return playType;
    }

    @Override
    public int getPayType() {
        return payType;
    }

    @Override
    public void setPayType(int payType) {
        this.payType = payType;
    }

    @Override
    public IFlashModel getFlashModel() {
        return flashModel;
    }

    /**
     * This returns the raw "zip" string from the JSON unchanged.
     */
    @Override
    public String getZipPath() {
        return zip;
    }

    @Override
    public int getContinuity() {
        return continuity;
    }

    @Override
    public String getGiftLable() {
        return giftLable;
    }

    @Override
    public int getLimitType() {
        return limitType;
    }

    @Override
    public int getSendLimitType() {
        return sendLimitType;
    }

    @Override
    public int getLimitTime() {
        return limitTime;
    }

    @Override
    public void setLimitTime(int limitTime) {
        this.limitTime = limitTime;
    }

    @Override
    public int getLimitNum() {
        return limitNum;
    }

    /**
     * Only the class and the id decide equality, and names, prices and all other fields are
     * ignored. Two gifts that were never given an id (both 0) count as equal. The id == 0 branch
     * gives the same outcome as a plain id comparison.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (getClass() != obj.getClass())
            return false;
        LiveGiftModel other = (LiveGiftModel) obj;
        if (id == 0) {
            if (other.id != 0)
                return false;
        } else if (id != other.id)
            return false;

        return true;
    }

    @Override
    public boolean getIsSelected() {
        return isSelected;
    }

    @Override
    public void setIsSelected(boolean isSelected) {
        this.isSelected = isSelected;
    }

    /**
     * This returns the value parsed from the "status" key.
     */
    @Override
    public int getStauts() {
        return status;
    }

    @Override
    public String getDiscountPrice() {
        return discountPrice;
    }


    /**
     * giftBoxNum is never read from JSON, so this setter is its only source.
     */
    @Override
    public void setGiftBoxNum(int giftBoxNum) {
        this.giftBoxNum = giftBoxNum;
    }

    public int getGiftBoxNum() {
        return giftBoxNum;
    }


    public void setDiscountPrice(String discountPrice) {
        this.discountPrice = discountPrice;
    }


    @Override
    public int getBoxId() {
        return boxId;
    }

    public void setBoxId(int boxId) {
        this.boxId = boxId;
    }

    @Override
    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

}

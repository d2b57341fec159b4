/*
 * Plain data holder for one ad entry: an id, start and end times as strings, an image, platform
 * flags, a show time, a type, a target, content and a status, each with a getter and setter.
 * AdConfig keeps a list of these, obtained from JsonUtils.fromJson on the stored "adModel" string
 * through TlkgAdResult.getData. The class has no behaviour of its own, and no field is checked or
 * converted on set.
 */
package com.ralnenix.karaoke.impls.business.ad;

import android.annotation.SuppressLint;

/**
 * Only silences Android lint's ParcelCreator check; this class does not implement Parcelable.
 */
@SuppressLint("ParcelCreator")
public class TlkgAdData {
    private int id;
    private String startTime;
    private String endTime;
    private String image;
    /**
     * Plain ints with no range check in the setters; nothing here defines their values.
     */
    private int is_android;
    private int is_ios;
    private int showTime;
    private String type;
    private String toview;
    private String content;
    private int status;

    public String getContent() {
        return content;
    }

    public String getEndTime() {
        return endTime;
    }

    public int getId() {
        return id;
    }

    public String getImage() {
        return image;
    }

    public int getIs_android() {
        return is_android;
    }

    public int getIs_ios() {
        return is_ios;
    }

    public int getShowTime() {
        return showTime;
    }

    public String getStartTime() {
        return startTime;
    }

    public int getStatus() {
        return status;
    }

    public String getToview() {
        return toview;
    }

    public String getType() {
        return type;
    }


    public void setContent(String content) {
        this.content = content;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setIs_android(int is_android) {
        this.is_android = is_android;
    }

    public void setIs_ios(int is_ios) {
        this.is_ios = is_ios;
    }

    public void setShowTime(int showTime) {
        this.showTime = showTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setToview(String toview) {
        this.toview = toview;
    }

    public void setType(String type) {
        this.type = type;
    }
}

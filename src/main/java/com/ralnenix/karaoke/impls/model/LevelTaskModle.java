/*
 * Describes one task entry: a content text, an exp value kept as a string, and current and maximum
 * counts, filled from JSON or the setters.
 */
package com.ralnenix.karaoke.impls.model;

import com.ralnenix.karaoke.interfaces.json.IJson;
import com.ralnenix.karaoke.interfaces.model.ILevelTaskModle;

public class LevelTaskModle extends BaseModel implements ILevelTaskModle {
    private String content;
    private String exp;
    private int maxNum;
    private int nowNum;

    public String getContent() {
        return this.content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getExp() {
        return this.exp;
    }

    public void setExp(String exp) {
        this.exp = exp;
    }

    public int getMaxNum() {
        return this.maxNum;
    }

    public void setMaxNum(int maxNum) {
        this.maxNum = maxNum;
    }

    public int getNowNum() {
        return this.nowNum;
    }

    public void setNowNum(int nowNum) {
        this.nowNum = nowNum;
    }

    /**
     * Tags are not stored: setTag discards its argument and getTag always returns null.
     */
    public void setTag(Object object) {
    }

    public Object getTag() {
        return null;
    }

    /**
     * Keys missing from the JSON keep their previous values. nowNum and maxNum are not checked
     * against each other, so the stored counts are whatever the payload supplies.
     */
    public void parseJson(IJson json) {
        if (json.has("content")) {
            this.content = json.getString("content");
        }
        if (json.has("exp")) {
            this.exp = json.getString("exp");
        }
        if (json.has("nowNum")) {
            this.nowNum = json.getInt("nowNum");
        }
        if (json.has("maxNum")) {
            this.maxNum = json.getInt("maxNum");
        }
    }
}

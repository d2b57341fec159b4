package com.ralnenix.karaoke.impls.model;

/**
 * One emoji: a built-in face (name and icon resource) or a picture from a downloaded pack (pack
 * id, index in the pack, animated and still picture files).
 */
public class EmojiItem extends BaseModel {
    private int id;
    private int position;
    private String name;
    private String text;
    private int iconRes;
    private int iconId;
    private int packId;
    private int index;
    private String gifPath;
    private String smallPicPath;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /** The text typed into the message for this emoji; the name when no text was set. */
    public String getText() {
        return text != null ? text : name;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getEmojiText() {
        return getText();
    }

    public int getIconRes() {
        return iconRes;
    }

    public void setIconRes(int iconRes) {
        this.iconRes = iconRes;
    }

    public int getIconId() {
        return iconId;
    }

    public void setIconId(int iconId) {
        this.iconId = iconId;
    }

    public int getPackId() {
        return packId;
    }

    public void setPackId(int packId) {
        this.packId = packId;
    }

    public int getPackageId() {
        return packId;
    }

    public int getSpecialId() {
        return packId;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public int getEmojiId() {
        return index;
    }

    public String getFilePath() {
        return gifPath;
    }

    public void setGifPath(String gifPath) {
        this.gifPath = gifPath;
    }

    public String getPngPath() {
        return smallPicPath;
    }

    public void setSmallPicPath(String smallPicPath) {
        this.smallPicPath = smallPicPath;
    }
}

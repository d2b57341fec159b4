package com.ralnenix.karaoke.impls.model;

/**
 * A picture in a picker or preview: its file path or URL, its place in the source list and
 * whether it is selected.
 */
public class UIPictureModle extends BaseModel {
    private String path;
    private int index;
    private boolean select;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public boolean isSelect() {
        return select;
    }

    public void setIsSelect(boolean select) {
        this.select = select;
    }
}

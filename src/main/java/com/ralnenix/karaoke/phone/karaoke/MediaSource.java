package com.ralnenix.karaoke.phone.karaoke;

/**
 * A playable item: the model it was loaded from, held as the value, and the path of the file that
 * VideoPlayEngine plays.
 */
public class MediaSource<T> extends ValueHolder<T> {
    private String path;

    public void loadSong(T model) {
        setValue(model);
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }
}

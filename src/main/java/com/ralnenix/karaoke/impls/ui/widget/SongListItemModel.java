package com.ralnenix.karaoke.impls.ui.widget;

import com.ralnenix.karaoke.interfaces.model.ICommunityUgcModel;
import com.ralnenix.karaoke.interfaces.model.IMvLibSongModel;

/**
 * A row of the song play screen's list. Type -2 is the song's header row; the others are works:
 * 0 the song's own works, 1 to 3 the top three by flowers, 4 to 6 the three newest, -1 any further
 * work. The counts tell a row how many works stand in the first two groups.
 */
public class SongListItemModel {
    private int type;
    private IMvLibSongModel song;
    private ICommunityUgcModel ugc;
    private int ugcCount;
    private int otherCount;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public IMvLibSongModel getSong() {
        return song;
    }

    public void setSong(IMvLibSongModel song) {
        this.song = song;
    }

    public ICommunityUgcModel getUgc() {
        return ugc;
    }

    public void setUgc(ICommunityUgcModel ugc) {
        this.ugc = ugc;
    }

    public int getUgcCount() {
        return ugcCount;
    }

    public void setUgcCount(int ugcCount) {
        this.ugcCount = ugcCount;
    }

    public int getOtherCount() {
        return otherCount;
    }

    public void setOtherCount(int otherCount) {
        this.otherCount = otherCount;
    }
}

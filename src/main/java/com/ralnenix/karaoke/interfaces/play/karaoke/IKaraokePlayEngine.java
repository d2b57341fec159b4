package com.ralnenix.karaoke.interfaces.play.karaoke;

import com.ralnenix.karaoke.impls.play.audio.engine.BaseAudioEngine;
import com.ralnenix.karaoke.interfaces.model.IMvLibSongModel;
import com.ralnenix.karaoke.interfaces.play.base.IBasePlayEngine;

/**
 * Adds a second lifecycle, prepareSing through resetSing, beside the inherited play, pause and
 * stop.
 */
public interface IKaraokePlayEngine extends IBasePlayEngine<IMvLibSongModel> {

    public void setOriginalVolume(int volume);

    public void setAccompanimentVolume(int volume);

    // 获取分数
    public int getScore();

    public void setEngineListener(IKaraokePlayEngineListener karaokePlayEngineListener);

    public void setRecordListener(BaseAudioEngine.SourceType type);

    // 判断是否有人唱歌
    public boolean isAccompanying();

    // 设置歌曲音调
    public void setPitch(int pitch);

    // 拿到歌曲的音调
    public int getPitchLevel();

    // 设置歌曲的速度
    public void setTempo(int tempo);

    public void setLyricOffset(int offset);

    void setReverb(boolean bOpen);

    void setMicVolume(int volume);

    void prepareSing();

    void startSing();

    void pauseSing();

    void seekSing(int seekto);

    void stopSing();

    void resetSing();

    boolean isVocalMuted();

    void setVocalMute(boolean mute);

    boolean isScoring();

    /**
     * Returns a long, while the inherited getPosition returns an int.
     */
    long getSingPosition();

    long getSingDuration();
}

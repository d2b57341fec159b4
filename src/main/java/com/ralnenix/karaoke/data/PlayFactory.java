/*
 * Single factory that creates karaoke play engines by device vendor type, plus UGC play engines.
 * Each call returns a new engine built with the stored context. Unlike the other factories here,
 * getInstance does not seed a context, so the context stays null until init is called.
 */
package com.ralnenix.karaoke.data;

import android.content.Context;

import com.ralnenix.karaoke.impls.play.karaoke.engine.standard.DefaultKaraokePlayer;
import com.ralnenix.karaoke.impls.play.karaoke.engine.standard.VivoKaraokePlayer;
import com.ralnenix.karaoke.impls.play.karaoke.engine.vendor.hisense.HisenseKaraokePlayer;
import com.ralnenix.karaoke.impls.play.karaoke.engine.vendor.huawei.HuaweiKaraokePlayer;
import com.ralnenix.karaoke.impls.play.zteengine.ZteKaraokePlayer;
import com.ralnenix.karaoke.impls.play.ugc.CommunityUgcPlayEngine;
import com.ralnenix.karaoke.interfaces.factory.IPlayFactory;
import com.ralnenix.karaoke.interfaces.play.karaoke.IKaraokePlayEngine;
import com.ralnenix.karaoke.interfaces.play.ugc.IUgcPlayEngine;

public class PlayFactory implements IPlayFactory {

    static int instanceCount;

    protected static IPlayFactory instance;

    protected Context context;

    public static IPlayFactory getInstance() {
        if (null == instance) {
            synchronized (PlayFactory.class) {
                if (instance == null) {
                    instance = new PlayFactory();
                }
            }
        }

        return instance;
    }

    @Override
    public void init(Context context) {
        this.context = context.getApplicationContext();


    }

    /**
     * The vivo, zte, Hisense and HuaWei types get vendor engines, the HuaWei one with false as its
     * second argument. Every other type falls through to DefaultKaraokePlayer. A null type throws
     * NullPointerException from the switch.
     */
    @Override
    public IKaraokePlayEngine createKaraokePlayEngine(KaraokePlayEngineType type) {
        switch (type) {
            case vivo:
                return new VivoKaraokePlayer(this.context);
            case zte:
                return new ZteKaraokePlayer(this.context);
            case Hisense:
                return new HisenseKaraokePlayer(this.context);
            case HuaWei:
                return new HuaweiKaraokePlayer(this.context, false);

            default:
                return new DefaultKaraokePlayer(this.context);
        }
    }

    /**
     * A new engine is created on each call, so callers do not share playback state through this
     * factory.
     */
    @Override
    public IUgcPlayEngine getUgcPlayEngine() {
        return new CommunityUgcPlayEngine(this.context);
    }

}

package com.ralnenix.karaoke.data;

import com.ralnenix.karaoke.interfaces.business.base.IBusinessListener;
import com.ralnenix.karaoke.interfaces.business.rank.IRankGetUgcListResult;

/**
 * Hands out the loaders that pages start again, e.g. when the network comes back.
 */
public class LoaderFactory {
    private static LoaderFactory instance;

    private final KaraokeRankingListLoader karaokeRankingListLoader = new KaraokeRankingListLoader();

    public static synchronized LoaderFactory getInstance() {
        if (instance == null) {
            instance = new LoaderFactory();
        }
        return instance;
    }

    public KaraokeRankingListLoader getKaraokeRankingListLoader() {
        return karaokeRankingListLoader;
    }

    /**
     * Loads the first page of the ranked works. Without a listener the rank business drops the
     * answer.
     */
    public static class KaraokeRankingListLoader {
        private static final int PAGE_LENGTH = 20;

        public void load(IBusinessListener<IRankGetUgcListResult> listener, Object data) {
            KaraokeFactory.getInstance().getBusinessFactory().getRankBusiness()
                    .getRankUgcList(0, 0, PAGE_LENGTH, 0, listener, data);
        }
    }
}

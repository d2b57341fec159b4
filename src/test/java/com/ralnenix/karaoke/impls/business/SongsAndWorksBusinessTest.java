package com.ralnenix.karaoke.impls.business;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;

import com.ralnenix.karaoke.config.ServerUrls;
import com.ralnenix.karaoke.impls.business.songs.KMusicBusinessImpl;
import com.ralnenix.karaoke.impls.business.ugc.UgcBusiness;
import com.ralnenix.karaoke.impls.business.ugc.UgcMessageInfoResult;
import com.ralnenix.karaoke.impls.business.ugc.UgcMoreBusiness;
import com.ralnenix.karaoke.interfaces.business.base.IBaseBusinessResult;
import com.ralnenix.karaoke.interfaces.business.kmusic.IGetAcquireColumnResult;
import com.ralnenix.karaoke.interfaces.business.kmusic.IGetSearchSingerAndSongResult;
import com.ralnenix.karaoke.interfaces.business.ugc.IUgcGetCommentListResult;
import com.ralnenix.karaoke.interfaces.business.ugc.IUgcGetVipListResult;
import com.ralnenix.karaoke.interfaces.business.ugc.IUgcReplyListResult;
import com.ralnenix.karaoke.interfaces.model.ICommunityCommentModel;
import com.ralnenix.karaoke.interfaces.model.IMvLibSongModel;
import com.ralnenix.karaoke.interfaces.model.ISearchSingerAndSongModel;
import com.ralnenix.karaoke.interfaces.model.IUgcContriButionModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;


/**
 * Song lists, song search and work comments through the app's own businesses, against the
 * stand-in server on this machine.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SongsAndWorksBusinessTest extends StandInServerTest {

    /**
     * Song names in list order, so the assertions compare order as well as content.
     */
    private static List<String> names(List<IMvLibSongModel> songs) {
        List<String> names = new ArrayList<>();
        for (IMvLibSongModel song : songs) {
            names.add(song.getName());
        }
        return names;
    }

    @Test
    public void categoryListsItsSongs() throws Exception {
        Listener<IGetAcquireColumnResult> listener = new Listener<>();
        // category 3 holds the songs 101, 103 and 104
        new KMusicBusinessImpl(RuntimeEnvironment.getApplication()).getAcquireColumn(3, 0, 0, 20, listener, "load");

        // The names come in the order of the songs 101, 103 and 104.
        assertEquals(List.of("Morning Road", "Harbor Wind", "Paper Boats"), names(listener.await().getSongs()));
    }

    /**
     * A type 0 row is a singer, shown as "singer " followed by its category's name; every other
     * row is read as a song.
     */
    private static List<String> rows(List<ISearchSingerAndSongModel> rows) {
        List<String> names = new ArrayList<>();
        for (ISearchSingerAndSongModel row : rows) {
            names.add(row.getType() == 0 ? "singer " + row.getICategoryModel().getName() : row.getIMvLibSongModel().getName());
        }
        return names;
    }

    @Test
    public void searchFindsSongsByAWordAndSingersFirst() throws Exception {
        Listener<IGetSearchSingerAndSongResult> byWord = new Listener<>();
        // "ning" matches inside words (Morning, Evening), and no singer row matches it.
        new KMusicBusinessImpl(RuntimeEnvironment.getApplication()).searchSingersAndSongs("ning", 0, 20, byWord, "refresh");
        assertEquals(List.of("Morning Road", "Evening Bell"), rows(byWord.await().getResults()));

        Listener<IGetSearchSingerAndSongResult> bySinger = new Listener<>();
        // Lower-case "paper" finds "Paper Kites Band" and "Paper Boats", so case is ignored, and
        // the singer row comes ahead of the song.
        new KMusicBusinessImpl(RuntimeEnvironment.getApplication()).searchSingersAndSongs("paper", 0, 20, bySinger, "refresh");
        assertEquals(List.of("singer Paper Kites Band", "Paper Boats"), rows(bySinger.await().getResults()));
    }

    @Test
    public void commentOnAWorkAndItsReplyShowInTheirLists() throws Exception {
        // The token comes straight from the store's login, without the app's login flow.
        String token = server.store.login(server.store.users.get(1001));
        UgcMoreBusiness more = new UgcMoreBusiness(RuntimeEnvironment.getApplication());
        // The business gets its common params from this listener as JSON carrying the token.
        more.setCommonParamsListener(() -> "{\"token\":\"" + token + "\"}");
        Listener<IBaseBusinessResult> sent = new Listener<>();
        // The comment goes on work 5002.
        more.submitUgcAction(5002, "Lovely duet", 0, sent, "send");
        sent.await();

        Listener<IUgcGetCommentListResult> listed = new Listener<>();
        new UgcBusiness(RuntimeEnvironment.getApplication()).getUgcCommentPage(5002, 0, 0, 20, listed, "load");
        ArrayList<ICommunityCommentModel> comments = listed.await().getComments();

        assertEquals(1, comments.size());
        assertEquals("Lovely duet", comments.get(0).getContent());
        // The commenter is user 1001, the one whose token was used.
        assertEquals(1001, comments.get(0).getUser().getId());

        // a reply to the comment lists under it, and the comment names its work's owner
        int commentId = comments.get(0).getId();
        Listener<IBaseBusinessResult> replied = new Listener<>();
        // The reply goes out through reportUgcAction, keyed by the new comment's id.
        more.reportUgcAction(commentId, "Thank you", 0, replied, "reply");
        replied.await();
        Listener<IUgcReplyListResult> replies = new Listener<>();
        more.getUgcReplyPage(commentId, 0, 20, 0, replies, "replies");
        assertEquals("Thank you", replies.await().getReplies().get(0).getContent());
        Listener<UgcMessageInfoResult> info = new Listener<>();
        // Given the comment's id, getSongInfo returns that comment together with the owner of its
        // work, user 1002.
        more.getSongInfo(commentId, info, "head");
        assertEquals("Lovely duet", info.await().getComment().getContent());
        // info.result is read directly because the await on the line before has already filled it.
        assertEquals(1002, info.result.getOwnUser().getId());
    }

    @Test
    public void giverOfAGiftHeadsTheWorksVipRanking() throws Exception {
        String token = server.store.login(server.store.users.get(1001));
        // two cakes (50 coins each) to work 5002, sent straight to the server
        HttpURLConnection c = (HttpURLConnection) new URL(ServerUrls.baseHost + "/tian/gift/sendGift.action").openConnection();
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            // num=2 sends two gifts, and the same token as in the other tests makes user 1001 the
            // giver.
            out.write(("id=2&from=1&type=1&objId=5002&num=2&isPublic=1&token=" + token).getBytes(StandardCharsets.UTF_8));
        }
        // Status 200 only shows the request was accepted; the ranking and balance checks below
        // show what it did.
        assertEquals(200, c.getResponseCode());

        Listener<IUgcGetVipListResult> ranking = new Listener<>();
        new UgcBusiness(RuntimeEnvironment.getApplication()).getUgcVipList(1, 0, 20, 5002, ranking, "load");
        ArrayList<IUgcContriButionModel> givers = ranking.await().getContributions();

        assertEquals(1, givers.size());
        assertEquals(1001, givers.get(0).getUser().getId());
        // The contribution is 2 × 50 = 100 coins.
        assertEquals(100, givers.get(0).getContributionNum());
        // The 100 coins come off the giver's balance in the store, leaving 400.
        assertEquals(400, server.store.users.get(1001).coin);
    }
}

package com.ralnenix.karaoke.impls.business.community;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.ralnenix.karaoke.config.ServerUrls;
import com.ralnenix.karaoke.config.Switches;
import com.ralnenix.karaoke.interfaces.business.base.IBusinessListener;
import com.ralnenix.karaoke.interfaces.business.community.ICommunityBusiness;
import com.ralnenix.karaoke.interfaces.business.community.IGetAttentionOrFansListResult;
import com.ralnenix.karaoke.interfaces.business.community.IGetAttentionStatusResult;
import com.ralnenix.karaoke.interfaces.business.community.INewMainPageBusinessResult;
import com.ralnenix.karaoke.interfaces.datasource.IDataSourceError;
import com.ralnenix.karaoke.interfaces.model.ICommunityUgcModel;
import com.ralnenix.karaoke.interfaces.model.ICommunityUserModel;
import com.ralnenix.karaoke.interfaces.model.IModel;
import com.ralnenix.karaoke.interfaces.model.INewMainPageModel;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import stubs.server.StubServer;

/**
 * The main feed and following through the app's community business, against the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CommunityBusinessTest {

    private StubServer server;

    @Before
    public void startServer() throws Exception {
        server = new StubServer();
        ServerUrls.baseHost = "http://127.0.0.1:" + server.start(0);
        Switches.testMode = true;
    }

    @After
    public void stopServer() {
        server.stop();
    }

    private static class Listener<T> implements IBusinessListener<T> {
        T result;
        IDataSourceError error;
        boolean done;

        @Override
        public void onLoading(Object tag) {
        }

        @Override
        public void onLoadComplete(T result, Object tag) {
            this.result = result;
            done = true;
        }

        @Override
        public void onLoadFailed(IDataSourceError error, Object tag) {
            this.error = error;
            done = true;
        }

        T await() throws InterruptedException {
            for (int i = 0; i < 500 && !done; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(10);
            }
            assertTrue("no answer from the business layer", done);
            assertNull(error == null ? null : error.getErrorMessage(), error);
            return result;
        }
    }

    private CommunityBusiness loggedIn(int userId) {
        String token = server.store.login(server.store.users.get(userId));
        CommunityBusiness business = new CommunityBusiness(RuntimeEnvironment.getApplication());
        business.setCommonParamsListener(() -> "{\"token\":\"" + token + "\"}");
        return business;
    }

    @Test
    public void feedShowsWorksOfTwoUsers() throws Exception {
        ICommunityBusiness business = new CommunityBusiness(RuntimeEnvironment.getApplication());
        Listener<INewMainPageBusinessResult> feed = new Listener<>();
        business.getNewMainPageBusiness(0, 0, 0, 0, feed, null);

        Set<Integer> authors = new TreeSet<>();
        for (INewMainPageModel block : feed.await().getMainPageModels()) {
            for (IModel item : block.getList()) {
                authors.add(((ICommunityUgcModel) item).getUser().getId());
            }
        }
        assertEquals(Set.of(1001, 1002), authors);
    }

    @Test
    public void followAddsToTheFollowingListAndTheirFans() throws Exception {
        // Bob (1002) follows nobody yet; he follows Carol (1003)
        ICommunityBusiness bob = loggedIn(1002);
        Listener<IGetAttentionStatusResult> followed = new Listener<>();
        bob.getAttentionStatus(1003, followed, null);
        assertEquals(2 | 4, followed.await().getStatus());

        Listener<IGetAttentionOrFansListResult> following = new Listener<>();
        bob.getAttentionList(1002, 0, 20, 0, following, null);
        assertEquals(List.of(1003), ids(following.await().getUsers()));

        Listener<IGetAttentionOrFansListResult> fans = new Listener<>();
        bob.getFansList(1003, 0, 20, 0, fans, null);
        assertTrue(ids(fans.await().getUsers()).contains(1002));
    }

    private static List<Integer> ids(List<ICommunityUserModel> users) {
        List<Integer> ids = new ArrayList<>();
        for (ICommunityUserModel u : users) {
            ids.add(u.getId());
        }
        return ids;
    }
}

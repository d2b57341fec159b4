package com.ralnenix.karaoke.impls.business;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.ralnenix.karaoke.config.ServerUrls;
import com.ralnenix.karaoke.config.Switches;
import com.ralnenix.karaoke.impls.business.base.BaseBusiness;
import com.ralnenix.karaoke.interfaces.business.base.IBusinessListener;
import com.ralnenix.karaoke.interfaces.datasource.IDataSourceError;

import org.junit.After;
import org.junit.Before;

import stubs.server.StubServer;

/**
 * Base of the business tests that run against the stand-in server in this process: the app's
 * host setting points at it, a business can act for a logged-in user, and a listener waits for
 * the answer on the main thread.
 */
public abstract class StandInServerTest {

    protected StubServer server;
    private final String savedHost = ServerUrls.baseHost;
    private final boolean savedMode = Switches.testMode;

    @Before
    public void startServer() throws Exception {
        server = new StubServer();
        ServerUrls.baseHost = "http://127.0.0.1:" + server.start(0);
        Switches.testMode = true;
    }

    /** The server stops, and the tests that follow reach the app's own host setting again. */
    @After
    public void stopServer() {
        server.stop();
        ServerUrls.baseHost = savedHost;
        Switches.testMode = savedMode;
    }

    /** The business, sending the session token of the user it logs in. */
    protected <B extends BaseBusiness> B as(int userId, B business) {
        String token = server.store.login(server.store.users.get(userId));
        business.setCommonParamsListener(() -> "{\"token\":\"" + token + "\"}");
        return business;
    }

    public static class Listener<T> implements IBusinessListener<T> {
        public T result;
        public IDataSourceError error;
        public Object tag;
        boolean done;

        @Override
        public void onLoading(Object tag) {
        }

        @Override
        public void onLoadComplete(T result, Object tag) {
            this.result = result;
            this.tag = tag;
            done = true;
        }

        @Override
        public void onLoadFailed(IDataSourceError error, Object tag) {
            this.error = error;
            this.tag = tag;
            done = true;
        }

        /** The result, once it came; fails on an error answer. */
        public T await() throws InterruptedException {
            answer();
            assertNull(error == null ? null : error.getErrorMessage(), error);
            return result;
        }

        /** This listener once the answer came, a result or an error. */
        public Listener<T> answer() throws InterruptedException {
            for (int i = 0; i < 500 && !done; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(10);
            }
            assertTrue("no answer from the business layer", done);
            return this;
        }
    }
}

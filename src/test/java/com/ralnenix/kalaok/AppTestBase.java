package com.ralnenix.kalaok;

import org.junit.After;
import org.junit.Before;

/** A test of the app from its start: each test has the stand-in server on the app's host port. */
public abstract class AppTestBase {
    protected AppDriver app;

    @Before
    public void startServer() throws Exception {
        app = new AppDriver();
    }

    @After
    public void stopServer() {
        app.stop();
    }
}

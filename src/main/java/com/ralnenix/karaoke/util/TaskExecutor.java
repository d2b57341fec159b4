package com.ralnenix.karaoke.util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The app's one pool for background work.
 */
public class TaskExecutor {

    public static final ExecutorService executor = Executors.newCachedThreadPool();
}

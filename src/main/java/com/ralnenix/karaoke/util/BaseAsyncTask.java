package com.ralnenix.karaoke.util;

import android.os.AsyncTask;

/**
 * Base of the app's AsyncTasks.
 */
public abstract class BaseAsyncTask<Params, Progress, Result> extends AsyncTask<Params, Progress, Result> {
}

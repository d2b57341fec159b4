/*
 * Asks RankBusiness for the main rank list with a Listener, waits on that listener for the result,
 * and checks that the result is a RankListResult whose JSON holds a "list" key. The second
 * argument to loadRankData is passed as null.
 */
package com.ralnenix.karaoke.impls.business.rank;

import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.ralnenix.karaoke.impls.business.StandInServerTest;
import com.ralnenix.karaoke.interfaces.business.base.IBaseBusinessResult;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The rankings home asks the rank business for the main rank list, against the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RankBusinessTest extends StandInServerTest {

    @Test
    public void mainRankListComesAsRankListResult() throws Exception {
        Listener<IBaseBusinessResult> listener = new Listener<>();
        new RankBusiness(RuntimeEnvironment.getApplication()).loadRankData(listener, null);

        // The result handed to the listener is taken here, after waiting on it.
        IBaseBusinessResult result = listener.await();
        assertTrue(result instanceof RankListResult);
        // The JSON string is also the assertion message, so a failing run prints the body that
        // came back.
        assertTrue(result.getJsonString(), result.getJsonString().contains("\"list\""));
    }
}

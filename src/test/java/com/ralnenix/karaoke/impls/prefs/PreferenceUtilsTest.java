/*
 * Writes the login token through one PreferenceUtils and reads it through a second instance on the
 * same application context, so the value has to come from shared storage and not from the first
 * object's fields.
 */
package com.ralnenix.karaoke.impls.prefs;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PreferenceUtilsTest {

    @Test
    public void loginTokenSurvivesANewInstance() {
        Context context = RuntimeEnvironment.getApplication();
        new PreferenceUtils(context).putString("logintoken", "token-42");

        assertEquals("token-42", new PreferenceUtils(context).getString("logintoken", null));
    }
}

package com.ralnenix.karaoke.phone;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.ralnenix.kalaok.AppDriver;
import com.ralnenix.kalaok.AppTestBase;
import com.ralnenix.kalaok.FreshAppTestRunner;
import com.ralnenix.kalaok.StartApplication;
import com.ralnenix.karaoke.phone.community.RankHomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.net.URLEncoder;

/** The start's links: a web page's angelkaraokeweb:// link reaches MainActivity and opens the screen its "toview" code names. */
@RunWith(FreshAppTestRunner.class)
@Config(application = StartApplication.class, qualifiers = "w360dp-h640dp-xxhdpi")
public class MainActivityLinkTest extends AppTestBase {

    @Test
    public void webLinkOpensTheScreenOfItsToviewCode() throws Exception {
        app.start();
        Uri link = Uri.parse("angelkaraokeweb://" + URLEncoder.encode("{\"toview\":{\"type\":\"M_PHB\"}}", "utf-8"));
        Intent view = new Intent(Intent.ACTION_VIEW, link);
        // the system hands the link to the activity whose filter takes the scheme
        view.setComponent(view.resolveActivity(RuntimeEnvironment.getApplication().getPackageManager()));
        Activity main = AppDriver.open(view);
        assertEquals(MainActivity.class, main.getClass());
        assertEquals(RankHomeActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }
}

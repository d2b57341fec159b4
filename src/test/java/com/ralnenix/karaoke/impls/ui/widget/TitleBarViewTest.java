/*
 * Three checks on TitleBarView in a plain activity at a fixed phone screen size. The first adds a
 * text title and a two-image back button, and wires a listener whose left click finishes the
 * activity. It checks that the title is shown, the bar has height, and a tap on the back button
 * reaches only the left handler. The second places a text view BELOW the bar's id in a
 * UIRelativeLayout and expects its top to meet the bar's bottom. The third drives toggleBar with
 * auto-hide on and then off, stepping the main looper's clock to see when the bar hides.
 */
package com.ralnenix.karaoke.impls.ui.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralnenix.kalaok.AppDriver;
import com.ralnenix.kalaok.R;
import com.ralnenix.karaoke.impls.ui.base.UIRelativeLayout;
import com.ralnenix.karaoke.impls.ui.base.UITextView;
import com.ralnenix.karaoke.interfaces.ui.base.IUIViewBase;
import com.ralnenix.karaoke.interfaces.ui.widget.IUIBaseTitleView;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

/** The title bar the screens put on top, and the relative placement they lay out below it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, qualifiers = "w360dp-h640dp-xxhdpi")
public class TitleBarViewTest {

    @Test
    public void titleBarShowsItsTitleAndTheBackButtonGoesBack() {
        final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        TitleBarView titleView = new TitleBarView(activity, IUIBaseTitleView.TITLE.USE_NOTIFICATION);
        titleView.addTextButton("My songs");
        IUIViewBase back = titleView.addImageButton(new int[]{R.drawable.k40_tongyong_dbbt_fh_wdj, R.drawable.k40_tongyong_dbbt_fh_dj});
        // A one-element array, so the anonymous listener can change the count.
        final int[] rightClicks = {0};
        titleView.setTitleListener(new IUIBaseTitleView.IUIBaseTitleListener() {
            @Override
            public void onLeftClick(IUIViewBase view) {
                activity.finish();
            }

            @Override
            public void onRightClick(IUIViewBase view) {
                rightClicks[0]++;
            }
        });
        activity.setContentView(titleView.getNativeView());
        // Runs the posted layout, so isShown and getHeight reflect the laid-out bar.
        ShadowLooper.idleMainLooper();

        TextView title = (TextView) titleView.getTitleView().getNativeView();
        assertEquals("My songs", title.getText().toString());
        assertTrue(title.isShown());
        assertTrue(back.getNativeView().isShown());
        assertTrue(titleView.getNativeView().getHeight() > 0);

        // The back button is handled as the left click: the activity must be finishing and the
        // right count still 0.
        AppDriver.tap(back.getNativeView());
        assertTrue(activity.isFinishing());
        assertEquals(0, rightClicks[0]);
    }

    @Test
    public void childIsLaidOutBelowTheViewWhoseIdItNames() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        UIRelativeLayout root = new UIRelativeLayout(activity);
        // -1 is MATCH_PARENT, for both width and height.
        root.setSize(-1, -1);
        TitleBarView titleView = new TitleBarView(activity);
        // A fixed id, so the BELOW rule has an id to point at and the test can check it on the
        // native view.
        titleView.setViewId(131);
        root.addChild(titleView);
        UITextView text = new UITextView(activity);
        text.setSize(-1, 200);
        text.setText("below");
        // the form the screens use: no parent rule, then BELOW the title bar's id
        root.addChildWithMargins(text, -1, RelativeLayout.BELOW, titleView.getLeft2());
        activity.setContentView(root.getNativeView());
        ShadowLooper.idleMainLooper();

        View bar = titleView.getNativeView();
        assertEquals(131, bar.getId());
        assertTrue(bar.getBottom() > 0);
        // Equal edges also mean no margin was put between the bar and the text.
        assertEquals(bar.getBottom(), text.getNativeView().getTop());
    }

    @Test
    public void singingScreenTapShowsTheHiddenBarWhichHidesItselfAgain() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        TitleBarView titleView = new TitleBarView(activity);
        activity.setContentView(titleView.getNativeView());
        titleView.setAutoHide(true);

        titleView.toggleBar();
        // hidden once its fade has run
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertFalse(titleView.isVisible());
        titleView.toggleBar();
        assertTrue(titleView.isVisible());
        // Still visible 4 s after being shown but hidden by 6 s, so the automatic hide comes
        // between those two points.
        ShadowLooper.idleMainLooper(4, TimeUnit.SECONDS);
        assertTrue(titleView.isVisible());
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertFalse(titleView.isVisible());

        titleView.setAutoHide(false);
        // The toggle shows the hidden bar again; with auto-hide off, ten seconds pass and it
        // stays.
        titleView.toggleBar();
        ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
        assertTrue(titleView.isVisible());
    }
}

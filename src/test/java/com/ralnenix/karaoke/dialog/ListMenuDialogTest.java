/*
 * The test puts a TitleBar with its spinner enabled on an activity with a fixed 360x640 dp xxhdpi
 * screen, then taps the title to open the spinner. It then shows a ListMenuDialog whose callback
 * is that title bar. findList and findText read the dialog's rows depth-first. The test then taps
 * the second row and checks three things: the listener gets index 1 once, the title bar's spinner
 * closes, and the dialog stays shown.
 */
package com.ralnenix.karaoke.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.ralnenix.kalaok.AppDriver;
import com.ralnenix.karaoke.impls.ui.widget.TitleBar;
import com.ralnenix.karaoke.interfaces.ui.widget.IUIBaseTitleView;
import com.ralnenix.karaoke.interfaces.ui.widget.dialog.IListDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

/** The drop-down menu a title bar opens: it lists its items and reports the one tapped. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, qualifiers = "w360dp-h640dp-xxhdpi")
public class ListMenuDialogTest {

    @Test
    public void menuShowsItsItemsAndReportsTheTappedOne() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        TitleBar titleBar = new TitleBar(activity, IUIBaseTitleView.TITLE.USE_NOTIFICATION);
        titleBar.setTitle("All");
        titleBar.setSpinnerEnabled(true);
        activity.setContentView(titleBar.getNativeView());
        // The tap goes to the title view's native view, as a finger's would, and the spinner must
        // be open before the menu is involved.
        AppDriver.tap(titleBar.getTitleView().getNativeView());
        assertTrue(titleBar.isSpinnerOpen());

        ListMenuDialog menu = new ListMenuDialog(activity);
        menu.setCallback(titleBar);
        // The first item is padded with spaces, and its row is expected to read "All", so the
        // shown text is trimmed.
        menu.setItems(new String[]{" All ", "Chorus", "Solo"});
        final List<Integer> chosen = new ArrayList<>();
        menu.setListener(new IListDialog.IListDialogListener() {
            @Override
            public void onItemSelected(int index) {
                chosen.add(index);
            }
        });
        menu.show();
        // Running the main looper lets the show and the list's layout finish, because only
        // laid-out rows exist as children for the loop below.
        ShadowLooper.idleMainLooper();

        ListView list = findList(menu.getWindow().getDecorView());
        // The adapter holds the three items, and at this screen size all three rows are laid out
        // as children, which the reads of texts 0 to 2 rely on.
        assertEquals(3, list.getAdapter().getCount());
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            texts.add(findText(list.getChildAt(i)));
        }
        assertEquals("All", texts.get(0));
        assertEquals("Chorus", texts.get(1));
        assertEquals("Solo", texts.get(2));

        // The tap on row 1 reaches the listener as index 1. Through the callback it closes the
        // title bar's spinner, but it does not dismiss the dialog.
        AppDriver.tap(list.getChildAt(1));
        assertEquals(1, chosen.size());
        assertEquals(1, (int) chosen.get(0));
        assertFalse(titleBar.isSpinnerOpen());
        assertTrue(menu.isShowing());
    }

    /**
     * Depth-first in child order: the first ListView found, the view itself included, or null if
     * there is none.
     */
    private static ListView findList(View view) {
        if (view instanceof ListView) {
            return (ListView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                ListView found = findList(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Depth-first in child order: the text of the first TextView found, so a row's first text view
     * decides what the row reads; null if there is none.
     */
    private static String findText(View view) {
        if (view instanceof TextView) {
            return ((TextView) view).getText().toString();
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                String found = findText(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}

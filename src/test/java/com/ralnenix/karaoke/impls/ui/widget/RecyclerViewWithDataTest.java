/*
 * Two checks on list widgets of the main screen. A RecyclerViewWithData gets an item listener that
 * builds and records one BaseListItemView per row. Two entries are then added, the looper is
 * idled, and the window is measured and laid out at 480×800. Each recorded row must then hold its
 * entry and its position. The second check sets two ad lists in turn on an AdvertBannerView and
 * expects its pager to count only the second list's single ad.
 */
package com.ralnenix.karaoke.impls.ui.widget;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Application;
import android.view.View;

import com.ralnenix.karaoke.BaseApplication;
import com.ralnenix.karaoke.impls.model.AdvertModel;
import com.ralnenix.karaoke.impls.model.NewMainPageModel;
import com.ralnenix.karaoke.interfaces.ui.widget.list.IListViewItemListener;
import com.ralnenix.karaoke.interfaces.ui.widget.list.item.IUIListItem;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

/** The data list the tabs of the main screen show their rows in. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RecyclerViewWithDataTest {

    @Test
    public void eachRowIsBoundToItsEntry() {
        final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final ArrayList<BaseListItemView<String>> rows = new ArrayList<BaseListItemView<String>>();
        RecyclerViewWithData<String> list = new RecyclerViewWithData<String>(activity);
        list.setItemListener(new IListViewItemListener<String>() {
            @Override
            public IUIListItem<?> getListItem() {
                BaseListItemView<String> row = new BaseListItemView<String>(activity);
                rows.add(row);
                return row;
            }
        });
        // The list is attached to the window before layout, because a RecyclerView creates its
        // rows while it lays out.
        activity.setContentView(list.getNativeView());
        list.addItems(new ArrayList<String>(Arrays.asList("first", "second")));
        // Runs whatever addItems posted to the main looper before the forced layout.
        ShadowLooper.idleMainLooper();
        View root = activity.getWindow().getDecorView();
        // Exact 480×800 specs give the list room for both rows, so both are bound in this one
        // pass.
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);

        assertEquals(2, rows.size());
        assertEquals("first", rows.get(0).getModel());
        assertEquals("second", rows.get(1).getModel());
        // Positions count from zero, so the second row is 1.
        assertEquals(1, rows.get(1).getPosition());
    }

    @Test
    @Config(application = BaseApplication.class)
    public void aRowBoundAgainPagesTheAdsOfItsNewList() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AdvertBannerView banner = new AdvertBannerView(activity);
        NewMainPageModel first = new NewMainPageModel();
        first.getList().add(new AdvertModel());
        first.getList().add(new AdvertModel());
        banner.setModel(first);
        NewMainPageModel second = new NewMainPageModel();
        second.getList().add(new AdvertModel());
        // Binding a second model replaces the first; a count of 2 or 3 would mean the old ads were
        // kept.
        banner.setModel(second);

        // a tap on a page opens the ad at that page's index in the row's list
        assertEquals(1, banner.adPager.getAdapter().getCount());
    }
}

/*
 * Drives RecycleViewWithData under Robolectric with touch events dispatched from the window's
 * root, so the pull layer gets them as it would a user's drag. showList builds a three-row list
 * whose listener records onRefresh and onLoadMore in call order. The pull tests then check which
 * gestures cause which call in each mode. The rank test puts a second list in the same activity,
 * replacing the first as its content, and checks that all seven items are shown by index and that
 * a click on the top view reports position 0.
 */
package com.ralnenix.common.zdyView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.ralnenix.kalaok.R;
import com.ralnenix.karaoke.interfaces.ui.widget.list.IUIRecyclerViewWithData;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * A list of the app's (RecycleViewWithData, over the pull-to-refresh view) refreshes when pulled
 * down from its top and asks for the next page when pulled up from its bottom.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class RecycleViewWithDataPullTest {

    private RecycleViewWithData<String> list;
    private final List<String> calls = new ArrayList<String>();

    @Before
    public void showList() {
        final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        list = new RecycleViewWithData<String>(activity);
        activity.setContentView(list, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        list.setOnRefreshListener(new RecycleViewWithData.IRecyclerViewRefreshListener() {
            @Override
            public void onRefresh() {
                calls.add("refresh");
            }

            @Override
            public void onLoadMore() {
                calls.add("loadMore");
            }
        });
        list.setItemListener(new IListViewItemListener() {
            @Override
            public BaseListItem<?> getListItem() {
                BaseListItem<String> row = new BaseListItem<String>(activity);
                row.setMinimumHeight(60);
                row.setTag(row);
                return row;
            }
        });
        list.setData(new ArrayList<String>(List.of("song 1", "song 2", "song 3")));
        // Runs whatever is queued on the main looper, so the list has its data laid out before any
        // test drags it.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Drags a finger down the list by dy pixels (up for a negative dy) and lets go. */
    private void drag(float dy) {
        View target = list.getListView();
        int[] at = new int[2];
        target.getLocationInWindow(at);
        // The gesture starts at the list's centre in window coordinates, because the root view it
        // is dispatched from works in window positions.
        float x = at[0] + target.getWidth() / 2f;
        float y = at[1] + target.getHeight() / 2f;
        long down = SystemClock.uptimeMillis();
        View root = list.getRootView();
        root.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        // Ten moves of dy/10, 16 ms apart, end at y + dy; with dy = 400 each step is 40 px, a
        // gradual pull rather than a jump.
        for (int step = 1; step <= 10; step++) {
            root.dispatchTouchEvent(MotionEvent.obtain(down, down + step * 16, MotionEvent.ACTION_MOVE, x, y + dy * step / 10, 0));
        }
        // The up event comes at 200 ms at the full distance, ending the pull so the list decides
        // whether to fire.
        root.dispatchTouchEvent(MotionEvent.obtain(down, down + 200, MotionEvent.ACTION_UP, x, y + dy, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void pullingDownRefreshesAndPullingUpLoadsTheNextPage() {
        list.setMode(IUIRecyclerViewWithData.Mode.BOTH);

        drag(400);
        assertEquals(List.of("refresh"), calls);

        // onComplete ends the refresh before the upward pull, so the record must read refresh and
        // then loadMore.
        list.onComplete();
        drag(-400);
        assertEquals(List.of("refresh", "loadMore"), calls);
    }

    @Test
    public void aShortPullOrADisabledListDoesNothing() {
        list.setMode(IUIRecyclerViewWithData.Mode.BOTH);
        // A 30 px pull must trigger nothing, even with both ends enabled.
        drag(30);

        list.setMode(IUIRecyclerViewWithData.Mode.DISABLED);
        drag(400);

        // Only pulling from the start is allowed here, so an upward pull at the bottom must not
        // load more.
        list.setMode(IUIRecyclerViewWithData.Mode.PULL_FROM_START);
        drag(-400);

        assertEquals(List.of(), calls);
    }

    /** Collects the shown items of a group under v by their index. */
    private static void shown(View v, Map<Integer, Object> out) {
        // A hidden item is not recorded, but as a group it is still searched. Items are keyed by
        // getIndex, so a later view with the same index replaces an earlier one in the map.
        if (v instanceof BaseListItem && v.getVisibility() == View.VISIBLE) {
            out.put(((BaseListItem<?>) v).getIndex(), ((BaseListItem<?>) v).getData());
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                shown(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }

    @Test
    public void aRankListShowsTheTopItemThenRowsOfThreeAndReportsTheClickedItem() {
        final Activity activity = (Activity) list.getContext();
        RecycleViewWithData<String> rank = new RecycleViewWithData<String>(activity);
        activity.setContentView(rank, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        final List<Integer> clicked = new ArrayList<Integer>();
        rank.setItemClickListener(new IListViewOnItemClickListener() {
            @Override
            public void onItemClicked(int position) {
                clicked.add(position);
            }
        });
        // Three columns with zero margins: of seven items, the first goes to the top view and the
        // other six fill two rows of three.
        rank.setItemListener(new IRecyclerViewRankItemWithTypeListener() {
            @Override
            public BaseListItem getListItem(RankType type) {
                BaseListItem<String> item = new BaseListItem<String>(activity);
                item.setMinimumHeight(20);
                item.setMinimumWidth(20);
                return item;
            }

            @Override
            public int getRankColumn() {
                return 3;
            }

            @Override
            public int getTopMargin() {
                return 0;
            }

            @Override
            public int getCenterMargin() {
                return 0;
            }
        });
        rank.setData(new ArrayList<String>(List.of("s0", "s1", "s2", "s3", "s4", "s5", "s6")));
        shadowOf(Looper.getMainLooper()).idle();

        Map<Integer, Object> shown = new TreeMap<Integer, Object>();
        shown(rank.getListView(), shown);
        Map<Integer, Object> all = new TreeMap<Integer, Object>();
        for (int i = 0; i < 7; i++) {
            all.put(i, "s" + i);
        }
        // Comparing the TreeMaps requires every index from 0 to 6 to be shown with its own data,
        // and nothing more.
        assertEquals(all, shown);

        View top = rank.getListView().findViewById(R.id.recycler_view_with_data_top);
        // performClick returns true only when a click listener ran, so this also checks that the
        // top view is wired to the list.
        assertTrue(top.performClick());
        assertEquals(List.of(0), clicked);
    }
}

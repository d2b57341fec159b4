/*
 * The test types counts into RedPacketCustomItem's countEdit and records every callback in Heard.
 * It checks that a count above the minimum is reported with the min state true, a count at the low
 * end flips it to false, and a count over the limit asks for the preset tip through resetText
 * while still being kept as the written count.
 */
package com.ralnenix.karaoke.dialog.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/** The count field of a red packet: the packet views hear of each count, its limits and focus. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RedPacketCustomItemTest {

    /**
     * Counts and min states are kept in the order they arrive, so a test reads the last entry.
     * reset keeps only the latest text the item asked to show. getPresetText supplies the tip the
     * item hands back when a count goes over the limit.
     */
    private static class Heard implements RedPacketCustomItem.RedPacketItemListener {
        final List<Integer> counts = new ArrayList<Integer>();
        final List<Boolean> minStates = new ArrayList<Boolean>();
        String reset;

        @Override
        public void resetText(String count) {
            reset = count;
        }

        @Override
        public String getPresetText() {
            return "too many";
        }

        @Override
        public void onMinStateChanged(boolean biggerThanMinCount) {
            minStates.add(biggerThanMinCount);
        }

        @Override
        public void onEditFocusChanged(boolean focusChange) {
        }

        @Override
        public void onCountChanged(int count) {
            counts.add(count);
        }
    }

    @Test
    public void aCountOverTheLimitAsksForTheTipAndEveryCountIsTold() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RedPacketCustomItem item = new RedPacketCustomItem(activity);
        Heard heard = new Heard();
        // The assertions below show what this config means in practice: 50 lies above the minimum,
        // 5 does not, and 150 is over the limit.
        item.setConfig(new RedPacketConfig("", "count", "", 5, 100, 10, false), heard);

        // setText runs the item's text handling before it returns, so the lists are already filled
        // when the asserts read them.
        item.countEdit.setText("50");
        // No tip is asked for while the count is within the limit.
        assertNull(heard.reset);
        assertEquals(Integer.valueOf(50), heard.counts.get(heard.counts.size() - 1));
        assertEquals(Boolean.TRUE, heard.minStates.get(heard.minStates.size() - 1));

        item.countEdit.setText("5");
        assertEquals(Boolean.FALSE, heard.minStates.get(heard.minStates.size() - 1));

        item.countEdit.setText("150");
        assertEquals("too many", heard.reset);
        // The over-limit count is not clamped: getWriteCount still returns the 150 typed.
        assertEquals(150, item.getWriteCount());
    }
}

package com.ralnenix.karaoke.phone.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** The create-activity form's times: an activity runs one to four weeks from its start. */
public class DateUtilsTest {

    @Test
    public void endTimeIsWholeWeeksAfterTheStartAndTheWeeksComeBackFromBothTimes() {
        String start = DateUtils.startOfDay("2026-03-05 14:35:10");
        assertEquals("2026-03-05 00:00:00", start);
        String end = DateUtils.endTimeOf(start, 3);
        assertEquals("2026-03-26 00:00:00", end);
        assertEquals(3, DateUtils.durationType(start, end));
        // A month with a change of year in the span.
        assertEquals("2027-01-13 09:00:00", DateUtils.endTimeOf("2026-12-30 09:00:00", 2));
    }

    @Test
    public void wheelMonthsCountFromOne() {
        assertEquals("2026-01-31 08:00:00", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
                .format(DateUtils.toDate(2026, 1, 31, 8, 0, 0)));
    }
}

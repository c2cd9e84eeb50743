package app.common.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** The call timer's mm:ss and the gift countdown's hh:mm:ss, as the screens show them. */
public class TimeFormatterTest {

    @Test
    public void theCallTimerAddsBothPartsAndPadsMinutesAndSeconds() {
        assertEquals("00:00", TimeFormatter.INSTANCE.formatClock(0, 0));
        assertEquals("01:05", TimeFormatter.INSTANCE.formatClock(60, 5));
        // past an hour the minutes go on counting
        assertEquals("61:40", TimeFormatter.INSTANCE.formatClock(3700, 0));
    }

    @Test
    public void durationsArePaddedHoursMinutesSecondsWithWholeDaysInFront() {
        assertEquals("00:00:59", TimeFormatter.INSTANCE.formatDuration(59_999));
        assertEquals("01:02:03", TimeFormatter.INSTANCE.formatDuration(3_723_000));
        assertEquals("201:02:03", TimeFormatter.INSTANCE.formatDuration(2 * 86_400_000L + 3_723_000));
    }
}

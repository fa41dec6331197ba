/*
 * Checks that LogUtils writes, under the LogUtils tag, both the time elapsed since startTiming and
 * debug lines while it is enabled, and writes nothing once it is disabled.
 */
package com.velrimex.app.core.common.utils;

import static org.junit.Assert.assertEquals;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowSystemClock;

@RunWith(RobolectricTestRunner.class)
public class LogUtilsTest {

    @Test
    public void logsElapsedTimeAndNothingOnceDisabled() {
        // The app turns logging off as it starts.
        LogUtils.setEnabled(true);
        LogUtils.startTiming();
        // Robolectric's system clock moves by exactly 250 ms, so the elapsed-time message is
        // fixed.
        ShadowSystemClock.advanceBy(Duration.ofMillis(250));
        LogUtils.logElapsed("init");
        LogUtils.debug("d");
        assertEquals(2, ShadowLog.getLogsForTag("LogUtils").size());
        assertEquals("init: 250ms", ShadowLog.getLogsForTag("LogUtils").get(0).msg);

        LogUtils.setEnabled(false);
        LogUtils.log("x");
        LogUtils.debug("y");
        // The count is still two, so the log and debug calls made after disabling added no
        // entries.
        assertEquals(2, ShadowLog.getLogsForTag("LogUtils").size());
    }
}

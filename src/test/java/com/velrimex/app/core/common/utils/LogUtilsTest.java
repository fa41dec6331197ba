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
        LogUtils.startTiming();
        ShadowSystemClock.advanceBy(Duration.ofMillis(250));
        LogUtils.logElapsed("init");
        LogUtils.debug("d");
        assertEquals(2, ShadowLog.getLogsForTag("LogUtils").size());
        assertEquals("init: 250ms", ShadowLog.getLogsForTag("LogUtils").get(0).msg);

        LogUtils.setEnabled(false);
        LogUtils.log("x");
        LogUtils.debug("y");
        LogUtils.setEnabled(true);
        assertEquals(2, ShadowLog.getLogsForTag("LogUtils").size());
    }
}

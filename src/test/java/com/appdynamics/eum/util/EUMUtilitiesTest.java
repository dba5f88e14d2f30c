/*
 * Covers the gzip helpers, the UTC date format and the minute boundaries derived from a mocked
 * clock.
 */
package com.appdynamics.eum.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.nio.charset.StandardCharsets;
import java.util.Date;

import org.junit.Test;

public class EUMUtilitiesTest {

    @Test
    public void unzipUndoesZipAndPassesPlainBytes() {
        byte[] plain = "beacon payload".getBytes(StandardCharsets.UTF_8);
        assertArrayEquals(plain, GZipUtil.unzip(GZipUtil.zip(plain)));
        // Bytes that are not gzip data are returned unchanged by unzip.
        assertArrayEquals(plain, GZipUtil.unzip(plain));
    }

    @Test
    public void utcFormatIsInUtc() {
        assertEquals("01 Jan 1970 00:00:00.000 +0000", EUMDateFormat.getUTC().format(new Date(0)));
    }

    @Test
    public void cachedClockGivesTheMinuteBoundaries() {
        // With the mock clock at 185,000 ms (3 min 5 s), the last passing minute floors to 180,000
        // and its start boundary is one minute earlier, at 120,000.
        EUMTimeUtil.useMockClockForTesting(() -> 185_000L);
        try {
            assertEquals(185_000L, EUMTimeUtil.getCurrentTime());
            assertEquals(180_000L, EUMTimeUtil.getLastPassingMinute());
            assertEquals(120_000L, EUMTimeUtil.getLastPassingMinuteStartBoundary());
        } finally {
            // Removed in finally so later tests get the real clock back.
            EUMTimeUtil.removeMockClock();
        }
    }
}

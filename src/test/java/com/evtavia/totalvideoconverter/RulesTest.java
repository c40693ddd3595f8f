/*
 * Plain JUnit checks of TimeFormatter's arithmetic and BitmapSampler's sample-size rule, without
 * Robolectric.
 */
package com.evtavia.totalvideoconverter;

import static org.junit.Assert.assertEquals;

import android.graphics.BitmapFactory;

import org.junit.Test;

public class RulesTest {
    @Test
    public void timeFormatter() {
        TimeFormatter formatter = new TimeFormatter();
        // 45 500 of 180 000 ms is 25.28 %, giving 25; 3 725 000 ms is 1 h 2 min 5 s, and 125 999
        // ms drops its part second.
        assertEquals(25, formatter.toProgress(45500, 180000));
        assertEquals(62000, formatter.toSeekPosition(50, 125000));
        assertEquals("1:2:05", formatter.formatTime(3725000));
        assertEquals("2:05", formatter.formatTime(125999));
    }

    @Test
    public void bitmapSampler() {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.outWidth = 1280;
        options.outHeight = 720;
        // 1280x720 for a 100x100 target gives 4; 80x60, already smaller, stays at 1.
        assertEquals(4, BitmapSampler.computeInSampleSize(options, 100, 100));
        options.outWidth = 80;
        options.outHeight = 60;
        assertEquals(1, BitmapSampler.computeInSampleSize(options, 100, 100));
    }
}

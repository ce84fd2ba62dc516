package com.jp.knowledge.util;

import static org.junit.Assert.assertEquals;

import java.text.SimpleDateFormat;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TimeFormatUtilTest {

    @Test
    public void durationsAndOldDatesReadInTheirOwnUnits() throws Exception {
        assertEquals("5", TimeFormatUtil.formatDuration(5 * 60 * 1000L));
        long time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse("2020-03-04 15:25:06").getTime();
        assertEquals("2020-03-04 15:25:06", TimeFormatUtil.formatFriendlyDateTime(time));
        assertEquals("2020年03月04日 15:25:06", TimeFormatUtil.formatChineseDateTime(time));
    }
}

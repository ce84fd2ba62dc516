/*
 * Builds the date tabs for a week-long range, each a TabModel with a date string from the shared
 * formatter and a display name. buildDateTabs moves one Calendar back and forth and passes each
 * day to addTab. addTab either appends the tab or puts it at the front, and the final order comes
 * from that mix.
 */
package com.jp.knowledge.util;

import com.jp.knowledge.model.TabModel;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class DateTabUtil {
    /**
     * Used by addTab and insertTab for every tab's date string; formatDate builds its own
     * formatter on each call instead.
     */
    static DateFormat dateFormat = new SimpleDateFormat("");
    /**
     * Indexed by DAY_OF_WEEK minus 1, so slot 0 pairs with Calendar.SUNDAY (1) and slot 6 with
     * SATURDAY (7).
     */
    private static String[] weekNames = {
            "", "", "",
            "", "", "", ""
    };

    public static String formatDate(Date date) {
        SimpleDateFormat format = new SimpleDateFormat("");
        return format.format(date);
    }

    public static List<TabModel> buildDateTabs() {
        ArrayList<TabModel> tabModels = new ArrayList<>();

        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date());
        // Start at yesterday; the next three tabs are appended as yesterday, today and tomorrow.
        calendar.add(Calendar.DAY_OF_YEAR, -1);

        addTab(tabModels, calendar, "", false);
        calendar.add(Calendar.DAY_OF_YEAR, 1);
        addTab(tabModels, calendar, "", false);
        calendar.add(Calendar.DAY_OF_YEAR, 1);
        addTab(tabModels, calendar, "", false);
        // Tomorrow minus 2 returns to yesterday, so the loop's first step lands on two days ago.
        // Each earlier day goes to index 0, giving eight tabs from six days ago through tomorrow,
        // oldest first.
        calendar.add(Calendar.DAY_OF_YEAR, -2);
        for (int i = 0; i < 5; i++) {
            calendar.add(Calendar.DAY_OF_YEAR, -1);
            int weekIndex = calendar.get(Calendar.DAY_OF_WEEK) - 1;
            addTab(tabModels, calendar, weekNames[weekIndex], true);
        }
        return tabModels;
    }

    public static void insertTab(List<TabModel> tabModels, Calendar calendar, String name, int index) {
        TabModel tabModel = new TabModel();
        tabModel.setDate(dateFormat.format(calendar.getTime()));
        tabModel.setName(name);
        tabModels.add(index, tabModel);
    }

    public static void addTab(List<TabModel> tabModels, Calendar calendar, String name, boolean front) {
        TabModel tabModel = new TabModel();
        tabModel.setDate(dateFormat.format(calendar.getTime()));
        tabModel.setName(name);
        if (front)
            tabModels.add(0, tabModel);
        else
            tabModels.add(tabModel);
    }
}

/*
 * Formats an event's start and end as one string, using the default locale's medium date format
 * and short time format. Times are dropped for full-day events, and the end date is dropped when
 * both fall on the same calendar day.
 */
package com.galrolix.framework.model;

import java.text.DateFormat;
import java.util.Calendar;
import java.util.Date;

public class DateModel {

    /** An event's dates. */
    public static String getEventString(Date start, Date end, Boolean fullDay) {
        if (start == null) {
            return "";
        }
        DateFormat d = DateFormat.getDateInstance(DateFormat.MEDIUM);
        DateFormat t = DateFormat.getTimeInstance(DateFormat.SHORT);
        // A null fullDay counts as false.
        boolean full = Boolean.TRUE.equals(fullDay);
        String s = d.format(start) + (full ? "" : " " + t.format(start));
        if (end == null) {
            return s;
        }
        if (sameDay(start, end)) {
            return full ? s : s + " - " + t.format(end);
        }
        return s + " - " + d.format(end) + (full ? "" : " " + t.format(end));
    }

    /**
     * Compares year and day of year in the default time zone, so two times on the same calendar
     * day match whatever their hours.
     */
    private static boolean sameDay(Date a, Date b) {
        Calendar x = Calendar.getInstance();
        Calendar y = Calendar.getInstance();
        x.setTime(a);
        y.setTime(b);
        return x.get(Calendar.YEAR) == y.get(Calendar.YEAR) && x.get(Calendar.DAY_OF_YEAR) == y.get(Calendar.DAY_OF_YEAR);
    }
}

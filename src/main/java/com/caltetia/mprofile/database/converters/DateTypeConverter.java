package com.caltetia.mprofile.database.converters;

import java.util.Date;

// Room needs to know how to persist Date objects. So register a type convertor
public class DateTypeConverter {
    /**
     * Converts between Date and epoch milliseconds; null maps to null both ways, so an unset date
     * stays NULL in the column.
     */
    public static Date toDate(Long timestamp) {
        return timestamp == null ? null : new Date(timestamp);
    }

    public static Long toLong(Date date) {
        return date == null ? null : date.getTime();
    }
}

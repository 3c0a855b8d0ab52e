/*
 * Builds today's date as yyyy-MM-dd in the default locale, then a tab, then the Chinese weekday
 * name taken from Calendar.DAY_OF_WEEK. For example, a Wednesday gives the date, a tab and 星期三.
 */
package com.dalberix.huangjiayihao.library.common.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DateUtils {
    public static String getCurrentDate() {
        // A new formatter is made on each call, so callers never share a formatter instance.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        StringBuilder  builder  = new StringBuilder();
        builder.append(simpleDateFormat.format(new Date()));
        Calendar cal = Calendar.getInstance();
        builder.append("\t");
        // DAY_OF_WEEK yields one of the seven constants matched below, so a value would fall to
        // default only if it lay outside them.
        switch(cal.get(Calendar.DAY_OF_WEEK))
        {
            case Calendar.MONDAY:
                builder.append("星期一");
                break;

            case Calendar.TUESDAY:
                builder.append("星期二");
                break;

            case Calendar.WEDNESDAY:
                builder.append("星期三");
                break;

            case Calendar.THURSDAY:
                builder.append("星期四");
                break;

            case Calendar.FRIDAY:
                builder.append("星期五");
                break;

            case Calendar.SATURDAY:
                builder.append("星期六");
                break;

            case Calendar.SUNDAY:
                builder.append("星期日");
                break;

            default:
                break;

        }

        return builder.toString();
    }
}

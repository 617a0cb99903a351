package com.dalnenia.copaamerica.util;

import android.content.Context;

import org.joda.time.DateTime;
import org.joda.time.Minutes;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;
import org.joda.time.format.ISODateTimeFormat;

import java.util.Locale;

/**
 * Dates of the feeds, read and shown in Spanish. News and videos carry an ISO date
 * ("2015-06-20T18:30:00", an offset may follow); fixtures carry fecha "dd/MM/yyyy" and hora
 * "HH:mm:ss".
 */
public class DateUtils {

    private static final Locale ES = new Locale("es");
    private static final DateTimeFormatter FIXTURE = DateTimeFormat.forPattern("dd/MM/yyyy HH:mm:ss");
    private static final DateTimeFormatter FIXTURE_DAY = DateTimeFormat.forPattern("dd/MM/yyyy");

    /**
     * "2015-06-20T18:30:00" gives "20 de junio, 18:30". A date that cannot be read is returned
     * as it is, so the result is never null.
     */
    public static String getNewFormattedDate(Context context, String date) {
        try {
            DateTime d = ISODateTimeFormat.dateTimeParser().parseDateTime(date);
            return d.toString(DateTimeFormat.forPattern("dd 'de' MMMM, HH:mm").withLocale(ES));
        } catch (Exception e) {
            return date == null ? "" : date;
        }
    }

    /**
     * Recent dates as the time since ("Hace 5 minutos", "Hace 3 horas"), older ones as the day
     * ("20 de junio"), with the hour when withTime ("20 de junio, 18:30").
     */
    public static String niceDateFormat(Context context, String date, boolean withTime) {
        try {
            DateTime d = ISODateTimeFormat.dateTimeParser().parseDateTime(date);
            int minutes = Minutes.minutesBetween(d, DateTime.now()).getMinutes();
            if (minutes >= 0 && minutes < 1)
                return "Hace un momento";
            if (minutes >= 1 && minutes < 60)
                return "Hace " + minutes + (minutes == 1 ? " minuto" : " minutos");
            if (minutes >= 60 && minutes < 24 * 60) {
                int hours = minutes / 60;
                return "Hace " + hours + (hours == 1 ? " hora" : " horas");
            }
            return d.toString(DateTimeFormat.forPattern(withTime ? "dd 'de' MMMM, HH:mm" : "dd 'de' MMMM").withLocale(ES));
        } catch (Exception e) {
            return date == null ? "" : date;
        }
    }

    /**
     * fecha "dd/MM/yyyy" and hora "HH:mm:ss" as a DateTime. A match whose hora is not confirmed
     * yet ("" or unreadable) is dated at the start of its day.
     */
    public static DateTime getDateForFixture(String fecha, String hora) {
        try {
            return FIXTURE.parseDateTime(fecha + " " + hora);
        } catch (IllegalArgumentException e) {
            return FIXTURE_DAY.parseDateTime(fecha);
        }
    }

    /**
     * "20/06/2015" gives "20 DE JUNIO".
     */
    public static String getFixtureDate(String fecha) {
        try {
            return FIXTURE_DAY.parseDateTime(fecha).toString(DateTimeFormat.forPattern("dd 'de' MMMM").withLocale(ES)).toUpperCase(ES);
        } catch (Exception e) {
            return fecha;
        }
    }

    /**
     * The day of the week of a match, e.g. "SÁBADO".
     */
    public static String getDayOfWeek(String fecha, String hora) {
        return getDateForFixture(fecha, hora).toString(DateTimeFormat.forPattern("EEEE").withLocale(ES)).toUpperCase(ES);
    }

    /**
     * A date and time written as "dd-MM-yyyyHH:mm" (e.g. "20-06-201518:30").
     */
    public static DateTime convertString(String date) {
        return DateTimeFormat.forPattern("dd-MM-yyyyHH:mm").parseDateTime(date);
    }
}

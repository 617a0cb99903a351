/*
 * Converts match and program times between string formats and epoch milliseconds, and adds and
 * removes events in the device calendar through CalendarContract. A reminded match is tracked
 * twice: as a provider event with a 5-minute alert reminder, and as a row in the local Calendar
 * table. That row is keyed by generatePreferenceKey and holds the provider event id plus the match
 * as Gson JSON. putEventInCalendar(Context, MatchDetail) checks this table before inserting, so a
 * key gets one event. deleteCalendarEntry removes the event, deleteEventId removes the row, and
 * getEventId reads the stored id that links them.
 */
package com.dalnenia.copaamerica.util;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Vibrator;
import android.provider.CalendarContract;
import android.util.Log;
import android.widget.Toast;

import com.google.gson.Gson;
import com.dalnenia.copaamerica.model.MatchDetail;
import com.dalnenia.copaamerica.sqlite.CalendarSQLite;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;

import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

public class CalendarUtils {
    /**
     * Returns the clock time as HH:mm in the device time zone; for example, a value ending in
     * T20:30:00 gives 20:30. If neither pattern parses, the result is an empty string.
     */
    public static String formatTime(String dateTime) {
        SimpleDateFormat returnSDF = new SimpleDateFormat("HH:mm");
        Calendar cal = Calendar.getInstance();

        String returnDateTime = "";
        try {
            SimpleDateFormat originalSDF = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US);
            cal.setTime(originalSDF.parse(dateTime));
            returnDateTime = returnSDF.format(cal.getTime());
        } catch (java.text.ParseException e) {
            e.printStackTrace();

            // Runs only when the plain pattern threw; this pattern expects a trailing zone offset
            // such as -0500.
            try {
                SimpleDateFormat originalSDF = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", Locale.US);
                cal.setTime(originalSDF.parse(dateTime));
                returnDateTime = returnSDF.format(cal.getTime());
            } catch (java.text.ParseException e1) {
                e1.printStackTrace();
            }
        }

        return returnDateTime;
    }

    /**
     * Uses the same two-pattern parse as formatTime but returns dd-MM-yyyy. isShowToday relies on
     * the day coming first in this output.
     */
    public static String formatDate(String dateTime) {
        SimpleDateFormat returnSDF = new SimpleDateFormat("dd-MM-yyyy");
        Calendar cal = Calendar.getInstance();

        String returnDateTime = "";
        try {
            SimpleDateFormat originalSDF = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US);
            cal.setTime(originalSDF.parse(dateTime));
            returnDateTime = returnSDF.format(cal.getTime());
        } catch (java.text.ParseException e) {
            e.printStackTrace();

            try {
                SimpleDateFormat originalSDF = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", Locale.US);
                cal.setTime(originalSDF.parse(dateTime));
                returnDateTime = returnSDF.format(cal.getTime());
            } catch (java.text.ParseException e1) {
                e1.printStackTrace();
            }
        }

        return returnDateTime;
    }

    /**
     * Tries dd/MM/yyyy HH:mm:ss first, then yyyy-MM-dd'T'HH:mm:ss, both read in the device time
     * zone. Both forms of the same day at 20:00:00 give the same millis. When neither parses, it
     * returns 0, which callers then compare as the epoch.
     */
    private static long getTimeInMillis(String time) {

        long dateInMillis = 0;
        boolean error = false;

        try {
            SimpleDateFormat originalSDF = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss", Locale.US);
            Calendar cal = Calendar.getInstance();
            cal.setTime(originalSDF.parse(time));
            dateInMillis = cal.getTimeInMillis();
        } catch (java.text.ParseException e) {
            e.printStackTrace();
            error = true;
        }

        if (error) {
            try {
                SimpleDateFormat originalSDF = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US);
                Calendar cal = Calendar.getInstance();
                cal.setTime(originalSDF.parse(time));
                dateInMillis = cal.getTimeInMillis();
            } catch (java.text.ParseException e) {
                e.printStackTrace();
            }
        }

        return dateInMillis;
    }

    /**
     * Inserts a timed event into the first calendar the provider lists, in the default time zone,
     * and attaches a 5-minute alert reminder. Returns the new event id, or -1 after a toast when
     * the device has no calendars.
     */
    public static long putEventInCalendar(Context context, String programName, String startTime, String finishTime) {

        long beginTime = getTimeInMillis(startTime);
        long endTime = getTimeInMillis(finishTime);

        Log.e("CalendarUtils", "beginTime: " + beginTime);
        Log.e("CalendarUtils", "endTime: " + endTime);

        TimeZone timeZone = TimeZone.getDefault();
        ContentResolver cr = context.getContentResolver();
        ContentValues values = new ContentValues();
        values.put(CalendarContract.Events.DTSTART, beginTime);
        values.put(CalendarContract.Events.DTEND, endTime);
        values.put(CalendarContract.Events.TITLE, programName);

        long eventID;

        int[] id_calendars = getCalendarId(context);
        if (id_calendars.length == 0) {
            Toast.makeText(context, "Calendario no disponible", Toast.LENGTH_SHORT).show();
            eventID = -1;
        } else {
            //Insert
            Uri eventsURI = CalendarContract.Events.CONTENT_URI;
            values.put(CalendarContract.Events.CALENDAR_ID, (long) id_calendars[0]);
            values.put(CalendarContract.Events.EVENT_TIMEZONE, timeZone.getID());
            values.put(CalendarContract.Events.ALL_DAY, 0);
            Uri uri = cr.insert(eventsURI, values);
            // The inserted row's URI ends in the new event id, which the reminder row below needs
            // as EVENT_ID.
            eventID = Long.parseLong(uri.getLastPathSegment());

            ContentValues reminderValues = new ContentValues();
            reminderValues.put(CalendarContract.Reminders.MINUTES, 5);
            reminderValues.put(CalendarContract.Reminders.EVENT_ID, eventID);
            reminderValues.put(CalendarContract.Reminders.METHOD, CalendarContract.Reminders.METHOD_ALERT);
            cr.insert(CalendarContract.Reminders.CONTENT_URI, reminderValues);
        }

        return eventID;
    }

    /**
     * Builds a 90-minute event titled getNombreLocal and getNombreVisita joined by " vs ".
     * Together, fecha and hora must fit dd/MM/yyyy HH:mm:ss, or Joda throws
     * IllegalArgumentException. For example, hora 20:00:00 gives an end of 21:30:00. The end is
     * rendered back in the same pattern so that getTimeInMillis reads both times the same way.
     */
    public static boolean putEventInCalendar(Context context, MatchDetail matchDetail) {

        String startTimeString = matchDetail.getFecha() + " " + matchDetail.getHora();
        DateTimeFormatter formatter = DateTimeFormat.forPattern("dd/MM/yyyy HH:mm:ss");
        DateTime newDate = formatter.parseDateTime(startTimeString);
        DateTime endDateTime = newDate.plusMinutes(90);

        String endTimeString = endDateTime.toString("dd/MM/yyyy HH:mm:ss");


        String title = matchDetail.getNombreLocal() + " vs " + matchDetail.getNombreVisita();

        long beginTime = getTimeInMillis(startTimeString);
        long endTime = getTimeInMillis(endTimeString);

        Log.e("CalendarUtils", "beginTime: " + beginTime);
        Log.e("CalendarUtils", "endTime: " + endTime);

        TimeZone timeZone = TimeZone.getDefault();
        ContentResolver cr = context.getContentResolver();
        ContentValues values = new ContentValues();
        values.put(CalendarContract.Events.DTSTART, beginTime);
        values.put(CalendarContract.Events.DTEND, endTime);
        values.put(CalendarContract.Events.TITLE, title);

        boolean result;

        int[] id_calendars = getCalendarId(context);
        // A match already stored keeps its event: no second event is made, and true is returned.
        boolean alreadySaved = isProgramAlreadySaved(context, matchDetail);
        // The calendar check comes first, so a device without calendars returns false even for a
        // match already stored.
        if (id_calendars.length == 0) {
            Toast.makeText(context, "Calendario no disponible", Toast.LENGTH_SHORT).show();
            result = false;
        } else if (alreadySaved) {
            result = true;
        } else {
            //Insert
            Uri eventsURI = CalendarContract.Events.CONTENT_URI;
            values.put(CalendarContract.Events.CALENDAR_ID, (long) id_calendars[0]);
            values.put(CalendarContract.Events.EVENT_TIMEZONE, timeZone.getID());
            values.put(CalendarContract.Events.ALL_DAY, 0);
            Uri uri = cr.insert(eventsURI, values);
            long eventID = Long.parseLong(uri.getLastPathSegment());

            ContentValues reminderValues = new ContentValues();
            reminderValues.put(CalendarContract.Reminders.MINUTES, 5);
            reminderValues.put(CalendarContract.Reminders.EVENT_ID, eventID);
            reminderValues.put(CalendarContract.Reminders.METHOD, CalendarContract.Reminders.METHOD_ALERT);
            cr.insert(CalendarContract.Reminders.CONTENT_URI, reminderValues);

            //a vibrar
            Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
            // Vibrates for 100 ms after the provider inserts. From here on, the result depends
            // only on whether the local row was stored.
            vibrator.vibrate(100);

            result = saveEvent(context, matchDetail, eventID);
        }

        return result;
    }

    /**
     * Deletes the provider event by id and vibrates whether or not anything was removed. Returns
     * the provider's count of deleted rows, which is 0 when the id no longer exists.
     */
    public static int deleteCalendarEntry(Context context, long eventID) {
        Uri eventsURI = CalendarContract.Events.CONTENT_URI;
        Uri eventUri = ContentUris.withAppendedId(eventsURI, eventID);
        int iNumRowsDeleted = context.getContentResolver().delete(eventUri, null, null);


        Log.e("CalendarUtils", "Deleted " + iNumRowsDeleted + " calendar entry.");

        Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        vibrator.vibrate(100);

        return iNumRowsDeleted;
    }

    /**
     * Returns the ids of all listed calendars in cursor order, or an empty array when there are
     * none. The insert methods above use index 0.
     */
    public static int[] getCalendarId(Context context) {
        String[] projection = new String[]{
                CalendarContract.Calendars._ID,
                CalendarContract.Calendars.CALENDAR_DISPLAY_NAME,
        };
        Uri calendars = CalendarContract.Calendars.CONTENT_URI;
        ContentResolver contentResolver = context.getContentResolver();
        Cursor cursor = contentResolver.query(calendars, projection, null, null, null);

        int cont;
        int[] aux = new int[0];
        if (cursor.moveToFirst()) {
            cont = 0;
            aux = new int[cursor.getCount()];
            do {
                aux[cont] = cursor.getInt(0);
                cont++;
            } while (cursor.moveToNext());
            cursor.close();
        }

        return aux;
    }

    /**
     * Has no fallback pattern, unlike getTimeInMillis; a mismatch throws IllegalArgumentException,
     * and the result is in the default zone.
     */
    public static DateTime convertStringToDateTime(String time) {
        DateTimeFormatter originalSDF = DateTimeFormat.forPattern("yyyy-MM-dd'T'HH:mm:ss");

        return originalSDF.parseDateTime(time);
    }

    /**
     * True for start <= now < end, so a show counts as on air at its start instant but not at its
     * end. An unparseable end becomes 0, which makes the result false.
     */
    public static boolean isShowNow(String startTime, String endTime) {

        boolean onAir = false;

        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(System.currentTimeMillis());
        long now = cal.getTime().getTime();
        long start = getTimeInMillis(startTime);
        long end = getTimeInMillis(endTime);

        Log.e("CalendarUtils", "now: " + now);
        Log.e("CalendarUtils", "start: " + start);
        Log.e("CalendarUtils", "end: " + end);

        if (now >= start && now < end) {
            onAir = true;
        }

        return onAir;
    }

    /**
     * A null or unparseable end counts as expired, because now is never below a missing end or one
     * of 0.
     */
    public static boolean isShowExpired(String endTime) {
        boolean expired = true;

        if (endTime != null) {
            Calendar cal = Calendar.getInstance();
            cal.setTimeInMillis(System.currentTimeMillis());
            long now = cal.getTimeInMillis();
            long end = getTimeInMillis(endTime);

            if (now < end) {
                expired = false;
            }
        }

        return expired;
    }

    /**
     * Compares only the two-digit day of the month, so the same day number in another month also
     * matches. An unparseable start gives an empty string, which never matches.
     */
    public static boolean isShowToday(String startTime) {
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(System.currentTimeMillis());
        String day = CalendarUtils.formatDate(startTime).split("-")[0];

        return day.equals(String.format("%02d", cal.get(Calendar.DAY_OF_MONTH)));
    }

    /**
     * Stores the event id and the whole MatchDetail as Gson JSON under the match key. Because
     * match_key is UNIQUE with ON CONFLICT REPLACE, saving the same key again replaces the old
     * row. insert returns -1 only on an error.
     */
    public static boolean saveEvent(Context context, MatchDetail matchDetail, long eventId) {
        boolean saved = false;

        if (matchDetail.getHora() != null || matchDetail.getFecha() != null || !matchDetail.getHora().isEmpty() || !matchDetail.getFecha().isEmpty()) {
            String key = generatePreferenceKey(matchDetail);

            CalendarSQLite helperDB = new CalendarSQLite(context);
            SQLiteDatabase db = helperDB.getWritableDatabase();

            Log.e("CalendarUtils", "Guardando Programa " + key);

            Gson gson = new Gson();

            ContentValues cv = new ContentValues();
            cv.put("match_key", key);
            cv.put("event_id", eventId);
            cv.put("match_detail", gson.toJson(matchDetail));

            long inserted = db.insert("Calendar", null, cv);
            if (inserted != -1) {
                Log.e("CalendarUtils", "Evento " + key + " Insertado con \u00e9xito!");
                saved = true;
            }
        }

        return saved;
    }

    /**
     * Throws RuntimeException when hora or fecha is null; otherwise reports whether a row with the
     * match's key exists. The database is closed on both branches.
     */
    public static boolean isProgramAlreadySaved(Context context, MatchDetail matchDetail) {

        if (matchDetail.getHora() == null || matchDetail.getFecha() == null) {
            throw new RuntimeException("Program doesn't have start time, nor end time!");
        }

        String key = generatePreferenceKey(matchDetail);

        CalendarSQLite helperDB = new CalendarSQLite(context);
        SQLiteDatabase db = helperDB.getReadableDatabase();
        String query = "SELECT * FROM Calendar WHERE match_key=?";
        Cursor cursor = db.rawQuery(query, new String[]{key});

        boolean found;

        if (cursor.moveToFirst()) {
            cursor.close();
            db.close();
            found = true;
        } else {
            cursor.close();
            db.close();
            found = false;
        }

        return found;
    }

    /**
     * Removes only the local row and leaves the provider event in place, which deleteCalendarEntry
     * handles. Returns true when at least one row was deleted.
     */
    public static boolean deleteEventId(Context context, MatchDetail matchDetail) {
        String key = generatePreferenceKey(matchDetail);

        Log.e("CalendarUtils", "deleting event: " + key);

        CalendarSQLite helperDB = new CalendarSQLite(context);
        SQLiteDatabase db = helperDB.getReadableDatabase();
        int numRows = db.delete("Calendar", "match_key=?", new String[]{key});

        boolean deleted;
        if (numRows > 0) {
            Log.e("CalendarUtils", "Programa " + key + " eliminado");
            db.close();
            deleted = true;
        } else {
            db.close();
            deleted = false;
        }

        return deleted;
    }

    /**
     * Returns the stored provider event id, or 0 when the key has no row.
     */
    public static long getEventId(Context context, MatchDetail matchDetail) {
        String key = generatePreferenceKey(matchDetail);

        Log.i("CalendarUtils", "retrieving event: " + key);

        CalendarSQLite helperDB = new CalendarSQLite(context);
        SQLiteDatabase db = helperDB.getReadableDatabase();
        String query = "SELECT event_id FROM Calendar WHERE match_key=?";
        Cursor cursor = db.rawQuery(query, new String[]{key});

        long to_return = 0;
        if (cursor.moveToFirst()) {
            to_return = cursor.getInt(0);
        }
        cursor.close();
        db.close();

        return to_return;
    }

    /**
     * Column 3 is match_detail in the table's column order (id, match_key, event_id,
     * match_detail). An empty table gives an empty list.
     */
    public static ArrayList<MatchDetail> getAllReminded_Programs(Context context) {

        ArrayList<MatchDetail> programs = new ArrayList<>();

        CalendarSQLite helperDB = new CalendarSQLite(context);
        SQLiteDatabase db = helperDB.getReadableDatabase();
        String query = "SELECT * FROM Calendar";
        Cursor cursor = db.rawQuery(query, null);
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            Gson gson = new Gson();
            MatchDetail matchDetail = gson.fromJson(cursor.getString(3), MatchDetail.class);
            programs.add(matchDetail);
            cursor.moveToNext();
        }
        cursor.close();
        db.close();

        return programs;
    }

    public static ArrayList<MatchDetail> getAllRecentRemindedPrograms(Context context) {

        ArrayList<MatchDetail> programs = new ArrayList<>();

        CalendarSQLite helperDB = new CalendarSQLite(context);
        SQLiteDatabase db = helperDB.getReadableDatabase();
        String query = "SELECT * FROM Calendar";
        Cursor cursor = db.rawQuery(query, null);

        MatchDetail matchDetail;
        DateTime showTime;
        DateTime now;

        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            Gson gson = new Gson();
            matchDetail = gson.fromJson(cursor.getString(3), MatchDetail.class);

            // Turns the slashes in fecha into dashes and cuts the last three characters off hora,
            // so 20:00:00 becomes 20:00. The two parts are joined with no separator before
            // DateUtils.convertString parses them.
            showTime = DateUtils.convertString(matchDetail.getFecha().replace("/", "-") + matchDetail.getHora().substring(0, matchDetail.getHora().length() - 3));
            now = new DateTime();

            // Keeps a match until two days after its start; older rows are skipped but stay in the
            // table.
            if (now.getMillis() < showTime.plusDays(2).getMillis()) {
                programs.add(matchDetail);
            }

            cursor.moveToNext();
        }
        cursor.close();
        db.close();

        return programs;
    }

    /**
     * Concatenates the match id, fecha and hora and strips slashes, spaces, colons and dashes. For
     * example, id 7 with hora 20:00:00 gives 7, then the date digits, then 200000.
     */
    public static String generatePreferenceKey(MatchDetail matchDetail) {
        return (matchDetail.getIdPartido() + matchDetail.getFecha() + matchDetail.getHora()).replace("/", "").replace(" ", "").replace(":", "").replace("-", "");
    }
}

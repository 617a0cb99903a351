/*
 * Stand-in for the device's calendar (the CalendarContract provider of the phone), which
 * Robolectric does not have. It plays the host's part: one calendar, and the events and reminders
 * that the app inserts, kept in memory, queried and deleted as CalendarUtils does. The start
 * command and the tests register it for CalendarContract.AUTHORITY.
 */
package standin;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.CalendarContract;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class DeviceCalendar extends ContentProvider {

    /** Rows by table ("calendars", "events", "reminders"), each row by its _id. */
    private final Map<String, Map<Long, ContentValues>> tablas = new LinkedHashMap<>();
    private long siguiente = 1;

    @Override
    public boolean onCreate() {
        ContentValues calendario = new ContentValues();
        calendario.put(CalendarContract.Calendars.CALENDAR_DISPLAY_NAME, "Calendario");
        insert(CalendarContract.Calendars.CONTENT_URI, calendario);
        return true;
    }

    private Map<Long, ContentValues> tabla(Uri uri) {
        return tablas.computeIfAbsent(uri.getPathSegments().get(0), k -> new LinkedHashMap<>());
    }

    /** The rows of the table, with the columns asked for. */
    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        List<ContentValues> filas = new ArrayList<>(tabla(uri).values());
        if (projection == null) projection = filas.isEmpty() ? new String[]{"_id"} : filas.get(0).keySet().toArray(new String[0]);
        MatrixCursor cursor = new MatrixCursor(projection);
        for (ContentValues fila : filas) {
            Object[] valores = new Object[projection.length];
            for (int i = 0; i < projection.length; i++) valores[i] = fila.get(projection[i]);
            cursor.addRow(valores);
        }
        return cursor;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        ContentValues fila = new ContentValues(values);
        fila.put("_id", siguiente);
        tabla(uri).put(siguiente, fila);
        return ContentUris.withAppendedId(uri, siguiente++);
    }

    /** ".../events/id": the event and its reminders; the count of events deleted. */
    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        long id = ContentUris.parseId(uri);
        if (tabla(uri).remove(id) == null) return 0;
        tabla(CalendarContract.Reminders.CONTENT_URI).values().removeIf(r -> r.getAsLong(CalendarContract.Reminders.EVENT_ID) == id);
        return 1;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }
}

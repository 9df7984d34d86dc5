/*
 * Keeps two history tables in one SQLite database named "history": route searches (source,
 * destination, chosen alternative, coordinate strings, favourite flag) and voice-searched places.
 * Each insert first calls the matching check method, which deletes earlier rows with the same
 * addresses or place ignoring case, so a repeated search leaves one newest row. All methods share
 * the database field: each opens a readable or writable handle, does its work and closes it before
 * returning normally. Reads turn every row into a RouteFindHistory or VoiceSearchData object, and
 * favourite flags are changed in place by id.
 */
package com.almefen.gps.navigation.map.location.route.Database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.almefen.gps.navigation.map.location.route.model.RouteFindHistory;
import com.almefen.gps.navigation.map.location.route.model.VoiceSearchData;

import java.util.ArrayList;

public class DataHandler extends SQLiteOpenHelper {
    private static final String database_name = "history";
    private static final String route_history_table = "routehistory";
    private static final String voice_history_table = "voicehistory";

    /**
     * Raising this number makes onUpgrade drop and recreate both tables on devices that hold an
     * older version.
     */
    private static final int DATABASE_VERSION = 2;

    /**
     * Handle shared by all methods: each reassigns it from getReadableDatabase or
     * getWritableDatabase and closes it again before returning normally.
     */
    SQLiteDatabase database;


    /**
     * Lets the caller pick the file name, cursor factory and schema version; onCreate and
     * onUpgrade still build the same two tables.
     */
    public DataHandler(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    /**
     * Opens the default database: file "history" at schema version 2.
     */
    public DataHandler(Context context) {
        super(context, database_name, null, DATABASE_VERSION);
    }


    /**
     * Scans every route row and deletes each one whose source and destination both equal the given
     * ones ignoring case; for example a stored "Paris"/"Lyon" row is removed when called with
     * "paris" and "LYON", while "Paris"/"Nice" stays because its destination differs.
     */
    public void checkRouteHistory(String source, String destination) {
        database = getReadableDatabase();
        Cursor cursor = database.query(route_history_table, null, null, null, null, null, null);
        while (cursor.moveToNext()) {
            String str_id = cursor.getString(cursor.getColumnIndex("id"));

            String str_source = cursor.getString(cursor.getColumnIndex("source_address"));
            String str_source1 = str_source.toLowerCase();
            String str_desti = cursor.getString(cursor.getColumnIndex("destination_address"));
            String str_desti1 = str_desti.toLowerCase();


            if (str_source1.equalsIgnoreCase(source)) {
                if (str_desti1.equalsIgnoreCase(destination)) {

                    // The id column is read as text and parsed back into the int that deleteById
                    // expects.
                    int int_id = Integer.parseInt(str_id);
                    deleteById(int_id);

                }
            }
        }

        cursor.close();
        database.close();
    }

    /**
     * Deletes every voice row whose place equals str_data ignoring case, so a call with "Berlin"
     * removes a stored "BERLIN".
     */
    public void checkVoiceHistory(String str_data) {
        database = getReadableDatabase();
        Cursor cursor = database.query(voice_history_table, null, null, null, null, null, null);
        while (cursor.moveToNext()) {
            String str_place = cursor.getString(cursor.getColumnIndex("place")).toLowerCase();
            if (str_place.equalsIgnoreCase(str_data)) {
                String str_id = cursor.getString(cursor.getColumnIndex("id"));
                int int_id = Integer.parseInt(str_id);
                deleteVoiceById(int_id);
            }
        }
        cursor.close();
        database.close();
    }

    /**
     * Empties the route table; with AUTOINCREMENT, rows added later still get ids above the
     * highest one ever issued.
     */
    public void deleteAll() {
        database = getWritableDatabase();
        database.execSQL("delete from " + route_history_table + ";");
        database.close();
    }

    /**
     * Empties the voice table the same way.
     */
    public void deleteAllVoiceHistory() {
        database = getWritableDatabase();
        database.execSQL("delete from " + voice_history_table + ";");
        database.close();

    }


    /**
     * Deletes at most one route row, since id is the primary key; an id that is not present
     * deletes nothing.
     */
    public void deleteById(int id) {

        database = getWritableDatabase();
        database.delete(route_history_table, "id" + "=" + id, null);
        database.close();

    }

    public void deleteVoiceById(int id) {
        database = getWritableDatabase();
        database.delete(voice_history_table, "id" + "=" + id, null);
        database.close();

    }

    /**
     * Reads every route row into a RouteFindHistory, in whatever order the unsorted query returns
     * them; an empty table gives an empty list.
     */
    public ArrayList<RouteFindHistory> getRouteHistory() {
        ArrayList<RouteFindHistory> arrayList = new ArrayList<>();
        database = getReadableDatabase();


        try {

            Cursor query = database.query(route_history_table, null, null, null, null, null, null);
            while (query.moveToNext()) {

                String str_id = query.getString(query.getColumnIndex("id"));
                String str_source = query.getString(query.getColumnIndex("source_address"));
                String str_destination = query.getString(query.getColumnIndex("destination_address"));
                // route_alternative is stored as INTEGER and read back as an int, while every
                // other column comes back as a string.
                int int_alt = query.getInt(query.getColumnIndex("route_alternative"));
                Log.e("Alt:Value", String.valueOf(int_alt));
                String str_source_latlng = query.getString(query.getColumnIndex("source_latlng"));
                String str_destination_latlng = query.getString(query.getColumnIndex("destination_latlng"));
                String str_isFav = query.getString(query.getColumnIndex("isFav"));


                RouteFindHistory routeFindHistory = new RouteFindHistory();
                routeFindHistory.setId(str_id);
                routeFindHistory.setSource(str_source);
                routeFindHistory.setDestination(str_destination);
                routeFindHistory.setAlt(int_alt);
                routeFindHistory.setDestination_latlng(str_destination_latlng);
                routeFindHistory.setSource_latlng(str_source_latlng);
                routeFindHistory.setIsfav(str_isFav);
                arrayList.add(routeFindHistory);

            }




            query.close();

        } catch (IllegalStateException illegalStateException) {
            // An IllegalStateException while reading is printed, and the rows collected so far are
            // still returned.
            illegalStateException.printStackTrace();
        }
        database.close();
        return arrayList;

    }

    /**
     * Same pattern as getRouteHistory for the voice table; the text id is parsed into the int that
     * VoiceSearchData takes.
     */
    public ArrayList<VoiceSearchData> getVoiceHistory() {
        ArrayList<VoiceSearchData> arrayList = new ArrayList<>();
        database = getReadableDatabase();


        try {

            Cursor query = database.query(voice_history_table, null, null, null, null, null, null);
            while (query.moveToNext()) {

                int id = Integer.parseInt(query.getString(query.getColumnIndex("id")));
                String str_place = query.getString(query.getColumnIndex("place"));
                String str_isFav = query.getString(query.getColumnIndex("isFav"));

                VoiceSearchData voiceSearchData = new VoiceSearchData();
                voiceSearchData.setId(id);
                voiceSearchData.setIsFav(str_isFav);

                voiceSearchData.setPlace(str_place);

                arrayList.add(voiceSearchData);

            }

            query.close();

        } catch (IllegalStateException illegalStateException) {
            illegalStateException.printStackTrace();
        }
        database.close();
        return arrayList;

    }

    /**
     * Calls checkRouteHistory first, so any older row for the same source and destination, matched
     * ignoring case, is removed and only this newest row remains, under a fresh id.
     */
    public void insertRouteHistory(String source, String destination, int alt_val, String source_latlng, String destination_latlng, String isFav) {
        checkRouteHistory(source, destination);
        database = getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put("source_address", source);
        contentValues.put("destination_address", destination);
        Log.e("AltValueInDatahandler", String.valueOf(alt_val));
        contentValues.put("route_alternative", alt_val);
        contentValues.put("source_latlng", source_latlng);
        contentValues.put("destination_latlng", destination_latlng);
        contentValues.put("isFav", isFav);
        database.insert(route_history_table, null, contentValues);
        database.close();
        Log.e("Insert", "Values are inserted");

    }

    /**
     * Deleting any case-insensitive match first keeps a re-inserted place from clashing with the
     * unique constraint on place; SQLiteDatabase.insert would otherwise return -1 instead of
     * adding the row.
     */
    public void insertVoiceHistory(String place, String isFav) {
        checkVoiceHistory(place);
        database = getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put("place", place);
        contentValues.put("isFav", isFav);
        database.insert(voice_history_table, null, contentValues);
        database.close();


    }


    /**
     * Route ids auto-increment; in the voice table place must be non-null and unique. isFav is
     * kept as text in both tables.
     */
    public void onCreate(SQLiteDatabase db) {

        db.execSQL("create table " + route_history_table + "(" +
                "id" + " INTEGER PRIMARY KEY AUTOINCREMENT," +
                "source_address" + " text," +
                "destination_address" + " text," +
                "route_alternative" + " INTEGER," + "source_latlng" + " text," + "destination_latlng" + " text," + "isFav" + " text)");
        db.execSQL("create table " + voice_history_table + "(" +

                "id" + " INTEGER PRIMARY KEY AUTOINCREMENT," +
                "place" + " text not null unique," + "isFav" + " text)");

    }

    /**
     * Any version change drops both tables and recreates them empty, so stored history does not
     * survive an upgrade.
     */
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

        db.execSQL("Drop table if exists " + route_history_table);
        db.execSQL("Drop table if exists " + voice_history_table);
        onCreate(db);

    }

    /**
     * Copies only the isFav value of the given object onto the row with the same id; every other
     * column keeps its stored value.
     */
    public void updateRouteHistory(RouteFindHistory routeFindHistory) {

        try {
            database = getWritableDatabase();
            Log.e("updateRouteHistory", "updateRouteHistory :" + routeFindHistory.getId());
            Cursor c = database.query(route_history_table, new String[]{"isFav"}, "id=?", new String[]
                    {
                            routeFindHistory.getId()
                    }, null, null, null);


            // Updates only when exactly one row has that id; an unknown id changes nothing.
            if (c.getCount() == 1) {

                ContentValues contentvalues = new ContentValues();
                contentvalues.put("isFav", routeFindHistory.getIsFav());

                int num = database.update(route_history_table, contentvalues, "id=?", new String[]{routeFindHistory.getId()});
                Log.e("num_of_row", num + " is update in route history table");

            }
            c.close();
            database.close();

        } catch (Exception e) {
            // Any exception is logged and not rethrown, so the caller returns normally either way.
            Log.e("Exception", "Exception is :" + e.getMessage());
            e.printStackTrace();
        }

    }

    /**
     * Sets isFav to the text "false" on the row with the given id, using the same existence check
     * as updateRouteHistory.
     */
    public void updateRouteHistoryByID(String id_str) {

        try {
            database = getWritableDatabase();
            Log.e("updateRouteHistory", "updateRouteHistory :" + id_str);
            Cursor c = database.query(route_history_table, new String[]{"isFav"}, "id=?", new String[]
                    {
                            id_str
                    }, null, null, null);


            if (c.getCount() == 1) {

                ContentValues contentvalues = new ContentValues();
                contentvalues.put("isFav", "false");

                int num = database.update(route_history_table, contentvalues, "id=?", new String[]{id_str});
                Log.e("num_of_row", num + " is update in route history table");

            }
            c.close();
            database.close();

        } catch (Exception e) {
            Log.e("Exception", "Exception is :" + e.getMessage());
            e.printStackTrace();
        }

    }
}

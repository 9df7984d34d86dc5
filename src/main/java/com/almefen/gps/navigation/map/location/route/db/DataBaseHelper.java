package com.almefen.gps.navigation.map.location.route.db;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * The ISD codes: a prebuilt database shipped in assets (table isdcodes(country, isdcode)), copied
 * to the app's database folder on first use; onCreate and onUpgrade do nothing.
 */
public class DataBaseHelper extends SQLiteOpenHelper {

    private final Context myContext;
    private final String dbName;
    private SQLiteDatabase myDataBase;

    public DataBaseHelper(Context context) {
        this(context, "isdcodes.db");
    }

    DataBaseHelper(Context context, String dbName) {
        super(context, dbName, null, 1);
        this.myContext = context;
        this.dbName = dbName;
    }

    /** Copies the database from assets unless it is already in place. */
    public void createDataBase() throws IOException {
        File file = myContext.getDatabasePath(dbName);
        if (file.exists()) return;
        file.getParentFile().mkdirs();
        try (InputStream in = myContext.getAssets().open(dbName); OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            for (int n = in.read(buffer); n > 0; n = in.read(buffer)) out.write(buffer, 0, n);
        }
    }

    public void openDataBase() throws SQLException {
        myDataBase = SQLiteDatabase.openDatabase(myContext.getDatabasePath(dbName).getPath(), null, SQLiteDatabase.OPEN_READONLY);
    }

    @Override
    public synchronized void close() {
        if (myDataBase != null) myDataBase.close();
        super.close();
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}

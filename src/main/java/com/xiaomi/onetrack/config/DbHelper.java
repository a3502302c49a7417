/*
 * Provides a SQLite open helper whose database name and table-creation statement come from decoded
 * strings. The framework calls onCreate once, when the database file is first created, which runs
 * that statement and writes a debug log. onUpgrade does nothing.
 */
package com.xiaomi.onetrack.config;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import app.strings.decoder.StringDecoder;
import app.strings.decoder.StringDecoder2;

public class DbHelper extends SQLiteOpenHelper {
    public static final String COLUMN_A = null;
    public static final String COLUMN_B = null;
    public static final String COLUMN_C = null;
    public static final String COLUMN_D = null;
    public static final String COLUMN_E = null;
    public static final String COLUMN_F = null;
    public static final String COLUMN_G = null;
    public static final String COLUMN_H = null;
    /**
     * Version 1 is passed to the superclass, and raising it would make the framework call
     * onUpgrade, which leaves the existing schema unchanged.
     */
    private static final int DATABASE_VERSION = 1;
    private static final String tableName = null;

    public DbHelper(Context context) {
        super(context, StringDecoder.decode(new byte[]{}, 121), null, DATABASE_VERSION);
    }

    @Override // android.database.sqlite.SQLiteOpenHelper
    public void onCreate(SQLiteDatabase sQLiteDatabase) {
        sQLiteDatabase.execSQL(StringDecoder.decode(new byte[]{}, 102));
        Log.d(StringDecoder2.timer(new byte[]{}, 99), StringDecoder2.timer(new byte[]{}, 174));
    }

    @Override // android.database.sqlite.SQLiteOpenHelper
    public void onUpgrade(SQLiteDatabase sQLiteDatabase, int oldVersion, int newVersion) {
    }
}

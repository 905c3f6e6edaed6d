/*
 * The schema lifecycle runs through SQLiteOpenHelper: onCreate executes the subclass's create
 * query, and onUpgrade drops the table and recreates it. Each protected helper opens the readable
 * or writable database on every call and passes straight through to SQLiteDatabase. Without a
 * version argument, the database is at version 1.
 */
package via.rider.repository;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * A one-table SQLite store: the subclass names its table and the query that creates it. Queries
 * come back as an in-memory copy of the rows, so the database cursor is closed before the caller
 * reads them.
 */
public abstract class BaseSQLiteRepository extends SQLiteOpenHelper {

    /**
     * Passing a higher version to the constructor makes the next open run onUpgrade, which wipes
     * the table.
     */
    private static final int DEFAULT_DATABASE_VERSION = 1;

    public BaseSQLiteRepository(Context context, String databaseName) {
        this(context, databaseName, DEFAULT_DATABASE_VERSION);
    }

    public BaseSQLiteRepository(Context context, String databaseName, int databaseVersion) {
        super(context, databaseName, null, databaseVersion);
    }

    public abstract String getCreateTableQuery();

    public abstract String getTableName();

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(getCreateTableQuery());
    }

    /**
     * Any version change drops the table and creates it again, so stored rows are lost.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // IF EXISTS keeps the upgrade from failing when the table was never created.
        db.execSQL("DROP TABLE IF EXISTS " + getTableName());
        onCreate(db);
    }

    protected MatrixCursor rawQuery(String sql, String[] selectionArgs) {
        try (Cursor cursor = getReadableDatabase().rawQuery(sql, selectionArgs)) {
            // Column names and row count are read before iterating; the count only sets the copy's
            // initial capacity.
            MatrixCursor copy = new MatrixCursor(cursor.getColumnNames(), cursor.getCount());
            while (cursor.moveToNext()) {
                Object[] row = new Object[cursor.getColumnCount()];
                for (int i = 0; i < row.length; i++) {
                    // Each cell keeps its SQLite storage type: integers become Long, floats
                    // Double, blobs byte[] and NULL stays null. For example, a row (7, 'a', NULL)
                    // becomes {7L, "a", null}.
                    switch (cursor.getType(i)) {
                        case Cursor.FIELD_TYPE_INTEGER:
                            row[i] = cursor.getLong(i);
                            break;
                        case Cursor.FIELD_TYPE_FLOAT:
                            row[i] = cursor.getDouble(i);
                            break;
                        case Cursor.FIELD_TYPE_BLOB:
                            row[i] = cursor.getBlob(i);
                            break;
                        case Cursor.FIELD_TYPE_NULL:
                            row[i] = null;
                            break;
                        default:
                            // Text values, the remaining storage type, are copied as String.
                            row[i] = cursor.getString(i);
                    }
                }
                copy.addRow(row);
            }
            // try-with-resources closes the database cursor as this returns; the copy lives only
            // in memory, independent of it.
            return copy;
        }
    }

    protected long insertWithOnConflict(String table, String nullColumnHack, ContentValues values, int conflictAlgorithm) {
        // Returns the new row id, or -1 on failure, as SQLiteDatabase.insertWithOnConflict does.
        return getWritableDatabase().insertWithOnConflict(table, nullColumnHack, values, conflictAlgorithm);
    }

    protected int update(String table, ContentValues values, String whereClause, String[] whereArgs) {
        // Returns the number of rows changed; a where clause matching nothing gives 0.
        return getWritableDatabase().update(table, values, whereClause, whereArgs);
    }

    protected int delete(String table, String whereClause, String[] whereArgs) {
        // Returns the number of rows deleted.
        return getWritableDatabase().delete(table, whereClause, whereArgs);
    }

    protected void execSQL(String sql, Object[] bindArgs) {
        getWritableDatabase().execSQL(sql, bindArgs);
    }
}

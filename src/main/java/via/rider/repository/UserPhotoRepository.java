/*
 * Maps each rider id to a photo file path in a table with at most one row per rider, using the
 * BaseSQLiteRepository helpers and the table definition supplied by the two overrides. add inserts
 * or replaces a rider's path, deletePhoto removes it, getAllUserPhoto lists every stored pair, and
 * getUserPhotoById looks up one rider. The constructor passes only a database name to the base
 * class.
 */
package via.rider.repository;

import android.content.ContentValues;
import android.content.Context;
import android.database.MatrixCursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;

import via.rider.model.SerializableUserPhoto;

/**
 * Saving the user photo into Db
 */

public class UserPhotoRepository extends BaseSQLiteRepository {

    private static final String DATABASE_NAME = "UserPhotoManager";

    /**
     * Table photos
     */
    private static final String TABLE_PHOTOS = "Photos";
    private static final String KEY_RIDER_ID = "rider_id";
    private static final String KEY_PHOTO_PATH = "path";


    /**
     * UNIQUE(rider_id) limits the table to one path per rider and lets CONFLICT_REPLACE in add
     * overwrite it.
     */
    private static final String CREATE_USER_PHOTO_TABLE_QUERY = ("CREATE TABLE " + TABLE_PHOTOS + "("
            + KEY_RIDER_ID + " LONG, "
            + KEY_PHOTO_PATH + " TEXT" + ",  UNIQUE ("
            + KEY_RIDER_ID
            + ")"
            + ")");



    public UserPhotoRepository(Context context) {
        super(context, DATABASE_NAME);
    }

    /**
     * Adding user photo using replace if it exists.
     *
     * @param userPhoto - user photo
     */
    public void add(SerializableUserPhoto userPhoto) {


        final ContentValues values = new ContentValues();
        values.put(KEY_RIDER_ID, userPhoto.getUserId());
        values.put(KEY_PHOTO_PATH, userPhoto.getPath());

        // Adding the same rider again replaces the earlier path.
        insertWithOnConflict(TABLE_PHOTOS, null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }


    public void deletePhoto(long id) {
        final String sqlQuery = ("DELETE FROM " + TABLE_PHOTOS + " WHERE " + KEY_RIDER_ID + " = ?");

        // The id is passed as a bound argument. Deleting an id that has no row changes nothing.
        execSQL(sqlQuery, new String[]{String.valueOf(id)});
    }

    /**
     * Getting all the user photos list
     *
     * @return all user photos
     */
    public ArrayList<SerializableUserPhoto> getAllUserPhoto() {

        final ArrayList<SerializableUserPhoto> userPhoto = new ArrayList<>();


        final String sqlQuery = "SELECT  * FROM " + TABLE_PHOTOS;
        final MatrixCursor cursor = rawQuery(sqlQuery, null);

        // With no rows or a null cursor, the method returns an empty list, never null.
        if (cursor != null && cursor.moveToFirst()) {
            // A do-while is used because moveToFirst has already placed the cursor on the first
            // row, so a plain moveToNext loop would skip it.
            do {
                final long userId = cursor.getLong(cursor.getColumnIndex(KEY_RIDER_ID));
                final String photoPath = cursor.getString(cursor.getColumnIndex(KEY_PHOTO_PATH));
                userPhoto.add(new SerializableUserPhoto(userId, photoPath));
            } while (cursor.moveToNext());

            cursor.close();
        }

        return userPhoto;

    }

    @Override
    public String getCreateTableQuery() {
        return CREATE_USER_PHOTO_TABLE_QUERY;
    }

    @Override
    public String getTableName() {
        return TABLE_PHOTOS;
    }

    /**
     * Getting user photo by id
     *
     * @return user photo
     */
    public SerializableUserPhoto getUserPhotoById(long riderId) {

        SerializableUserPhoto userPhoto = null;
        final String sqlQuery = "SELECT * FROM " + TABLE_PHOTOS + " WHERE " + KEY_RIDER_ID + " = ?";

        final MatrixCursor cursor = rawQuery(sqlQuery, new String[]{String.valueOf(riderId)});

        if (cursor != null) {
            cursor.moveToFirst();

            // No matching row leaves userPhoto null.
            if (!cursor.isAfterLast()) {
                cursor.getLong(cursor.getColumnIndex(KEY_RIDER_ID));
                final String photoPath = cursor.getString(cursor.getColumnIndex(KEY_PHOTO_PATH));
                // The result is built with the riderId argument, which equals the stored id
                // because of the WHERE clause.
                userPhoto = new SerializableUserPhoto(riderId, photoPath);
            }

            cursor.close();
        }


        return userPhoto;
    }
}

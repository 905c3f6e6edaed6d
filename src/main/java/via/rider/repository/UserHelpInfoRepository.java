/*
 * Stores per-rider help flags, namely whether the waive-surcharge threshold was shown and the last
 * ride id, in its own SQLite database with one row per rider id. add writes a whole row and
 * replaces any existing row for that rider. updateUserHelpInfo changes the two fields of an
 * existing row only. getUserHelpInfoById rebuilds the object from the first matching row.
 * SQLiteOpenHelper calls onCreate when the file is first made and onUpgrade when DATABASE_VERSION
 * is raised.
 */
package via.rider.repository;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import androidx.annotation.Nullable;

import via.rider.model.SerializableUserHelpInfo;

/**
 * Saving the user help info into DB
 */

public class UserHelpInfoRepository extends SQLiteOpenHelper {


    private static final int DATABASE_VERSION = 1;

    private static final String DATABASE_NAME = "UserHelpInfoManager";

    /**
     * Table user help info
     */
    private static final String TABLE_USER_HELP_INFO = "UserHelpInfo";
    private static final String KEY_RIDER_ID = "rider_id";
    private static final String KEY_IS_WAIVE_SURCHARGE_SHOWN = "is_waive_surcharge_shown";
    private static final String KEY_LAST_RIDE_ID = "last_ride_id";


    /**
     * UNIQUE(rider_id) is what lets CONFLICT_REPLACE in add overwrite a rider's existing row
     * instead of adding a second one. LONG is not an SQLite type keyword, so these columns get
     * NUMERIC affinity.
     */
    private static final String CREATE_USER_HELP_INFO_TABLE_QUERY = ("CREATE TABLE " + TABLE_USER_HELP_INFO + "("
            + KEY_RIDER_ID + " LONG, "
            + KEY_IS_WAIVE_SURCHARGE_SHOWN + " INTEGER, "
            + KEY_LAST_RIDE_ID + " LONG"
            + ",  UNIQUE ("
            + KEY_RIDER_ID
            + ")"
            + ")");


    public UserHelpInfoRepository(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    /**
     * Adding user help info using replace if it exists.
     *
     * @param userHelpInfo - user help info
     */
    public void add(SerializableUserHelpInfo userHelpInfo) {
        final SQLiteDatabase db = this.getWritableDatabase();

        final ContentValues values = new ContentValues();
        values.put(KEY_RIDER_ID, userHelpInfo.getUserId());
        // The flag is stored as 1 or 0; getUserHelpInfoById reads any value above 0 as true.
        values.put(KEY_IS_WAIVE_SURCHARGE_SHOWN, userHelpInfo.isWaiveSurchargeThresholdShown() ? 1 : 0);
        values.put(KEY_LAST_RIDE_ID, userHelpInfo.getLastRideId());

        // On a rider_id clash, REPLACE deletes the old row and inserts this one, so all three
        // columns take the new values.
        db.insertWithOnConflict(TABLE_USER_HELP_INFO, null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    /**
     * Getting user help info by id
     *
     * @return user help info by id
     */
    @Nullable
    public SerializableUserHelpInfo getUserHelpInfoById(long riderId) {

        // Asking for the writable handle also makes SQLiteOpenHelper create the file and run
        // onCreate on first use, even though this method only reads.
        final SQLiteDatabase db = this.getWritableDatabase();

        final String sqlQuery = "SELECT * FROM " + TABLE_USER_HELP_INFO + " WHERE " + KEY_RIDER_ID + " = ?";

        final Cursor cursor = db.rawQuery(sqlQuery, new String[]{String.valueOf(riderId)});

        // On an empty result, moveToFirst leaves the cursor after the last row, so isAfterLast is
        // true and the method returns null.
        cursor.moveToFirst();
        SerializableUserHelpInfo userHelpInfo = null;
        if (!cursor.isAfterLast()) {
            final long userId = cursor.getLong(cursor.getColumnIndex(KEY_RIDER_ID));
            // For example, a stored 1 gives true and a stored 0 gives false.
            final boolean isWaiveSurchargeThresholdShown = cursor.getInt(cursor.getColumnIndex(KEY_IS_WAIVE_SURCHARGE_SHOWN)) > 0;
            final long lastRideId = cursor.getLong(cursor.getColumnIndex(KEY_LAST_RIDE_ID));
            userHelpInfo = new SerializableUserHelpInfo(userId);
            userHelpInfo.setWaiveSurchargeThresholdShown(isWaiveSurchargeThresholdShown);
            userHelpInfo.setLastRideId(lastRideId);
        }
        cursor.close();

        return userHelpInfo;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(CREATE_USER_HELP_INFO_TABLE_QUERY);
    }

    /**
     * When the stored version is lower than DATABASE_VERSION, every help info row is discarded and
     * the table is recreated empty.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Drop older table if existed
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_USER_HELP_INFO);

        // Create new tables
        onCreate(db);
    }

    /**
     * Updates the stored user help info of the given user:
     * the waive surcharge flag and the last ride id.
     *
     * @param userId       - user id
     * @param userHelpInfo - The help info
     */
    public void updateUserHelpInfo(long userId, SerializableUserHelpInfo userHelpInfo) {

        final SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        // Android binds a Boolean as 1 or 0, which matches the explicit conversion in add.
        values.put(KEY_IS_WAIVE_SURCHARGE_SHOWN, userHelpInfo.isWaiveSurchargeThresholdShown());
        values.put(KEY_LAST_RIDE_ID, userHelpInfo.getLastRideId());
        // The id is a long, so only digits go into the where clause. If no row exists for that
        // rider, nothing is changed and nothing is inserted.
        db.update(TABLE_USER_HELP_INFO, values, KEY_RIDER_ID + " = " + userId, null);
    }

}

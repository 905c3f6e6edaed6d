/*
 * Keeps a snapshot of the rider's name, email, phone, city id and AppsFlyer id in one table, whose
 * definition and name it hands to BaseSQLiteRepository through the two overrides. saveUserInfo
 * replaces the snapshot by deleting every row and then inserting one, which keeps at most one row.
 * isUserInfoChanged compares the first stored row with current values. getUserName reads the two
 * name columns from that same row.
 */
package via.rider.repository;

import android.content.ContentValues;
import android.content.Context;
import android.database.MatrixCursor;
import android.database.sqlite.SQLiteDatabase;

import via.rider.frontend.entity.rider.RiderProfile;

/**
 * Saving the user info in DB
 */

public class UserInfoRepository extends BaseSQLiteRepository {

    private static final int DATABASE_VERSION = 1;
    private static final String DATABASE_NAME = "UserInfo";


    /**
     * Table user info
     */
    private static final String TABLE_USER_INFO = "UserInfoTable";
    private static final String KEY_FIRST_NAME = "first_name";
    private static final String KEY_SECOND_NAME = "second_name";
    private static final String KEY_EMAIL = "email";
    private static final String KEY_PHONE = "phone";
    private static final String KEY_CITY_ID = "city_id";
    private static final String KEY_APPSFLYER_UID = "appsflyer_id";


    /**
     * There is no key or unique constraint here; the single-row rule comes from the delete in
     * saveUserInfo.
     */
    private static final String CREATE_USERINFO_TABLE_QUERY = ("CREATE TABLE " + TABLE_USER_INFO + "("
            + KEY_FIRST_NAME + " TEXT, "
            + KEY_SECOND_NAME + " TEXT, "
            + KEY_EMAIL + " TEXT, "
            + KEY_PHONE + " TEXT, "
            + KEY_CITY_ID + " LONG, "
            + KEY_APPSFLYER_UID + " TEXT"
            + ")");


    public UserInfoRepository(Context context) {
        super(context, DATABASE_NAME, DATABASE_VERSION);
    }

    @Override
    public String getCreateTableQuery() {
        return CREATE_USERINFO_TABLE_QUERY;
    }

    @Override
    public String getTableName() {
        return TABLE_USER_INFO;
    }

    public String getUserName() {
        final String sqlQuery = "SELECT  * FROM " + TABLE_USER_INFO;
        // The base class may return null, and a null cursor is handled the same way as an empty
        // table.
        final MatrixCursor cursor = rawQuery(sqlQuery, null);
        if (cursor != null && cursor.moveToFirst()) {
            final String firstName = cursor.getString(cursor.getColumnIndex(KEY_FIRST_NAME));
            final String secondName = cursor.getString(cursor.getColumnIndex(KEY_SECOND_NAME));
            cursor.close();
            // The names are joined with no separator: "Ana" and "Lee" give "AnaLee". A null part
            // appears as the text "null" through string concatenation.
            return firstName + secondName;
        } else {
            return null;
        }


    }

    /**
     * Checking if the user info changed since the last check.
     *
     * @param riderProfile         current
     * @param currentCityId        current
     * @param currentAppsflyerUuid current
     * @return boolean
     */
    public boolean isUserInfoChanged(RiderProfile riderProfile, Long currentCityId, String currentAppsflyerUuid) {

        final String sqlQuery = "SELECT  * FROM " + TABLE_USER_INFO;
        final MatrixCursor cursor = rawQuery(sqlQuery, null);
        if (cursor != null && cursor.moveToFirst()) {
            final String firstName = cursor.getString(cursor.getColumnIndex(KEY_FIRST_NAME));
            final String secondName = cursor.getString(cursor.getColumnIndex(KEY_SECOND_NAME));
            final String userEmail = cursor.getString(cursor.getColumnIndex(KEY_EMAIL));
            final String userPhone = cursor.getString(cursor.getColumnIndex(KEY_PHONE));
            final String appsflyerUid = cursor.getString(cursor.getColumnIndex(KEY_APPSFLYER_UID));
            // A failed city read is treated as no stored city, and the comparison below then
            // reports a change.
            Long lastCityId = null;
            try {
                // MatrixCursor parses a non-numeric stored value as a long, which can throw
                // NumberFormatException.
                lastCityId = cursor.getLong(cursor.getColumnIndex(KEY_CITY_ID));
            } catch (NumberFormatException ex) {
                lastCityId = null;
            }

            cursor.close();

            return !(firstName != null && secondName != null && userEmail != null && userPhone != null && appsflyerUid != null && riderProfile != null && firstName.equalsIgnoreCase(riderProfile.getName().getFirstName()) &&
                    secondName.equalsIgnoreCase(riderProfile.getName().getLastName()) && userEmail.equalsIgnoreCase(riderProfile.getContact().getEmail()) &&
                    userPhone.equalsIgnoreCase(riderProfile.getContact().getPhone()) && appsflyerUid.equalsIgnoreCase(currentAppsflyerUuid) && (lastCityId != null && lastCityId.equals(currentCityId)));
        } else {
            // No stored row, meaning nothing has been saved yet, counts as changed.
            return true;
        }
    }

    public void saveUserInfo(RiderProfile riderProfile, Long currentCityId, String currentAppsflyerUuid) {
        final ContentValues values = new ContentValues();
        values.put(KEY_FIRST_NAME, riderProfile.getName().getFirstName());
        values.put(KEY_SECOND_NAME, riderProfile.getName().getLastName());
        values.put(KEY_EMAIL, riderProfile.getContact().getEmail());
        values.put(KEY_PHONE, riderProfile.getContact().getPhone());
        // A null city id is stored as SQL NULL.
        values.put(KEY_CITY_ID, currentCityId);
        values.put(KEY_APPSFLYER_UID, currentAppsflyerUuid);

        // Clearing the table first is what keeps a single row. With no unique column,
        // CONFLICT_REPLACE has nothing to conflict with.
        delete(TABLE_USER_INFO, null, null);
        insertWithOnConflict(TABLE_USER_INFO, null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }
}

/*
 * Records in a local SQLite table whether feedback for a ride has been sent, with at most one row
 * per ride id. The base repository gets the schema and table name through the two overridden
 * getters. isFeedbackSent reads a ride's row through rawQuery, and setFeedbackSent rewrites its
 * rate_sent flag.
 */
package via.rider.repository;

import android.content.ContentValues;
import android.content.Context;
import android.database.MatrixCursor;

import via.rider.infra.logging.ViaLogger;

public class RideFeedbackSQLRepository extends BaseSQLiteRepository {

	private static final int DATABASE_VERSION = 1;
	private static final String DATABASE_NAME = "RideFeedback";

    private static final String TABLE_NAME = "RideFeedbackTable";

    private static final String KEY_RIDE_ID = "ride_id";
    private static final String KEY_RATE_SENT = "rate_sent";

	/**
	 * ride_id is declared REAL with a UNIQUE constraint, so the table holds at most one row for
	 * any ride id.
	 */
	private static final String CREATE_TABLE_QUERY =
        "CREATE TABLE " + TABLE_NAME + "("
                + KEY_RIDE_ID + " REAL, "
                + KEY_RATE_SENT + " INTEGER, "
                + " UNIQUE (" + KEY_RIDE_ID + "))";

    private static final String GET_FINISHED_RIDE_QUERY = "SELECT * FROM " + TABLE_NAME +
                    " WHERE " + KEY_RIDE_ID + " = ?";

    /** Value of rate_sent once the ride's feedback has been sent */
    public static final int FLAG_RATE_SENT = 1;

    /** Value of rate_sent while the ride's feedback has not been sent */
    public static final int FLAG_RATE_NOT_SENT = -1;

    private static final ViaLogger LOGGER = ViaLogger.getLogger(RideFeedbackSQLRepository.class);

	public RideFeedbackSQLRepository(Context context) {

		super(context, DATABASE_NAME, DATABASE_VERSION);

	}

    @Override
    public String getCreateTableQuery() {
        return CREATE_TABLE_QUERY;
    }

    @Override
    public String getTableName() {
        return TABLE_NAME;
    }

    /**
     * Returns true only when a row exists and its rate_sent equals FLAG_RATE_SENT. A missing row,
     * a null cursor or a FLAG_RATE_NOT_SENT value all give false.
     */
    public boolean isFeedbackSent(Long rideId) {

        boolean feedbackSent = false;

        // The ride id is bound to the placeholder as its decimal string.
        MatrixCursor finishedRide = rawQuery(GET_FINISHED_RIDE_QUERY, new String[] {String.valueOf(rideId)});

        // Both branches close the cursor, so it is released whether or not a row was found.
        if ((finishedRide != null) && (finishedRide.moveToFirst())) {
            feedbackSent = (finishedRide.getInt(finishedRide.getColumnIndex(KEY_RATE_SENT)) == FLAG_RATE_SENT);
            finishedRide.close();

        } else if(finishedRide != null) {
            finishedRide.close();
        }

        return feedbackSent;
    }

    public void setFeedbackSent(long rideId) {

        ContentValues values = new ContentValues();
        values.put(KEY_RATE_SENT, FLAG_RATE_SENT);
        // This is an UPDATE, so it changes only an existing row for rideId; with no row for that
        // ride, nothing changes. The id is written into the WHERE clause rather than bound.
        update(TABLE_NAME, values, KEY_RIDE_ID + " = " + rideId, null);

    }
}

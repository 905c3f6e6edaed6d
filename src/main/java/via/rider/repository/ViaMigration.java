/*
 * Runs one Room schema step between two versions by executing its SQL statements through
 * SupportSQLiteDatabase and logging each statement first. An exception from any statement skips
 * the rest of the list and is logged as a warning, so it does not propagate out of migrate.
 */
package via.rider.repository;

import androidx.annotation.NonNull;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

import java.util.List;

import via.rider.infra.logging.ViaLogger;

/**
 * Room migration that runs a list of SQL commands in order.
 * Failures are logged and not rethrown.
 */
public class ViaMigration extends Migration {

    private static final ViaLogger LOGGER = ViaLogger.getLogger(ViaMigration.class);
    private List<String> mSqlCommands;

    /**
     * Package-private; ViaRiderDatabaseManager builds one of these for each version step.
     */
    ViaMigration(int startVersion, int endVersion, List<String> commands) {
        super(startVersion, endVersion);
        this.mSqlCommands = commands;
    }

    @Override
    public void migrate(@NonNull SupportSQLiteDatabase database) {

        try {
            LOGGER.debug("Migration from " + startVersion + " to " + endVersion + " started");
            // Statements run in list order, because a later one may depend on an earlier one, as
            // in a create, drop and rename sequence.
            for (String sqlCommand : mSqlCommands) {
                LOGGER.debug(sqlCommand);
                database.execSQL(sqlCommand);
            }
        } catch (Exception e) { // Just avoiding the exception
            LOGGER.warning("Failed to migrate from " + startVersion + " to " + endVersion, e);
        }
    }

}

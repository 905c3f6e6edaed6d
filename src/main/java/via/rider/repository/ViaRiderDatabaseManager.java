/*
 * Owns the process-wide Room database "via_rider_db", built with a chain of seventeen ViaMigration
 * steps that lead from version 1 to 18. The constructor forces the database open so that creation
 * and migration happen at once. If that throws, it closes the helper, deletes the file and builds
 * the database again empty. Access goes through the synchronized getInstance, so only one manager
 * and one database object exist. Main-thread queries are allowed.
 */
package via.rider.repository;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import androidx.annotation.NonNull;
import androidx.room.Room;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import via.rider.ViaRiderApplication;
import via.rider.infra.logging.ViaLogger;

public class ViaRiderDatabaseManager {

    private static final ViaLogger LOGGER = ViaLogger.getLogger(ViaRiderDatabaseManager.class);

    /**
     * Set in the constructor, and replaced by a fresh instance when the database is recreated
     * after a failed open.
     */
    private ViaRiderDatabase mDatabase;
    /**
     * Created lazily by the synchronized getInstance(Context).
     */
    private static ViaRiderDatabaseManager ourInstance;
    private static final String DB_NAME = "via_rider_db";

    //Migration SQLs
    private final List<String> MIGRATION_17_18 = new ArrayList<String>() {{
        // Each MIGRATION_x_y list holds the SQL that takes the schema from version x to y. These
        // are instance fields, initialised before the constructor body calls initDb. Added columns
        // must match what Room expects for AddressEntity at version 18.
        add("ALTER TABLE 'AddressEntity' ADD COLUMN 'dataSource' TEXT DEFAULT NULL");
    }};
    private final List<String> MIGRATION_16_17 = new ArrayList<String>() {{
        // poientity is not among the entities of ViaRiderDatabase, so it is dropped at 17 to 18.
        add("DROP TABLE 'poientity'");
    }};

    private final List<String> MIGRATION_15_16 = new ArrayList<String>() {{
        add("ALTER TABLE 'poientity' ADD COLUMN 'uui' TEXT");
        add("ALTER TABLE 'poientity' ADD COLUMN 'placeType' INTEGER");
    }};

    private final List<String> MIGRATION_14_15 = new ArrayList<String>() {{
        add("ALTER TABLE 'poientity' ADD COLUMN 'accessibilityStatus' TEXT");
        add("ALTER TABLE 'poientity' ADD COLUMN 'accessibilityDescription' TEXT");
        add("ALTER TABLE 'poientity' ADD COLUMN 'accessibilityURL' TEXT");
        add("ALTER TABLE 'poientity' ADD COLUMN 'uui' TEXT");
        add("ALTER TABLE 'poientity' ADD COLUMN 'placeType' INTEGER");
    }};


    private final List<String> MIGRATION_13_14 = new ArrayList<String>() {{
        add("ALTER TABLE 'poientity' ADD COLUMN 'actionOnPickupTap' TEXT");
    }};


    private final List<String> MIGRATION_12_13 = new ArrayList<String>() {{
        // SQLite only allows adding a NOT NULL column that has a non-null default. DEFAULT 0
        // satisfies that and fills existing rows.
        add("ALTER TABLE 'poientity' ADD COLUMN 'isTextOnMap' INTEGER NOT NULL DEFAULT 0");
    }};

    private final List<String> MIGRATION_11_12 = new ArrayList<String>() {{
        add("ALTER TABLE 'poientity' ADD COLUMN 'walkingTimeToWlp' INTEGER NOT NULL DEFAULT 0");
        add("ALTER TABLE 'poientity' ADD COLUMN 'actionOnDropoffTap' TEXT");
    }};

    private final List<String> MIGRATION_10_11 = new ArrayList<String>() {{
        add("ALTER TABLE 'poientity' ADD COLUMN 'linkTitle' TEXT");
        add("ALTER TABLE 'poientity' ADD COLUMN 'linkUrl' TEXT");
    }};

    private final List<String> MIGRATION_9_10 = new ArrayList<String>() {{
        add("ALTER TABLE 'poientity' ADD COLUMN 'mainColor' TEXT");
        add("ALTER TABLE 'poientity' ADD COLUMN 'secondaryColor' TEXT");
    }};

    private final List<String> MIGRATION_8_9 = new ArrayList<String>() {{
        add("ALTER TABLE 'poientity' ADD COLUMN 'detailedIdentifier' TEXT");
    }};

    private final List<String> MIGRATION_7_8 = new ArrayList<String>() {{
        // SQLite's ALTER TABLE cannot add a primary key or change constraints, so this step builds
        // a new table, drops the old one and renames the new one. No rows are copied, so poientity
        // starts empty after this step.
        add("CREATE TABLE 'poientitytemp'('poiId' TEXT NOT NULL," +
                "'latitude' REAL NOT NULL, " +
                "'longitude' REAL NOT NULL," +
                "'description' TEXT," +
                "'mPoiType' INTEGER," +
                "'isManuallySelected' INTEGER NOT NULL DEFAULT 1, " +
                "'shortDescription' TEXT, " +
                "'title' TEXT, " +
                "'isFavorite' INTEGER NOT NULL DEFAULT 1, " +
                "'isOnMap' INTEGER NOT NULL DEFAULT 1, PRIMARY KEY('poiId'))");
        add("DROP TABLE 'poientity'");
        add("ALTER TABLE 'poientitytemp' RENAME TO 'poientity'");
    }};

    private final List<String> MIGRATION_6_7 = new ArrayList<String>() {{
        add("ALTER TABLE 'poientity' ADD COLUMN title TEXT");
    }};

    private final List<String> MIGRATION_5_6 = new ArrayList<String>() {{
        // Version 6 introduces poientity, which later steps extend.
        add("CREATE TABLE 'poientity' ('poiId' TEXT NOT NULL," +
                "'latitude' REAL NOT NULL, " +
                "'longitude' REAL NOT NULL," +
                "'description' TEXT," +
                "'mPoiType' INTEGER," +
                "PRIMARY KEY('poiId'))");
    }};

    private final List<String> MIGRATION_4_5 = new ArrayList<String>() {{
        // The index name follows Room's index_<table>_<column> pattern, which Room checks against
        // the entity's declared unique index.
        add("CREATE TABLE 'ExpenseCodeEntity' ('id' INTEGER primary key autoincrement NOT NULL, 'expenseCodeName' TEXT NOT NULL)");
        add("CREATE UNIQUE INDEX 'index_ExpenseCodeEntity_expenseCodeName' ON 'ExpenseCodeEntity' ('expenseCodeName')");
    }};


    private final List<String> MIGRATION_3_4 = new ArrayList<String>() {{
        add("CREATE TABLE 'GooglePlaceEntity' ('placeId' TEXT NOT NULL," +
                "'name' TEXT," +
                "'latitude' REAL NOT NULL," +
                "'longitude' REAL NOT NULL," +
                "'updatedAt' INTEGER NOT NULL," +
                "PRIMARY KEY('placeId'))");
    }};


    private final List<String> MIGRATION_2_3 = new ArrayList<String>() {{
        add("CREATE TABLE 'autocompletesearchtermentity' ('searchTerm' TEXT NOT NULL, 'autoCompleteAddressType' INTEGER NOT NULL, PRIMARY KEY('searchTerm'))");
    }};


    private final List<String> MIGRATION_1_2 = new ArrayList<String>() {{
        // Step 1 to 2 creates three tables, one for each of SeasonalConfigEntity, CustomIconEntity
        // and CustomColorEntity.
        add("CREATE TABLE 'SeasonalConfigEntity' ('version' TEXT NOT NULL, 'startDate' INTEGER NOT NULL, 'expirationDate' INTEGER NOT NULL, 'isReady' INTEGER NOT NULL, 'cityId' INTEGER NOT NULL, PRIMARY KEY('version'))");
        add("CREATE TABLE 'CustomIconEntity' ('name' TEXT NOT NULL, 'filePath' TEXT, PRIMARY KEY('name'))");
        add("CREATE TABLE 'CustomColorEntity' ('name' TEXT NOT NULL, 'value' TEXT, PRIMARY KEY('name'))");
    }};

    /**
     * Requesting the writable database makes Room open the file now, creating or migrating it, so
     * a corrupt or unmigratable file fails here instead of on the first DAO call.
     */
    private ViaRiderDatabaseManager(@NonNull Context context) {
        try {
            LOGGER.debug("Checking DB to see if it's writable");
            mDatabase = initDb(context);
            mDatabase.getOpenHelper().getWritableDatabase();

        } catch (Exception e) {
            LOGGER.warning("DB is unhealthy, recreating it", e);
            // The helper is closed before deletion so the file is no longer held open.
            // SQLiteDatabase.deleteDatabase also removes the journal and WAL side files.
            mDatabase.getOpenHelper().close();
            boolean isDbDeleted = SQLiteDatabase.deleteDatabase(getDbFile(context));
            if (isDbDeleted) {
                LOGGER.debug("Successfully delete old DB");
                mDatabase = initDb(context);
                mDatabase.getOpenHelper().getWritableDatabase();
                LOGGER.debug("DB recreation was successful");
            }
        }
    }

    private File getDbFile(@NonNull Context context) {
        // Uses the same name Room was given, so this points at the file Room opened.
        File oldFile = context.getDatabasePath(DB_NAME);
        return new File(oldFile.getAbsolutePath());
    }

    public static ViaRiderDatabaseManager getInstance() {
        // Goes through the same synchronized lazy creation, so only the first caller's Context is
        // ever used.
        return getInstance(ViaRiderApplication.getInstance());
    }

    private ViaRiderDatabase initDb(@NonNull Context context) {

        // Room chains these steps. For example, an install at version 12 runs 12 to 13 through 17
        // to 18 in order. A new version needs a new SQL list, an entry here and a higher version
        // in ViaRiderDatabase.
        ViaMigration[] migrations = {
                new ViaMigration(1, 2, MIGRATION_1_2),
                new ViaMigration(2, 3, MIGRATION_2_3),
                new ViaMigration(3, 4, MIGRATION_3_4),
                new ViaMigration(4, 5, MIGRATION_4_5),
                new ViaMigration(5, 6, MIGRATION_5_6),
                new ViaMigration(6, 7, MIGRATION_6_7),
                new ViaMigration(7, 8, MIGRATION_7_8),
                new ViaMigration(8, 9, MIGRATION_8_9),
                new ViaMigration(9, 10, MIGRATION_9_10),
                new ViaMigration(10, 11, MIGRATION_10_11),
                new ViaMigration(11, 12, MIGRATION_11_12),
                new ViaMigration(12, 13, MIGRATION_12_13),
                new ViaMigration(13, 14, MIGRATION_13_14),
                new ViaMigration(14, 15, MIGRATION_14_15),
                new ViaMigration(15, 16, MIGRATION_15_16),
                new ViaMigration(16, 17, MIGRATION_16_17),
                new ViaMigration(17, 18, MIGRATION_17_18)
        };

        return Room.databaseBuilder(context,
                ViaRiderDatabase.class, DB_NAME)
                .addMigrations(migrations)
                .allowMainThreadQueries()
                .build();
    }

    /**
     * Returns the recreated instance if the constructor had to rebuild the file.
     */
    public ViaRiderDatabase getDatabase() {
        return mDatabase;
    }

    /**
     * Synchronized, so threads arriving together share a single manager.
     */
    public static synchronized ViaRiderDatabaseManager getInstance(@NonNull Context context) {
        // The first call may run migrations or a full recreation while holding the class lock, so
        // concurrent callers wait and then share that result.
        if (ourInstance == null) {
            ourInstance = new ViaRiderDatabaseManager(context);
        }
        return ourInstance;
    }
}

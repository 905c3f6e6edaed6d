/*
 * Room database implementation for the ViaRider schema at version 18, covering seven tables.
 * createOpenDelegate supplies the callbacks Room uses on a connection: creating and dropping every
 * table, setting up change tracking on open, and checking on open that the on-disk schema matches
 * the one expected here. createInvalidationTracker and clearAllTables work on the same seven table
 * names, so a table added to the schema must be added in each place. Four DAOs are exposed, each
 * built lazily on first request and then shared.
 */
package via.rider.repository;

import androidx.annotation.NonNull;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenDelegate;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.SQLite;
import androidx.sqlite.SQLiteConnection;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import via.rider.repository.dao.AddressDao;
import via.rider.repository.dao.AddressDao_Impl;
import via.rider.repository.dao.ExpenseCodeDao;
import via.rider.repository.dao.ExpenseCodeDao_Impl;
import via.rider.repository.dao.GooglePlacesDao;
import via.rider.repository.dao.GooglePlacesDao_Impl;
import via.rider.repository.dao.SeasonalConfigDao;
import via.rider.repository.dao.SeasonalConfigDao_Impl;

public final class ViaRiderDatabase_Impl extends ViaRiderDatabase {
    /**
     * These are volatile so the unlocked first check in each DAO getter sees a DAO that is fully
     * constructed once another thread has published it.
     */
    private volatile AddressDao _addressDao;
    private volatile ExpenseCodeDao _expenseCodeDao;
    private volatile GooglePlacesDao _googlePlacesDao;
    private volatile SeasonalConfigDao _seasonalConfigDao;

    @Override
    @NonNull
    protected RoomOpenDelegate createOpenDelegate() {
        // Passes schema version 18 and the identity hash that createAllTables also writes into
        // room_master_table. The two must stay equal, or the stored hash will not match the
        // expected one.
        return new RoomOpenDelegate(18, "197dd3baf3524491b97d02e6c71fec38", "b70361e1d2daf7d46b1dfce6815e2f6a") {
            @Override
            public void createAllTables(@NonNull SQLiteConnection connection) {
                // The address name is the primary key, so saving two addresses with the same name
                // targets one row. placeId and dataSource are the only nullable columns.
                SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS `AddressEntity` (`latitude` REAL NOT NULL, `longitude` REAL NOT NULL, `name` TEXT NOT NULL, `placeId` TEXT, `addressType` INTEGER NOT NULL, `dataSource` TEXT, PRIMARY KEY(`name`))");
                SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS `SeasonalConfigEntity` (`version` TEXT NOT NULL, `startDate` INTEGER NOT NULL, `expirationDate` INTEGER NOT NULL, `isReady` INTEGER NOT NULL, `cityId` INTEGER NOT NULL, PRIMARY KEY(`version`))");
                SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS `CustomIconEntity` (`name` TEXT NOT NULL, `filePath` TEXT, PRIMARY KEY(`name`))");
                SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS `CustomColorEntity` (`name` TEXT NOT NULL, `value` TEXT, PRIMARY KEY(`name`))");
                SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS `AutoCompleteSearchTermEntity` (`searchTerm` TEXT NOT NULL, `autoCompleteAddressType` INTEGER NOT NULL, PRIMARY KEY(`searchTerm`))");
                SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS `GooglePlaceEntity` (`placeId` TEXT NOT NULL, `name` TEXT, `latitude` REAL NOT NULL, `longitude` REAL NOT NULL, `updatedAt` INTEGER NOT NULL, PRIMARY KEY(`placeId`))");
                // AUTOINCREMENT makes SQLite hand out ids that are never reused, even after rows
                // are deleted.
                SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS `ExpenseCodeEntity` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `expenseCodeName` TEXT NOT NULL)");
                // This unique index makes SQLite reject a second row with the same
                // expenseCodeName. It must match the index that onValidateSchema expects.
                SQLite.execSQL(connection, "CREATE UNIQUE INDEX IF NOT EXISTS `index_ExpenseCodeEntity_expenseCodeName` ON `ExpenseCodeEntity` (`expenseCodeName`)");
                // room_master_table keeps one row, id 42, holding the schema identity hash. INSERT
                // OR REPLACE overwrites that row rather than adding another when creation runs
                // again.
                SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                SQLite.execSQL(connection, "INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '197dd3baf3524491b97d02e6c71fec38')");
            }

            @Override
            public void dropAllTables(@NonNull SQLiteConnection connection) {
                // Only the seven entity tables are dropped; room_master_table is left in place.
                SQLite.execSQL(connection, "DROP TABLE IF EXISTS `AddressEntity`");
                SQLite.execSQL(connection, "DROP TABLE IF EXISTS `SeasonalConfigEntity`");
                SQLite.execSQL(connection, "DROP TABLE IF EXISTS `CustomIconEntity`");
                SQLite.execSQL(connection, "DROP TABLE IF EXISTS `CustomColorEntity`");
                SQLite.execSQL(connection, "DROP TABLE IF EXISTS `AutoCompleteSearchTermEntity`");
                SQLite.execSQL(connection, "DROP TABLE IF EXISTS `GooglePlaceEntity`");
                SQLite.execSQL(connection, "DROP TABLE IF EXISTS `ExpenseCodeEntity`");
            }

            @Override
            public void onCreate(@NonNull SQLiteConnection connection) {
            }

            @Override
            public void onOpen(@NonNull SQLiteConnection connection) {
                // Starts change tracking on this connection, so observers of the seven tables are
                // told about writes.
                ViaRiderDatabase_Impl.this.internalInitInvalidationTracker(connection);
            }

            @Override
            public void onPreMigrate(@NonNull SQLiteConnection connection) {
                // Removes full-text-search sync triggers before a migration runs, so they cannot
                // fire against tables that are being altered.
                DBUtil.dropFtsSyncTriggers(connection);
            }

            @Override
            public void onPostMigrate(@NonNull SQLiteConnection connection) {
            }

            @Override
            @NonNull
            public RoomOpenDelegate.ValidationResult onValidateSchema(@NonNull SQLiteConnection connection) {
                // For each column, the third argument is whether it is NOT NULL and the fourth is
                // its position in the primary key (1 for the key column, 0 otherwise). These
                // values mirror the CREATE statement. For example, placeId is nullable in the SQL,
                // so it is declared false, 0 here.
                Map<String, TableInfo.Column> _columnsAddressEntity = new HashMap<>(6);
                _columnsAddressEntity.put("latitude", new TableInfo.Column("latitude", "REAL", true, 0, null, 1));
                _columnsAddressEntity.put("longitude", new TableInfo.Column("longitude", "REAL", true, 0, null, 1));
                _columnsAddressEntity.put("name", new TableInfo.Column("name", "TEXT", true, 1, null, 1));
                _columnsAddressEntity.put("placeId", new TableInfo.Column("placeId", "TEXT", false, 0, null, 1));
                _columnsAddressEntity.put("addressType", new TableInfo.Column("addressType", "INTEGER", true, 0, null, 1));
                _columnsAddressEntity.put("dataSource", new TableInfo.Column("dataSource", "TEXT", false, 0, null, 1));
                Set<TableInfo.ForeignKey> _foreignKeysAddressEntity = new HashSet<>(0);
                Set<TableInfo.Index> _indicesAddressEntity = new HashSet<>(0);
                TableInfo _infoAddressEntity = new TableInfo("AddressEntity", _columnsAddressEntity, _foreignKeysAddressEntity, _indicesAddressEntity);
                // Reads the table's actual structure from the database. The equality check fails
                // if any column, foreign key or index differs, and it also fails when the table is
                // missing.
                TableInfo _existingAddressEntity = TableInfo.read(connection, "AddressEntity");
                // Each table is checked in turn and the first mismatch returns at once. The
                // message shows the expected and the found structure, so only one table's mismatch
                // is reported per attempt.
                if (!_infoAddressEntity.equals(_existingAddressEntity)) {
                    return new RoomOpenDelegate.ValidationResult(false, "AddressEntity(via.rider.repository.entities.AddressEntity).\n Expected:\n" + _infoAddressEntity + "\n Found:\n" + _existingAddressEntity);
                }
                Map<String, TableInfo.Column> _columnsSeasonalConfigEntity = new HashMap<>(5);
                _columnsSeasonalConfigEntity.put("version", new TableInfo.Column("version", "TEXT", true, 1, null, 1));
                _columnsSeasonalConfigEntity.put("startDate", new TableInfo.Column("startDate", "INTEGER", true, 0, null, 1));
                _columnsSeasonalConfigEntity.put("expirationDate", new TableInfo.Column("expirationDate", "INTEGER", true, 0, null, 1));
                _columnsSeasonalConfigEntity.put("isReady", new TableInfo.Column("isReady", "INTEGER", true, 0, null, 1));
                _columnsSeasonalConfigEntity.put("cityId", new TableInfo.Column("cityId", "INTEGER", true, 0, null, 1));
                Set<TableInfo.ForeignKey> _foreignKeysSeasonalConfigEntity = new HashSet<>(0);
                Set<TableInfo.Index> _indicesSeasonalConfigEntity = new HashSet<>(0);
                TableInfo _infoSeasonalConfigEntity = new TableInfo("SeasonalConfigEntity", _columnsSeasonalConfigEntity, _foreignKeysSeasonalConfigEntity, _indicesSeasonalConfigEntity);
                TableInfo _existingSeasonalConfigEntity = TableInfo.read(connection, "SeasonalConfigEntity");
                if (!_infoSeasonalConfigEntity.equals(_existingSeasonalConfigEntity)) {
                    return new RoomOpenDelegate.ValidationResult(false, "SeasonalConfigEntity(via.rider.repository.entities.SeasonalConfigEntity).\n Expected:\n" + _infoSeasonalConfigEntity + "\n Found:\n" + _existingSeasonalConfigEntity);
                }
                Map<String, TableInfo.Column> _columnsCustomIconEntity = new HashMap<>(2);
                _columnsCustomIconEntity.put("name", new TableInfo.Column("name", "TEXT", true, 1, null, 1));
                _columnsCustomIconEntity.put("filePath", new TableInfo.Column("filePath", "TEXT", false, 0, null, 1));
                Set<TableInfo.ForeignKey> _foreignKeysCustomIconEntity = new HashSet<>(0);
                Set<TableInfo.Index> _indicesCustomIconEntity = new HashSet<>(0);
                TableInfo _infoCustomIconEntity = new TableInfo("CustomIconEntity", _columnsCustomIconEntity, _foreignKeysCustomIconEntity, _indicesCustomIconEntity);
                TableInfo _existingCustomIconEntity = TableInfo.read(connection, "CustomIconEntity");
                if (!_infoCustomIconEntity.equals(_existingCustomIconEntity)) {
                    return new RoomOpenDelegate.ValidationResult(false, "CustomIconEntity(via.rider.repository.entities.CustomIconEntity).\n Expected:\n" + _infoCustomIconEntity + "\n Found:\n" + _existingCustomIconEntity);
                }
                Map<String, TableInfo.Column> _columnsCustomColorEntity = new HashMap<>(2);
                _columnsCustomColorEntity.put("name", new TableInfo.Column("name", "TEXT", true, 1, null, 1));
                _columnsCustomColorEntity.put("value", new TableInfo.Column("value", "TEXT", false, 0, null, 1));
                Set<TableInfo.ForeignKey> _foreignKeysCustomColorEntity = new HashSet<>(0);
                Set<TableInfo.Index> _indicesCustomColorEntity = new HashSet<>(0);
                TableInfo _infoCustomColorEntity = new TableInfo("CustomColorEntity", _columnsCustomColorEntity, _foreignKeysCustomColorEntity, _indicesCustomColorEntity);
                TableInfo _existingCustomColorEntity = TableInfo.read(connection, "CustomColorEntity");
                if (!_infoCustomColorEntity.equals(_existingCustomColorEntity)) {
                    return new RoomOpenDelegate.ValidationResult(false, "CustomColorEntity(via.rider.repository.entities.CustomColorEntity).\n Expected:\n" + _infoCustomColorEntity + "\n Found:\n" + _existingCustomColorEntity);
                }
                Map<String, TableInfo.Column> _columnsAutoCompleteSearchTermEntity = new HashMap<>(2);
                _columnsAutoCompleteSearchTermEntity.put("searchTerm", new TableInfo.Column("searchTerm", "TEXT", true, 1, null, 1));
                _columnsAutoCompleteSearchTermEntity.put("autoCompleteAddressType", new TableInfo.Column("autoCompleteAddressType", "INTEGER", true, 0, null, 1));
                Set<TableInfo.ForeignKey> _foreignKeysAutoCompleteSearchTermEntity = new HashSet<>(0);
                Set<TableInfo.Index> _indicesAutoCompleteSearchTermEntity = new HashSet<>(0);
                TableInfo _infoAutoCompleteSearchTermEntity = new TableInfo("AutoCompleteSearchTermEntity", _columnsAutoCompleteSearchTermEntity, _foreignKeysAutoCompleteSearchTermEntity, _indicesAutoCompleteSearchTermEntity);
                TableInfo _existingAutoCompleteSearchTermEntity = TableInfo.read(connection, "AutoCompleteSearchTermEntity");
                if (!_infoAutoCompleteSearchTermEntity.equals(_existingAutoCompleteSearchTermEntity)) {
                    return new RoomOpenDelegate.ValidationResult(false, "AutoCompleteSearchTermEntity(via.rider.repository.entities.AutoCompleteSearchTermEntity).\n Expected:\n" + _infoAutoCompleteSearchTermEntity + "\n Found:\n" + _existingAutoCompleteSearchTermEntity);
                }
                Map<String, TableInfo.Column> _columnsGooglePlaceEntity = new HashMap<>(5);
                _columnsGooglePlaceEntity.put("placeId", new TableInfo.Column("placeId", "TEXT", true, 1, null, 1));
                _columnsGooglePlaceEntity.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, 1));
                _columnsGooglePlaceEntity.put("latitude", new TableInfo.Column("latitude", "REAL", true, 0, null, 1));
                _columnsGooglePlaceEntity.put("longitude", new TableInfo.Column("longitude", "REAL", true, 0, null, 1));
                _columnsGooglePlaceEntity.put("updatedAt", new TableInfo.Column("updatedAt", "INTEGER", true, 0, null, 1));
                Set<TableInfo.ForeignKey> _foreignKeysGooglePlaceEntity = new HashSet<>(0);
                Set<TableInfo.Index> _indicesGooglePlaceEntity = new HashSet<>(0);
                TableInfo _infoGooglePlaceEntity = new TableInfo("GooglePlaceEntity", _columnsGooglePlaceEntity, _foreignKeysGooglePlaceEntity, _indicesGooglePlaceEntity);
                TableInfo _existingGooglePlaceEntity = TableInfo.read(connection, "GooglePlaceEntity");
                if (!_infoGooglePlaceEntity.equals(_existingGooglePlaceEntity)) {
                    return new RoomOpenDelegate.ValidationResult(false, "GooglePlaceEntity(via.rider.repository.entities.GooglePlaceEntity).\n Expected:\n" + _infoGooglePlaceEntity + "\n Found:\n" + _existingGooglePlaceEntity);
                }
                Map<String, TableInfo.Column> _columnsExpenseCodeEntity = new HashMap<>(2);
                _columnsExpenseCodeEntity.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
                _columnsExpenseCodeEntity.put("expenseCodeName", new TableInfo.Column("expenseCodeName", "TEXT", true, 0, null, 1));
                Set<TableInfo.ForeignKey> _foreignKeysExpenseCodeEntity = new HashSet<>(0);
                // ExpenseCodeEntity is the only table that expects an index: unique, on
                // expenseCodeName, in ascending order, matching the CREATE INDEX statement.
                Set<TableInfo.Index> _indicesExpenseCodeEntity = new HashSet<>(1);
                _indicesExpenseCodeEntity.add(new TableInfo.Index("index_ExpenseCodeEntity_expenseCodeName", true, Arrays.asList("expenseCodeName"), Arrays.asList("ASC")));
                TableInfo _infoExpenseCodeEntity = new TableInfo("ExpenseCodeEntity", _columnsExpenseCodeEntity, _foreignKeysExpenseCodeEntity, _indicesExpenseCodeEntity);
                TableInfo _existingExpenseCodeEntity = TableInfo.read(connection, "ExpenseCodeEntity");
                if (!_infoExpenseCodeEntity.equals(_existingExpenseCodeEntity)) {
                    return new RoomOpenDelegate.ValidationResult(false, "ExpenseCodeEntity(via.rider.repository.entities.ExpenseCodeEntity).\n Expected:\n" + _infoExpenseCodeEntity + "\n Found:\n" + _existingExpenseCodeEntity);
                }
                // Reached only after all seven tables have matched.
                return new RoomOpenDelegate.ValidationResult(true, null);
            }
        };
    }

    @Override
    @NonNull
    protected InvalidationTracker createInvalidationTracker() {
        // Both maps are empty because the schema has no full-text shadow tables and no views;
        // tracking covers just the seven named tables.
        Map<String, String> shadowTablesMap = new HashMap<>(0);
        Map<String, Set<String>> viewTables = new HashMap<>(0);
        return new InvalidationTracker(this, shadowTablesMap, viewTables, "AddressEntity", "SeasonalConfigEntity", "CustomIconEntity", "CustomColorEntity", "AutoCompleteSearchTermEntity", "GooglePlaceEntity", "ExpenseCodeEntity");
    }

    @Override
    public void clearAllTables() {
        // Deletes the rows of the seven tables while keeping the tables themselves. The false flag
        // agrees with the schema, where every foreign-key set is empty.
        super.performClear(false, "AddressEntity", "SeasonalConfigEntity", "CustomIconEntity", "CustomColorEntity", "AutoCompleteSearchTermEntity", "GooglePlaceEntity", "ExpenseCodeEntity");
    }

    @Override
    @NonNull
    protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
        // Maps each of the four DAO interfaces to the converter classes its implementation
        // reports. The tables for icons, colors and search terms have no DAO here, so they add no
        // entry.
        Map<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<>();
        _typeConvertersMap.put(AddressDao.class, AddressDao_Impl.getRequiredConverters());
        _typeConvertersMap.put(SeasonalConfigDao.class, SeasonalConfigDao_Impl.getRequiredConverters());
        _typeConvertersMap.put(GooglePlacesDao.class, GooglePlacesDao_Impl.getRequiredConverters());
        _typeConvertersMap.put(ExpenseCodeDao.class, ExpenseCodeDao_Impl.getRequiredConverters());
        return _typeConvertersMap;
    }

    @Override
    @NonNull
    public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
        // Returns an empty set, so Room is given no auto-migration specs to supply.
        Set<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<>();
        return _autoMigrationSpecsSet;
    }

    @Override
    @NonNull
    public List<Migration> getAutoMigrations(@NonNull Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecMap) {
        // Returns an empty list, so any schema upgrade depends on migrations registered elsewhere
        // rather than on automatic ones.
        List<Migration> _autoMigrations = new ArrayList<>();
        return _autoMigrations;
    }

    @Override
    public AddressDao getAddressDao() {
        // Fast path: once the DAO exists it is returned without taking the lock.
        if (this._addressDao != null) {
            return this._addressDao;
        }
        synchronized (this) {
            // Checked again under the lock because another thread may have created the DAO after
            // the first check. This keeps one AddressDao_Impl per database instance.
            if (this._addressDao == null) {
                this._addressDao = new AddressDao_Impl(this);
            }
            return this._addressDao;
        }
    }

    @Override
    public SeasonalConfigDao getSeasonalConfigDao() {
        // Same lazy double-checked creation as getAddressDao, so at most one
        // SeasonalConfigDao_Impl is ever built.
        if (this._seasonalConfigDao != null) {
            return this._seasonalConfigDao;
        }
        synchronized (this) {
            if (this._seasonalConfigDao == null) {
                this._seasonalConfigDao = new SeasonalConfigDao_Impl(this);
            }
            return this._seasonalConfigDao;
        }
    }

    @Override
    public GooglePlacesDao getGooglePlacesDao() {
        // Same lazy double-checked creation as getAddressDao, applied to the places DAO.
        if (this._googlePlacesDao != null) {
            return this._googlePlacesDao;
        }
        synchronized (this) {
            if (this._googlePlacesDao == null) {
                this._googlePlacesDao = new GooglePlacesDao_Impl(this);
            }
            return this._googlePlacesDao;
        }
    }

    @Override
    public ExpenseCodeDao getExpenseCodeDao() {
        // Same lazy double-checked creation as getAddressDao, applied to the expense-code DAO.
        if (this._expenseCodeDao != null) {
            return this._expenseCodeDao;
        }
        synchronized (this) {
            if (this._expenseCodeDao == null) {
                this._expenseCodeDao = new ExpenseCodeDao_Impl(this);
            }
            return this._expenseCodeDao;
        }
    }
}

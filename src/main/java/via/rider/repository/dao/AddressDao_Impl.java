/*
 * Runs the address DAO against Room's SQLite connection. Each write goes through
 * DBUtil.performBlocking as a writable, transactional block, and each read as a read-only block
 * with no transaction, blocking the calling thread until it is done. Inserts use two adapters
 * built once in the constructor that hold the INSERT OR REPLACE text and bind entity fields by
 * position. Deletes and selects prepare a statement per call, step it and close it in finally.
 * Reads map columns by name into AddressEntity or AutoCompleteSearchTermEntity objects.
 */
package via.rider.repository.dao;

import androidx.annotation.NonNull;
import androidx.room.EntityInsertAdapter;
import androidx.room.RoomDatabase;
import androidx.room.util.DBUtil;
import androidx.room.util.SQLiteStatementUtil;
import androidx.sqlite.SQLiteStatement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import via.rider.repository.entities.AddressEntity;
import via.rider.repository.entities.AutoCompleteSearchTermEntity;

@SuppressWarnings({"unchecked", "deprecation"})
public final class AddressDao_Impl implements AddressDao {
  // Database whose connections every method borrows through performBlocking.
  private final RoomDatabase __db;

  private final EntityInsertAdapter<AutoCompleteSearchTermEntity> __insertAdapterOfAutoCompleteSearchTermEntity;

  private final EntityInsertAdapter<AddressEntity> __insertAdapterOfAddressEntity;

  public AddressDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    // Slot order follows the column list: searchTerm is 1 and autoCompleteAddressType is 2.
    this.__insertAdapterOfAutoCompleteSearchTermEntity = new EntityInsertAdapter<AutoCompleteSearchTermEntity>() {
      @Override
      @NonNull
      protected String createQuery() {
        return "INSERT OR REPLACE INTO `AutoCompleteSearchTermEntity` (`searchTerm`,`autoCompleteAddressType`) VALUES (?,?)";
      }

      @Override
      protected void bind(@NonNull final SQLiteStatement statement,
          final AutoCompleteSearchTermEntity entity) {
        // A null term is written as SQL NULL because bindText needs a non-null string.
        if (entity.getSearchTerm() == null) {
          statement.bindNull(1);
        } else {
          statement.bindText(1, entity.getSearchTerm());
        }
        statement.bindLong(2, entity.getAutoCompleteAddressType());
      }
    };
    // Six slots in column order: latitude, longitude, name, placeId, addressType, dataSource. The
    // two doubles and the int are bound directly, and the three strings go through a null check.
    this.__insertAdapterOfAddressEntity = new EntityInsertAdapter<AddressEntity>() {
      @Override
      @NonNull
      protected String createQuery() {
        // OR REPLACE: a new row that hits an existing key removes the old row first.
        return "INSERT OR REPLACE INTO `AddressEntity` (`latitude`,`longitude`,`name`,`placeId`,`addressType`,`dataSource`) VALUES (?,?,?,?,?,?)";
      }

      @Override
      protected void bind(@NonNull final SQLiteStatement statement, final AddressEntity entity) {
        statement.bindDouble(1, entity.getLatitude());
        statement.bindDouble(2, entity.getLongitude());
        if (entity.getName() == null) {
          statement.bindNull(3);
        } else {
          statement.bindText(3, entity.getName());
        }
        if (entity.getPlaceId() == null) {
          statement.bindNull(4);
        } else {
          statement.bindText(4, entity.getPlaceId());
        }
        // The int type is widened to a long here, and getAll narrows it back with a cast.
        statement.bindLong(5, entity.getAddressType());
        if (entity.getDataSource() == null) {
          statement.bindNull(6);
        } else {
          statement.bindText(6, entity.getDataSource());
        }
      }
    };
  }

  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    // No type converter instances have to be supplied for this DAO, so the list is empty.
    return Collections.emptyList();
  }

  @Override
  public void deleteAll() {
    // false, true: a writable connection inside a transaction, so the delete commits as one unit
    // or rolls back on an exception.
    DBUtil.performBlocking(__db, false, true, (_connection) -> {
      final String _sql = "DELETE FROM addressentity";
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        // A DELETE yields no rows; one step runs it, and the boolean result is ignored.
        _stmt.step();
        return null;
      } finally {
        // Closing in finally releases the prepared statement even when step throws.
        _stmt.close();
      }
    });
  }

  @Override
  public void deleteAllDopoffList() {
    DBUtil.performBlocking(__db, false, true, (_connection) -> {
      // Removes only rows with addressType 1; rows of type 0 stay.
      final String _sql = "DELETE FROM addressentity WHERE addressType == 1";
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        _stmt.step();
        return null;
      } finally {
        _stmt.close();
      }
    });
  }

  @Override
  public void deleteAllPickupList() {
    DBUtil.performBlocking(__db, false, true, (_connection) -> {
      // Removes only rows with addressType 0; rows of type 1 stay.
      final String _sql = "DELETE FROM addressentity WHERE addressType == 0";
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        _stmt.step();
        return null;
      } finally {
        _stmt.close();
      }
    });
  }

  @Override
  public void deleteAllSearchTerms() {
    DBUtil.performBlocking(__db, false, true, (_connection) -> {
      // Clears every search term, whatever its autoCompleteAddressType.
      final String _sql = "DELETE FROM autocompletesearchtermentity";
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        _stmt.step();
        return null;
      } finally {
        _stmt.close();
      }
    });
  }

  @Override
  public void deleteDropoffSearchTerm() {
    DBUtil.performBlocking(__db, false, true, (_connection) -> {
      // Only terms with type 1 are removed.
      final String _sql = "DELETE FROM autocompletesearchtermentity WHERE autoCompleteAddressType == 1";
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        _stmt.step();
        return null;
      } finally {
        _stmt.close();
      }
    });
  }

  @Override
  public void deletePickupSearchTerm() {
    DBUtil.performBlocking(__db, false, true, (_connection) -> {
      // Only terms with type 0 are removed.
      final String _sql = "DELETE FROM autocompletesearchtermentity WHERE autoCompleteAddressType == 0";
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        _stmt.step();
        return null;
      } finally {
        _stmt.close();
      }
    });
  }

  @Override
  public List<AddressEntity> getAll() {
    // true, false: a read-only connection with no transaction; the whole list is built before
    // performBlocking returns it.
    return DBUtil.performBlocking(__db, true, false, (_connection) -> {
      final String _sql = "SELECT * FROM addressentity";
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        // Indexes are looked up by name once before the loop, and a missing column throws instead
        // of reading the wrong field.
        final int _columnIndexOfLatitude = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "latitude");
        final int _columnIndexOfLongitude = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "longitude");
        final int _columnIndexOfName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "name");
        final int _columnIndexOfPlaceId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "placeId");
        final int _columnIndexOfAddressType = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "addressType");
        final int _columnIndexOfDataSource = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "dataSource");
        final List<AddressEntity> _result = new ArrayList<AddressEntity>();
        // step() returns false after the last row, so an empty table gives an empty list, never
        // null.
        while (_stmt.step()) {
          final AddressEntity _item = new AddressEntity();
          final double _tmpLatitude;
          _tmpLatitude = _stmt.getDouble(_columnIndexOfLatitude);
          _item.setLatitude(_tmpLatitude);
          final double _tmpLongitude;
          _tmpLongitude = _stmt.getDouble(_columnIndexOfLongitude);
          _item.setLongitude(_tmpLongitude);
          final String _tmpName;
          // Nullable text columns are checked first so that SQL NULL becomes a Java null.
          if (_stmt.isNull(_columnIndexOfName)) {
            _tmpName = null;
          } else {
            _tmpName = _stmt.getText(_columnIndexOfName);
          }
          _item.setName(_tmpName);
          final String _tmpPlaceId;
          if (_stmt.isNull(_columnIndexOfPlaceId)) {
            _tmpPlaceId = null;
          } else {
            _tmpPlaceId = _stmt.getText(_columnIndexOfPlaceId);
          }
          _item.setPlaceId(_tmpPlaceId);
          final int _tmpAddressType;
          // The stored long was written from an int, so the cast gives back the same value; for
          // example, 1 stays 1.
          _tmpAddressType = (int) (_stmt.getLong(_columnIndexOfAddressType));
          _item.setAddressType(_tmpAddressType);
          final String _tmpDataSource;
          if (_stmt.isNull(_columnIndexOfDataSource)) {
            _tmpDataSource = null;
          } else {
            _tmpDataSource = _stmt.getText(_columnIndexOfDataSource);
          }
          _item.setDataSource(_tmpDataSource);
          _result.add(_item);
        }
        return _result;
      } finally {
        _stmt.close();
      }
    });
  }

  @Override
  public AutoCompleteSearchTermEntity getDropoffSavedSearchTerm() {
    // Returns the first row the query yields with type 1, or null when there is none.
    return DBUtil.performBlocking(__db, true, false, (_connection) -> {
      final String _sql = "SELECT * FROM autocompletesearchtermentity WHERE autoCompleteAddressType == 1";
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        final int _columnIndexOfSearchTerm = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "searchTerm");
        final int _columnIndexOfAutoCompleteAddressType = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "autoCompleteAddressType");
        final AutoCompleteSearchTermEntity _result;
        // Only one step is taken, so any further matching rows are not read.
        if (_stmt.step()) {
          final String _tmpSearchTerm;
          if (_stmt.isNull(_columnIndexOfSearchTerm)) {
            _tmpSearchTerm = null;
          } else {
            _tmpSearchTerm = _stmt.getText(_columnIndexOfSearchTerm);
          }
          final int _tmpAutoCompleteAddressType;
          _tmpAutoCompleteAddressType = (int) (_stmt.getLong(_columnIndexOfAutoCompleteAddressType));
          // Unlike AddressEntity, this entity is built through its two-argument constructor rather
          // than through setters.
          _result = new AutoCompleteSearchTermEntity(_tmpSearchTerm,_tmpAutoCompleteAddressType);
        } else {
          _result = null;
        }
        return _result;
      } finally {
        _stmt.close();
      }
    });
  }

  @Override
  public AutoCompleteSearchTermEntity getPickupSavedSearchTerm() {
    // Same as the dropoff read, but filtered on type 0.
    return DBUtil.performBlocking(__db, true, false, (_connection) -> {
      final String _sql = "SELECT * FROM autocompletesearchtermentity WHERE autoCompleteAddressType == 0";
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        final int _columnIndexOfSearchTerm = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "searchTerm");
        final int _columnIndexOfAutoCompleteAddressType = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "autoCompleteAddressType");
        final AutoCompleteSearchTermEntity _result;
        if (_stmt.step()) {
          final String _tmpSearchTerm;
          if (_stmt.isNull(_columnIndexOfSearchTerm)) {
            _tmpSearchTerm = null;
          } else {
            _tmpSearchTerm = _stmt.getText(_columnIndexOfSearchTerm);
          }
          final int _tmpAutoCompleteAddressType;
          _tmpAutoCompleteAddressType = (int) (_stmt.getLong(_columnIndexOfAutoCompleteAddressType));
          _result = new AutoCompleteSearchTermEntity(_tmpSearchTerm,_tmpAutoCompleteAddressType);
        } else {
          _result = null;
        }
        return _result;
      } finally {
        _stmt.close();
      }
    });
  }

  @Override
  public void insertAll(final List<AddressEntity> addresses) {
    DBUtil.performBlocking(__db, false, true, (_connection) -> {
      // The adapter binds and runs its INSERT OR REPLACE for each list element. Because the block
      // runs in one transaction, an exception partway through leaves none of the list stored.
      __insertAdapterOfAddressEntity.insert(_connection, addresses);
      return null;
    });
  }

  @Override
  public void saveAndReplaceSearchTerm(final AutoCompleteSearchTermEntity search) {
    DBUtil.performBlocking(__db, false, true, (_connection) -> {
      // A single entity is inserted, and with REPLACE a clashing existing term row is replaced.
      __insertAdapterOfAutoCompleteSearchTermEntity.insert(_connection, search);
      return null;
    });
  }
}

/*
 * Carries out the GooglePlacesDao queries on the Room database for the GooglePlaceEntity table.
 * Writes bind an entity into a prepared INSERT OR REPLACE or DELETE statement held by an adapter
 * and run it in a blocking write transaction. Reads prepare a SELECT, bind any argument and turn
 * the rows into entities through readRows. DBUtil.performBlocking hands each block a connection
 * and blocks the calling thread until the block finishes.
 */
package via.rider.repository.dao;

import androidx.annotation.NonNull;
import androidx.room.EntityDeleteOrUpdateAdapter;
import androidx.room.EntityInsertAdapter;
import androidx.room.RoomDatabase;
import androidx.room.util.DBUtil;
import androidx.room.util.SQLiteStatementUtil;
import androidx.sqlite.SQLiteStatement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import via.rider.repository.entities.GooglePlaceEntity;

@SuppressWarnings({"unchecked", "deprecation"})
public final class GooglePlacesDao_Impl implements GooglePlacesDao {
  private final RoomDatabase __db;

  // Built once in the constructor and reused for every insert; its bind fills the five
  // placeholders in the same order as the column list.
  private final EntityInsertAdapter<GooglePlaceEntity> __insertAdapterOfGooglePlaceEntity;

  private final EntityDeleteOrUpdateAdapter<GooglePlaceEntity> __deleteAdapterOfGooglePlaceEntity;

  public GooglePlacesDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertAdapterOfGooglePlaceEntity = new EntityInsertAdapter<GooglePlaceEntity>() {
      @Override
      @NonNull
      protected String createQuery() {
        // OR REPLACE deletes any existing row that conflicts on a key and inserts the new one, so
        // saving a place again overwrites its name, coordinates and updatedAt.
        return "INSERT OR REPLACE INTO `GooglePlaceEntity` (`placeId`,`name`,`latitude`,`longitude`,`updatedAt`) VALUES (?,?,?,?,?)";
      }

      @Override
      protected void bind(@NonNull final SQLiteStatement statement, final GooglePlaceEntity entity) {
        // Placeholders are numbered from 1; a null placeId or name is bound as SQL NULL rather
        // than as text.
        if (entity.getPlaceId() == null) {
          statement.bindNull(1);
        } else {
          statement.bindText(1, entity.getPlaceId());
        }
        if (entity.getName() == null) {
          statement.bindNull(2);
        } else {
          statement.bindText(2, entity.getName());
        }
        statement.bindDouble(3, entity.getLatitude());
        statement.bindDouble(4, entity.getLongitude());
        statement.bindLong(5, entity.getUpdatedAt());
      }
    };
    this.__deleteAdapterOfGooglePlaceEntity = new EntityDeleteOrUpdateAdapter<GooglePlaceEntity>() {
      @Override
      @NonNull
      protected String createQuery() {
        // Only placeId is bound, so the passed entity's other fields play no part in which row is
        // removed.
        return "DELETE FROM `GooglePlaceEntity` WHERE `placeId` = ?";
      }

      @Override
      protected void bind(@NonNull final SQLiteStatement statement, final GooglePlaceEntity entity) {
        if (entity.getPlaceId() == null) {
          statement.bindNull(1);
        } else {
          statement.bindText(1, entity.getPlaceId());
        }
      }
    };
  }

  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    // No type converters are needed because every column is text, real or integer.
    return Collections.emptyList();
  }

  @Override
  public void insertOrReplace(final GooglePlaceEntity place) {
    // The flags ask for a writable connection inside a transaction.
    DBUtil.performBlocking(__db, false, true, (_connection) -> {
      __insertAdapterOfGooglePlaceEntity.insert(_connection, place);
      return null;
    });
  }

  @Override
  public void deletePlace(final GooglePlaceEntity place) {
    DBUtil.performBlocking(__db, false, true, (_connection) -> {
      __deleteAdapterOfGooglePlaceEntity.handle(_connection, place);
      return null;
    });
  }

  @Override
  public GooglePlaceEntity getPlace(final String placeId) {
    // SQLite compares table names without regard to case, so this lower-case name reaches the
    // GooglePlaceEntity table.
    final String _sql = "SELECT * FROM googleplaceentity WHERE placeId = ?";
    // Read-only connection, no transaction.
    return DBUtil.performBlocking(__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        // A null placeId binds NULL, and placeId = NULL is never true in SQL, so getPlace(null)
        // returns null.
        if (placeId == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindText(_argIndex, placeId);
        }
        final List<GooglePlaceEntity> _rows = readRows(_stmt);
        // If several rows match, only the first one read is returned; no match gives null.
        return _rows.isEmpty() ? null : _rows.get(0);
      } finally {
        // The finally block closes the statement even when reading a row throws.
        _stmt.close();
      }
    });
  }

  @Override
  public List<GooglePlaceEntity> getAllPlaces() {
    final String _sql = "SELECT * FROM googleplaceentity";
    return DBUtil.performBlocking(__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        return readRows(_stmt);
      } finally {
        _stmt.close();
      }
    });
  }

  private static List<GooglePlaceEntity> readRows(final SQLiteStatement _stmt) {
    // Looks the columns up by name, so the column order of SELECT * does not matter; a missing
    // column throws.
    final int _columnIndexOfPlaceId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "placeId");
    final int _columnIndexOfName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "name");
    final int _columnIndexOfLatitude = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "latitude");
    final int _columnIndexOfLongitude = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "longitude");
    final int _columnIndexOfUpdatedAt = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "updatedAt");
    final List<GooglePlaceEntity> _result = new ArrayList<GooglePlaceEntity>();
    // step moves to the next row and returns false after the last one, which ends the loop.
    while (_stmt.step()) {
      final String _tmpPlaceId = _stmt.getText(_columnIndexOfPlaceId);
      final String _tmpName;
      // A NULL name becomes a null string on the entity.
      if (_stmt.isNull(_columnIndexOfName)) {
        _tmpName = null;
      } else {
        _tmpName = _stmt.getText(_columnIndexOfName);
      }
      _result.add(new GooglePlaceEntity(_tmpPlaceId, _tmpName, _stmt.getDouble(_columnIndexOfLatitude),
          _stmt.getDouble(_columnIndexOfLongitude), _stmt.getLong(_columnIndexOfUpdatedAt)));
    }
    return _result;
  }
}

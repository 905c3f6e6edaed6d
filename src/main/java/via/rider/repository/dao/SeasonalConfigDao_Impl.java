/*
 * Runs the SeasonalConfigDao queries on the Room database. Each entity type has an insert adapter
 * whose prepared INSERT OR REPLACE binds the entity's fields. Icons and colors also have a delete
 * adapter that removes a row by name, and the delete-all methods prepare a plain DELETE and step
 * it once. Every write runs in a blocking write transaction and every read in a read-only block;
 * each statement is closed in finally, and rows are mapped into entities through the no-argument
 * constructors and setters.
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

import via.rider.repository.entities.CustomColorEntity;
import via.rider.repository.entities.CustomIconEntity;
import via.rider.repository.entities.SeasonalConfigEntity;

@SuppressWarnings({"unchecked", "deprecation"})
public final class SeasonalConfigDao_Impl implements SeasonalConfigDao {
  // The database whose connections every method borrows through DBUtil.performBlocking.
  private final RoomDatabase __db;

  // Adapters are built once in the constructor and reuse their SQL for every call.
  private final EntityInsertAdapter<SeasonalConfigEntity> __insertAdapterOfSeasonalConfigEntity;

  private final EntityInsertAdapter<CustomIconEntity> __insertAdapterOfCustomIconEntity;

  private final EntityInsertAdapter<CustomColorEntity> __insertAdapterOfCustomColorEntity;

  private final EntityDeleteOrUpdateAdapter<CustomIconEntity> __deleteAdapterOfCustomIconEntity;

  private final EntityDeleteOrUpdateAdapter<CustomColorEntity> __deleteAdapterOfCustomColorEntity;

  public SeasonalConfigDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertAdapterOfSeasonalConfigEntity = new EntityInsertAdapter<SeasonalConfigEntity>() {
      @Override
      @NonNull
      protected String createQuery() {
        // OR REPLACE swaps in the new row when it clashes with a stored one on a key, so inserting
        // a config again overwrites its dates, ready flag and city.
        return "INSERT OR REPLACE INTO `SeasonalConfigEntity` (`version`,`startDate`,`expirationDate`,`isReady`,`cityId`) VALUES (?,?,?,?,?)";
      }

      @Override
      protected void bind(@NonNull final SQLiteStatement statement, final SeasonalConfigEntity entity) {
        // A null version is bound as SQL NULL; placeholders count from 1 in the order of the
        // column list.
        if (entity.getVersion() == null) {
          statement.bindNull(1);
        } else {
          statement.bindText(1, entity.getVersion());
        }
        // Both dates are stored as plain integers, exactly as the entity's long getters return
        // them.
        statement.bindLong(2, entity.getStartDate());
        statement.bindLong(3, entity.getExpirationDate());
        // SQLite has no boolean type, so the flag is stored as 1 or 0 and turned back into a
        // boolean in getSeasonalConfig.
        final int _tmp = entity.isReady() ? 1 : 0;
        statement.bindLong(4, _tmp);
        statement.bindLong(5, entity.getCityId());
      }
    };
    this.__insertAdapterOfCustomIconEntity = new EntityInsertAdapter<CustomIconEntity>() {
      @Override
      @NonNull
      protected String createQuery() {
        // Inserting an icon whose name is already stored replaces its file path, since name is the
        // primary key.
        return "INSERT OR REPLACE INTO `CustomIconEntity` (`name`,`filePath`) VALUES (?,?)";
      }

      @Override
      protected void bind(@NonNull final SQLiteStatement statement, final CustomIconEntity entity) {
        if (entity.getName() == null) {
          statement.bindNull(1);
        } else {
          statement.bindText(1, entity.getName());
        }
        if (entity.getFilePath() == null) {
          statement.bindNull(2);
        } else {
          statement.bindText(2, entity.getFilePath());
        }
      }
    };
    this.__insertAdapterOfCustomColorEntity = new EntityInsertAdapter<CustomColorEntity>() {
      @Override
      @NonNull
      protected String createQuery() {
        // value is a text column, so a color is kept as whatever string the entity holds.
        return "INSERT OR REPLACE INTO `CustomColorEntity` (`name`,`value`) VALUES (?,?)";
      }

      @Override
      protected void bind(@NonNull final SQLiteStatement statement, final CustomColorEntity entity) {
        if (entity.getName() == null) {
          statement.bindNull(1);
        } else {
          statement.bindText(1, entity.getName());
        }
        if (entity.getValue() == null) {
          statement.bindNull(2);
        } else {
          statement.bindText(2, entity.getValue());
        }
      }
    };
    this.__deleteAdapterOfCustomIconEntity = new EntityDeleteOrUpdateAdapter<CustomIconEntity>() {
      @Override
      @NonNull
      protected String createQuery() {
        // Deletes by name alone, the entity's primary key; the file path of the passed entity is
        // not compared.
        return "DELETE FROM `CustomIconEntity` WHERE `name` = ?";
      }

      @Override
      protected void bind(@NonNull final SQLiteStatement statement, final CustomIconEntity entity) {
        // A null name binds NULL, which matches no row, so nothing is deleted.
        if (entity.getName() == null) {
          statement.bindNull(1);
        } else {
          statement.bindText(1, entity.getName());
        }
      }
    };
    this.__deleteAdapterOfCustomColorEntity = new EntityDeleteOrUpdateAdapter<CustomColorEntity>() {
      @Override
      @NonNull
      protected String createQuery() {
        // As with icons, only the name decides which row goes.
        return "DELETE FROM `CustomColorEntity` WHERE `name` = ?";
      }

      @Override
      protected void bind(@NonNull final SQLiteStatement statement, final CustomColorEntity entity) {
        if (entity.getName() == null) {
          statement.bindNull(1);
        } else {
          statement.bindText(1, entity.getName());
        }
      }
    };
  }

  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    // No type converters are needed; every column maps to text or integer.
    return Collections.emptyList();
  }

  @Override
  public void insertSeasonalConfig(final SeasonalConfigEntity config) {
    // The false and true flags ask for a writable connection inside a transaction, so the insert
    // is committed before the call returns.
    DBUtil.performBlocking(__db, false, true, (_connection) -> {
      __insertAdapterOfSeasonalConfigEntity.insert(_connection, config);
      return null;
    });
  }

  @Override
  public void insertIcon(final CustomIconEntity icon) {
    DBUtil.performBlocking(__db, false, true, (_connection) -> {
      __insertAdapterOfCustomIconEntity.insert(_connection, icon);
      return null;
    });
  }

  @Override
  public void insertColor(final CustomColorEntity color) {
    DBUtil.performBlocking(__db, false, true, (_connection) -> {
      __insertAdapterOfCustomColorEntity.insert(_connection, color);
      return null;
    });
  }

  @Override
  public void deleteCustomIcon(final CustomIconEntity icon) {
    DBUtil.performBlocking(__db, false, true, (_connection) -> {
      // handle binds the entity and runs the DELETE; a name with no stored row changes nothing.
      __deleteAdapterOfCustomIconEntity.handle(_connection, icon);
      return null;
    });
  }

  @Override
  public void deleteCustomColor(final CustomColorEntity color) {
    DBUtil.performBlocking(__db, false, true, (_connection) -> {
      __deleteAdapterOfCustomColorEntity.handle(_connection, color);
      return null;
    });
  }

  @Override
  public void deleteSeasonalConfig() {
    DBUtil.performBlocking(__db, false, true, (_connection) -> {
      // Has no WHERE clause, so every stored config row is removed.
      final String _sql = "DELETE FROM seasonalconfigentity";
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        // A DELETE returns no rows, so one step runs it to completion; its result is not used.
        _stmt.step();
        return null;
      } finally {
        _stmt.close();
      }
    });
  }

  @Override
  public void deleteAllCustomIcons() {
    DBUtil.performBlocking(__db, false, true, (_connection) -> {
      final String _sql = "DELETE FROM customiconentity";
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
  public void deleteAllCustomColors() {
    DBUtil.performBlocking(__db, false, true, (_connection) -> {
      final String _sql = "DELETE FROM customcolorentity";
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
  public List<SeasonalConfigEntity> getSeasonalConfig() {
    final String _sql = "SELECT * FROM seasonalconfigentity";
    // true, false: read-only connection, no transaction.
    return DBUtil.performBlocking(__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        // Columns are found by name and throw if the table lacks one, so column order does not
        // matter.
        final int _columnIndexOfVersion = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "version");
        final int _columnIndexOfStartDate = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "startDate");
        final int _columnIndexOfExpirationDate = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "expirationDate");
        final int _columnIndexOfIsReady = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "isReady");
        final int _columnIndexOfCityId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "cityId");
        final List<SeasonalConfigEntity> _result = new ArrayList<SeasonalConfigEntity>();
        while (_stmt.step()) {
          // Each row fills a fresh entity through its setters.
          final SeasonalConfigEntity _item = new SeasonalConfigEntity();
          final String _tmpVersion;
          if (_stmt.isNull(_columnIndexOfVersion)) {
            _tmpVersion = null;
          } else {
            _tmpVersion = _stmt.getText(_columnIndexOfVersion);
          }
          _item.setVersion(_tmpVersion);
          _item.setStartDate(_stmt.getLong(_columnIndexOfStartDate));
          _item.setExpirationDate(_stmt.getLong(_columnIndexOfExpirationDate));
          // Reads the stored 1 or 0; any nonzero value counts as ready, so 2 would also give true.
          final int _tmp = (int) (_stmt.getLong(_columnIndexOfIsReady));
          _item.setReady(_tmp != 0);
          _item.setCityId(_stmt.getLong(_columnIndexOfCityId));
          _result.add(_item);
        }
        // No rows give an empty list, never null.
        return _result;
      } finally {
        _stmt.close();
      }
    });
  }

  @Override
  public List<CustomIconEntity> getCustomIcon(final String name) {
    final String _sql = "SELECT * FROM customiconentity WHERE name = ?";
    return DBUtil.performBlocking(__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        // getCustomIcon(null) binds NULL, and name = NULL matches no row, so the result is an
        // empty list.
        if (name == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindText(_argIndex, name);
        }
        // Looked up after binding; a missing column throws before any row is read.
        final int _columnIndexOfName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "name");
        final int _columnIndexOfFilePath = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "filePath");
        final List<CustomIconEntity> _result = new ArrayList<CustomIconEntity>();
        while (_stmt.step()) {
          final CustomIconEntity _item = new CustomIconEntity();
          final String _tmpName;
          if (_stmt.isNull(_columnIndexOfName)) {
            _tmpName = null;
          } else {
            _tmpName = _stmt.getText(_columnIndexOfName);
          }
          _item.setName(_tmpName);
          final String _tmpFilePath;
          // A NULL filePath stays null on the entity.
          if (_stmt.isNull(_columnIndexOfFilePath)) {
            _tmpFilePath = null;
          } else {
            _tmpFilePath = _stmt.getText(_columnIndexOfFilePath);
          }
          _item.setFilePath(_tmpFilePath);
          _result.add(_item);
        }
        return _result;
      } finally {
        _stmt.close();
      }
    });
  }

  @Override
  public List<CustomColorEntity> getCustomColor(final String name) {
    // Same binding and mapping as getCustomIcon, with value in place of filePath.
    final String _sql = "SELECT * FROM customcolorentity WHERE name = ?";
    return DBUtil.performBlocking(__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        if (name == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindText(_argIndex, name);
        }
        final int _columnIndexOfName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "name");
        final int _columnIndexOfValue = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "value");
        final List<CustomColorEntity> _result = new ArrayList<CustomColorEntity>();
        while (_stmt.step()) {
          final CustomColorEntity _item = new CustomColorEntity();
          final String _tmpName;
          if (_stmt.isNull(_columnIndexOfName)) {
            _tmpName = null;
          } else {
            _tmpName = _stmt.getText(_columnIndexOfName);
          }
          _item.setName(_tmpName);
          final String _tmpValue;
          if (_stmt.isNull(_columnIndexOfValue)) {
            _tmpValue = null;
          } else {
            // The color text is returned as stored, without parsing.
            _tmpValue = _stmt.getText(_columnIndexOfValue);
          }
          _item.setValue(_tmpValue);
          _result.add(_item);
        }
        return _result;
      } finally {
        _stmt.close();
      }
    });
  }
}

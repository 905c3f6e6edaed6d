/*
 * Backs the expense code DAO with Room. Writes run through DBUtil.performBlocking in a writable
 * transaction. The two paging reads instead bind their SQL into a pooled RoomSQLiteQuery up front
 * and return a factory, and every DataSource it creates is a LimitOffsetDataSource over that same
 * query. Each page's cursor rows become ExpenseCodeEntity objects.
 */
package via.rider.repository.dao;

import android.database.Cursor;

import androidx.annotation.NonNull;
import androidx.paging.DataSource;
import androidx.room.EntityInsertAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.paging.LimitOffsetDataSource;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.SQLiteStatement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import via.rider.repository.entities.ExpenseCodeEntity;

@SuppressWarnings({"unchecked", "deprecation"})
public final class ExpenseCodeDao_Impl implements ExpenseCodeDao {
  private final RoomDatabase __db;

  private final EntityInsertAdapter<ExpenseCodeEntity> __insertAdapterOfExpenseCodeEntity;

  public ExpenseCodeDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertAdapterOfExpenseCodeEntity = new EntityInsertAdapter<ExpenseCodeEntity>() {
      @Override
      @NonNull
      protected String createQuery() {
        // OR REPLACE: a row clashing on a key replaces the existing one.
        return "INSERT OR REPLACE INTO `ExpenseCodeEntity` (`id`,`expenseCodeName`) VALUES (?,?)";
      }

      @Override
      protected void bind(@NonNull final SQLiteStatement statement,
          final ExpenseCodeEntity entity) {
        if (entity.getId() == null) {
          statement.bindNull(1);
        } else {
          statement.bindLong(1, entity.getId());
        }
        if (entity.getExpenseCodeName() == null) {
          statement.bindNull(2);
        } else {
          statement.bindText(2, entity.getExpenseCodeName());
        }
      }
    };
  }

  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  @Override
  public void insertOrReplace(final ExpenseCodeEntity expenseCode) {
    // false, true: a writable connection in a transaction, blocking until the insert finishes.
    DBUtil.performBlocking(__db, false, true, (_connection) -> {
      __insertAdapterOfExpenseCodeEntity.insert(_connection, expenseCode);
      return null;
    });
  }

  @Override
  public DataSource.Factory<Integer, ExpenseCodeEntity> getFilteredForPaging(final String codeName) {
    final String _sql = "SELECT * FROM expensecodeentity WHERE expenseCodeName LIKE ? ORDER BY id DESC";
    // acquire takes a query object with one argument slot from Room's pool. The argument is bound
    // here, once, when the factory is requested, not for each page.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null codeName binds NULL, and LIKE NULL matches no row, so every page comes back empty.
    if (codeName == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, codeName);
    }
    // Each create() builds a new data source over the same bound query, so a replacement source
    // after invalidation still filters by the original codeName.
    return new DataSource.Factory<Integer, ExpenseCodeEntity>() {
      @Override
      @NonNull
      public LimitOffsetDataSource<ExpenseCodeEntity> create() {
        // false: pages are not loaded inside a transaction. true: the observer on
        // expensecodeentity is registered at once, so any change to that table invalidates this
        // source. Each page is fetched by wrapping the query with LIMIT and OFFSET.
        return new LimitOffsetDataSource<ExpenseCodeEntity>(__db, _statement, false, true, "expensecodeentity") {
          @Override
          @NonNull
          protected List<ExpenseCodeEntity> convertRows(@NonNull final Cursor cursor) {
            // Indexes are looked up by name on each page, and a missing column throws.
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(cursor, "id");
            final int _cursorIndexOfExpenseCodeName = CursorUtil.getColumnIndexOrThrow(cursor, "expenseCodeName");
            final List<ExpenseCodeEntity> _result = new ArrayList<ExpenseCodeEntity>();
            // Rows arrive highest id first, as the ORDER BY sets, and an empty page gives an empty
            // list.
            while (cursor.moveToNext()) {
              final String _tmpExpenseCodeName;
              if (cursor.isNull(_cursorIndexOfExpenseCodeName)) {
                _tmpExpenseCodeName = null;
              } else {
                _tmpExpenseCodeName = cursor.getString(_cursorIndexOfExpenseCodeName);
              }
              // The constructor takes only the name, so the id is set afterwards.
              final ExpenseCodeEntity _item = new ExpenseCodeEntity(_tmpExpenseCodeName);
              final int _tmpId;
              _tmpId = cursor.getInt(_cursorIndexOfId);
              _item.setId(_tmpId);
              _result.add(_item);
            }
            return _result;
          }
        };
      }
    };
  }

  @Override
  public DataSource.Factory<Integer, ExpenseCodeEntity> getAllForPaging() {
    final String _sql = "SELECT * FROM expensecodeentity ORDER BY id DESC";
    // Zero argument slots: this query binds nothing.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return new DataSource.Factory<Integer, ExpenseCodeEntity>() {
      @Override
      @NonNull
      public LimitOffsetDataSource<ExpenseCodeEntity> create() {
        // Same paging settings as the filtered read: no transaction, and the observer on
        // expensecodeentity is registered immediately.
        return new LimitOffsetDataSource<ExpenseCodeEntity>(__db, _statement, false, true, "expensecodeentity") {
          @Override
          @NonNull
          protected List<ExpenseCodeEntity> convertRows(@NonNull final Cursor cursor) {
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(cursor, "id");
            final int _cursorIndexOfExpenseCodeName = CursorUtil.getColumnIndexOrThrow(cursor, "expenseCodeName");
            final List<ExpenseCodeEntity> _result = new ArrayList<ExpenseCodeEntity>();
            while (cursor.moveToNext()) {
              final String _tmpExpenseCodeName;
              if (cursor.isNull(_cursorIndexOfExpenseCodeName)) {
                _tmpExpenseCodeName = null;
              } else {
                _tmpExpenseCodeName = cursor.getString(_cursorIndexOfExpenseCodeName);
              }
              final ExpenseCodeEntity _item = new ExpenseCodeEntity(_tmpExpenseCodeName);
              final int _tmpId;
              _tmpId = cursor.getInt(_cursorIndexOfId);
              _item.setId(_tmpId);
              _result.add(_item);
            }
            return _result;
          }
        };
      }
    };
  }

  @Override
  public void deleteAll() {
    // Writable, transactional delete of every expense code; any open paging source on the table is
    // invalidated by it.
    DBUtil.performBlocking(__db, false, true, (_connection) -> {
      final String _sql = "DELETE FROM expensecodeentity";
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        // One step runs the DELETE, and closing in finally frees the statement even if it throws.
        _stmt.step();
        return null;
      } finally {
        _stmt.close();
      }
    });
  }
}

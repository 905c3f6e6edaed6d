/*
 * Room access to stored expense codes: insert or replace one, page through all codes or through
 * those matching a LIKE pattern, or delete them all.
 */
package via.rider.repository.dao;

import androidx.paging.DataSource;
import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import via.rider.repository.entities.ExpenseCodeEntity;

@Dao
public interface ExpenseCodeDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertOrReplace(ExpenseCodeEntity expenseCode);

    /**
     * codeName is used as the LIKE pattern as given, so a substring match needs wildcards, for
     * example "%abc%".
     */
    @Query("SELECT * FROM expensecodeentity WHERE expenseCodeName LIKE :codeName ORDER BY id DESC")
    DataSource.Factory<Integer, ExpenseCodeEntity> getFilteredForPaging(String codeName);

    @Query("SELECT * FROM expensecodeentity ORDER BY id DESC")
    DataSource.Factory<Integer, ExpenseCodeEntity> getAllForPaging();

    @Query("DELETE FROM expensecodeentity")
    void deleteAll();
}

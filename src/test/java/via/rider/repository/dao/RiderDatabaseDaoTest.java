/*
 * Checks address and expense-code storage through the Room database's DAOs. Each test runs on a
 * new in-memory database that is opened before it and closed after it, so no rows carry over.
 * Expense-code reads go through paging factories, whose data sources are cast to
 * LimitOffsetDataSource. The first rows are then loaded directly, with no pager.
 */
package via.rider.repository.dao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import androidx.room.Room;
import androidx.room.paging.LimitOffsetDataSource;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import via.rider.repository.ViaRiderDatabase;
import via.rider.repository.entities.AddressEntity;
import via.rider.repository.entities.ExpenseCodeEntity;

/**
 * The app's Room database, as its generated _Impl classes build it, stores and queries addresses
 * and expense codes.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RiderDatabaseDaoTest {

    private ViaRiderDatabase database;

    @Before
    public void openDatabase() {
        // allowMainThreadQueries is needed because the tests call the DAOs synchronously, and Room
        // rejects queries on the main thread otherwise.
        database = Room.inMemoryDatabaseBuilder(RuntimeEnvironment.getApplication(), ViaRiderDatabase.class)
                .allowMainThreadQueries()
                .build();
    }

    @After
    public void closeDatabase() {
        database.close();
    }

    /**
     * Only the name and type differ between test addresses; the coordinates are the same for all
     * of them.
     */
    private static AddressEntity address(String name, int type) {
        AddressEntity entity = new AddressEntity();
        entity.setName(name);
        entity.setLatitude(32.1);
        entity.setLongitude(34.8);
        entity.setAddressType(type);
        return entity;
    }

    private static List<String> names(List<AddressEntity> entities) {
        List<String> names = new ArrayList<>();
        for (AddressEntity entity : entities) {
            names.add(entity.getName());
        }
        return names;
    }

    @Test
    public void storesAddressesAndDropsOnlyTheDropoffList() {
        AddressDao dao = database.getAddressDao();
        // Type 0 and type 1 are used; after deleteAllDopoffList only the type 0 row is left, so
        // that call removes the type 1 rows.
        dao.insertAll(Arrays.asList(address("Home street 1", 0), address("Office road 2", 1)));

        assertEquals(2, dao.getAll().size());

        dao.deleteAllDopoffList();

        assertEquals(Arrays.asList("Home street 1"), names(dao.getAll()));
    }

    @Test
    public void addressWithTheSameNameReplacesTheStoredOne() {
        AddressDao dao = database.getAddressDao();
        dao.insertAll(Arrays.asList(address("Main square", 0)));
        // Inserting the same name again leaves one row, and it holds the second type (1). This
        // shows the name decides which row is replaced.
        dao.insertAll(Arrays.asList(address("Main square", 1)));

        List<AddressEntity> all = dao.getAll();
        assertEquals(1, all.size());
        assertEquals(1, all.get(0).getAddressType());
    }

    private static List<String> codes(LimitOffsetDataSource<ExpenseCodeEntity> source) {
        List<String> codes = new ArrayList<>();
        // Loads rows from offset 0, up to 10 of them, which covers every test here since none
        // stores more than three codes.
        for (ExpenseCodeEntity entity : source.loadRange(0, 10)) {
            codes.add(entity.getExpenseCodeName());
        }
        return codes;
    }

    @Test
    public void expenseCodesPageNewestFirstAndFilterByPattern() {
        ExpenseCodeDao dao = database.getExpenseCodeDao();
        dao.insertOrReplace(new ExpenseCodeEntity("LUNCH-01"));
        dao.insertOrReplace(new ExpenseCodeEntity("TRAVEL-07"));
        dao.insertOrReplace(new ExpenseCodeEntity("LUNCH-02"));

        // The codes come back in reverse order of insertion: LUNCH-02, the last one inserted,
        // comes first.
        assertEquals(Arrays.asList("LUNCH-02", "TRAVEL-07", "LUNCH-01"),
                codes((LimitOffsetDataSource<ExpenseCodeEntity>) dao.getAllForPaging().create()));
        // The % wildcards let the pattern match LUNCH anywhere in the name, which drops TRAVEL-07
        // and keeps the newest-first order.
        assertEquals(Arrays.asList("LUNCH-02", "LUNCH-01"),
                codes((LimitOffsetDataSource<ExpenseCodeEntity>) dao.getFilteredForPaging("%LUNCH%").create()));
    }

    @Test
    public void reusedExpenseCodeMovesToTheTopInsteadOfRepeating() {
        ExpenseCodeDao dao = database.getExpenseCodeDao();
        dao.insertOrReplace(new ExpenseCodeEntity("A-1"));
        dao.insertOrReplace(new ExpenseCodeEntity("B-2"));
        // Inserting A-1 again replaces its row, so the list has two entries and A-1 moves ahead of
        // B-2.
        dao.insertOrReplace(new ExpenseCodeEntity("A-1"));

        assertEquals(Arrays.asList("A-1", "B-2"),
                codes((LimitOffsetDataSource<ExpenseCodeEntity>) dao.getAllForPaging().create()));
    }

    @Test
    public void nullFilterMatchesNoExpenseCode() {
        ExpenseCodeDao dao = database.getExpenseCodeDao();
        dao.insertOrReplace(new ExpenseCodeEntity("A-1"));

        // A null pattern gives an empty page, not all rows.
        assertTrue(codes((LimitOffsetDataSource<ExpenseCodeEntity>) dao.getFilteredForPaging(null).create()).isEmpty());
    }

    @Test
    public void deleteAllEmptiesTheExpenseCodes() {
        ExpenseCodeDao dao = database.getExpenseCodeDao();
        dao.insertOrReplace(new ExpenseCodeEntity("A-1"));
        // deleteAll clears the table, so the paging source then loads nothing.
        dao.deleteAll();

        assertTrue(codes((LimitOffsetDataSource<ExpenseCodeEntity>) dao.getAllForPaging().create()).isEmpty());
    }
}

/*
 * Declares the Room queries over two tables: address rows and autocomplete search terms. Both are
 * split by a type column, with 0 in the pickup-named methods and 1 in the dropoff-named ones, so
 * either side can be read or cleared on its own.
 */
package via.rider.repository.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import java.util.List;

import via.rider.repository.entities.AddressEntity;
import via.rider.repository.entities.AutoCompleteSearchTermEntity;

@Dao
public interface AddressDao {

    @Query("SELECT * FROM addressentity")
    List<AddressEntity> getAll();

    /**
     * REPLACE means a row that clashes on a unique key is deleted and the new one inserted in its
     * place.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertAll(List<AddressEntity> addresses);

    @Query("DELETE FROM addressentity")
    void deleteAll();

    @Query("DELETE FROM addressentity WHERE addressType == 1")
    void deleteAllDopoffList();

    @Query("DELETE FROM addressentity WHERE addressType == 0")
    void deleteAllPickupList();

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void saveAndReplaceSearchTerm(AutoCompleteSearchTermEntity search);

    /**
     * Returns a single entity; with no matching row the result is null.
     */
    @Query("SELECT * FROM autocompletesearchtermentity WHERE autoCompleteAddressType == 1")
    AutoCompleteSearchTermEntity getDropoffSavedSearchTerm();

    @Query("SELECT * FROM autocompletesearchtermentity WHERE autoCompleteAddressType == 0")
    AutoCompleteSearchTermEntity getPickupSavedSearchTerm();

    @Query("DELETE FROM autocompletesearchtermentity WHERE autoCompleteAddressType == 1")
    void deleteDropoffSearchTerm();

    @Query("DELETE FROM autocompletesearchtermentity WHERE autoCompleteAddressType == 0")
    void deletePickupSearchTerm();

    @Query("DELETE FROM autocompletesearchtermentity")
    void deleteAllSearchTerms();
}

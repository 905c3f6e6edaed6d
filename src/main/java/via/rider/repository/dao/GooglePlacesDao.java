/*
 * Room access to cached places: insert or replace one, read one by placeId or read all, and delete
 * one.
 */
package via.rider.repository.dao;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import java.util.List;

import via.rider.repository.entities.GooglePlaceEntity;

@Dao
public interface GooglePlacesDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertOrReplace(GooglePlaceEntity place);

    /**
     * Returns null when no row has that placeId.
     */
    @Query("SELECT * FROM googleplaceentity WHERE placeId = :placeId")
    GooglePlaceEntity getPlace(String placeId);

    @Query("SELECT * FROM googleplaceentity")
    List<GooglePlaceEntity> getAllPlaces();

    /**
     * The row to delete is matched by the entity's primary key.
     */
    @Delete
    void deletePlace(GooglePlaceEntity place);
}

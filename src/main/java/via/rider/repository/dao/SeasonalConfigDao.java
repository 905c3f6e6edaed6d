/*
 * Declares the Room queries for seasonal configuration, custom icons and custom colors. Each table
 * has a read, an insert that replaces on conflict and a delete of all rows; icons and colors also
 * have a single-row delete.
 */
package via.rider.repository.dao;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import java.util.List;

import via.rider.repository.entities.CustomColorEntity;
import via.rider.repository.entities.CustomIconEntity;
import via.rider.repository.entities.SeasonalConfigEntity;

@Dao
public interface SeasonalConfigDao {

    @Query("SELECT * FROM seasonalconfigentity")
    List<SeasonalConfigEntity> getSeasonalConfig();

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertSeasonalConfig(SeasonalConfigEntity config);

    @Query("DELETE FROM seasonalconfigentity")
    void deleteSeasonalConfig();

    /**
     * name is CustomIconEntity's primary key, so the list holds at most one icon; an unknown name
     * gives an empty list.
     */
    @Query("SELECT * FROM customiconentity WHERE name = :name")
    List<CustomIconEntity> getCustomIcon(String name);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertIcon(CustomIconEntity icon);

    @Delete
    void deleteCustomIcon(CustomIconEntity icon);

    @Query("DELETE FROM customiconentity")
    void deleteAllCustomIcons();

    @Query("SELECT * FROM customcolorentity WHERE name = :name")
    List<CustomColorEntity> getCustomColor(String name);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertColor(CustomColorEntity color);

    @Delete
    void deleteCustomColor(CustomColorEntity color);

    @Query("DELETE FROM customcolorentity")
    void deleteAllCustomColors();
}

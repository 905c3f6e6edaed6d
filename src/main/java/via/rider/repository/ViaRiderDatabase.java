/*
 * Declares the shared Room database with seven entity tables at schema version 18, and Room
 * generates the implementation. Version 18 must be reachable through the ViaMigration chain in
 * ViaRiderDatabaseManager, so raising it needs a matching new step there.
 */
package via.rider.repository;

import androidx.room.Database;
import androidx.room.RoomDatabase;

import via.rider.repository.dao.AddressDao;
import via.rider.repository.dao.ExpenseCodeDao;
import via.rider.repository.dao.GooglePlacesDao;
import via.rider.repository.dao.SeasonalConfigDao;
import via.rider.repository.entities.AddressEntity;
import via.rider.repository.entities.AutoCompleteSearchTermEntity;
import via.rider.repository.entities.CustomColorEntity;
import via.rider.repository.entities.CustomIconEntity;
import via.rider.repository.entities.ExpenseCodeEntity;
import via.rider.repository.entities.GooglePlaceEntity;
import via.rider.repository.entities.SeasonalConfigEntity;

/**
 * VIA Rider Shared Database For all the product
 */
@Database(entities = {AddressEntity.class, SeasonalConfigEntity.class, CustomIconEntity.class, CustomColorEntity.class, AutoCompleteSearchTermEntity.class, GooglePlaceEntity.class, ExpenseCodeEntity.class},
        version = 18)
public abstract class ViaRiderDatabase extends RoomDatabase {
    // Room implements each abstract DAO getter in its generated subclass. Callers reach them
    // through ViaRiderDatabaseManager.getDatabase().
    public abstract AddressDao getAddressDao();

    public abstract SeasonalConfigDao getSeasonalConfigDao();

    public abstract GooglePlacesDao getGooglePlacesDao();

    public abstract ExpenseCodeDao getExpenseCodeDao();

}

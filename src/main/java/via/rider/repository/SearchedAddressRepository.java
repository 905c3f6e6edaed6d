/*
 * Caches the last autocomplete search term and its address results, for pickup and for dropoff, in
 * the app database through AddressDao. The update methods and clear run on the RxJava io scheduler
 * and return before their writes land. The term getters and the single-term deletes run on the
 * calling thread. Addresses are converted to AddressEntity, tagged with their AddressType, on the
 * way in, and back to Address on the way out.
 */
package via.rider.repository;

import android.location.Address;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import io.reactivex.Maybe;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import via.rider.model.AddressType;
import via.rider.repository.dao.AddressDao;
import via.rider.repository.entities.AddressEntity;
import via.rider.repository.entities.AutoCompleteSearchTermEntity;

public class SearchedAddressRepository {
    private AddressDao mAddressDao;

    public interface OnAddressFetched {
        void onFetched(List<Address> addressList);
    }

    /**
     * Converts stored entities back to Address objects, keeping list order.
     */
    private ArrayList<Address> addressListFromSerializable(List<AddressEntity> addressListEntities) {
        ArrayList<Address> addresses = new ArrayList<>();
        for (AddressEntity addressEntity : addressListEntities) {
            addresses.add(addressEntity.toAddress());
        }
        return addresses;
    }

    private List<AddressEntity> addressListToSerializable(List<Address> addresses, AddressType type) {
        List<AddressEntity> addressEntities = new ArrayList<>();
        for (Address address : addresses) {
            addressEntities.add(new AddressEntity(address, type));
        }
        return addressEntities;
    }

    /**
     * The DAO comes from the shared database manager, so that manager must be ready before this
     * constructor runs.
     */
    public SearchedAddressRepository() {
        mAddressDao = ViaRiderDatabaseManager
        .getInstance()
        .getDatabase()
        .getAddressDao();
    }

    public void clear() {

        // Both tables are wiped in one background task; the call returns before they are empty.
        io.reactivex.Completable.create(it -> {
            mAddressDao.deleteAll();
            mAddressDao.deleteAllSearchTerms();
        }).subscribeOn(Schedulers.io()).subscribe();
    }

    public void deleteDropoffSearchTerm() {

        // Runs synchronously on the calling thread, unlike the update methods.
        if (mAddressDao != null) {
            mAddressDao.deleteDropoffSearchTerm();
        }

    }

    public void deletePickupSearchTerm() {

        if (mAddressDao != null) {
            mAddressDao.deletePickupSearchTerm();
        }

    }

    /**
     * Queries the DAO once; returns null when no dropoff term is saved.
     */
    public String getDropoffSearchTerm(){
        AutoCompleteSearchTermEntity savedTerm = mAddressDao.getDropoffSavedSearchTerm();
        return savedTerm != null ?
                savedTerm.getSearchTerm() :
                null;
    }

    @Nullable
    public String getPickupSearchTerm(){
        AutoCompleteSearchTermEntity savedTerm = mAddressDao.getPickupSavedSearchTerm();
        return savedTerm != null ?
                    savedTerm.getSearchTerm() :
                    null;
    }

    /**
     * Replaces rather than merges. The old dropoff list and term are deleted first, then the new
     * ones are inserted, all in one background task. A null list leaves the dropoff list empty,
     * and an empty or null term leaves no saved term.
     */
    public void updateDropoffAddress(String searchTerm, List<Address> addressList) {

        Maybe.create(subscriber -> {
            mAddressDao.deleteAllDopoffList();
            mAddressDao.deleteDropoffSearchTerm();
            if (addressList != null) {
                mAddressDao.insertAll(addressListToSerializable(addressList, AddressType.DROPOFF));
            }
            if (!TextUtils.isEmpty(searchTerm)) {
                // The term row stores the enum ordinal as its type, so AddressType's order must
                // stay stable for saved terms to keep their meaning.
                mAddressDao.saveAndReplaceSearchTerm(new AutoCompleteSearchTermEntity(searchTerm, AddressType.DROPOFF.ordinal()));
            }
        }).subscribeOn(Schedulers.io()).subscribe();
    }

    /**
     * Same replace sequence as updateDropoffAddress, applied to the pickup list and term.
     */
    public void updatePickupAddress(String searchTerm, List<Address> addressList) {
        Maybe.create(subscriber -> {
            mAddressDao.deleteAllPickupList();
            mAddressDao.deletePickupSearchTerm();
            if (addressList != null) {
                mAddressDao.insertAll(addressListToSerializable(addressList, AddressType.PICKUP));
            }
            if (!TextUtils.isEmpty(searchTerm)) {
                mAddressDao.saveAndReplaceSearchTerm(new AutoCompleteSearchTermEntity(searchTerm, AddressType.PICKUP.ordinal()));
            }
        }).subscribeOn(Schedulers.io()).subscribe();
    }

}

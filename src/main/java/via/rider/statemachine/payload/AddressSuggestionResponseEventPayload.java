/*
 * Bundles a search term with its Android Address results, its POI search models and an
 * AddressType. Values are set once in the constructor and only read afterwards.
 */
package via.rider.statemachine.payload;

import android.location.Address;

import java.util.ArrayList;
import java.util.List;

import via.rider.features.poi.model.POISearchModel;
import via.rider.model.AddressType;

public class AddressSuggestionResponseEventPayload {

    private final AddressType mAddressType;
    private ArrayList<Address> mAddresses;
    private final List<POISearchModel> mPOIs;
    private String mSearchTerm;

    /**
     * Keeps the passed lists by reference, with no copy or null check, so later changes to them
     * show through the getters.
     */
    public AddressSuggestionResponseEventPayload(String searchTerm,
                                                 ArrayList<Address> addresses,
                                                 List<POISearchModel> pois,
                                                 AddressType addressType) {
        mSearchTerm = searchTerm;
        mAddresses = addresses;
        mPOIs = pois;
        mAddressType = addressType;
    }

    public AddressType getAddressType() {
        return mAddressType;
    }

    public ArrayList<Address> getAddresses() {
        return mAddresses;
    }

    public List<POISearchModel> getPois() {
        return mPOIs;
    }

    public String getSearchTerm() {
        return mSearchTerm;
    }
}

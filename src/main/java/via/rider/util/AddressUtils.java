/*
 * Builds location-biased address autocomplete requests and turns their predictions into Android
 * Address objects, assembles the favorites offered as suggestions, and resolves a suggestion's
 * place into a full address. geocodeAddress picks a bias coordinate, geocodeRequest sends the
 * request, and GeocodeResponseListener or onGeocodeError answer through the same GeocodeListener.
 * fetchPlaceDetails runs the place lookup on an RxJava io thread and delivers the address or the
 * error to a SuggestionCallback on the main thread.
 */
package via.rider.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Address;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import org.jetbrains.annotations.NotNull;

import ridewithvia.mts.maricopamet.R;

import via.rider.frontend.entity.google.Prediction;
import via.rider.frontend.entity.location.CityDetails;
import via.rider.frontend.entity.location.ViaLatLng;
import via.rider.frontend.entity.location.ViaLatLngConversionsKt;
import via.rider.frontend.request.google.AutocompleteRequestFactory;
import via.rider.frontend.request.google.ProxyableRequestFactory;
import via.rider.frontend.response.GoogleGeocodeWebResponse;
import via.rider.infra.frontend.error.APIError;
import via.rider.infra.frontend.listeners.ResponseListener;
import via.rider.infra.logging.ViaLogger;
import via.rider.infra.utils.ListUtils;
import via.rider.interfaces.GeocodeListener;
import via.rider.model.AddressType;
import via.rider.model.SerializableFavorite;
import via.rider.model.SerializableSuggestion;
import via.rider.repository.FavoritesAddressRepository;
import via.rider.repository.repository.RepositoriesContainer;
import via.rider.util.address.trimmer.AddressTrimmerFactory;

public class AddressUtils {
    private static final ViaLogger logger = ViaLogger.getLogger(AddressUtils.class);

    /**
     * Does nothing when cityDetails is null, so the callback is never invoked in that case. Only
     * PICKUP and FAVORITE requests are biased to the given pickup point; every other type, or a
     * null pickup, falls back to the city center. Either coordinate string is null when its point
     * is invalid, which sends an unbiased request.
     */
    public static void geocodeAddress(Context context, String apiKey,
                                      CityDetails cityDetails,
                                      GeocodeListener callback,
                                      AddressType addressType, ViaLatLng pickupLatLng) {
        if (cityDetails != null) {

            if (AddressType.PICKUP.equals(addressType) || AddressType.FAVORITE.equals(addressType)) {
                if (pickupLatLng != null) {
                    geocodeRequest(context, apiKey, callback, formatLatLng(pickupLatLng.getGoogleStyleLatLng()));
                } else {
                    geocodeRequest(context, apiKey, callback, getCityCenterCoordinates(cityDetails));
                }
            } else {
                geocodeRequest(context, apiKey, callback, getCityCenterCoordinates(cityDetails));
            }
        }
    }

    /**
     * Formats as "lat,lng", e.g. a center at 33.45, -112.07 gives "33.45,-112.07"; an invalid
     * center gives null so the request carries no location.
     */
    @Nullable
    private static String getCityCenterCoordinates(@NonNull CityDetails cityDetails) {
        if (cityDetails.getCityCenter().isValid()) {
            return cityDetails.getCityCenter().getLat() + "," + cityDetails.getCityCenter().getLng();
        }
        return null;
    }

    /**
     * Validity is checked on the converted ViaLatLng, but the string is built from the original
     * LatLng fields.
     */
    @Nullable
    private static String formatLatLng(@NonNull LatLng latLng) {
        ViaLatLng viaLatLng = ViaLatLngConversionsKt.toViaLatLng(latLng);
        if (viaLatLng.isValid()) {
            return latLng.latitude + "," + latLng.longitude;
        }
        return null;
    }

    /**
     * A missing or empty key answers at once with an empty list, which differs from the null that
     * errors and empty responses produce. The "300" argument is supplied only together with a
     * coordinate; without one both are null.
     */
    private static void geocodeRequest(Context context, String apiKey, GeocodeListener callback, String coordinate) {
        if (apiKey != null && !apiKey.isEmpty()) {
            ProxyableRequestFactory factory;
            if (coordinate != null) {
                factory = new AutocompleteRequestFactory(context, apiKey, null, "300", coordinate);
            } else {
                factory = new AutocompleteRequestFactory(context, apiKey, null, null, coordinate);
            }
            factory.createRequest(new GeocodeResponseListener(callback),
                    error -> onGeocodeError(callback, error)).send();
        } else {
            callback.onAddressesFound(new ArrayList<>());
        }
    }

    /**
     * Reports null, the same value GeocodeResponseListener uses when no predictions come back.
     */
    private static void onGeocodeError(GeocodeListener callback, APIError error) {
        logger.warning("Illegal response from google maps API");
        if (callback != null) {
            callback.onAddressesFound(null);
        }
    }

    /**
     * Result order is home, then work, then the repository's ordered custom favorites. Home and
     * work are added only with a non-empty name, and a favorite whose id equals
     * maxFavoriteIdToIgnore is left out. Integer.MIN_VALUE means no custom favorite is excluded,
     * so they are copied in bulk. When the passed container has no favorites repository, the
     * shared RepositoriesContainer instance's repository is used.
     */
    public static List<SerializableFavorite> getFavoriteSuggestions(RepositoriesContainer repository,
                                                                    int maxFavoriteIdToIgnore) {
        List<SerializableFavorite> favorites = new ArrayList<>();
        FavoritesAddressRepository favoritesAddressRepository = repository.getFavoritesAddressRepository();
        if (favoritesAddressRepository == null) {
            favoritesAddressRepository = RepositoriesContainer.getInstance().getFavoritesAddressRepository();
        }


        // The returned favorite is dereferenced directly, so the repository is expected to return
        // an object, with an empty name when unset.
        SerializableFavorite homeFavorite = favoritesAddressRepository.getHomeFavorite(getHomeAddressLabel(repository));
        if (!TextUtils.isEmpty(homeFavorite.getName())
                && homeFavorite.getId() != maxFavoriteIdToIgnore) {
            favorites.add(homeFavorite);
        }

        SerializableFavorite worklFavorite = favoritesAddressRepository.getWorkFavorite(getWorkAddressLabel(repository));
        if (!TextUtils.isEmpty(worklFavorite.getName())
                && worklFavorite.getId() != maxFavoriteIdToIgnore) {
            favorites.add(worklFavorite);
        }

        List<SerializableFavorite> customFavorites = favoritesAddressRepository.getCustomFavoritesOrdered();

        // Example: ignore id 7 and custom ids [3, 7, 9] add only 3 and 9.
        if (maxFavoriteIdToIgnore != Integer.MIN_VALUE) {
            for (int i = 0; i < customFavorites.size(); i++) {
                if (customFavorites.get(i).getId() != maxFavoriteIdToIgnore) {
                    favorites.add(customFavorites.get(i));
                }
            }
        } else if (!ListUtils.isEmpty(customFavorites)) {
            favorites.addAll(customFavorites);
        }
        return favorites;
    }

    /**
     * Both labels come from string resources, so they follow the device language.
     */
    @NotNull
    public static String getHomeAddressLabel(RepositoriesContainer repository) {
        return repository.getResources().getString(R.string.favorites_home_address);
    }

    @NotNull
    public static String getWorkAddressLabel(RepositoriesContainer repository) {
        return repository.getResources().getString(R.string.favorites_work_address);
    }

    /**
     * Receives either the resolved suggestion or the failure from fetchPlaceDetails, on the main
     * thread.
     */
    public interface SuggestionCallback {
        void onSuggestion(SerializableSuggestion suggestion);

        void onError(Throwable t);
    }

    /**
     * An empty place id returns without ever calling the callback. The returned Disposable is
     * discarded, hence the CheckResult suppression, so the lookup runs to completion on its own.
     */
    @SuppressLint("CheckResult")
    public static void fetchPlaceDetails(Context context, SerializableSuggestion serializableSuggestion,
                                         SuggestionCallback callback) {
        logger.debug("Places request investigation: getPlaceDetailsAndFinish() 1");

        String googlePlaceId = serializableSuggestion.getPlaceId();
        String dataSource = serializableSuggestion.getDataSource();

        if (!TextUtils.isEmpty(googlePlaceId)) {
            ApplicationUtils.getInstance(context)
                            .getPlaceAddress(googlePlaceId, dataSource)
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(
                                    address ->
                                            onPlaceDetailsSuccess(serializableSuggestion, callback, googlePlaceId, address),
                                    e -> onPlaceDetailsError(callback, e)
                            );
        }
    }

    /**
     * The looked-up Address is modified in place, then wrapped with the original place id into a
     * new SerializableSuggestion.
     */
    private static void onPlaceDetailsSuccess(SerializableSuggestion serializableSuggestion, SuggestionCallback callback,
                                              String googlePlaceId, Address address) throws Exception {
        //  Replace the first address line with the cached favorite name.
        address.setAddressLine(0, serializableSuggestion.getSerializableFavorite().getName());
        if (callback != null) {
            callback.onSuggestion(new SerializableSuggestion(address, googlePlaceId));
        }
    }

    private static void onPlaceDetailsError(SuggestionCallback callback, Throwable e) throws Exception {
        if (callback != null) {
            callback.onError(e);
        }
    }

    /**
     * Converts each prediction into a bare Address in the default locale: the feature name holds
     * the trimmed description, and the extras Bundle carries the place id and data source. A null
     * or empty prediction list reports null, and a null callback makes the whole response a no-op.
     */
    private static class GeocodeResponseListener implements ResponseListener<GoogleGeocodeWebResponse> {

        GeocodeListener callback;

        public GeocodeResponseListener(GeocodeListener callback) {
            this.callback = callback;
        }

        @Override
        public void onResponse(GoogleGeocodeWebResponse response) {
            ArrayList<Address> addresses = new ArrayList<>();
            if (callback != null) {
                if (response != null && response.getGeocodedAddressList() != null
                        && !response.getGeocodedAddressList().isEmpty()) {
                    for (int i = 0; i < response.getGeocodedAddressList().size(); i++) {
                        Bundle bundle = new Bundle();
                        Prediction prediction = response.getGeocodedAddressList().get(i);
                        // These string keys are the only link to whoever reads the extras, so both
                        // sides must use them exactly.
                        bundle.putString(
                            "via.rider.activities.SuggestedAddressUtils.BUNDLE_PREDICTION_PLACE_ID",
                            prediction.getPlaceId()
                        );
                        bundle.putString(
                            "via.rider.activities.SuggestedAddressUtils.BUNDLE_PREDICTION_DATA_SOURCE",
                                prediction.getDataSource()
                        );

                        Address address = new Address(Locale.getDefault());
                        address.setFeatureName(
                            AddressTrimmerFactory.create().trim(
                                prediction.getDescription()
                            )
                        );
                        address.setExtras(bundle);

                        addresses.add(address);
                    }

                    callback.onAddressesFound(addresses);
                } else {
                    callback.onAddressesFound(null);
                }
            }
        }
    }
}

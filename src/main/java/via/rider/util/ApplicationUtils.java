package via.rider.util;

import android.content.Context;
import android.location.Address;

import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.google.android.gms.security.ProviderInstaller;

import java.util.Locale;
import java.util.UUID;

import io.reactivex.Single;
import ridewithvia.mts.maricopamet.R;
import via.rider.frontend.entity.google.PlacesResult;
import via.rider.frontend.entity.location.ViaLatLng;
import via.rider.frontend.request.google.GooglePlacesRequestFactory;
import via.rider.infra.logging.ViaLogger;

/**
 * App-wide helpers that live as long as the process: the network security provider, the search
 * session token that groups place requests of one search, and place lookups.
 */
public class ApplicationUtils {

    private static final ViaLogger logger = ViaLogger.getLogger(ApplicationUtils.class);

    private static ApplicationUtils instance;

    private final Context context;

    private String sessionToken;

    private ApplicationUtils(Context context) {
        this.context = context;
    }

    public static synchronized ApplicationUtils getInstance(Context context) {
        if (instance == null) {
            instance = new ApplicationUtils(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * Brings the device's security provider up to date for TLS; where Google Play services can't
     * do it, the platform's provider stays and the failure is logged.
     */
    public void initialize() {
        try {
            ProviderInstaller.installIfNeeded(context);
        } catch (GooglePlayServicesRepairableException | GooglePlayServicesNotAvailableException e) {
            logger.warning("Security provider not updated", e);
        }
    }

    /**
     * The token of the current place search; the same until resetSessionToken() starts a new one.
     */
    public synchronized String getSessionToken() {
        if (sessionToken == null) {
            sessionToken = UUID.randomUUID().toString();
        }
        return sessionToken;
    }

    public synchronized void resetSessionToken() {
        sessionToken = UUID.randomUUID().toString();
    }

    /**
     * Looks up the place and gives its address: the name as the first line, the formatted address
     * as the second, and the place's coordinates. The request's error, or a reply without the
     * place, fails the Single.
     */
    public Single<Address> getPlaceAddress(String placeId, String dataSource) {
        return Single.create(emitter -> new GooglePlacesRequestFactory(context, placeId, dataSource,
                context.getString(R.string.google_maps_sdk_api), null)
                .createRequest(response -> {
                    if (response.getResult() == null) {
                        emitter.onError(new IllegalStateException("No place found: " + response.getStatus()));
                    } else {
                        emitter.onSuccess(toAddress(response.getResult()));
                    }
                }, emitter::onError)
                .send());
    }

    private static Address toAddress(PlacesResult place) {
        Address address = new Address(Locale.getDefault());
        address.setAddressLine(0, place.getName());
        address.setAddressLine(1, place.getFormattedAddress());
        address.setFeatureName(place.getName());
        ViaLatLng location = place.getGeometry() != null ? place.getGeometry().getLocation() : null;
        if (location != null) {
            address.setLatitude(location.getLat());
            address.setLongitude(location.getLng());
        }
        return address;
    }
}

package via.rider.frontend.request.body;

import androidx.annotation.NonNull;

import via.rider.frontend.entity.location.ViaLatLng;

/**
 * Place details request. There are no Jackson annotations and no client info.
 */
public class PlaceDetailsRequestBody extends ClientBaseRequest {

    private String mSessionToken;
    private String mPlaceId;
    private String mKey;
    private ViaLatLng mFocusPoint;
    private String mPlaceDataSource;

    /**
     * The session token, place id and key are marked NonNull. The focus point and data source may
     * be null.
     */
    public PlaceDetailsRequestBody(@NonNull String sessionToken, @NonNull String placeId, @NonNull String key, ViaLatLng focusPoint, String placeDataSource) {
        super(null);
        mSessionToken = sessionToken;
        mPlaceId = placeId;
        mKey = key;
        mFocusPoint = focusPoint;
        mPlaceDataSource = placeDataSource;
    }

    public ViaLatLng getFocusPoint() {
        return mFocusPoint;
    }

    public String getKey() {
        return mKey;
    }

    public String getPlaceDataSource() {
        return mPlaceDataSource;
    }

    public String getPlaceId() {
        return mPlaceId;
    }

    public String getSessionToken() {
        return mSessionToken;
    }
}

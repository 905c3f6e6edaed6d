/*
 * Turns a ride proposal deep link into typed values. handleUri, the CommonDeeplink override that
 * receives the Uri, reads these values from query parameters: origin and destination addresses and
 * coordinates, the referrer, the passenger count, the quoted price and ETA, and the prebooking
 * time and type. Small parse helpers turn missing or malformed parameters into defaults instead of
 * exceptions. The class is also Parcelable: writeToParcel and the Parcel constructor must handle
 * the same fields in the same order, and CREATOR rebuilds instances through that constructor.
 */
package via.rider.model;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import org.jetbrains.annotations.NotNull;

import via.rider.frontend.entity.location.ViaLatLng;
import via.rider.infra.logging.ViaLogger;

public class ProposalDeeplink extends CommonDeeplink
{
    private final static ViaLogger LOGGER = ViaLogger.getLogger(ProposalDeeplink.class);

    @NonNull
    private String pickupAddress;
    @Nullable private ViaLatLng pickupLatLng;
    @NonNull private String dropoffAddress;
    @Nullable private ViaLatLng dropoffLatLng;
    @NonNull private String vendor;
    private int passengers;
    private boolean isCurrentLocation;
    private double etaMinutes;
    private int priceCents;
    private boolean isPickupGeocoded = false;
    private boolean isDropoffGeocoded = false;
    private long prebookingRequestedTime;
    private String prebookingRequestType;

    public ProposalDeeplink(@NonNull Uri data)
    {
        super(data);
    }

    /**
     * Returns NaN when the parameter is absent or not a number: getQueryParameter gives null,
     * parseDouble throws, and the catch keeps the NaN. For example, '2.5' gives 2.5 and 'abc'
     * gives NaN.
     */
    private double parseDoubleParam(@NonNull Uri data, @NonNull String paramName)
    {
        double paramValue = Double.NaN;
        try
        {
            paramValue = Double.parseDouble(data.getQueryParameter(paramName));
        }
        catch (Exception ignored)
        {}

        return paramValue;
    }

    /**
     * Falls back to defaultValue when the parameter is absent or not a whole number, because
     * parseInt throws both on null and on text such as '2.0'.
     */
    private int parseIntParam(@NonNull Uri data, @NonNull String paramName, int defaultValue)
    {
        int paramValue = defaultValue;
        try
        {
            paramValue = Integer.parseInt(data.getQueryParameter(paramName));
        }
        catch (Exception ignored)
        {}

        return paramValue;
    }

    /**
     * Needs both coordinates: if either is NaN the result is null, so origin_lat=40.7 with no
     * origin_lng yields null. The values are boxed because Double.equals treats NaN as equal to
     * NaN, which a primitive == comparison never does.
     */
    private ViaLatLng parseLatLngParam(@NonNull Uri data, @NonNull String latParamName, @NonNull String lngParamName)
    {
        Double lat = parseDoubleParam(data, latParamName);
        Double lng = parseDoubleParam(data, lngParamName);

        return (lat.equals(Double.NaN) || lng.equals(Double.NaN)) ? null : new ViaLatLng(lat, lng);
    }

    /**
     * Gives 0 when the parameter is absent, which is checked explicitly, or when parseLong throws
     * on malformed text.
     */
    private long parseLongParam(@NonNull Uri data, @NonNull String paramName)
    {
        long paramValue = 0;
        try
        {
            final String paramValueStr = data.getQueryParameter(paramName);
            if(paramValueStr != null) {
                paramValue = Long.parseLong(paramValueStr);
            }
        }
        catch (Exception ignored)
        {}

        return paramValue;
    }

    /**
     * Substitutes defaultValue for both an absent and an empty parameter, so
     * 'prebooking_request_type=' also gives the default.
     */
    private String parseStringParam(@NonNull Uri data, @NonNull String paramName, String defaultValue)
    {
        String paramValue = data.getQueryParameter(paramName);
        if (TextUtils.isEmpty(paramValue))
        {
            paramValue = defaultValue;
        }

        return paramValue;
    }

    /**
     * is pickup address was geocoded by deep link
     */
    public boolean isPickupGeocoded() {
        return isPickupGeocoded;
    }

    @Override
    protected void handleUri(@NonNull Uri data)
    {
        if (data != null) {
            LOGGER.debug("Create deeplink: " + data.getQuery());

            // valid uri, collect it's data
            pickupAddress = data.getQueryParameter("origin");
            dropoffAddress = data.getQueryParameter("destination");

            pickupLatLng = parseLatLngParam(data, "origin_lat", "origin_lng");
            // Pickup counts as the current location only when neither an origin address nor a
            // complete origin coordinate pair was sent. For example, origin_lat alone leaves
            // pickupLatLng null, and with no origin address this flag becomes true.
            isCurrentLocation = TextUtils.isEmpty(pickupAddress) && pickupLatLng == null;
            dropoffLatLng = parseLatLngParam(data, "destination_lat", "destination_lng");
            vendor = data.getQueryParameter("referrer");

            // Passenger count defaults to 1 and the quoted price to 0 cents when the parameter is
            // missing or malformed.
            passengers = parseIntParam(data, "passengers_count", 1);
            priceCents = parseIntParam(data, "quote_price_in_cents", 0);
            // ETA may be fractional; missing or unparsable values give 0.
            double eta = parseDoubleParam(data, "quote_eta_in_minutes");
            etaMinutes = Double.isNaN(eta) ? 0 : eta;
            // The requested time defaults to 0 and the request type to 'departure' when the
            // parameter is missing; an empty type also gives 'departure'.
            prebookingRequestedTime = parseLongParam(data ,"prebooking_requested_time" );
            prebookingRequestType = parseStringParam(data, "prebooking_request_type", "departure");
        }
    }

    public ViaLatLng getDropoffLatLng() {
        return dropoffLatLng;
    }

    public String getDestination() {
        return dropoffAddress;
    }

    public double getEtaMinutes() {
        return etaMinutes;
    }

    public int getPassengers() {
        return passengers;
    }

    public String getOrigin() {
        return pickupAddress;
    }

    public ViaLatLng getOriginLatLng() {
        return pickupLatLng;
    }

    public long getPrebookingRequestedTime() {
        return prebookingRequestedTime;
    }

    public String getPrebookingRequestType() { return prebookingRequestType; }

    public int getPriceCents() {
        return priceCents;
    }

    @NotNull
    @Override
    public String toString() {
        return "ProposalDeeplink{" +
                "mPickupAddress='" + pickupAddress + '\'' +
                ", mPickupLoc=" + pickupLatLng +
                ", mDropoffAddress='" + dropoffAddress + '\'' +
                ", mDropffLatLng=" + dropoffLatLng +
                ", mVendor='" + vendor + '\'' +
                ", mPassengers=" + passengers +
                ", mIsCurrentLocation=" + isCurrentLocation +
                ", mEtaMinutes=" + etaMinutes +
                ", mPriceCents=" + priceCents +
                ", isPickupGeocoded=" + isPickupGeocoded +
                ", isDropoffGeocoded=" + isDropoffGeocoded +
                '}';
    }

    /**
     * Field order here is the wire format: the Parcel constructor reads the same fields in exactly
     * this order, so adding or moving a field means changing both. Coordinates go through
     * writeValue so that null survives the trip, and booleans are written as the bytes 1 or 0.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        dest.writeString(this.pickupAddress);
        dest.writeValue(this.pickupLatLng);
        dest.writeString(this.dropoffAddress);
        dest.writeValue(this.dropoffLatLng);
        dest.writeString(this.vendor);
        dest.writeInt(this.passengers);
        dest.writeByte((byte)(this.isCurrentLocation ? 1 : 0));
        dest.writeDouble(this.etaMinutes);
        dest.writeInt(this.priceCents);
        dest.writeByte((byte)(this.isPickupGeocoded ? 1 : 0));
        dest.writeByte((byte)(this.isDropoffGeocoded ? 1 : 0));
        dest.writeLong(this.prebookingRequestedTime);
        dest.writeString(this.prebookingRequestType);

    }

    public String getVendor()
    {
        return vendor;
    }

    public boolean isCurrentLocation()
    {
        return isCurrentLocation;
    }

    public boolean isDropoffGeocoded() {
        return isDropoffGeocoded;
    }

    /**
     * This no-arg constructor parses nothing, so every field keeps its Java default.
     */
    public ProposalDeeplink()
    {
    }

    /**
     * Restores the fields in writeToParcel's order; any non-zero byte reads back as true.
     */
    protected ProposalDeeplink(Parcel in)
    {
        this.pickupAddress = in.readString();
        this.pickupLatLng = (ViaLatLng)in.readValue(ViaLatLng.class.getClassLoader());
        this.dropoffAddress = in.readString();
        this.dropoffLatLng = (ViaLatLng)in.readValue(ViaLatLng.class.getClassLoader());
        this.vendor = in.readString();
        this.passengers = in.readInt();
        this.isCurrentLocation = in.readByte() != 0;
        this.etaMinutes = in.readDouble();
        this.priceCents = in.readInt();
        this.isPickupGeocoded = in.readByte() != 0;
        this.isDropoffGeocoded = in.readByte() != 0;
        this.prebookingRequestedTime = in.readLong();
        this.prebookingRequestType = in.readString();
    }

    /**
     * Android requires this static CREATOR to rebuild parcelled instances; it delegates to the
     * Parcel constructor.
     */
    public static final Parcelable.Creator<ProposalDeeplink> CREATOR = new Parcelable.Creator<ProposalDeeplink>()
    {
        @Override
        public ProposalDeeplink createFromParcel(Parcel source)
        {
            return new ProposalDeeplink(source);
        }

        @Override
        public ProposalDeeplink[] newArray(int size)
        {
            return new ProposalDeeplink[size];
        }
    };
}

/*
 * An event carrying nine ride-related values that implements Parcelable, so it can be written to a
 * Parcel and rebuilt from one. writeToParcel and the protected Parcel constructor must handle the
 * fields in exactly the same order, and CREATOR exposes that constructor to the platform. A
 * nullable Double or Long is encoded as a presence byte, followed by the value only when it is
 * present.
 */
package via.rider.eventbus.event;

import android.os.Parcel;
import android.os.Parcelable;

import via.rider.frontend.entity.location.ViaLatLng;
import via.rider.frontend.entity.ride.RideSupplier;

public class OpenStreetViewEvent implements Parcelable {
    public static final Creator<OpenStreetViewEvent> CREATOR = new Creator<OpenStreetViewEvent>() {
        @Override
        public OpenStreetViewEvent createFromParcel(Parcel parcel) {
            return new OpenStreetViewEvent(parcel);
        }
        @Override
        public OpenStreetViewEvent[] newArray(int size) {
            return new OpenStreetViewEvent[size];
        }
    };

    private String eventType;
    private String eventLabel;
    private ViaLatLng location;
    private String address;
    private String description;
    private RideSupplier supplier;
    private int count;
    private Double price;
    private Long timestamp;
    public OpenStreetViewEvent(String eventType, String eventLabel, ViaLatLng location, String address, String description, RideSupplier supplier, int count, Double price, Long timestamp) {
        this.eventType = eventType;
        this.eventLabel = eventLabel;
        this.location = location;
        this.address = address;
        this.description = description;
        this.supplier = supplier;
        this.count = count;
        this.price = price;
        this.timestamp = timestamp;
    }
    @Override
    public int describeContents() {
        return 0;
    }
    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(eventType);
        parcel.writeString(eventLabel);
        // location and supplier go through writeValue, which records each value's type so that
        // readValue can rebuild it with the given class loader.
        parcel.writeValue(location);
        parcel.writeString(address);
        parcel.writeString(description);
        parcel.writeValue(supplier);
        parcel.writeInt(count);
        // For example, a null price writes the single byte 0 and nothing more, while a price of
        // 2.5 writes the byte 1 followed by 2.5.
        if(price == null){
            parcel.writeByte((byte) 0);
        }else {
            parcel.writeByte((byte) 1);
            parcel.writeDouble(price);
        }
        if(timestamp == null) {
            parcel.writeByte((byte) 0);
        }else{
            parcel.writeByte((byte) 1);
            parcel.writeLong(timestamp);
        }
    }
    protected OpenStreetViewEvent(Parcel parcel) {
        eventType = parcel.readString();
        eventLabel = parcel.readString();
        location =(ViaLatLng)parcel.readValue(ViaLatLng.class.getClassLoader());
        address = parcel.readString();
        description = parcel.readString();
        supplier =(RideSupplier)parcel.readValue(RideSupplier.class.getClassLoader());
        count = parcel.readInt();
        // This read mirrors writeToParcel: a zero presence byte means null and no value follows,
        // so the next read starts at the timestamp byte.
        price = parcel.readByte() == 0 ? null : parcel.readDouble();
        timestamp = parcel.readByte() == 0 ? null : parcel.readLong();
    }
}

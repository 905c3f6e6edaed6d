/*
 * Records an expense code and a memo together with an origin and a destination coordinate, as a
 * Serializable value. All four fields are set once in the constructor and only read back through
 * getters; none is checked for null.
 */
package via.rider.model;

import com.google.android.gms.maps.model.LatLng;

import java.io.Serializable;

public class RecentExpenseCode implements Serializable {

    private LatLng mOriginLocation;
    private LatLng mDestinationLocation;
    private String mExpenseCode;
    private String mMemo;

    public RecentExpenseCode(LatLng originLocation, LatLng destinationLocation, String expenseCode, String memo) {
        mOriginLocation = originLocation;
        mDestinationLocation = destinationLocation;
        mExpenseCode = expenseCode;
        mMemo = memo;
    }

    public LatLng getDestinationLocation() {
        return mDestinationLocation;
    }

    public String getExpenseCode() {
        return mExpenseCode;
    }

    public String getMemo() {
        return mMemo;
    }

    public LatLng getOriginLocation() {
        return mOriginLocation;
    }
}

/*
 * Holds the settings for one map camera move, filled by fluent setters that each return this so
 * that calls chain. Tilt, zoom, bearing, the scroll offsets and the duration are boxed, so null
 * marks a value never set. Offset and bound size are ints defaulting to 0, and animate defaults to
 * false. Target positions gather in a list through addLocation or setLocations, and an event class
 * and payload can ride along with the move.
 */
package via.rider.statemachine.payload;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;
import java.util.List;

import via.statemachine.Event;

public class CameraAnimationParams {
    private List<LatLng> mLocations;
    private Integer mAnimationDuration;
    private int mOffset;
    private CameraUpdate mCameraUpdate;
    private boolean mAnimate;
    /**
     * Event class paired with mEventPaylod; nothing here checks that the payload suits that class.
     */
    private Class<? extends Event> mPendingEventClazz;
    private Object mEventPaylod;
    private Float mTilt, mZoom, mBearing, mScrollByX, mScrollByY;
    private int mBoundSize;

    /**
     * Creates the list on first use, so getLocations returns null until a location is added or a
     * list is set. Two calls add two entries, in call order.
     */
    public CameraAnimationParams addLocation(LatLng location) {
        if (mLocations == null) {
            mLocations = new ArrayList<>();
        }
        mLocations.add(location);
        return this;
    }

    public Integer getAnimationDuration() {
        return mAnimationDuration;
    }

    public Float getBearing() {
        return mBearing;
    }

    public int getBoundSize() {
        return mBoundSize;
    }

    public CameraUpdate getCameraUpdate() {
        return mCameraUpdate;
    }

    public Object getEventPaylod() {
        return mEventPaylod;
    }

    public List<LatLng> getLocations() {
        return mLocations;
    }

    public int getOffset() {
        return mOffset;
    }

    public Class<? extends Event> getPendingEventClazz() {
        return mPendingEventClazz;
    }

    public Float getScrollByX() {
        return mScrollByX;
    }

    public Float getScrollByY() {
        return mScrollByY;
    }

    public Float getTilt() {
        return mTilt;
    }

    public Float getZoom() {
        return mZoom;
    }

    public boolean isAnimate() {
        return mAnimate;
    }

    public CameraAnimationParams setAnimate(boolean animate) {
        mAnimate = animate;
        return this;
    }

    public CameraAnimationParams setAnimationDuration(Integer animationDuration) {
        mAnimationDuration = animationDuration;
        return this;
    }

    public CameraAnimationParams setBearing(Float bearing) {
        mBearing = bearing;
        return this;
    }

    public CameraAnimationParams setBoundSize(int boundSize) {
        mBoundSize = boundSize;
        return this;
    }

    public CameraAnimationParams setCameraUpdate(CameraUpdate cameraUpdate) {
        mCameraUpdate = cameraUpdate;
        return this;
    }

    public CameraAnimationParams setEventPaylod(Object eventPaylod) {
        mEventPaylod = eventPaylod;
        return this;
    }

    /**
     * Replaces the list reference and discards locations added earlier. Later addLocation calls
     * append into the given list, so passing an immutable list makes them throw.
     */
    public CameraAnimationParams setLocations(List<LatLng> locations) {
        mLocations = locations;
        return this;
    }

    public CameraAnimationParams setOffset(int offset) {
        mOffset = offset;
        return this;
    }

    public CameraAnimationParams setPendingEventClazz(Class<? extends Event> pendingEventClazz) {
        mPendingEventClazz = pendingEventClazz;
        return this;
    }

    /**
     * Sets both scroll offsets at once, the same as calling setScrollByX and then setScrollByY.
     */
    public CameraAnimationParams setScrollBy(Float x, Float y) {
        mScrollByX = x;
        mScrollByY = y;
        return this;
    }

    public CameraAnimationParams setScrollByX(Float scrollByX) {
        mScrollByX = scrollByX;
        return this;
    }

    public CameraAnimationParams setScrollByY(Float scrollByY) {
        mScrollByY = scrollByY;
        return this;
    }

    public CameraAnimationParams setTilt(Float tilt) {
        mTilt = tilt;
        return this;
    }

    public CameraAnimationParams setZoom(Float zoom) {
        mZoom = zoom;
        return this;
    }
}

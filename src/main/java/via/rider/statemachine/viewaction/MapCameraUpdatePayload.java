/*
 * Serializable instruction for moving the map camera: a CameraUpdate, plus an optional target
 * coordinate, optional event builders for finish and cancel, and an optional duration. Each of the
 * four constructors fills a subset of these, and every field a constructor does not take stays
 * null, so readers must check each nullable getter. Instances compare by value over all five
 * fields.
 */
package via.rider.statemachine.viewaction;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.gms.maps.CameraUpdate;

import java.io.Serializable;
import java.util.Objects;

import via.rider.frontend.entity.location.ViaLatLng;
import via.statemachine.Event;

public class MapCameraUpdatePayload implements Serializable {

    @NonNull
    private CameraUpdate mCameraUpdate;
    @Nullable
    private ViaLatLng mLatLng;
    @Nullable
    private Event.Builder mOnFinishEvent;
    @Nullable
    private Event.Builder mOnCancelEvent;
    @Nullable
    private Integer mDuration;

    /**
     * Only the camera update is set; the location, both events and the duration stay null.
     */
    public MapCameraUpdatePayload(@NonNull CameraUpdate cameraUpdate) {
        mCameraUpdate = cameraUpdate;
    }

    public MapCameraUpdatePayload(@NonNull CameraUpdate cameraUpdate, @Nullable Integer duration) {
        mCameraUpdate = cameraUpdate;
        mDuration = duration;
    }

    /**
     * Sets the target and both events but leaves the duration null.
     */
    public MapCameraUpdatePayload(@NonNull CameraUpdate cameraUpdate, @Nullable ViaLatLng latLng, @Nullable Event.Builder onFinishEvent, @Nullable Event.Builder onCancelEvent) {
        mCameraUpdate = cameraUpdate;
        mLatLng = latLng;
        mOnFinishEvent = onFinishEvent;
        mOnCancelEvent = onCancelEvent;
    }

    public MapCameraUpdatePayload(@NonNull CameraUpdate cameraUpdate, @Nullable ViaLatLng latLng, @Nullable Event.Builder onFinishEvent, @Nullable Event.Builder onCancelEvent, @Nullable Integer duration) {
        mCameraUpdate = cameraUpdate;
        mLatLng = latLng;
        mOnFinishEvent = onFinishEvent;
        mOnCancelEvent = onCancelEvent;
        mDuration = duration;
    }

    @Override
    public boolean equals(Object object) {
        if (this == object) return true;

        if (object == null || getClass() != object.getClass()) return false;

        MapCameraUpdatePayload that = (MapCameraUpdatePayload) object;

        // The camera update is compared with its own equals rather than Objects.equals, which
        // relies on it being non-null as annotated; a null value here would throw
        // NullPointerException.
        return mCameraUpdate.equals(that.mCameraUpdate)
                && Objects.equals(mLatLng, that.mLatLng)
                && Objects.equals(mDuration, that.mDuration)
                && Objects.equals(mOnFinishEvent, that.mOnFinishEvent)
                && Objects.equals(mOnCancelEvent, that.mOnCancelEvent);
    }

    @NonNull
    public CameraUpdate getCameraUpdate() {
        return mCameraUpdate;
    }

    @Nullable
    public Integer getDuration() {
        return mDuration;
    }

    @Nullable
    public ViaLatLng getLatLng() {
        return mLatLng;
    }

    @Nullable
    public Event.Builder getOnCancelEvent() {
        return mOnCancelEvent;
    }

    @Nullable
    public Event.Builder getOnFinishEvent() {
        return mOnFinishEvent;
    }

    @Override
    public int hashCode() {
        // Hashes the same five fields that equals compares, which keeps the two consistent.
        return Objects.hash(mCameraUpdate, mLatLng, mDuration, mOnFinishEvent, mOnCancelEvent);
    }
}

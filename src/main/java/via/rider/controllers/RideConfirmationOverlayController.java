package via.rider.controllers;

import android.view.ViewGroup;

import androidx.annotation.NonNull;

import via.rider.components.components.LazyViewStub;

/**
 * Holds the ride confirmation overlay of the map screen. The overlay's layout stays a stub until
 * it is first needed, so the map screen does not inflate it up front.
 */
public class RideConfirmationOverlayController {
    private final LazyViewStub<ViewGroup> overlayStub;

    public RideConfirmationOverlayController(@NonNull LazyViewStub<ViewGroup> overlayStub) {
        this.overlayStub = overlayStub;
    }
}

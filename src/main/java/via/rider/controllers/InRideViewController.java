/*
 * Controls the in-ride view, which is built lazily from a view stub, and updates it from heartbeat
 * callbacks rather than from the event bus, since shouldRegister returns false. Each heartbeat
 * records whether an update is in progress, forbids hiding while the ride is boarded, and
 * refreshes the trip support button. Unless the pending ride is still searching for a driver or
 * has none available, it then shows the view for a boarded ride that has ride info, or hides it
 * after a no-show, cancellation or missed pickup while an update is in progress. Showing and
 * hiding each post an ActivationEvent carrying the new state.
 */
package via.rider.controllers;

import android.graphics.Point;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;

import androidx.annotation.NonNull;

import via.rider.ViaRiderApplication;
import via.rider.AppEntryPoint;
import via.rider.components.components.LazyViewStub;
import via.rider.components.map.InRideView;
import via.rider.eventbus.event.ActivationEvent;
import via.rider.eventbus.event.EnabledEvent;
import via.rider.eventbus.event.SearchEvent;
import via.rider.features.heartbeat.HeartBeatManager;
import via.rider.features.heartbeat.model.HeartbeatInfo;
import via.rider.frontend.entity.ride.RideInfo;
import via.rider.frontend.entity.ride.RideStatus;
import via.rider.frontend.entity.ride.RideSupplier;
import via.rider.frontend.entity.support.TripSupport;
import via.rider.infra.logging.ViaLogger;
import via.rider.infra.utils.KeyboardUtils;
import via.rider.interfaces.controller.HeartbeatListener;

public class InRideViewController extends LazyViewController<InRideView> implements HeartbeatListener {
    protected static final ViaLogger logger = ViaLogger.getLogger(InRideViewController.class);
    private HeartBeatManager heartbeatManager;
    /**
     * Replaces the inherited flag: isHideAllowed reads this field, so BaseRideView.setHideAllowed
     * does not change what the dispatcher sees.
     */
    private boolean hideAllowed = true;
    protected int screenWidth;
    /**
     * The latest supplier from a heartbeat; protected for subclasses and not read in this class.
     */
    protected RideSupplier rideSupplier;
    /**
     * True only during an onHeartbeat call that reports an update; reset to false at the end of
     * every call.
     */
    private boolean updateInProgress;

    public InRideViewController(@NonNull LazyViewStub<InRideView> viewStub) {
        super(viewStub);
        this.heartbeatManager = AppEntryPoint.getInstance().getHeartBeatRepository();
        WindowManager wm = (WindowManager)this.getContext().getSystemService("window");
        Display display = wm.getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        this.screenWidth = size.x;
    }

    /**
     * Does nothing when ride info is null. SearchEvent is posted only when the view was hidden and
     * is now shown, while EnabledEvent(false) is posted for every boarded heartbeat that has ride
     * info.
     */
    private void handleBoardedRide(RideInfo rideInfo) {
        if (rideInfo != null) {
            if (!this.isViewVisible()) {
                this.showView();
                this.postEvent(new SearchEvent());
            }

            this.postEvent(new EnabledEvent(false));
        }

    }

    @Override
    public void onHeartbeat(@NonNull HeartbeatInfo heartbeatInfo, boolean isUpdateInProgress) {
        this.updateInProgress = isUpdateInProgress;
        // A boarded ride blocks hideAllViews; any other status, including null, allows hiding.
        if (heartbeatInfo.getRideDetailsStatus() == RideStatus.BOARDED) {
            this.hideAllowed = false;
        } else {
            this.hideAllowed = true;
        }

        this.rideSupplier = heartbeatInfo.getRideSupplier();
        // getView is used here without a null check, so the lazy stub must supply a view by this
        // point.
        this.getView().setTripSupportButtonConfig(heartbeatInfo.getTripSupport());
        // While the pending ride is still searching or has no available driver, the ride-details
        // status is ignored.
        if (heartbeatInfo.getPendingRideStatus() != RideStatus.SEARCHING_FOR_DRIVER && heartbeatInfo.getPendingRideStatus() != RideStatus.NO_AVAILABLE_DRIVER) {
            if (heartbeatInfo.getRideDetailsStatus() != null) {
                switch (heartbeatInfo.getRideDetailsStatus()) {
                    case BOARDED:
                        this.handleBoardedRide(heartbeatInfo.getRideInfo());
                        this.getView().setInRideSupportButtonVisibility(View.GONE);
                        break;
                    case NO_SHOW:
                    case CANCELLED:
                    case PICKUP_MISSED:
                        // The terminal statuses hide the view only when the heartbeat marks an
                        // update in progress.
                        if (this.updateInProgress) {
                            this.hideView();
                        }
                        break;
                    default:
                        break;
                }
            }
        }

        // Cleared so that reads outside a heartbeat call see false.
        this.updateInProgress = false;
    }

    @Override
    protected boolean shouldRegister() {
        return false;
    }

    @Override
    public boolean isHideAllowed() {
        return this.hideAllowed;
    }

    @Override
    public void hideView() {
        // The keyboard is closed only if the view was visible. The support button, visibility,
        // ActivationEvent(false) and view reset then always follow, in that order.
        if (this.isViewVisible()) {
            KeyboardUtils.hideKeyboard(this.getView().getContext());
        }

        this.getView().setTripSupportButtonVisibility(View.GONE);
        super.hideView();
        ViaRiderApplication.getInstance().getEventBus().post(new ActivationEvent(false));
        this.getView().resetToInitialState();
    }

    @Override
    public void showView() {
        super.showView();
        ViaRiderApplication.getInstance().getEventBus().post(new ActivationEvent(true));
        // The support config comes from the heartbeat manager's current state, so a view shown
        // between heartbeats gets the last known config.
        TripSupport tripSupport = this.heartbeatManager.getState().getTripSupport();
        this.getView().setTripSupportButtonConfig(tripSupport);
    }

    /**
     * Writes the field that isHideAllowed reads; the next heartbeat overwrites it based on the
     * ride status.
     */
    public void setCanHideAllowed(boolean canHide) {
        this.hideAllowed = canHide;
    }
}

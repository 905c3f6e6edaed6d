/*
 * Fades the top and bottom overlay layouts out while the map moves during the PU_DO booking phase,
 * and back in when the camera settles or the phase changes. The phase arrives as BookingPhase
 * events on the event bus, which this controller joins because shouldRegister returns true. The
 * last phase received is kept to decide how each camera start is handled.
 */
package via.rider.controllers;

import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import via.rider.eventbus.event.BookingPhase;
import via.rider.infra.logging.ViaLogger;
import via.rider.interfaces.CameraMoveListener;
import via.rider.util.ViewFader;

public class RideOverlayController extends BaseController implements CameraMoveListener {
    private static final ViaLogger logger = ViaLogger.getLogger(RideOverlayController.class);
    private RelativeLayout topLayout;
    private RelativeLayout bottomLayout;
    private BookingPhase bookingPhase;

    public RideOverlayController(@NonNull RelativeLayout topLayout, @NonNull RelativeLayout bottomLayout) {
        this.bookingPhase = BookingPhase.NONE;
        this.topLayout = topLayout;
        this.bottomLayout = bottomLayout;
    }

    @Override
    public void onCameraIdle() {
        logger.debug("RideViews: onCameraMoveFinished()");
        ViewFader.fadeIn(this.topLayout);
        ViewFader.fadeIn(this.bottomLayout);
    }

    @Override
    protected boolean shouldRegister() {
        return true;
    }

    @Subscribe(
            threadMode = ThreadMode.MAIN
    )
    public void onBookingPhaseChange(BookingPhase bookingPhase) {
        logger.debug("RideViews: Booking phase: " + bookingPhase);
        // Any phase other than PU_DO restores both layouts at once, so they do not stay faded
        // after the flow leaves that phase.
        if (!bookingPhase.equals(BookingPhase.PU_DO)) {
            ViewFader.fadeIn(this.topLayout);
            ViewFader.fadeIn(this.bottomLayout);
        }

        this.bookingPhase = bookingPhase;
    }

    @Override
    public void onCameraMoveCanceled() {
        // A cancelled move restores the layouts, just as a finished one does.
        this.onCameraIdle();
    }

    @Override
    public void onCameraMoveStarted(int reason) {
        logger.debug("RideViews: onCameraMoveStarted(). Reason = " + reason + " BookingPhase = " + this.bookingPhase);
        // Fades only when the phase is PU_DO and the reason is 1; any other reason leaves the
        // layouts as they are.
        if (this.bookingPhase.equals(BookingPhase.PU_DO) && reason == 1) {
            ViewFader.fadeOut(this.topLayout);
            ViewFader.fadeOut(this.bottomLayout);
        }

    }
}

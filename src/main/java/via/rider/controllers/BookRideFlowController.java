/*
 * Drives the booking-flow buttons on the map screen. Click listeners post events to the
 * application event bus, and setCurrentButtonType switches button visibility and clickability as
 * the flow moves between button types, then announces the resulting BookingPhase on the same bus.
 * The controller is itself registered on the bus, since shouldRegister returns true, and handles
 * several events on the main thread. Camera callbacks block touches on the pickup and dropoff
 * buttons while the map moves and release them when it stops. The current button type and the
 * booking phase are the state kept between calls.
 */
package via.rider.controllers;

import android.content.Context;
import android.graphics.Point;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import ridewithvia.mts.maricopamet.R;

import via.rider.ViaRiderApplication;
import via.rider.analytics.logs.cancellation.TripDetailsWaitingForAssignment;
import via.rider.components.CustomButton;
import via.rider.components.SingleClickListener;
import via.rider.eventbus.event.BookingPhase;
import via.rider.eventbus.event.CancellationEvent;
import via.rider.eventbus.event.ConfirmEvent;
import via.rider.eventbus.event.DefaultFlagsEvent;
import via.rider.eventbus.event.DropoffEvent;
import via.rider.eventbus.event.ErrorEvent;
import via.rider.eventbus.event.QrScanEvent;
import via.rider.eventbus.event.RefreshEvent;
import via.rider.eventbus.event.RetryEvent;
import via.rider.eventbus.event.SelectionEvent;
import via.rider.eventbus.event.UserEvent;
import via.rider.eventbus.event.VehicleEvent;
import via.rider.frontend.response.CancelRideResponse;
import via.rider.frontend.response.GetCancellationDetailsResponse;
import via.rider.infra.frontend.error.APIError;
import via.rider.infra.logging.ViaLogger;
import via.rider.infra.utils.ConnectivityUtils;
import via.rider.interfaces.CameraMoveListener;
import via.rider.interfaces.controller.CancelRideListener;
import via.rider.interfaces.controller.CancellationDetailsListener;
import via.rider.repository.RideRepository;

public class BookRideFlowController extends BaseController implements CancellationDetailsListener, CancelRideListener, CameraMoveListener, View.OnTouchListener {
    protected static final ViaLogger logger = ViaLogger.getLogger(BookRideFlowController.class);
    /**
     * Only the constructor tolerates null here; every other method that touches this button needs
     * it to be set.
     */
    @Nullable
    private CustomButton pickupButton;
    @Nullable
    private CustomButton dropoffButton;
    private CustomButton cancelButton;
    private CustomButton confirmButton;
    /**
     * The previous type, which setCurrentButtonType compares against to choose transitions; starts
     * as PICKUP.
     */
    private BookRideFlowController.ButtonType currentButtonType;
    /**
     * Starts as NONE. setCurrentButtonType sets it for PICKUP, DROPOFF and CONFIRM_PROPOSAL and
     * leaves it unchanged for NO_BUTTON and ACCEPTING_PROPOSAL; setBookingPhase can overwrite it
     * directly.
     */
    private BookingPhase bookingPhase;
    public SingleClickListener pickupClickListener;
    public SingleClickListener dropoffClickListener;
    public SingleClickListener dropoffResetListener;
    public SingleClickListener cancelProposalListener;
    private SingleClickListener confirmProposalListener;
    /**
     * Public and set from outside this class; hideProposalProgressBar skips it while it is null.
     */
    public View proposalProgressBar;
    protected RideRepository rideRepository;
    /**
     * Width of the default display in pixels, read once in the constructor.
     */
    protected int screenWidth;

    /**
     * Wires the click listeners to the given buttons and caches the screen width.
     * The third button is not used.
     */
    public BookRideFlowController(@Nullable final CustomButton pickupButton,
                                  @Nullable final CustomButton dropoffButton,
                                  final CustomButton button,
                                  final CustomButton cancelButton,
                                  final CustomButton confirmButton) {
        currentButtonType = ButtonType.PICKUP;
        bookingPhase = BookingPhase.NONE;
        // The listeners are built before the buttons are wired, because the wiring below attaches
        // these same instances.
        pickupClickListener = new SingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                BookRideFlowController.this.postEvent(new ErrorEvent());
            }
        };
        dropoffClickListener = new SingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                BookRideFlowController.this.postEvent(new RefreshEvent());
            }
        };
        dropoffResetListener = new SingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                BookRideFlowController.this.postEvent(new SelectionEvent());
            }
        };
        cancelProposalListener = new SingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // Repeat taps are blocked only when the device is online and a ride id exists. The
                // cancellation event is posted in either case.
                if (ConnectivityUtils.isConnected(BookRideFlowController.this.getContext()) && null != BookRideFlowController.this.rideRepository && BookRideFlowController.this.rideRepository.getRideId().isPresent()) {
                    BookRideFlowController.logger.debug("BOOK_FLOW, onCancelAcceptedProposal cancel button CLICKABLE = false");
                    BookRideFlowController.this.setCancelButtonClickable(false);
                }

                BookRideFlowController.this.postEvent(new CancellationEvent(null, TripDetailsWaitingForAssignment.INSTANCE));
            }
        };
        confirmProposalListener = new SingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                BookRideFlowController.this.postEvent(new QrScanEvent());
            }
        };
        // Built with the application instance, since getContext returns it.
        this.rideRepository = new RideRepository(this.getContext());
        this.pickupButton = pickupButton;
        this.dropoffButton = dropoffButton;
        this.cancelButton = cancelButton;
        this.confirmButton = confirmButton;
        // Pickup and dropoff are optional here, while cancel and confirm get their listeners
        // unconditionally and must not be null.
        if (pickupButton != null) {
            pickupButton.setOnClickListener(this.pickupClickListener);
        }

        if (this.dropoffButton != null) {
            this.dropoffButton.setOnClickListener(this.dropoffClickListener);
        }

        this.cancelButton.setOnClickListener(this.cancelProposalListener);
        this.confirmButton.setOnClickListener(this.confirmProposalListener);
        // "window" is the value of Context.WINDOW_SERVICE.
        WindowManager wm = (WindowManager)this.getContext().getSystemService("window");
        Display display = wm.getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        // Display.getSize reports pixels, so on a display 1080 pixels wide, screenWidth becomes
        // 1080.
        this.screenWidth = size.x;
    }

    /**
     * Runs only on the PICKUP to DROPOFF transition. Pickup stays tappable, while dropoff becomes
     * unclickable until a UserEvent reaches onHideDropoffSuggestions.
     */
    private void afterSettingPickup() {
        logger.debug("BOOK_FLOW, afterSettingPickup, setPickupButtonClickable = true");
        this.setPickupButtonClickable(true);
        logger.debug("BOOK_FLOW, afterSettingPickup, setDropoffButtonClickable = false");
        this.setDropoffButtonClickable(false);
    }

    /**
     * Posts on the application bus, so every registered subscriber receives the event, including
     * RideOverlayController for BookingPhase values.
     */
    protected void postEvent(@NonNull Object event) {
        ViaRiderApplication.getInstance().getEventBus().post(event);
    }

    public void setBookingPhase(BookingPhase bookingPhase) {
        this.bookingPhase = bookingPhase;
    }

    public void setCancelButtonClickable(boolean clickable) {
        this.cancelButton.setClickable(clickable);
    }

    /**
     * Applies the target type's button changes, posts the booking phase, and only then records the
     * new type, because the cases compare against the previous one. For example, PICKUP to DROPOFF
     * runs afterSettingPickup, shows dropoff, hides pickup and posts PU_DO; DROPOFF to DROPOFF
     * skips afterSettingPickup but posts PU_DO again.
     */
    public void setCurrentButtonType(ButtonType currentButtonType) {
        logger.debug("BOOK_FLOW, prev type = " + this.currentButtonType + "; new type = " + currentButtonType);
        switch (currentButtonType) {
            case DROPOFF:
                if (this.currentButtonType == ButtonType.PICKUP) {
                    this.afterSettingPickup();
                }

                this.showSetDropoffButton();
                this.hidePickupButton();
                this.bookingPhase = BookingPhase.PU_DO;
                break;
            case CONFIRM_PROPOSAL:
                this.hidePickupButton();
                this.hideSetDropoffButton();
                this.showCancelProposalButton();
                this.bookingPhase = BookingPhase.PROPOSAL;
                break;
            case NO_BUTTON:
            // NO_BUTTON hides both buttons with GONE, freeing their layout space, while
            // ACCEPTING_PROPOSAL uses INVISIBLE so both keep their space. Both then post
            // DefaultFlagsEvent and leave the phase as it was.
            case ACCEPTING_PROPOSAL:
                if (ButtonType.ACCEPTING_PROPOSAL.equals(currentButtonType)) {
                    this.hidePickupButtonVisually();
                    this.hideDropoffButton();
                } else {
                    this.hidePickupButton();
                    this.hideSetDropoffButton();
                }

                this.postCancelProposal();
                break;
            case PICKUP:
                // Clickability is reset only when arriving from another type; staying on PICKUP
                // leaves it as it is.
                if (this.currentButtonType != ButtonType.PICKUP) {
                    logger.debug("BOOK_FLOW, setCurrentButtonType, setPickupButtonClickable = true");
                    this.setPickupButtonClickable(true);
                }

                this.showPickupButton();
                this.hideSetDropoffButton();
                this.bookingPhase = BookingPhase.PU_DO;
                break;
            default:
                break;
        }

        // Posted on every call, even when the phase is unchanged, so RideOverlayController fades
        // its layouts back in for any phase other than PU_DO.
        this.postEvent(this.bookingPhase);
        // Updated after the switch because the cases above read the previous value.
        this.currentButtonType = currentButtonType;
    }

    public void setDropoffButtonClickable(boolean clickable) {
        this.dropoffButton.setClickable(clickable);
    }

    /**
     * When disabled, accessibility services read a localized out-of-zone message instead of the
     * button text.
     */
    public void setDropoffButtonEnabled(boolean enabled) {
        this.dropoffButton.setEnabled(enabled);
        if (enabled) {
            // When enabled, the description is the button's current visible text.
            this.dropoffButton.setContentDescription(this.dropoffButton.getText());
        } else {
            CharSequence cd = ViaRiderApplication.getInstance().getLokaliseResources().getString(R.string.talkback_do_out_of_zone);
            this.dropoffButton.setContentDescription(cd);
        }

    }

    public void setPickupButtonClickable(boolean clickable) {
        logger.debug("setPickupButtonClickable: " + clickable);
        this.pickupButton.setClickable(clickable);
    }

    /**
     * Makes cancel tappable again and posts DefaultFlagsEvent, the same event postCancelProposal
     * sends.
     */
    public void showCancelProposalButton() {
        logger.debug("BOOK_FLOW, showCancelProposalButton, cancel accepted CLICKABLE = true");
        this.setCancelButtonClickable(true);
        this.postEvent(new DefaultFlagsEvent());
    }

    public void showSetDropoffButton() {
        logger.debug("BOOK_FLOW, showSetDropoffButton()");
        this.dropoffButton.setVisibility(View.VISIBLE);
    }

    protected void showPickupButton() {
        this.pickupButton.setVisibility(View.VISIBLE);
    }

    /**
     * Empty, so a successful cancellation delivered by the dispatcher changes nothing here.
     */
    @Override
    public void onCancelRideSuccess(CancelRideResponse syncCancelRideResponse) {
    }

    @Override
    public void onCancellationDetailsLoaded(GetCancellationDetailsResponse syncCancelRideResponse) {
        // Only logs; the cancel button's clickability is not changed here.
        logger.debug("BOOK_FLOW, mCancelAcceptedRideButton 1, CLICKABLE = true");
    }

    /**
     * Removing the touch listeners lets taps reach both buttons again once the map is still.
     */
    @Override
    public void onCameraIdle() {
        logger.debug("DISABLED PICKUP BUTTON: onCameraMoveFinished()");
        this.pickupButton.setOnTouchListener(null);
        this.dropoffButton.setOnTouchListener(null);
    }

    @Override
    public void onCancellationDetailsError(APIError error) {
        logger.debug("BOOK_FLOW, mCancelAcceptedRideButton 2, CLICKABLE = true");
    }

    @Override
    public void onCancelRideError(APIError error) {
    }

    @Override
    protected boolean shouldRegister() {
        return true;
    }

    public BookingPhase getBookingPhase() {
        return this.bookingPhase;
    }

    /**
     * Always the application instance; used for the connectivity check, resources and the window
     * service.
     */
    protected Context getContext() {
        return ViaRiderApplication.getInstance();
    }

    /**
     * Runs on the main thread because it changes a view; each ConfirmEvent resets the dropoff
     * button.
     */
    @Subscribe(
            threadMode = ThreadMode.MAIN
    )
    public void onBuyMoreRides(ConfirmEvent confirmEvent) {
        logger.debug("BOOK_FLOW, reset dropoff button");
        this.resetDropoffButton();
    }

    @Override
    public void onCameraMoveCanceled() {
        // A cancelled move is handled like a finished one, so the buttons are unblocked either
        // way.
        this.onCameraIdle();
    }

    @Override
    public void onCameraMoveStarted(int reason) {
        logger.debug("DISABLED PICKUP BUTTON: onCameraMoveStarted(). Reason: " + reason);
        // Touches are blocked for any move reason other than 1; a move with reason 1 leaves the
        // buttons tappable.
        if (reason != 1) {
            this.pickupButton.setOnTouchListener(this);
            this.dropoffButton.setOnTouchListener(this);
        }

    }

    @Subscribe(
            threadMode = ThreadMode.MAIN
    )
    public void onEnableDropoffButton(RetryEvent disableDropoffButton) {
        new StringBuilder().append("BOOK_FLOW, onDisableDropoffButtonClick: setDropoffButtonClickable = ");
        throw null;
    }

    @Subscribe(
            threadMode = ThreadMode.MAIN
    )
    public void onHideDropoffSuggestions(UserEvent userEvent) {
        logger.debug("BOOK_FLOW, onHideDropoffSuggestions: setDropoffButtonClickable = true");
        this.setDropoffButtonClickable(true);
    }

    @Subscribe(
            threadMode = ThreadMode.MAIN
    )
    public void onProposalTimerStarted(DropoffEvent proposalTimerStarted) {
        logger.debug("BOOK_FLOW, onProposalTimerStarted: show progress");
        this.getContext().getResources().getDimensionPixelOffset(R.dimen.margin_left_ab_style);
        throw null;
    }

    @Subscribe(
            threadMode = ThreadMode.MAIN
    )
    public void onStartDropoffSuggestions(PickupDropoffAddressBarController$DropoffState state) {
        // Only DROPOFF_NOT_SET resets the button; DROPOFF_RESET and DROPOFF_SET are ignored.
        switch (state) {
            case DROPOFF_NOT_SET:
                logger.debug("BOOK_FLOW, reset dropoff button");
                this.resetDropoffButton();
                break;
            default:
                break;
        }
    }

    @Subscribe(
            threadMode = ThreadMode.MAIN
    )
    public void onSuggestedProposalHide(VehicleEvent hideProposalComponentWhenShowingSuggestions) {
        // Hides the progress bar whenever a VehicleEvent arrives.
        this.hideProposalProgressBar();
    }

    /**
     * Returning true consumes every touch, so a button with this listener attached receives no
     * clicks.
     */
    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        return true;
    }

    public ButtonType getCurrentButtonType() {
        return this.currentButtonType;
    }

    /**
     * Posts DefaultFlagsEvent only; no button or phase changes here.
     */
    public void postCancelProposal() {
        this.postEvent(new DefaultFlagsEvent());
    }

    public void hideProposalProgressBar() {
        logger.debug("BOOK_FLOW, hideProposalProgressBar()");
        if (this.proposalProgressBar != null) {
            // INVISIBLE keeps the bar's layout space.
            this.proposalProgressBar.setVisibility(View.INVISIBLE);
        }

    }

    public void resetProposalViews() {
        this.postCancelProposal();
        this.hideProposalProgressBar();
    }

    /**
     * Uses GONE, while hideDropoffButton uses INVISIBLE and keeps the space.
     */
    public void hideSetDropoffButton() {
        logger.debug("BOOK_FLOW, hideSetDropoffButton()");
        this.dropoffButton.setVisibility(View.GONE);
    }

    public void hidePickupButton() {
        this.pickupButton.setVisibility(View.GONE);
    }

    public void hideDropoffButton() {
        this.dropoffButton.setVisibility(View.INVISIBLE);
    }

    public void hidePickupButtonVisually() {
        this.pickupButton.setVisibility(View.INVISIBLE);
    }

    /**
     * Re-enables the button and then restores the set_dropoff label; both a ConfirmEvent and a
     * DROPOFF_NOT_SET state lead here.
     */
    public void resetDropoffButton() {
        this.setDropoffButtonEnabled(true);
        this.dropoffButton.setText(R.string.set_dropoff);
    }

    /**
     * The values setCurrentButtonType switches on; PICKUP is the starting value.
     */
    public enum ButtonType {
        NO_BUTTON,
        PICKUP,
        DROPOFF,
        CONFIRM_PROPOSAL,
        ACCEPTING_PROPOSAL
    }
}

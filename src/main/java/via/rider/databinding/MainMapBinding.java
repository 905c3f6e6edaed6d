package via.rider.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.ViewStubProxy;
import androidx.lifecycle.MutableLiveData;

import via.rider.components.CurrentLocationButton;
import via.rider.components.GenericBottomSheetView;
import via.rider.components.MapWrapperLayout;
import via.rider.components.ViaDrawerLayout;
import via.rider.components.components.AddressBottomView;
import via.rider.components.components.CustomMapView;
import via.rider.components.components.EmailVerificationWarningViewNew;
import via.rider.components.components.FloatingPinView;
import via.rider.components.components.ToolbarView;
import via.rider.components.components.timetable.PublicTransportTimetableBottomView;
import via.rider.components.map.AcceptedProposalView;
import via.rider.components.map.IdleBottomButtonsView;
import via.rider.features.common.drawer.DrawerContainer;
import via.rider.features.consent_manager.view.ConsentManagerIntroBottomSheet;
import via.rider.features.subservices.SubServicesViewModel;
import via.rider.viewmodel.AddressesViewModel;
import via.rider.viewmodel.BookingMarkersViewModel;
import via.rider.viewmodel.FloatingPinViewModel;
import via.rider.viewmodel.IdleBottomButtonsViewModel;
import via.rider.viewmodel.IdleViewModel;
import via.rider.viewmodel.InfoViewsViewModel;
import via.rider.viewmodel.PrescheduleViewModel;
import via.rider.viewmodel.ProposalViewModel;
import via.rider.viewmodel.RiderTripStateMachineViewModel;
import via.rider.viewmodel.ToolbarViewModel;
import via.rider.viewmodel.TripGlobalViewModel;

/**
 * The type Main map binding.
 */
public abstract class MainMapBinding extends ViewDataBinding {
    @NonNull
    public final AcceptedProposalView acceptedProposalView;
    @NonNull
    public final AddressBottomView addressBottomView;
    @NonNull
    public final ViewStubProxy bottomSheetStub;
    @NonNull
    public final IdleBottomButtonsView idleBottomButtonsView;
    @NonNull
    public final GenericBottomSheetView genericBottomSheetView;
    @NonNull
    public final ConsentManagerIntroBottomSheet consentIntroBottomSheet;
    @NonNull
    public final CustomMapView customMapView;
    @NonNull
    public final FloatingPinView floatingPinView;
    @NonNull
    public final FrameLayout mapContainer;
    @NonNull
    public final DrawerContainer drawerContainer;
    @NonNull
    public final ViaDrawerLayout drawerLayout;
    @NonNull
    public final EmailVerificationWarningViewNew emailVerificationWarningView;
    @NonNull
    public final ViewStubProxy pinStub;
    @NonNull
    public final View viewFirst;
    @NonNull
    public final CurrentLocationButton currentLocationButton;
    @NonNull
    public final CurrentLocationButton currentLocationButtonSecond;
    @NonNull
    public final ImageView imageView;
    @NonNull
    public final View viewSecond;
    @NonNull
    public final PublicTransportTimetableBottomView publicTransportTimetableView;
    @NonNull
    public final RelativeLayout layoutFirst;
    @NonNull
    public final MapWrapperLayout mapWrapperLayout;
    @NonNull
    public final RelativeLayout layoutSecond;
    @NonNull
    public final RelativeLayout layoutThird;
    @NonNull
    public final RelativeLayout layoutFourth;
    @NonNull
    public final RelativeLayout layoutFifth;
    @NonNull
    public final RelativeLayout layoutSixth;
    @NonNull
    public final RelativeLayout layoutSeventh;
    @NonNull
    public final RelativeLayout layoutEighth;
    @NonNull
    public final View viewThird;
    @NonNull
    public final FrameLayout frameLayoutFirst;
    @NonNull
    public final FrameLayout frameLayoutSecond;
    @NonNull
    public final ToolbarView toolbarView;
    @NonNull
    public final View acceptedProposalBottomSheet;
    @NonNull
    public final ViewStubProxy rideConfirmationOverlayStub;
    @NonNull
    public final MapWrapperLayout mapOverlayContainer;
    @NonNull
    public final MapWrapperLayout mapTopOffsetLayout;

    @Bindable
    protected MutableLiveData<IdleViewModel> idleLiveData;

    /**
     * Gets idle live data.
     *
     * @return the idle live data
     */
    @Nullable
    public MutableLiveData<IdleViewModel> getIdleLiveData() {
        return idleLiveData;
    }

    @Bindable
    protected MutableLiveData<RiderTripStateMachineViewModel> stateLiveData;
    @Bindable
    protected MutableLiveData<ProposalViewModel> proposalLiveData;
    @Bindable
    protected MutableLiveData<PrescheduleViewModel> prescheduleLiveData;
    @Bindable
    protected MutableLiveData<BookingMarkersViewModel> bookingMarkersLiveData;
    @Bindable
    protected MutableLiveData<AddressesViewModel> addressesLiveData;
    @Bindable
    protected MutableLiveData<FloatingPinViewModel> floatingPinLiveData;
    @Bindable
    protected MutableLiveData<IdleBottomButtonsViewModel> idleBottomButtonsLiveData;
    @Bindable
    protected MutableLiveData<ToolbarViewModel> toolbarLiveData;
    @Bindable
    protected MutableLiveData<InfoViewsViewModel> infoViewsLiveData;
    @Bindable
    protected MutableLiveData<TripGlobalViewModel> tripGlobalLiveData;
    @Bindable
    protected SubServicesViewModel subServicesViewModel;

    /**
     * Gets addresses live data.
     *
     * @return the addresses live data
     */
    @Nullable
    public MutableLiveData<AddressesViewModel> getAddressesLiveData() {
        return addressesLiveData;
    }

    /**
     * Gets booking markers live data.
     *
     * @return the booking markers live data
     */
    @Nullable
    public MutableLiveData<BookingMarkersViewModel> getBookingMarkersLiveData() {
        return bookingMarkersLiveData;

    }

    /**
     * Gets idle bottom buttons live data.
     *
     * @return the idle bottom buttons live data
     */
    @Nullable
    public MutableLiveData<IdleBottomButtonsViewModel> getIdleBottomButtonsLiveData() {
        return idleBottomButtonsLiveData;
    }

    /**
     * Instantiates a new Main map binding.
     *
     * @param component                   the component
     * @param root                        the root
     * @param localFieldId                the local field id
     * @param acceptedProposalView        the accepted proposal view
     * @param addressBottomView           the address bottom view
     * @param bottomSheetStub             the bottom sheet stub
     * @param idleBottomButtonsView       the idle bottom buttons view
     * @param genericBottomSheetView      the generic bottom sheet view
     * @param consentIntroBottomSheet     the consent intro bottom sheet
     * @param customMapView               the custom map view
     * @param floatingPinView             the floating pin view
     * @param mapContainer                the map container
     * @param drawerContainer             the drawer container
     * @param drawerLayout                the drawer layout
     * @param emailVerificationWarningView the email verification warning view
     * @param pinStub                     the pin stub
     * @param viewFirst                   the view first
     * @param currentLocationButton       the current location button
     * @param currentLocationButtonSecond the current location button second
     * @param imageView                   the image view
     * @param viewSecond                  the view second
     * @param publicTransportTimetableView the public transport timetable view
     * @param layoutFirst                 the layout first
     * @param mapWrapperLayout            the map wrapper layout
     * @param layoutSecond                the layout second
     * @param layoutThird                 the layout third
     * @param layoutFourth                the layout fourth
     * @param layoutFifth                 the layout fifth
     * @param layoutSixth                 the layout sixth
     * @param layoutSeventh               the layout seventh
     * @param layoutEighth                the layout eighth
     * @param viewThird                   the view third
     * @param frameLayoutFirst            the frame layout first
     * @param frameLayoutSecond           the frame layout second
     * @param toolbarView                 the toolbar view
     * @param acceptedProposalBottomSheet the view hidden together with the accepted proposal panel
     * @param rideConfirmationOverlayStub the ride confirmation overlay stub
     * @param mapOverlayContainer         the container of the views over the map
     * @param mapTopOffsetLayout          the layout kept below the status bar and toolbar
     */
    protected MainMapBinding(Object component, View root, int localFieldId, AcceptedProposalView acceptedProposalView,
                          AddressBottomView addressBottomView, ViewStubProxy bottomSheetStub, IdleBottomButtonsView
                              idleBottomButtonsView,
                          GenericBottomSheetView genericBottomSheetView,
                          ConsentManagerIntroBottomSheet consentIntroBottomSheet, CustomMapView customMapView,
                          FloatingPinView floatingPinView, FrameLayout mapContainer, DrawerContainer drawerContainer,
                          ViaDrawerLayout drawerLayout,
                          EmailVerificationWarningViewNew emailVerificationWarningView, ViewStubProxy pinStub, View viewFirst,
                          CurrentLocationButton currentLocationButton, CurrentLocationButton currentLocationButtonSecond,
                          ImageView imageView, View viewSecond, PublicTransportTimetableBottomView publicTransportTimetableView,
                          RelativeLayout layoutFirst, MapWrapperLayout mapWrapperLayout, RelativeLayout layoutSecond,
                          RelativeLayout layoutThird, RelativeLayout layoutFourth, RelativeLayout layoutFifth, RelativeLayout layoutSixth,
                          RelativeLayout layoutSeventh, RelativeLayout layoutEighth, View viewThird, FrameLayout frameLayoutFirst,
                          FrameLayout frameLayoutSecond, ToolbarView toolbarView, View acceptedProposalBottomSheet,
                          ViewStubProxy rideConfirmationOverlayStub, MapWrapperLayout mapOverlayContainer,
                          MapWrapperLayout mapTopOffsetLayout) {
        super(component, root, localFieldId);
        this.acceptedProposalView = acceptedProposalView;
        this.addressBottomView = addressBottomView;
        this.bottomSheetStub = bottomSheetStub;
        this.idleBottomButtonsView = idleBottomButtonsView;
        this.genericBottomSheetView = genericBottomSheetView;
        this.consentIntroBottomSheet = consentIntroBottomSheet;
        this.customMapView = customMapView;
        this.floatingPinView = floatingPinView;
        this.mapContainer = mapContainer;
        this.drawerContainer = drawerContainer;
        this.drawerLayout = drawerLayout;
        this.emailVerificationWarningView = emailVerificationWarningView;
        this.pinStub = pinStub;
        this.viewFirst = viewFirst;
        this.currentLocationButton = currentLocationButton;
        this.currentLocationButtonSecond = currentLocationButtonSecond;
        this.imageView = imageView;
        this.viewSecond = viewSecond;
        this.publicTransportTimetableView = publicTransportTimetableView;
        this.layoutFirst = layoutFirst;
        this.mapWrapperLayout = mapWrapperLayout;
        this.layoutSecond = layoutSecond;
        this.layoutThird = layoutThird;
        this.layoutFourth = layoutFourth;
        this.layoutFifth = layoutFifth;
        this.layoutSixth = layoutSixth;
        this.layoutSeventh = layoutSeventh;
        this.layoutEighth = layoutEighth;
        this.viewThird = viewThird;
        this.frameLayoutFirst = frameLayoutFirst;
        this.frameLayoutSecond = frameLayoutSecond;
        this.toolbarView = toolbarView;
        this.acceptedProposalBottomSheet = acceptedProposalBottomSheet;
        this.rideConfirmationOverlayStub = rideConfirmationOverlayStub;
        this.mapOverlayContainer = mapOverlayContainer;
        this.mapTopOffsetLayout = mapTopOffsetLayout;
    }

    /**
     * Sets addresses live data.
     *
     * @param addressesLiveData the addresses live data
     */
    public abstract void setAddressesLiveData(@Nullable MutableLiveData<AddressesViewModel> addressesLiveData);

    /**
     * Sets booking markers live data.
     *
     * @param bookingMarkersLiveData the booking markers live data
     */
    public abstract void setBookingMarkersLiveData(@Nullable MutableLiveData<BookingMarkersViewModel> bookingMarkersLiveData);

    /**
     * Sets floating pin live data.
     *
     * @param floatingPinLiveData the floating pin live data
     */
    public abstract void setFloatingPinLiveData(@Nullable MutableLiveData<FloatingPinViewModel> floatingPinLiveData);

    /**
     * Sets idle bottom buttons live data.
     *
     * @param idleBottomButtonsLiveData the idle bottom buttons live data
     */
    public abstract void setIdleBottomButtonsLiveData(@Nullable
                                                      MutableLiveData<IdleBottomButtonsViewModel> idleBottomButtonsLiveData);

    /**
     * Sets tool bar live data.
     *
     * @param toolbarLiveData the toolbar live data
     */
    public abstract void setToolbarLiveData(@Nullable MutableLiveData<ToolbarViewModel> toolbarLiveData);

    /**
     * Sets info views live data.
     *
     * @param infoViewsLiveData the info views live data
     */
    public abstract void setInfoViewsLiveData(@Nullable MutableLiveData<InfoViewsViewModel> infoViewsLiveData);

    /**
     * Sets trip global live data.
     *
     * @param tripGlobalLiveData the trip global live data
     */
    public abstract void setTripGlobalLiveData(@Nullable MutableLiveData<TripGlobalViewModel> tripGlobalLiveData);

    /**
     * Sets sub services view model.
     *
     * @param subServicesLiveData the sub services view model
     */
    public abstract void setSubServicesViewModel(@Nullable SubServicesViewModel subServicesLiveData);

    /**
     * Sets idle live data.
     *
     * @param idleLiveData the idle live data
     */
    public abstract void setIdleLiveData(@Nullable MutableLiveData<IdleViewModel> idleLiveData);

    /**
     * Sets proposal live data.
     *
     * @param proposalLiveData the proposal live data
     */
    public abstract void setProposalLiveData(@Nullable MutableLiveData<ProposalViewModel> proposalLiveData);

    /**
     * Sets preschedule live data.
     *
     * @param prescheduleLiveData the preschedule live data
     */
    public abstract void setPrescheduleLiveData(@Nullable MutableLiveData<PrescheduleViewModel> prescheduleLiveData);

    /**
     * Sets live data.
     *
     * @param stateLiveData the state live data
     */
    public abstract void setStateLiveData(@Nullable MutableLiveData<RiderTripStateMachineViewModel> stateLiveData);
}

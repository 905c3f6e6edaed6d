/*
 * Shows a transit stop's upcoming lines for choosing a departure, on top of
 * DepartureTimeSelectorView's time and loading support. The constructor inflates a data-bound
 * layout whose view model comes from the hosting FragmentActivity, so the context must be one.
 * setTimetable sets the Empty or Success state, labels items that fall on another day, and fills
 * in the station label, call-to-action text and time text. onStateChanged shows the pane matching
 * the state and enables the manual-select button by loading state and, when the trip is idle, by
 * whether the rider is in zone. setCallbacks wires the list and the button.
 */
package via.rider.components.pubtrans;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.airbnb.lottie.LottieAnimationView;

import java.util.ArrayList;
import java.util.Date;

import org.jetbrains.annotations.NotNull;

import ridewithvia.mts.maricopamet.R;

import via.rider.components.CustomButton;
import via.rider.components.pubtrans.recycler.PublicTransportLineAdapter;
import via.rider.components.pubtrans.recycler.PublicTransportLineSelectionRecyclerView;
import via.rider.databinding.AccessiblePoiBinding2;
import via.rider.features.accessible_poi.viewmodel.StationAccessibilityViewModel;
import via.rider.frontend.entity.ride.TransitStopInfo;
import via.rider.frontend.response.PublicTransportTimetableResponse;
import via.rider.infra.utils.ListUtils;
import via.rider.statemachine.TripStateMachine;
import via.rider.statemachine.payload.IdleStatePayload;
import via.rider.statemachine.states.idle.IdleState;
import via.rider.util.DateUtils2;
import via.statemachine.State;

public class PublicTransportLineSelectionView extends DepartureTimeSelectorView {
    private View emptyStateView;
    private View errorStateView;
    private PublicTransportLineSelectionRecyclerView lineRecycler;
    private TextView stationLabel;
    private TextView stationText;
    /**
     * Taken from the timetable in setTimetable and null before that. Used to format weekdays and
     * returned to the base class.
     */
    private String timeZone;
    private ImageView moreInfoImage;
    private CustomButton manualSelectButton;
    private View multilineSelectors;
    /**
     * Set by setTimetable; it chooses the CTA fallback text and the button drawable.
     */
    private boolean pickup;

    public PublicTransportLineSelectionView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    private int getPickupOrDropoffColor() {
        return this.pickup ? R.color.primaryPickupColor : R.color.primaryDropoffColor;
    }

    @Nullable
    private Drawable getButtonBackground(boolean isEnabled) {
        Drawable buttonBackground = this.pickup ? AppCompatResources.getDrawable(getContext(), R.drawable.btn_plex_cta) : AppCompatResources.getDrawable(getContext(), R.drawable.btn_plex_cta_dropoff);
        if (!isEnabled && buttonBackground != null) {
            buttonBackground.setAlpha(128);
        }
        return buttonBackground;
    }

    private void initViews() {
        // The cast to FragmentActivity is needed for the view model provider and the lifecycle
        // owner. The view model is scoped to that activity, so other users in the same activity
        // share it.
        AccessiblePoiBinding2 binding = (AccessiblePoiBinding2) DataBindingUtil.inflate(LayoutInflater.from(getContext()), R.layout.view_public_transport_modal, this, true);
        binding.setViewModel(new ViewModelProvider((FragmentActivity) getContext()).get(StationAccessibilityViewModel.class));
        binding.setLifecycleOwner((FragmentActivity) getContext());
        bindTimeClickListener();
        this.stationLabel = (TextView) findViewById(R.id.tvStationLabel);
        this.stationText = (TextView) findViewById(R.id.tvStation);
        this.lineRecycler = (PublicTransportLineSelectionRecyclerView) findViewById(R.id.rvPublicTransportLines);
        this.emptyStateView = findViewById(R.id.vEmptyState);
        this.errorStateView = findViewById(R.id.vErrorState);
        this.manualSelectButton = (CustomButton) findViewById(R.id.tvBtnManualSelect);
        this.multilineSelectors = findViewById(R.id.llMultilineSelectorViews);
        this.moreInfoImage = (ImageView) findViewById(R.id.accessibilityMoreInfoImg);
    }

    /**
     * Stamps the item with the button's current label before passing it on, so the receiver gets
     * the same CTA text.
     */
    private void selectLineItem(PublicTransportLineAdapter.ItemClickListener itemClickListener, TransitStopInfo item) {
        item.setCallToActionButtonText(this.manualSelectButton.getText().toString());
        itemClickListener.onItemClick(item);
    }

    private void setStationLabel(String stationInfo) {
        boolean bStationHasLabel = !TextUtils.isEmpty(stationInfo);
        // INVISIBLE, so the label keeps its space even when hidden.
        this.stationLabel.setVisibility(bStationHasLabel ? View.VISIBLE : View.INVISIBLE);
        if (bStationHasLabel) {
            this.stationLabel.setText(String.format(getContext().getString(R.string.station_label), stationInfo));
        }
    }

    @Override // via.rider.components.pubtrans.DepartureTimeSelectorView
    public void onStateChanged(@NotNull PublicTransportLineSelectionViewState state) {
        boolean isLoading = state == PublicTransportLineSelectionViewState.Loading;
        boolean visibilityLoading = false;
        this.errorStateView.setVisibility(state == PublicTransportLineSelectionViewState.Error ? View.VISIBLE : View.INVISIBLE);
        this.emptyStateView.setVisibility(state == PublicTransportLineSelectionViewState.Empty ? View.VISIBLE : View.INVISIBLE);
        this.lineRecycler.setVisibility(state == PublicTransportLineSelectionViewState.Success ? View.VISIBLE : View.INVISIBLE);
        this.multilineSelectors.setVisibility(state == PublicTransportLineSelectionViewState.Loading ? View.GONE : View.VISIBLE);
        // Outside the idle trip state the button follows the loading state alone. In idle it is
        // enabled only when in zone and not loading. Example: idle, out of zone and Success leaves
        // it disabled, while a non-idle trip in Success enables it.
        boolean manualSelectEnabled = !isLoading;
        State tripState = TripStateMachine.getInstance().getState();
        if (tripState instanceof IdleState) {
            // Any idle state is cast to carry an IdleStatePayload.
            IdleStatePayload payload = (IdleStatePayload) tripState.getStatePayload();
            boolean inZone = payload.isInZone();
            if (inZone) {
                visibilityLoading = isLoading ? false : true;
            }
            manualSelectEnabled = visibilityLoading;
        }
        setLottieVisible(isLoading);
        this.manualSelectButton.setEnabled(manualSelectEnabled);
        // The background matches the enabled flag and is half transparent when disabled.
        Drawable buttonBackground = getButtonBackground(manualSelectEnabled);
        this.manualSelectButton.setBackground(buttonBackground);
    }

    public ImageView getAccessibilityMoreInfoImg() {
        return this.moreInfoImage;
    }

    @Override // via.rider.components.pubtrans.DepartureTimeSelectorView
    @NotNull
    public LottieAnimationView getLottieAnimationView() {
        // Looked up by id on each call rather than cached.
        return (LottieAnimationView) findViewById(R.id.lavPublicTransportLines);
    }

    @Override // via.rider.components.pubtrans.DepartureTimeSelectorView
    @NotNull
    public MultilineSelectorView getTimeMultilineSelectorView() {
        return (MultilineSelectorView) findViewById(R.id.msvTime);
    }

    @Override // via.rider.components.pubtrans.DepartureTimeSelectorView
    @Nullable
    public String getTimeZone() {
        return this.timeZone;
    }

    /**
     * The state is Empty for a null or empty timetable, otherwise Success. The CTA text defaults
     * to the manual-select string. With a timetable, pickup uses its pickup text or the set-pickup
     * string, and dropoff uses its dropoff text or the manual-select string.
     */
    public void setTimetable(PublicTransportTimetableResponse timetable, long timeReference, boolean isPickup) {
        this.pickup = isPickup;
        String ctaText = getContext().getString(R.string.btn_select_time_manual);
        if (timetable == null || timetable.isEmpty()) {
            setState(PublicTransportLineSelectionViewState.Empty);
        } else {
            setState(PublicTransportLineSelectionViewState.Success);
        }
        if (timetable != null) {
            setItemsWithDayLabels(timetable, timeReference);
            this.timeZone = timetable.getTimezone();
            setDepartureMessage(timetable.getDepartureMessage());
            setStationLabel(timetable.getStationDescription());
            if (isPickup) {
                ctaText = timetable.getPickupActionText();
                if (TextUtils.isEmpty(ctaText)) {
                    ctaText = getContext().getString(R.string.set_pickup);
                }
            } else {
                ctaText = timetable.getDropoffActionText();
                if (TextUtils.isEmpty(ctaText)) {
                    ctaText = getContext().getString(R.string.btn_select_time_manual);
                }
            }
        }
        // Assumes the recycler uses a LinearLayoutManager; the list goes back to the top on each
        // call.
        LinearLayoutManager llm = (LinearLayoutManager) this.lineRecycler.getLayoutManager();
        llm.scrollToPositionWithOffset(0, 0);
        this.manualSelectButton.setText(ctaText);
        setTimeText(timeReference, true);
    }

    public void setCallbacks(PublicTransportLineAdapter.ItemSelectionListener selectionListener, View.OnClickListener manualSelectListener, PublicTransportLineAdapter.ItemClickListener itemClickListener) {
        // Item clicks go through selectLineItem, which adds the button text before calling
        // itemClickListener.
        this.lineRecycler.setItemListeners(selectionListener, item -> selectLineItem(itemClickListener, item));
        this.manualSelectButton.setOnClickListener(manualSelectListener);
    }

    /**
     * For each item with a positive timestamp, a weekday label is set only if the ride day is
     * known and both checks say the item is on another day: the formatted weekday differs and
     * isSameDay is false. Example: with a Monday ride, an item on the following Tuesday gets its
     * weekday, and an item on that Monday is left as it was, not cleared. The timetable's own
     * items are changed in place before the whole timetable goes to the recycler.
     */
    public void setItemsWithDayLabels(@Nullable PublicTransportTimetableResponse timetable, long timeReference) {
        Date rideTime = new Date(timeReference);
        String rideTimeDay = DateUtils2.formatDayOfWeek(rideTime, this.timeZone);
        ArrayList<TransitStopInfo> items = timetable.getItems();
        if (!ListUtils.isEmpty(items)) {
            for (TransitStopInfo item : items) {
                long timestampInMillis = item.getFromTimestampInMillis();
                if (!TextUtils.isEmpty(rideTimeDay) && timestampInMillis > 0) {
                    Date itemTime = new Date(timestampInMillis);
                    String itemDay = DateUtils2.formatDayOfWeek(itemTime, this.timeZone);
                    boolean areItemsInTheSameDay = DateUtils2.isSameDay(rideTime, itemTime);
                    if (!rideTimeDay.equals(itemDay) && !areItemsInTheSameDay) {
                        item.setDayOfWeek(itemDay);
                    }
                }
            }
        }
        this.lineRecycler.setItems(timetable);
    }

    public void setTitle(String title) {
        // Sets the station name, which is separate from the formatted station label.
        this.stationText.setText(title);
    }
}

/*
 * Shows a user's prescheduled recurring rides in a RecyclerView, holding the visible rows in a
 * SortedList ordered by each ride's first opening timeslot and the series in a map keyed by id,
 * which binding uses to look up each ride's series. Rides come in through the constructor or
 * updateRides and are turned into RideItems by toRideItems, which sorts them and marks date
 * headers; they are then loaded by resetData or merged in place. filterByDate moves rides that
 * fall on other days into filteredOutItems, and setDateCleared turns that filter off and on. Most
 * mutations end in flushCallbacks, which pushes the pending batched SortedList event to the
 * RecyclerView and then reports every ride, hidden and visible, to the listener. onBindViewHolder
 * fills a row from the ride's displayTime list, or from legacy timeslot fields while the
 * prescheduling V3 toggle is off, and then hands the shared parts to bindRideItem.
 */
package via.rider.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Point;
import android.text.TextUtils;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SortedList;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.jetbrains.annotations.NotNull;

import ridewithvia.mts.maricopamet.R;

import via.rider.activities.nextrides.NextRidesLegsView;
import via.rider.activities.nextrides.NextRidesViewModel;
import via.rider.components.CustomButton;
import via.rider.components.CustomTextView;
import via.rider.frontend.entity.ride.recurring.DisplayTime;
import via.rider.frontend.entity.ride.recurring.LegPreview;
import via.rider.frontend.entity.ride.recurring.PrescheduledRecurringSeries;
import via.rider.frontend.entity.ride.recurring.PrescheduledRecurringSeriesRide;
import via.rider.frontend.entity.ride.recurring.PrescheduledRecurringSeriesRideDetails;
import via.rider.infra.logging.ViaLogger;
import via.rider.infra.utils.AccessibilityUtils;
import via.rider.infra.utils.ListUtils;
import via.rider.infra.utils.ObjectUtils;
import via.rider.repository.repository.RepositoriesContainer;
import via.rider.util.RelativeDateTimeUtils;
import via.rider.util.DateUtils2;
import via.rider.util.TextFormatUtils;
import com.pelvevan.design_system.DesignSystemModule;

/**
 * RecyclerView adapter whose positions map one-to-one onto the indices of sortedItems; rows whose
 * series is missing, or that have no usable time, stay counted but are left unbound or hidden.
 */
public class PrescheduledRecurringRidesAdapter
        extends RecyclerView.Adapter<PrescheduledRecurringRidesAdapter.RideViewHolder> {
    /**
     * Supplies strings, resources and the relative-time formatter during binding; the constructor
     * sets it from the Activity it receives.
     */
    protected Context context;
    /**
     * May be null; every callback that uses it checks for null first.
     */
    private RideActionListener listener;
    private static final ViaLogger logger = ViaLogger.getLogger(PrescheduledRecurringRidesAdapter.class);
    /**
     * Null until filterByDate receives a date; setDateCleared(true) restores it after clearing, so
     * the day survives while the filter is off.
     */
    private Date selectedDate;
    /**
     * When true, resetData and updateRides put every ride in the visible list even though
     * selectedDate may still hold a day.
     */
    private boolean dateCleared = false;
    /**
     * Applied only to the row bound at the last position; other rows get zero bottom padding on
     * each bind.
     */
    private int lastItemBottomPadding = 0;
    private final NextRidesViewModel viewModel;
    /**
     * When true, the edit button stays hidden whatever the view model allows.
     */
    private final boolean editDisabled;

    /**
     * Used to speed up access to related series without needing to iterate through the series list. Series
     * and rides have an m:1 relationship, and multiple rides can belong to the same series.
     */
    private Map<Long, PrescheduledRecurringSeries> seriesById = new HashMap<>();

    /**
     * Rides hidden by the date filter; they stay out of sortedItems but are still reported to the
     * listener and searched by removeSeries.
     */
    private List<RideItem> filteredOutItems = new ArrayList<>();

    /**
     * Display width in pixels, read once in the constructor; it is the starting budget from which
     * bindRideItem subtracts to size the legs view.
     */
    private int screenWidth;

    /**
     * BatchedCallback holds the latest event and merges consecutive events of the same kind, so
     * dispatchLastEvent must run after mutations or the RecyclerView never hears of the last one;
     * flushCallbacks does this.
     */
    private SortedList.BatchedCallback sortedListCallback = new SortedList.BatchedCallback<>(new SortedList.Callback<RideItem>() {
        @Override
        public int compare(RideItem o1, RideItem o2) {
            logger.debug("PrescheduledRides: compare(" + o1 + ", " + o2 + ")");

            // rides without a first opening timestamp compare as smaller
            Long o1time = o1.getRide().getPrescheduledRecurringSeriesRideDetails().getFirstOpeningTimeSlotsTs();
            Long o2time = o2.getRide().getPrescheduledRecurringSeriesRideDetails().getFirstOpeningTimeSlotsTs();
            if (o1time == null || o2time == null) {
                // Traced: o1 null and o2 = 100 gives -1, o1 = 100 and o2 null gives 1, both null
                // gives 0, so rides without a time sort first.
                return o1time == null ? (o2time == null ? 0 : -1) : 1;
            }

            // Timestamps are in seconds, ascending, so 100 sorts before 200; equal times keep
            // whatever order SortedList gives them.
            return o1time.compareTo(o2time);
        }

        @Override
        public void onInserted(int position, int count) {
            logger.debug("PrescheduledRides: onInserted(" + position + ", " + count + ")");
            notifyItemRangeInserted(position, count);
        }

        @Override
        public void onRemoved(int position, int count) {
            logger.debug("PrescheduledRides: onRemoved(" + position + ", " + count + ")");
            notifyItemRangeRemoved(position, count);
        }

        @Override
        public void onMoved(int fromPosition, int toPosition) {
            logger.debug("PrescheduledRides: onInserted(" + fromPosition + ", " + toPosition + ")");
            notifyItemMoved(fromPosition, toPosition);
        }

        @Override
        public void onChanged(int position, int count) {
            logger.debug("PrescheduledRides: onChanged(" + position + ", " + count + ")");
            notifyItemRangeChanged(position, count);
        }

        @Override
        public boolean areContentsTheSame(RideItem oldItem, RideItem newItem) {
            logger.debug("PrescheduledRides: areContentsTheSame(" + oldItem + ", " + newItem + ")");
            // Uses the same (ride id, series id) test as areItemsTheSame, so replacing an entry
            // with a newer copy of the same ride stores the copy without an onChanged event of its
            // own.
            return oldItem.getRide().getId().equals(newItem.getRide().getId()) &&
                   oldItem.getRide().getSeriesId().equals(newItem.getRide().getSeriesId());
        }

        @Override
        public boolean areItemsTheSame(RideItem item1, RideItem item2) {
            logger.debug("PrescheduledRides: areItemsTheSame(" + item1 + ", " + item2 + ")");
            // The identity key is the pair of ride id and series id; SortedList uses it to find an
            // existing entry when adding or removing.
            return item1.getRide().getId().equals(item2.getRide().getId()) &&
                   item1.getRide().getSeriesId().equals(item2.getRide().getSeriesId());
        }
    });

    /**
     * Visible rows in display order; everything the adapter binds is read from here by position.
     */
    private SortedList<RideItem> sortedItems = new SortedList<>(RideItem.class, sortedListCallback);

    /**
     * Needs an Activity because the screen width comes from its WindowManager; selectedDate is
     * still null at this point, so resetData loads every ride without date filtering.
     */
    public PrescheduledRecurringRidesAdapter(Activity context,
                                             List<PrescheduledRecurringSeries> series,
                                             List<PrescheduledRecurringSeriesRide> rides,
                                             RideActionListener listener,
                                             NextRidesViewModel viewModel,
                                             boolean editDisabled) {
        this.editDisabled = editDisabled;
        Display display = context.getWindowManager().getDefaultDisplay();
        Point point = new Point();
        display.getSize(point);
        this.screenWidth = point.x;

        this.listener = listener;
        this.context = context;
        this.viewModel = viewModel;

        resetData(series, toRideItems(rides));
    }

    /**
     * Forwards the series, ride and proposal id to the listener; the clicked view is not used.
     */
    private void onEditClicked(final PrescheduledRecurringSeries series,
                               final PrescheduledRecurringSeriesRide ride,
                               final String proposalId,
                               View view) {
        if (listener != null) {
            listener.onEditRide(series, ride, proposalId);
        }
    }

    /**
     * Calls the listener only when the flag captured at bind time was true, so a click on a button
     * bound with false does nothing.
     */
    private void onCancelClicked(final boolean viewTripEnabled,
                                 final String proposalId,
                                 View view) {
        if (listener != null && viewTripEnabled) {
            listener.onCancelRide(proposalId);
        }
    }

    /**
     * Like onCancelClicked, the listener is called only when the flag captured at bind time is
     * true.
     */
    private void onViewTripClicked(final boolean editEnabled,
                                   final PrescheduledRecurringSeries series,
                                   final PrescheduledRecurringSeriesRide ride,
                                   View view) {
        if (listener != null && editEnabled) {
            listener.onViewTrip(series, ride);
        }
    }

    /**
     * Returns a raw List; callers go through ObjectUtils.resolveOrNull with a supplier rather than
     * calling this chain directly.
     */
    private static List legsPreviewOf(PrescheduledRecurringSeriesRide ride) {
        return ride
                .getLegsDetails()
                .getLegsPreview();
    }

    /**
     * Reached through ObjectUtils.resolveOrNull in bindRideItem, so the click handlers may receive
     * a null proposal id.
     */
    private static String proposalIdOf(PrescheduledRecurringSeriesRide ride) {
        return ride
                .getLegsDetails()
                .getProposalId();
    }

    /**
     * bindRideItem calls it through ObjectUtils.resolveOrElse, falling back to the ride details'
     * own cost.
     */
    private static String totalRideCost(PrescheduledRecurringSeriesRide ride) {
        return ride
                .getLegsDetails()
                .getTotalRideCost();
    }

    /**
     * Used with the series origin's geocoded address as the fallback in the displayTime path of
     * onBindViewHolder.
     */
    private static String pickupDescription(PrescheduledRecurringSeriesRideDetails details) {
        return details.getPickup()
                .getLocation()
                .getShortDescription();
    }

    private static String dropoffDescription(PrescheduledRecurringSeriesRideDetails details) {
        return details.getDropoff()
                      .getLocation()
                      .getShortDescription();
    }

    /**
     * Used with the series origin's geocoded address as the fallback in the legacy timeslot path
     * of onBindViewHolder.
     */
    private static String pickupShortDescription(PrescheduledRecurringSeriesRideDetails details) {
        return details.getPickup()
                      .getLocation()
                      .getShortDescription();
    }

    private static String dropoffShortDescription(PrescheduledRecurringSeriesRideDetails details) {
        return details.getDropoff()
                      .getLocation()
                      .getShortDescription();
    }

    /**
     * Order matters: the batched SortedList event is delivered to the RecyclerView first, so the
     * listener sees a list that matches what is on screen.
     */
    private void flushCallbacks() {
        sortedListCallback.dispatchLastEvent();
        notifyRidesChanged();
    }

    /**
     * The list handed to onRidesUpdated puts filtered-out rides first, then visible ones in sort
     * order; with visible A, B and hidden C it receives [C, A, B].
     */
    private void notifyRidesChanged() {
        if (listener != null) {
            List<PrescheduledRecurringSeriesRide> visibleItem = new ArrayList<PrescheduledRecurringSeriesRide>() {{
                for (int i = 0; i < sortedItems.size(); i++) {
                    add(sortedItems.get(i).getRide());
                }
            }};

            List<PrescheduledRecurringSeriesRide> notVisibleItems = new ArrayList<PrescheduledRecurringSeriesRide>() {{
                for (RideItem item : filteredOutItems) {
                    add(item.getRide());
                }
            }};

            listener.onRidesUpdated(new ArrayList<PrescheduledRecurringSeriesRide>() {{
                addAll(notVisibleItems);
                addAll(visibleItem);
            }});
        }
    }

    /**
     * Only visible rows are checked, by List.contains on the ride objects; rides already in
     * filteredOutItems are left alone. Matches are collected first because removing from the
     * SortedList while looping by index would shift later positions.
     */
    private void removeMissingRides(List<PrescheduledRecurringSeriesRide> rides) {
        List<RideItem> ridesToRemove = new ArrayList<>();

        for (int i = 0; i < sortedItems.size(); i++) {
            if (!rides.contains(sortedItems.get(i).getRide())) {
                ridesToRemove.add(sortedItems.get(i));
            }
        }

        if (!ridesToRemove.isEmpty()) {
            for (RideItem ride : ridesToRemove) {
                sortedItems.remove(ride);
            }
        }

        flushCallbacks();
    }

    /**
     * The opening time comes from the argument, but the closing time comes from the DisplayTime
     * entry; the prefix and the formatted range are joined with one space.
     */
    private void setTimeText(DisplayTime status, Long openingTimeSlotTs, CustomTextView view) {
        String time = DateUtils2.formatTimeRange(openingTimeSlotTs, status.getClosingTimeSlotsTs());

        String statusString = status.getPrefix();
        view.setText(String.format("%s %s", statusString, time));
    }

    /**
     * All SortedList changes, including those made inside filterByDate, fall inside one batch, and
     * flushCallbacks runs only after endBatchedUpdates. The series map is rebuilt from scratch, so
     * rides of a series missing from the new list bind nothing.
     */
    private void resetData(@NonNull List<PrescheduledRecurringSeries> series, @NonNull List<RideItem> rides) {
        sortedItems.beginBatchedUpdates();
        filteredOutItems.clear();
        seriesById.clear();

        if (!series.isEmpty()) {
            for (PrescheduledRecurringSeries s : series) {
                seriesById.put(s.getId(), s);
            }
        }

        sortedItems.clear();
        sortedItems.addAll(rides);

        // Reapplies the current day filter to the fresh rides unless the filter has been cleared.
        if (selectedDate != null && !dateCleared) {
            filterByDate(selectedDate);
        }

        sortedItems.endBatchedUpdates();
        flushCallbacks();
    }

    /**
     * Fills the parts shared by both binding paths after the caller has set times, addresses and
     * date visibility. rideDateTimeOrTs is in seconds.
     */
    private void bindRideItem(@NonNull RideViewHolder viewHolder,
                              int position,
                              PrescheduledRecurringSeriesRide ride,
                              PrescheduledRecurringSeries series,
                              PrescheduledRecurringSeriesRideDetails rideDetails,
                              Long rideDateTimeOrTs,
                              String rideDate,
                              boolean showLegs,
                              List<LegPreview> legsPreviews) {
        viewHolder.getRideDate().setText(rideDate);
        viewHolder.getRideDate().setContentDescription(rideDate);
        // Seconds are turned into milliseconds for the formatter, so 1,000 becomes 1,000,000; the
        // resulting phrase goes into the talkback descriptions of the three buttons.
        String relativeTimeDescription = RelativeDateTimeUtils.formatRelative(context, rideDateTimeOrTs * 1000L);
        viewHolder.getEditButton().setContentDescription(context.getString(R.string.talkback_edit_current_preschduled_card, relativeTimeDescription));
        viewHolder.getCancelButton().setVisibility(viewModel.canShowSeries(series) ? View.VISIBLE : View.GONE);
        viewHolder.getCancelButton().setContentDescription(context.getString(R.string.talkback_cancel_current_preschduled_card, relativeTimeDescription));
        viewHolder.getCancelButton().setTextColor(DesignSystemModule.getInstance().getColors(context).getActionTextColor());
        viewHolder.getViewTripButton().setContentDescription(context.getString(R.string.talkback_view_trip_current_preschduled_card, relativeTimeDescription));

        // When the series has no passenger count, the count view's text and description are not
        // updated in this bind.
        if (series.getPrescheduledRecurringSeriesDetails().getPassengers() != null) {
            int passengers = series.getPrescheduledRecurringSeriesDetails().getPassengers();
            viewHolder.getPassengersCount().setText(String.valueOf(passengers));
            viewHolder.getPassengersCount().setContentDescription(passengerText(passengers));
        }

        // falls back to the cost in the ride details when the legs details have none
        String cost = ObjectUtils.resolveOrElse(
                () -> totalRideCost(ride),
                rideDetails.getRideCost()
        );
        TextFormatUtils.bindTextOrHide(cost, viewHolder.getRideCost());
        // The talkback price description is set only for a non-empty cost.
        if (cost != null && !cost.isEmpty()) {
            viewHolder.getRideCost().setContentDescription( context.getString(R.string.talkback_ride_price, cost));
        }

        String proposalId = ObjectUtils.resolveOrNull(() -> proposalIdOf(ride));
        viewHolder.getCancelButton().setOnClickListener((view) -> onEditClicked(series, ride, proposalId, view));
        // The view-trip button is shown whenever the view model enables it for this ride.
        boolean viewTripEnabled = viewModel.isViewTripEnabled(ride);
        viewHolder.getViewTripButton().setVisibility(viewTripEnabled ? View.VISIBLE : View.GONE);
        viewHolder.getViewTripButton().setOnClickListener( (view) -> onCancelClicked(viewTripEnabled, proposalId, view));
        // Editing needs cancellation to be allowed, no view-trip button and no adapter-wide
        // disable, so edit and view-trip are never visible on the same row.
        boolean editEnabled = viewModel.canCancelRide(rideDetails, series) && !viewTripEnabled && !editDisabled;
        viewHolder.getEditButton().setVisibility(editEnabled ? View.VISIBLE : View.GONE);
        viewHolder.getEditButton().setOnClickListener( (view) -> onViewTripClicked(editEnabled, series, ride, view));

        // With 5 rows only position 4 gets lastItemBottomPadding; because padding is reset on
        // every bind, a row that stops being last loses it once it is rebound.
        viewHolder.itemView.setPadding(0,
                0,
                0,
                position == getItemCount() - 1 ? lastItemBottomPadding : 0);
        viewHolder.itemView.setVisibility(View.VISIBLE);

        Resources resources = context.getResources();
        // Sums the fixed horizontal space around the legs view: inner padding and inner margin on
        // both sides, the item padding, and the start margin of the passengers-and-cost row.
        int legsAndCostsHorizontalSpacing =
                2 * resources.getDimensionPixelSize(R.dimen.padding_sides_list_item_inner) +
                2 * resources.getDimensionPixelSize(R.dimen.margin_sides_list_item_inner) +
                resources.getDimensionPixelSize(R.dimen.journeys_list_item_padding) +
                resources.getDimensionPixelSize(R.dimen.passengers_and_cost_margin_start);

        // For example, with a 1080 px screen, a 48 px status image, a 200 px cost row and 150 px
        // of spacing, the legs view gets 682 px. Hidden views count as zero.
        int maxWidth = screenWidth -
                measuredWidth(viewHolder.getStatusImage()) -
                measuredWidth(viewHolder.getPassengersAndCostRow()) -
                legsAndCostsHorizontalSpacing;
        logger.debug("maxWidth: " + maxWidth);
        viewHolder.bindLegs(showLegs, legsPreviews, maxWidth);
    }

    /**
     * Besides sorting, this sets each item's date header: the header shows when the ride's day
     * differs from the previous timed ride, or always while voice-over accessibility is on.
     */
    private List<RideItem> toRideItems(@NonNull List<PrescheduledRecurringSeriesRide> rides) {
        // Its own callback, sorting as the adapter's does: the adapter's would tell the RecyclerView of these adds.
        SortedList<RideItem> rideItemSortedList = new SortedList<>(RideItem.class, new SortedList.Callback<RideItem>() {
            @Override public int compare(RideItem o1, RideItem o2) { return sortedListCallback.compare(o1, o2); }
            @Override public boolean areContentsTheSame(RideItem o1, RideItem o2) { return sortedListCallback.areContentsTheSame(o1, o2); }
            @Override public boolean areItemsTheSame(RideItem o1, RideItem o2) { return sortedListCallback.areItemsTheSame(o1, o2); }
            @Override public void onChanged(int position, int count) { }
            @Override public void onInserted(int position, int count) { }
            @Override public void onRemoved(int position, int count) { }
            @Override public void onMoved(int fromPosition, int toPosition) { }
        });

        // Adding through a SortedList means a second ride with the same id pair and the same
        // timestamp replaces the first instead of adding a row.
        for (PrescheduledRecurringSeriesRide ride : rides) {
            rideItemSortedList.add(new RideItem(ride));
        }
        List<RideItem> result = new ArrayList<>();
        Date lastDate = null;

        for (int i = 0; i < rideItemSortedList.size(); i++) {
            RideItem rideItem = rideItemSortedList.get(i);
            Long optionalTimeSlotTs = rideItem.getRide().getPrescheduledRecurringSeriesRideDetails().getFirstOpeningTimeSlotsTs();
            // A ride with no timestamp keeps showDateHeader false and does not move lastDate, so
            // the next timed ride is compared with the last timed one. Rides on day 1 at 9:00, day
            // 1 at 15:00 and day 2 give the second false and the third true.
            if (optionalTimeSlotTs != null) {
                Date firstTime = new Date(optionalTimeSlotTs * 1000L);
                rideItem.setShowDateHeader(!DateUtils2.isSameDay(lastDate, firstTime) || AccessibilityUtils.isVoiceOverEnabled());
                lastDate = firstTime;
            }
            result.add(rideItem);
        }
        return result;
    }


    /**
     * Returns null beyond the end instead of letting SortedList throw; onBindViewHolder then
     * leaves the row as it is.
     */
    private RideItem getItemAt(int position) {
        return position < sortedItems.size() ? sortedItems.get(position) : null;
    }

    /**
     * Passing UNSPECIFIED as both specs asks for the view's natural size; views that are gone or
     * invisible count as zero width.
     */
    private int measuredWidth(View view) {
        if (view.getVisibility() == View.VISIBLE) {
            view.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
            return view.getMeasuredWidth();
        }
        return 0;
    }

    /**
     * Only exactly 1 uses the singular string; 0 and anything above 1 use the plural.
     */
    private String passengerText(int passengers) {
        if (passengers == 1) {
            return context.getString(R.string.single_passenger, passengers);
        }

        return context.getString(R.string.multiple_passengers, passengers);
    }

    /**
     * "arrival" maps to the arrive-by label and "departure" to the depart-at label; null, empty or
     * any other value yields "". The caller joins the result to the time range with no separator.
     */
    private String timeslotMethodText(String timeslotMethod) {
        if (!TextUtils.isEmpty(timeslotMethod)) {
            if ("arrival".equals(timeslotMethod)) {
                return context.getString(R.string.scheduler_arrive_by);
            } else if ("departure".equals(timeslotMethod)) {
                return context.getString(R.string.scheduler_depart_at);
            }
        }

        return "";
    }

    /**
     * Null when the ride's series is not in the map, for example after resetData with a series
     * list that no longer holds it.
     */
    private PrescheduledRecurringSeries findSeries(Long seriesId) {
        return seriesById.containsKey(seriesId) ? seriesById.get(seriesId) : null;
    }

    /**
     * Inflates with attachToRoot false because the RecyclerView attaches the row itself.
     */
    @NonNull
    @Override
    public RideViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View rideItemView = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.prescheduled_ride_item,
                parent,
                false);
        return new RideViewHolder(rideItemView, viewModel);
    }

    /**
     * Uses one of two paths: a non-empty displayTime list, where entry 0 is pickup and an optional
     * entry 1 is dropoff, or legacy timeslot fields, used only while the prescheduling V3 toggle
     * is off and an opening time exists. Otherwise the row is hidden but still counted.
     */
    @Override
    public void onBindViewHolder(@NotNull RideViewHolder rideViewHolder, int position) {
        RideItem rideItem = getItemAt(position);
        if (rideItem == null) {
            return;
        }

        PrescheduledRecurringSeriesRide ride = rideItem.getRide();
        PrescheduledRecurringSeries series = findSeries(ride.getSeriesId());
        if (series == null) {
            return;
        }

        PrescheduledRecurringSeriesRideDetails rideDetails = ride.getPrescheduledRecurringSeriesRideDetails();
        Long timeslotTs = rideDetails.getOpeningTimeSlotsTs();
        List<DisplayTime> statusList = rideDetails.getDisplayTime();

        if (!ListUtils.isEmpty(statusList)) {
            DisplayTime pickup = statusList.get(0);
            DisplayTime dropoff = statusList.size() > 1 ? statusList.get(1) : null;
            Long dropoffTs = dropoff != null ? dropoff.getOpeningTimeSlotsTs() :  null;
            Long pickupTs = pickup.getOpeningTimeSlotsTs();

            // Without a pickup time the row is hidden and bindRideItem is skipped.
            if (pickupTs != null) {
                rideViewHolder.bindStatus(rideDetails);
                List<LegPreview> legsPreviews = ObjectUtils.resolveOrNull(() -> legsPreviewOf(ride));
                // Legs are shown only when at least one preview exists and the first is valid;
                // then the pickup time moves from the title into the body.
                boolean showLegs = legsPreviews != null &&
                                   !legsPreviews.isEmpty() &&
                                   legsPreviews.get(0).isValid();
                rideViewHolder.getPickupTimeBody().setVisibility(showLegs ? View.VISIBLE : View.GONE);
                rideViewHolder.getPickupTimeTitle().setVisibility(showLegs ? View.GONE : View.VISIBLE);
                setTimeText(pickup, pickupTs, showLegs ? rideViewHolder.getPickupTimeBody() : rideViewHolder.getPickupTimeTitle());
                String pickupAddressName = ObjectUtils.resolveOrElse(
                        () -> pickupDescription(rideDetails),
                        series.getPrescheduledRecurringSeriesDetails().getOrigin().getGeocodedAddress());
                String dropoffAddressName = ObjectUtils.resolveOrElse(
                        () -> dropoffDescription(rideDetails),
                        series.getPrescheduledRecurringSeriesDetails().getDestination().getGeocodedAddress());
                rideViewHolder.getPickupAddress().setText(pickupAddressName);
                rideViewHolder.getDropoffAddress().setText(dropoffAddressName);

                // Without a dropoff entry or timestamp, the dropoff time is hidden and a spacer
                // takes its place.
                boolean showArrTime = dropoff != null && dropoffTs != null;

                if (showArrTime) {
                    setTimeText(dropoff, dropoffTs, rideViewHolder.getDropoffTime());
                }

                rideViewHolder.getDropoffTime().setVisibility(showArrTime ? View.VISIBLE : View.GONE);
                rideViewHolder.getSpaceDropOff().setVisibility(showArrTime ? View.GONE : View.VISIBLE);
                rideViewHolder.getRideDate().setVisibility(rideItem.isShowDateHeader() ? View.VISIBLE : View.GONE);

                // The header date comes from the pickup time, not from the ride's opening
                // timeslot.
                String rideDate = DateUtils2.formatDate(pickupTs);
                bindRideItem(rideViewHolder, position, ride, series, rideDetails, pickupTs, rideDate, showLegs, legsPreviews);
            } else {
                rideViewHolder.itemView.setVisibility(View.GONE);
            }
        } else if (!RepositoriesContainer.getInstance().getFeatureToggleRepository().isPreschedulingV3Enabled() && timeslotTs != null) {
            rideViewHolder.getDropoffTime().setVisibility(View.GONE);
            rideViewHolder.getSpaceDropOff().setVisibility(View.VISIBLE);

            rideViewHolder.bindStatus(rideDetails);

            Long timeslotCloseTs = rideDetails.getClosingTimeSlotsTs();
            String timeslotMethod = rideDetails.getTimeslotMethod();
            String time = DateUtils2.formatTimeRange(timeslotTs, timeslotCloseTs);
            // For "arrival" this is the arrive-by label followed directly by the formatted range;
            // for an unknown method it is just the range.
            String timeText = timeslotMethodText(timeslotMethod) + time;
            rideViewHolder.getPickupTimeBody().setText(timeText);

            String pickupAddressName = ObjectUtils.resolveOrElse(
                    () -> pickupShortDescription(rideDetails),
                    series.getPrescheduledRecurringSeriesDetails().getOrigin().getGeocodedAddress());
            String dropoffAddressName = ObjectUtils.resolveOrElse(
                    () -> dropoffShortDescription(rideDetails),
                    series.getPrescheduledRecurringSeriesDetails().getDestination().getGeocodedAddress());
            rideViewHolder.getPickupAddress().setText(pickupAddressName);
            rideViewHolder.getDropoffAddress().setText(dropoffAddressName);

            rideViewHolder.getRideDate().setVisibility(rideItem.isShowDateHeader() ? View.VISIBLE : View.GONE);

            String rideDate = DateUtils2.formatDate(timeslotTs);
            // No legs data is passed, so bindRideItem hides the legs view.
            bindRideItem(rideViewHolder, position, ride, series, rideDetails, timeslotTs, rideDate, false, null);
        } else {
            rideViewHolder.itemView.setVisibility(View.GONE);
        }
    }

    public void removeSeries(Long seriesId) {
        // A null id skips removal, yet still flushes and notifies the
        // listener. In that case filteredOutItems is not searched either.
        if (seriesId != null) {
            // Matches are collected from both the visible and the hidden list before anything is
            // removed, so neither list changes while it is being scanned.
            List<RideItem> items = new ArrayList<>();

            for (int i = 0; i < sortedItems.size(); i++) {
                if (sortedItems.get(i).getRide().getSeriesId().equals(seriesId)) {
                    items.add(sortedItems.get(i));
                }
            }

            for (int i = 0; i < filteredOutItems.size(); i++) {
                if (filteredOutItems.get(i).getRide().getSeriesId().equals(seriesId)) {
                    items.add(filteredOutItems.get(i));
                }
            }

            if (!items.isEmpty()) {
                for (RideItem ride : items) {
                    // Each match is removed from both lists; removing from the list that does not
                    // hold it changes nothing.
                    sortedItems.remove(ride);
                    filteredOutItems.remove(ride);
                }
            }
        }

        flushCallbacks();
    }

    /**
     * Searches only visible rows and stops at the first matching ride id; a ride hidden by the
     * date filter is not removed, and nothing is flushed or reported when no row matches.
     */
    public void removeRide(@NonNull Long rideId) {
        RideItem removedRide = null;

        for (int i = 0; i < sortedItems.size(); i++) {
            if (Objects.equals(sortedItems.get(i).getRide().getId(), rideId)) {
                removedRide = sortedItems.get(i);
                break;
            }
        }

        if (removedRide != null) {
            sortedItems.remove(removedRide);
            flushCallbacks();
        }
    }

    /**
     * Takes effect only when the last row is next bound; no redraw is requested here.
     */
    public void setLastItemBottomPadding(int lastItemBottomPadding) {
        this.lastItemBottomPadding = lastItemBottomPadding;
    }

    /**
     * With recreate, all state is replaced through resetData. Otherwise visible rides missing from
     * the new list are removed and flushed, the given series overwrite their map entries while
     * other series stay, and the new rides are merged.
     */
    public void updateRides(@NonNull List<PrescheduledRecurringSeries> series,
                            @NonNull List<PrescheduledRecurringSeriesRide> rides,
                            boolean recreate) {
        List<RideItem> items = toRideItems(rides);
        if (recreate) {
            resetData(series, items);
        } else {
            removeMissingRides(rides);
            if (!series.isEmpty()) {
                for (PrescheduledRecurringSeries single : series) {
                    seriesById.remove(single.getId());
                    seriesById.put(single.getId(), single);
                }
            }

            // With no date selected or the date cleared, every ride goes to the sorted list. Items matched by
            // areItemsTheSame update existing entries instead of being added again.
            if (selectedDate == null || dateCleared) {
                sortedItems.addAll(items);
            } else {
                // While a day is selected, a ride is merged into the visible list only if indexOf
                // already finds it there and its timestamp falls on that day; every other ride
                // goes to filteredOutItems unless contains already finds it there.
                for (RideItem ride : items) {
                    Long timestamp = ride.getRide().getPrescheduledRecurringSeriesRideDetails().getFirstOpeningTimeSlotsTs();

                    if (sortedItems.indexOf(ride) != -1 &&
                            timestamp != null &&
                            DateUtils2.isSameDay(selectedDate, new Date(timestamp * 1000L))) {
                        sortedItems.add(ride);
                    } else {
                        if (!filteredOutItems.contains(ride)) {
                            filteredOutItems.add(ride);
                        }
                    }
                }
            }

            flushCallbacks();
        }
    }

    /**
     * Puts every hidden ride back in the visible list first, so each call filters from the full
     * set. With a date, rides timed on other days are hidden again, while rides without a
     * timestamp stay visible. A null date leaves everything visible.
     */
    public void filterByDate(Date date) {
        logger.debug("selected date " + date);
        selectedDate = date;

        if (filteredOutItems.size() > 0) {
            sortedItems.addAll(filteredOutItems);
            // Delivers the pending insert before the removals below, so the batched callback does
            // not merge them into one event.
            sortedListCallback.dispatchLastEvent();
        }

        if (date == null) {
            filteredOutItems.clear();
        } else {
            // With no rows left after the restore, there is nothing to filter and filteredOutItems
            // keeps its earlier contents.
            if (getItemCount() > 0) {
                filteredOutItems.clear();
                for (int i = 0; i < sortedItems.size(); i++) {
                    RideItem ride = sortedItems.get(i);
                    Long timeStampSeconds = ride.getRide().getPrescheduledRecurringSeriesRideDetails().getFirstOpeningTimeSlotsTs();
                    if (timeStampSeconds != null && !DateUtils2.isSameDay(date, new Date(timeStampSeconds * 1000L))) {
                        filteredOutItems.add(ride);
                    }
                }

                if (filteredOutItems.size() > 0) {
                    for (RideItem ride : filteredOutItems) {
                        sortedItems.remove(ride);
                    }
                    sortedListCallback.dispatchLastEvent();
                }
            }
        }

        // The listener is not called here; only the RecyclerView is told to rebind every row.
        notifyDataSetChanged();
    }

    /**
     * Clearing shows every ride, yet restores selectedDate, because filterByDate(null) would
     * otherwise set it to null. For example, select day D, clear (all rides shown, D kept),
     * unclear (filter reapplied for D).
     */
    public void setDateCleared(boolean dateCleared) {
        this.dateCleared = dateCleared;
        Date date = selectedDate;
        if (dateCleared) {
            filterByDate(null);
            selectedDate = date;
        } else {
            filterByDate(date);
        }
    }

    @Override
    public int getItemCount() {
        return sortedItems == null ? 0 : sortedItems.size();
    }

    /**
     * Falls back to the current time when no date has been selected; the fallback is not stored.
     */
    public Date getSelectedDate() {
        return selectedDate != null ? selectedDate : new Date();
    }

    public boolean isDateCleared() {
        return dateCleared;
    }

    /**
     * Callbacks made from row clicks and from flushCallbacks; despite its parameter name,
     * onRidesUpdated receives hidden rides as well as visible ones.
     */
    public interface RideActionListener {
        void onCancelRide(String proposalId);
        void onViewTrip(PrescheduledRecurringSeries series, PrescheduledRecurringSeriesRide ride);
        void onRidesUpdated(List<PrescheduledRecurringSeriesRide> visibleRides);
        void onEditRide(PrescheduledRecurringSeries series, PrescheduledRecurringSeriesRide ride, String fareEstimateId);
    }

    /**
     * Pairs a ride with its date-header flag, computed in toRideItems. It does not override
     * equals, so contains and remove on filteredOutItems match by object identity, while
     * SortedList lookups go through the adapter's callback.
     */
    static class RideItem {
        private final PrescheduledRecurringSeriesRide ride;
        private boolean showDateHeader;

        RideItem(PrescheduledRecurringSeriesRide ride) {
            this.ride = ride;
        }

        public PrescheduledRecurringSeriesRide getRide() {
            return ride;
        }

        void setShowDateHeader(boolean showDateHeader) {
            this.showDateHeader = showDateHeader;
        }

        boolean isShowDateHeader() {
            return showDateHeader;
        }

        @NotNull
        @Override
        public String toString() {
            return "RideItem{" +
                   "showDateHeader=" + showDateHeader +
                   ", ride=" + ride +
                   '}';
        }
    }

    /**
     * Looks up each row's child views once when the holder is created; the view model is kept to
     * pick the status icon and label.
     */
    public static class RideViewHolder extends RecyclerView.ViewHolder {
        private CustomTextView pickupTimeTitle;
        private CustomTextView pickupAddress;
        private CustomTextView dropoffAddress;
        private final CustomTextView pickupTimeBody;
        private final CustomTextView dropoffTime;
        private final View spaceDropOff;

        private CustomButton cancelButton;
        private ImageView statusImage;
        private View titleLayout;
        private CustomTextView rideDate;
        private TextView passengersCount;
        private TextView rideCost;
        private View editButton;
        private View viewTripButton;
        private final NextRidesViewModel viewModel;
        private final NextRidesLegsView legsView;
        private final View passengersAndCostRow;

        RideViewHolder(View rideItemView,
                       NextRidesViewModel viewModel) {
            super(rideItemView);
            this.pickupTimeTitle = rideItemView.findViewById(R.id.tvPickupTimeInTitle);
            this.pickupAddress = rideItemView.findViewById(R.id.tvPickupAddress);
            this.dropoffAddress = rideItemView.findViewById(R.id.tvDropoffAddress);
            this.pickupTimeBody = rideItemView.findViewById(R.id.tvPickupTimeInBody);
            this.dropoffTime = rideItemView.findViewById(R.id.tvDropoffTime);
            this.spaceDropOff = rideItemView.findViewById(R.id.spaceDropOffTime);
            this.cancelButton = rideItemView.findViewById(R.id.tvCancelRide);
            this.statusImage = rideItemView.findViewById(R.id.ivRideStatus);
            this.titleLayout = rideItemView.findViewById(R.id.llTitle);
            this.rideDate = rideItemView.findViewById(R.id.tvRideDate);
            this.passengersCount = rideItemView.findViewById(R.id.tvPassengersCount);
            this.rideCost = rideItemView.findViewById(R.id.tvRideCost);
            this.editButton = rideItemView.findViewById(R.id.tvEditScheduledRide);
            this.viewTripButton = rideItemView.findViewById(R.id.tvViewTrip);
            this.legsView = rideItemView.findViewById(R.id.nextRideLegsView);
            this.passengersAndCostRow = rideItemView.findViewById(R.id.llPassengersAndCost);

            this.viewModel = viewModel;
        }

        public CustomButton getCancelButton() {
            return cancelButton;
        }

        public CustomTextView getDropoffAddress() {
            return dropoffAddress;
        }

        public View getSpaceDropOff() {
            return spaceDropOff;
        }

        public CustomTextView getDropoffTime() {
            return dropoffTime;
        }

        public View getEditButton() {
            return editButton;
        }

        public View getPassengersAndCostRow() {
            return passengersAndCostRow;
        }

        public TextView getPassengersCount() {
            return passengersCount;
        }

        public CustomTextView getPickupAddress() {
            return pickupAddress;
        }

        public CustomTextView getPickupTimeBody() {
            return pickupTimeBody;
        }

        public CustomTextView getPickupTimeTitle() {
            return pickupTimeTitle;
        }

        public TextView getRideCost() {
            return rideCost;
        }

        public CustomTextView getRideDate() {
            return rideDate;
        }

        public ImageView getStatusImage() {
            return statusImage;
        }

        public View getViewTripButton() {
            return viewTripButton;
        }

        /**
         * Hides the legs view entirely when show is false; otherwise the legs are laid out within
         * maxWidth pixels.
         */
        public void bindLegs(boolean show, List<LegPreview> legs, int maxWidth) {
            if (show) {
                this.legsView.setVisibility(View.VISIBLE);
                legsView.setLegs(legs, maxWidth);
            } else {
                this.legsView.setVisibility(View.GONE);
            }
        }

        /**
         * The icon comes from the view model for the ride's display status; with no icon the
         * status image is hidden. When shown, the status label becomes its content description,
         * and an empty or null label marks the image as not important for accessibility.
         */
        void bindStatus(@Nullable PrescheduledRecurringSeriesRideDetails details) {
            Integer iconRes;
            if (details != null) {
                iconRes = viewModel.getStatusIconRes(details.getDisplayStatus());
            } else {
                logger.warning("PrescheduledRides: prescheduledRecurringSeriesRideDetails is null");
                statusImage.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
                iconRes = null;
            }

            if (iconRes != null) {
                statusImage.setImageResource(iconRes);
                statusImage.setVisibility(View.VISIBLE);
                String statusText = viewModel.getRideStatusLabel(details);
                if (statusText != null && !statusText.isEmpty()) {
                    statusImage.setContentDescription(statusText);
                    statusImage.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
                } else {
                    statusImage.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
                }
            } else {
                statusImage.setVisibility(View.GONE);
            }
        }
    }
}

/*
 * RecyclerView adapter that shows payment and ride history as one card per calendar day, with an
 * optional trailing load-more row. Incoming entries are compared by their toString form against
 * the entries already held, then sorted newest first and bucketed by the formatted day of their
 * event timestamp. The day groups are ordered by their newest entry. onBindViewHolder fills each
 * day card with a date header, a credit-balance line and one inflated row per entry, using a row
 * layout chosen by createCardView from the payment event type. Binding the footer row fires
 * LoadMoreListener once, and it does not fire again until setLoadingMore(false) is called.
 */
package via.rider.features.history.list.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import ridewithvia.mts.maricopamet.R;

import via.rider.ViaRiderApplication;
import via.rider.account.data_manager.AccountDataSource;
import via.rider.components.CustomTextView;
import via.rider.features.history.GetHistoryEventLogoInfoUseCase;
import via.rider.features.history.ImageResult;
import via.rider.features.history.list.domain.RideHistoryPaymentEntity;
import via.rider.features.subservices.models.SubServiceModel;
import via.rider.frontend.entity.history.PaymentEventType;
import via.rider.frontend.entity.person.PersonaType;
import via.rider.frontend.entity.ride.RideSupplier;
import via.rider.frontend.response.GetAccountResponse;
import via.rider.infra.logging.ViaLogger;
import via.rider.infra.utils.AccessibilityUtils;
import via.rider.managers.ConfigManager;
import via.rider.util.ImageLoader;
import via.rider.util.ProfileUtils;
import via.rider.util.SubscriptionMenuName;
import via.rider.util.DateUtils2;
import via.rider.util.address.AddressFormatter;

public class HistoryAdapter extends RecyclerView.Adapter<HistoryAdapter.HistoryViewHolder> {

    private static final ViaLogger logger = ViaLogger.getLogger(HistoryAdapter.class);

    /**
     * Flat list of every entry held. regroupEntries sorts it in place, and the constructor may
     * keep the caller's own list here.
     */
    private List<RideHistoryPaymentEntity> entries;
    /**
     * One inner list per distinct day, each sorted newest first and ordered newest day first.
     * regroupEntries rebuilds it into the same outer list object.
     */
    private List<List<RideHistoryPaymentEntity>> groupedEntries;

    private double balance = 0;
    /**
     * Nothing shown sets this to false. When it is false, binding hides the credit-balance views.
     */
    private boolean showCreditBalance = true;

    private final AccountDataSource accountDataManager = AccountDataSource.get();

    private final RideHistoryPaymentListener listener;
    private LoadMoreListener loadMoreListener;
    /**
     * Stays true after the footer triggers a load, until setLoadingMore(false) is called, so
     * repeated footer binds do not start duplicate loads.
     */
    private boolean loadingMore;

    private final GetHistoryEventLogoInfoUseCase logoInfoUseCase;

    /**
     * entries must not be null, because regroupEntries sorts it directly. this.entries is still
     * null at this point, so filterNewEntries returns the caller's list itself, and that list is
     * then sorted in place.
     */
    public HistoryAdapter(List<RideHistoryPaymentEntity> entries, RideHistoryPaymentListener listener, GetHistoryEventLogoInfoUseCase logoInfoUseCase) {
        this.entries = filterNewEntries(entries);
        regroupEntries();
        this.listener = listener;
        this.logoInfoUseCase = logoInfoUseCase;
    }

    /**
     * Orders entries so that newer timestamps come first: with o1=1000 and o2=2500 the result is
     * 1500, which places o1 after o2. Differences between -1 and 1 truncate to 0, and those
     * entries compare equal.
     */
    private static int compareByEventTs(RideHistoryPaymentEntity o1, RideHistoryPaymentEntity o2) {
        return Double.valueOf(o2.getEventTs() - o1.getEventTs()).intValue();
    }

    /**
     * A null or empty group compares equal to anything. Groups built by regroupEntries are never
     * empty, because each day comes from at least one entry.
     */
    private static int compareGroupsByEventTs(List<RideHistoryPaymentEntity> o1, List<RideHistoryPaymentEntity> o2) {
        if (o1 == null || o1.isEmpty() || o2 == null || o2.isEmpty()) return 0;
        return Double.valueOf(o2.get(0).getEventTs() - o1.get(0).getEventTs()).intValue();
    }

    /**
     * The clicked view is ignored; only the entry is forwarded, and only when a listener was
     * supplied.
     */
    private void onEntryClicked(RideHistoryPaymentEntity entry, View view) {
        if (listener != null) {
            listener.onPaymentSelected(entry);
        }
    }

    /**
     * Every row builder calls this, so the time, post-ride date and business badge are bound here
     * as well as the padding. A RIDE whose persona is not PERSONAL, including a null persona, gets
     * the larger first/last padding; every other entry gets the middle padding. A RIDE entry must
     * have non-null ride details.
     */
    private void applyVerticalPadding(View view, RideHistoryPaymentEntity rideHistoryPaymentEntity) {
        bindPostRideDate(view, rideHistoryPaymentEntity);
        bindBusinessRideBadge(view, rideHistoryPaymentEntity);

        RelativeLayout layout = view.findViewById(R.id.history_top_view);
        int padding;
        if (PaymentEventType.RIDE.equals(rideHistoryPaymentEntity.getPaymentEventType()) && !PersonaType.PERSONAL.equals(rideHistoryPaymentEntity.getRideHistoryDetails().getPersonaType())) {
            padding = view.getContext().getResources().getDimensionPixelSize(R.dimen.history_margin_top_bottom_first_last);
        } else {
            padding = view.getContext().getResources().getDimensionPixelSize(R.dimen.history_margin_top_bottom_middle);
        }
        layout.setPadding(
                layout.getPaddingLeft(),
                padding,
                layout.getPaddingRight(),
                padding);
    }

    /**
     * Uses the pickup timestamp when it is present and positive, and otherwise the event
     * timestamp. When neither gives a non-zero time, the view keeps its inflated text and no
     * content description is set. The description wraps the formatted time, so it has to be built
     * after setText.
     */
    private void bindEventTime(CustomTextView eventTimeView, RideHistoryPaymentEntity entry) {
        Calendar cal = Calendar.getInstance();

        double time = 0;

        Double pickupTs = null;
        if (entry.getRideHistoryDetails() != null) {
            pickupTs = entry.getRideHistoryDetails().getPickupTs();
        }
        if (pickupTs != null && pickupTs > 0.0) {
            time = pickupTs;
        } else if (entry.getEventTs() != null) {
            time = entry.getEventTs();
        }

        if (time != 0) {
            cal.setTimeInMillis((long) time);
            eventTimeView.setText(DateUtils2.formatTime(time));
            eventTimeView.setContentDescription(getString(R.string.talkback_at, eventTimeView.getText()));
        }
    }

    private void bindPostRideDate(View view, RideHistoryPaymentEntity entry) {
        CustomTextView eventTimeView = view.findViewById(R.id.history_event_time);
        bindEventTime(eventTimeView, entry);

        CustomTextView tvDateForPostEvent = view.findViewById(R.id.tvDateForPostEvent);
        // The separate date line appears only for post-ride entries with a positive pickup time;
        // every other case hides it.
        if (Boolean.TRUE.equals(entry.isPostRide()) && (entry.getRideHistoryDetails() != null) && (entry.getRideHistoryDetails().getPickupTs() > 0)) {
            tvDateForPostEvent.setText(DateUtils2.formatDate(entry.getRideHistoryDetails().getPickupTs()));
            tvDateForPostEvent.setVisibility(View.VISIBLE);
        } else {
            tvDateForPostEvent.setVisibility(View.GONE);
        }
    }

    private void bindBusinessRideBadge(View parentView, RideHistoryPaymentEntity entry) {
        View view = parentView.findViewById(R.id.llHistoryBusinessRide);
        view.setVisibility(ProfileUtils.isBusinessRide(entry) ? View.VISIBLE : View.GONE);
    }

    /**
     * A null sub-service hides the label, so a row never shows a stale title.
     */
    private void bindSubService(View view, SubServiceModel subService) {
        CustomTextView subServiceTv = view.findViewById(R.id.history_event_subservice);
        if (subService != null) {
            subServiceTv.setText(subService.getTitle());
            subServiceTv.setVisibility(View.VISIBLE);
        } else {
            subServiceTv.setVisibility(View.GONE);
        }
    }

    /**
     * Two entries count as the same when their toString outputs match. Deduplication therefore
     * depends entirely on what the entity's toString includes.
     */
    private boolean isSameEntry(RideHistoryPaymentEntity o1, RideHistoryPaymentEntity o2) {
        return o1.toString().equals(o2.toString());
    }

    /**
     * The sign is read from the already formatted amount string. "+5.00" gets the primary colour
     * and a received description, while "5.00" or "-5.00" gets the dark colour and a paid
     * description. getAmountStr must be non-null. amountView must already hold its text, because
     * the content description is built from it.
     */
    private void bindAmountColor(RideHistoryPaymentEntity entry, @NonNull CustomTextView amountView) {
        if (entry.getAmountStr().trim().startsWith("+")) {
            amountView.setTextColor(ContextCompat.getColor(amountView.getContext(), R.color.colorPrimary));
            amountView.setContentDescription(getString(R.string.talkback_received, amountView.getText()));
        } else {
            amountView.setTextColor(ContextCompat.getColor(amountView.getContext(), R.color.history_text_dark));
            amountView.setContentDescription(getString(R.string.talkback_paid, amountView.getText()));
        }
    }

    /**
     * A HashSet collapses duplicate days and returns them in no particular order. regroupEntries
     * restores the order afterwards by sorting the groups.
     */
    private List<String> getDistinctDates(List<RideHistoryPaymentEntity> fullList) {
        Set<String> dateList = new HashSet<>();
        for (RideHistoryPaymentEntity historyItem : fullList) {
            dateList.add(DateUtils2.formatDay(historyItem.getEventTs()));
        }
        return new ArrayList<>(dateList);
    }

    /**
     * Keeps the input order, so groups taken from the sorted entries list stay newest first. The
     * match is case-insensitive on the formatted day string.
     */
    private List<RideHistoryPaymentEntity> filterByDate(String date, List<RideHistoryPaymentEntity> entries) {
        List<RideHistoryPaymentEntity> filteredList = new ArrayList<>();
        for (RideHistoryPaymentEntity historyItem : entries) {
            if (DateUtils2.formatDay(historyItem.getEventTs()).equalsIgnoreCase(date)) {
                filteredList.add(historyItem);
            }
        }
        return filteredList;
    }

    /**
     * The flat list is sorted before grouping so that each group's first element is its newest
     * entry, which compareGroupsByEventTs relies on. Example: event times 300 (Mon), 200 (Sun) and
     * 250 (Mon) sort to 300, 250, 200 and group into Mon[300,250] and Sun[200], with Mon first.
     * Each day costs one full pass over the entries.
     */
    private void regroupEntries() {
        Collections.sort(entries, HistoryAdapter::compareByEventTs);

        if (groupedEntries == null) groupedEntries = new ArrayList<>();
        groupedEntries.clear();
        List<String> dateList = getDistinctDates(entries);
        for (String date : dateList) {
            groupedEntries.add(filterByDate(date, entries));
        }

        Collections.sort(groupedEntries, HistoryAdapter::compareGroupsByEventTs);
    }

    /**
     * The amount is divided by 100, made absolute and shown with at most two decimals and no
     * trailing zeros. For example, 1250 gives "12.5", -300 gives "3" and 1999 gives "19.99".
     * DecimalFormat applies the default locale's symbols.
     */
    private String formatAmount(double amount) {
        amount = amount / 100;
        double amountVal = Math.abs(amount);
        DecimalFormat decimalFormat = new DecimalFormat("0.##");
        return decimalFormat.format(amountVal);
    }

    /**
     * Strings are resolved from the resources held by the application singleton rather than from a
     * view's context.
     */
    private String getString(int resId, Object... formatArgs) {
        return ViaRiderApplication.getInstance().getLokaliseResources().getString(resId, formatArgs);
    }

    /**
     * titleView is not used. The name comes from the account value currently held by the account
     * data source.
     */
    @NonNull
    private String getAccountName(CustomTextView titleView) {
        GetAccountResponse account = accountDataManager.getData().getValue();
        return SubscriptionMenuName.getMenuName(account);
    }

    /**
     * When nothing is held yet, the incoming list itself is returned, not a copy. Otherwise each
     * incoming item is kept only if no held entry has the same toString. Duplicates inside the
     * incoming batch are not checked against each other.
     */
    private List<RideHistoryPaymentEntity> filterNewEntries(List<RideHistoryPaymentEntity> entries) {
        List<RideHistoryPaymentEntity> newList = new ArrayList<>();
        if (this.entries != null && !this.entries.isEmpty()) {
            for (RideHistoryPaymentEntity item : entries) {
                if (!containsEntry(this.entries, item)) {
                    newList.add(item);
                }
            }
        } else {
            return entries;
        }
        return newList;
    }

    /**
     * Passing the body container as parent gives the row the right layout params. attachToRoot is
     * false because onBindViewHolder adds the row itself.
     */
    private View inflateCard(HistoryViewHolder holder, @LayoutRes int layoutId) {
        return LayoutInflater.from(HistoryViewHolder.getCardView(holder).getContext()).inflate(layoutId, HistoryViewHolder.getBodyContainer(holder), false);
    }

    private boolean containsEntry(List<RideHistoryPaymentEntity> fullList, RideHistoryPaymentEntity item) {
        if (fullList == null || fullList.isEmpty()) return false;
        for (RideHistoryPaymentEntity historyItem : fullList) {
            if (isSameEntry(historyItem, item)) return true;
        }
        return false;
    }

    /**
     * Every link in the chain is null-checked, so a missing entry, missing details or missing
     * supplier counts as not RideSupplier.VIA_EXPRESS.
     */
    private boolean isViaExpress(RideHistoryPaymentEntity entry) {
        return entry != null && entry.getRideHistoryDetails() != null
                && entry.getRideHistoryDetails().getRideSupplier() != null
                && entry.getRideHistoryDetails().getRideSupplier().equals(RideSupplier.VIA_EXPRESS);
    }

    @Override
    public void onBindViewHolder(HistoryViewHolder historyViewHolder, int position) {
        // A fresh params object is built on every bind, so margins from an earlier position never
        // carry over.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        // The first and last day cards get the larger outer margin at their outer edge. The last
        // real card is at the group count minus 1, because the load-more footer is not a group.
        if (position == 0) {
            params.setMargins((int) ViaRiderApplication.getInstance().getResources().getDimension(R.dimen.history_margin_left_rigth),
                    (int) ViaRiderApplication.getInstance().getResources().getDimension(R.dimen.history_margin_top_bottom_first_last),
                    (int) ViaRiderApplication.getInstance().getResources().getDimension(R.dimen.history_margin_left_rigth),
                    (int) ViaRiderApplication.getInstance().getResources().getDimension(R.dimen.history_margin_top_bottom_middle));
        } else if (position == (groupedEntries.size() - 1)) {
            params.setMargins((int) ViaRiderApplication.getInstance().getResources().getDimension(R.dimen.history_margin_left_rigth),
                    (int) ViaRiderApplication.getInstance().getResources().getDimension(R.dimen.history_margin_top_bottom_middle),
                    (int) ViaRiderApplication.getInstance().getResources().getDimension(R.dimen.history_margin_left_rigth),
                    (int) ViaRiderApplication.getInstance().getResources().getDimension(R.dimen.history_margin_top_bottom_first_last));
        } else {
            params.setMargins((int) ViaRiderApplication.getInstance().getResources().getDimension(R.dimen.history_margin_left_rigth),
                    (int) ViaRiderApplication.getInstance().getResources().getDimension(R.dimen.history_margin_top_bottom_middle),
                    (int) ViaRiderApplication.getInstance().getResources().getDimension(R.dimen.history_margin_left_rigth),
                    (int) ViaRiderApplication.getInstance().getResources().getDimension(R.dimen.history_margin_top_bottom_middle));
        }

        HistoryViewHolder.getCardView(historyViewHolder).setLayoutParams(params);
        // When a listener is set, the last position is the footer, not a day group. The early
        // return matters because groupedEntries.get(position) would be out of range there. The
        // footer stays hidden while it triggers the load, and real cards are made visible
        // explicitly.
        if (this.loadMoreListener != null) {
            if (position == getItemCount() - 1) {
                if (!this.loadingMore) {
                    logger.info("Load more");
                    historyViewHolder.itemView.setVisibility(View.GONE);
                    this.loadingMore = true;
                    this.loadMoreListener.onLoadMore();
                }
                return;
            } else {
                historyViewHolder.itemView.setVisibility(View.VISIBLE);
            }
        }


        // Counts the rows actually added, so only the first visible row has its divider hidden.
        int index = 0;
        List<RideHistoryPaymentEntity> entries = groupedEntries.get(position);
        if (entries != null && !entries.isEmpty()) {
            // Sorts the stored group in place, newest first, so the header fields come from the
            // day's newest entry.
            Collections.sort(entries, (item1, item2) -> compareByEventTsDesc(item1, item2));
            final RideHistoryPaymentEntity historyItem = entries.get(0);
            // The credit balance shown for the day is the one carried by its newest entry.
            String creditBalance = historyItem.getCreditBalance();
            historyViewHolder.creditAmountText.setText(creditBalance);
            // The header prefers the pickup day, while grouping used the event day. A group can
            // therefore be labelled with a day other than the one it was grouped under.
            if (historyItem.getRideHistoryDetails() != null && historyItem.getRideHistoryDetails().getPickupTs() > 0) {
                historyViewHolder.dateText.setText(DateUtils2.formatDay(historyItem.getRideHistoryDetails().getPickupTs()));
            } else {
                historyViewHolder.dateText.setText(DateUtils2.formatDay(historyItem.getEventTs()));
            }
            // Clears the rows from any earlier bind of this holder so that they are not
            // duplicated.
            HistoryViewHolder.getBodyContainer(historyViewHolder).removeAllViews();
            for (final RideHistoryPaymentEntity item : entries) {
                if (item != null) {
                    // createCardView returns null for event types it does not handle. Those
                    // entries are skipped and do not advance index.
                    View neededView = createCardView(item, historyViewHolder);
                    if (neededView != null) {
                        if (index == 0 && neededView.findViewById(R.id.divider) != null) {
                            neededView.findViewById(R.id.divider).setVisibility(View.GONE);
                        }
                        index++;
                        HistoryViewHolder.getBodyContainer(historyViewHolder).addView(neededView);

                        // Only these five types open details on tap and are announced as buttons.
                        // Other rows get no click listener.
                        switch (item.getPaymentEventType()) {
                            case RIDE_NO_SHOW:
                            case RIDE:
                            case REFUND:
                            case RIDE_CANCEL:
                            case RIDE_PASSENGER_COUNT_CHANGE:
                                neededView.setOnClickListener(view -> HistoryAdapter.this.onEntryClicked(item, view));
                                AccessibilityUtils.changeTalkBackViewClassNameToButton(neededView);
                                break;
                        }
                    }
                }
            }
        }
        // The credit views are only ever hidden here. They are hidden when no billing type is
        // configured or when showCreditBalance is false.
        if (!ConfigManager.AccountBillingConfig.isBillingTypeSet() || !showCreditBalance) {
            historyViewHolder.creditAmountText.setVisibility(View.GONE);
            historyViewHolder.creditText.setVisibility(View.GONE);
        }
    }

    /**
     * Same ordering as compareByEventTs: newer first, with differences under one unit compared as
     * equal.
     */
    private static int compareByEventTsDesc(RideHistoryPaymentEntity o1, RideHistoryPaymentEntity o2) {
        return Double.valueOf(o2.getEventTs() - o1.getEventTs()).intValue();
    }

    /**
     * viewType is ignored, so the footer uses the same day-card layout, which onBindViewHolder
     * then hides.
     */
    @NonNull
    @Override
    public HistoryViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        return new HistoryViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.history_card, viewGroup, false));
    }

    /**
     * The load-more listener must call this with false once its load finishes; otherwise the
     * footer never triggers another load.
     */
    public void setLoadingMore(boolean loadingMore) {
        this.loadingMore = loadingMore;
    }

    /**
     * Setting a listener adds one footer position to getItemCount. No notify call is made here.
     */
    public void setLoadMoreListener(LoadMoreListener loadMoreListener) {
        this.loadMoreListener = loadMoreListener;
    }

    /**
     * New entries are compared against the held ones, merged, regrouped, and the whole list is
     * refreshed. If nothing was held before, the incoming items are copied into a new list by
     * addAll.
     */
    public void addEntries(List<RideHistoryPaymentEntity> entries) {
        if (this.entries == null) this.entries = new ArrayList<>();
        this.entries.addAll(filterNewEntries(entries));
        regroupEntries();
        notifyDataSetChanged();
    }

    /**
     * The count is the number of day groups, plus one footer when a load-more listener is set. For
     * example, 3 days with a listener give 4.
     */
    @Override
    public int getItemCount() {
        return this.groupedEntries != null ? this.groupedEntries.size() + (this.loadMoreListener != null ? 1 : 0) : 0;
    }

    /**
     * Hook that subclasses can override to change the amount text shown by most row builders. A
     * waived ride row still resets its text to the raw amount string.
     */
    protected String getAmountText(RideHistoryPaymentEntity entry) {
        return entry.getAmountStr();
    }

    /**
     * The title string is formatted with the account's menu name. The info line uses the event
     * description when there is one. Otherwise it uses the no-card text with the formatted amount,
     * or the with-card text with the amount and card digits; for example, 1250 and digits 1234
     * become the arguments "12.5" and "1234".
     */
    protected View createAmountInfoView(RideHistoryPaymentEntity entry, HistoryViewHolder historyViewHolder, HistoryCardInfoDetailView historyCardInfoDetailView) {
        View view = inflateCard(historyViewHolder, R.layout.history_card_detail_with_amount_and_info_view);
        ImageView imageView = view.findViewById(R.id.ivIcon);
        imageView.setImageResource(historyCardInfoDetailView.getIconId());
        CustomTextView tvTitle = view.findViewById(R.id.tvTitle);
        tvTitle.setText(getString(historyCardInfoDetailView.getTitleId(), getAccountName(tvTitle)));

        CustomTextView amountTv = view.findViewById(R.id.tvHistoryEventPaymentAmount);
        amountTv.setVisibility(View.VISIBLE);
        amountTv.setText(getAmountText(entry));
        bindAmountColor(entry, amountTv);

        TextView infoTv = view.findViewById(R.id.history_amount_info);
        if (entry.getEventDescription() != null) {
            infoTv.setText(entry.getEventDescription());
        } else if (TextUtils.isEmpty(entry.getCardFourDigits())) {
            infoTv.setText(getString(HistoryCardInfoDetailView.getTextWithoutCreditInfoId(historyCardInfoDetailView), formatAmount(entry.getAmount())));
        } else {
            infoTv.setText(getString(HistoryCardInfoDetailView.getTextWithCreditInfoId(historyCardInfoDetailView), formatAmount(entry.getAmount()), entry.getCardFourDigits()));
        }
        applyVerticalPadding(view, entry);
        bindSubService(view, entry.getSubService());
        return view;
    }

    /**
     * BONUS, COMPENSATION and REVOKE rows hide the arrow. These are also types that
     * onBindViewHolder leaves without a click listener.
     */
    protected View createDefaultView(RideHistoryPaymentEntity entry, HistoryViewHolder historyViewHolder, HistoryDefaultDetailView historyDefaultDetailView) {
        View view = inflateCard(historyViewHolder, R.layout.history_card_detail_with_amount_view);
        ImageView imageView = view.findViewById(R.id.ivIcon);
        imageView.setImageResource(historyDefaultDetailView.getIconId());
        CustomTextView tvTitle = view.findViewById(R.id.tvTitle);
        tvTitle.setText(historyDefaultDetailView.getTitleId());
        ImageView arrowIv = view.findViewById(R.id.ivArrow);
        if (historyDefaultDetailView == HistoryDefaultDetailView.BONUS || historyDefaultDetailView == HistoryDefaultDetailView.COMPENSATION || historyDefaultDetailView == HistoryDefaultDetailView.REVOKE) {
            arrowIv.setVisibility(View.GONE);
        } else {
            arrowIv.setVisibility(View.VISIBLE);
        }
        CustomTextView amountTv = view.findViewById(R.id.tvHistoryEventPaymentAmount);
        amountTv.setText(getAmountText(entry));
        bindAmountColor(entry, amountTv);

        applyVerticalPadding(view, entry);
        bindSubService(view, entry.getSubService());

        return view;
    }

    /**
     * Uses the same layout and info-text rules as createAmountInfoView, but the amount view is
     * hidden.
     */
    protected View createInfoView(RideHistoryPaymentEntity entry, HistoryViewHolder historyViewHolder, HistoryCardInfoDetailView historyCardInfoDetailView) {
        View view = inflateCard(historyViewHolder, R.layout.history_card_detail_with_amount_and_info_view);

        ImageView imageView = view.findViewById(R.id.ivIcon);
        imageView.setImageResource(historyCardInfoDetailView.getIconId());
        CustomTextView tvTitle = view.findViewById(R.id.tvTitle);
        tvTitle.setText(getString(historyCardInfoDetailView.getTitleId(), getAccountName(tvTitle)));

        CustomTextView amountTv = view.findViewById(R.id.tvHistoryEventPaymentAmount);
        amountTv.setVisibility(View.GONE);

        TextView infoTv = view.findViewById(R.id.history_amount_info);
        if (entry.getEventDescription() != null) {
            infoTv.setText(entry.getEventDescription());
        } else if (TextUtils.isEmpty(entry.getCardFourDigits())) {
            infoTv.setText(getString(HistoryCardInfoDetailView.getTextWithoutCreditInfoId(historyCardInfoDetailView), formatAmount(entry.getAmount())));
        } else {
            infoTv.setText(getString(HistoryCardInfoDetailView.getTextWithCreditInfoId(historyCardInfoDetailView), formatAmount(entry.getAmount()), entry.getCardFourDigits()));
        }

        applyVerticalPadding(view, entry);
        bindSubService(view, entry.getSubService());
        return view;
    }

    /**
     * The referrer name takes precedence over the referee name. If both are empty, the label keeps
     * its inflated text. getReferralDetails must be non-null.
     */
    protected View createReferralView(RideHistoryPaymentEntity entry, HistoryViewHolder historyViewHolder) {
        View view = inflateCard(historyViewHolder, R.layout.history_card_refferal_view);
        CustomTextView amountTv = view.findViewById(R.id.tvHistoryEventPaymentAmount);
        TextView referalUserTv = view.findViewById(R.id.history_referral_user);
        amountTv.setText(getAmountText(entry));
        bindAmountColor(entry, amountTv);
        if (!TextUtils.isEmpty(entry.getReferralDetails().getReferrerName())) {
            referalUserTv.setText(getString(R.string.history_referral_user_referrer, entry.getReferralDetails().getReferrerName()));
        } else if (!TextUtils.isEmpty(entry.getReferralDetails().getRefereeName())) {
            referalUserTv.setText(getString(R.string.history_referral_user_referee, entry.getReferralDetails().getRefereeName()));
        }
        applyVerticalPadding(view, entry);
        return view;
    }

    /**
     * Addresses and the sub-service are bound only when both address lists are non-empty, and only
     * the first element of each is shown. The logo is loaded from the use case's URL, with its
     * resource id as the placeholder.
     */
    protected View createRideView(RideHistoryPaymentEntity entry, HistoryViewHolder historyViewHolder) {
        View view = inflateCard(historyViewHolder, R.layout.history_card_ride_view);
        if (entry.getRideHistoryDetails() != null && (entry.getRideHistoryDetails().getDestinationAddress() != null && entry.getRideHistoryDetails().getOriginAddress() != null && !entry.getRideHistoryDetails().getOriginAddress().isEmpty() && !entry.getRideHistoryDetails().getDestinationAddress().isEmpty())) {
            CustomTextView originAddressTv = view.findViewById(R.id.history_ride_origin);
            CustomTextView destinationAddressTv = view.findViewById(R.id.history_ride_destination);
            String originAddress = AddressFormatter.removeCountrySuffix(entry.getRideHistoryDetails().getOriginAddress().get(0));
            originAddressTv.setText(originAddress);
            originAddressTv.setContentDescription(getString(R.string.talkback_from_origin, originAddress));
            String destinationAddress = AddressFormatter.removeCountrySuffix(entry.getRideHistoryDetails().getDestinationAddress().get(0));
            destinationAddressTv.setText(destinationAddress);
            destinationAddressTv.setContentDescription(getString(R.string.talkback_to_destination, destinationAddress));
            bindSubService(view, entry.getSubService());
        }

        ImageView rideIcon = view.findViewById(R.id.ivRideIcon);
        ImageResult imageResult = logoInfoUseCase.getHistoryEventLogoInfo(entry);
        ImageLoader.loadImageOrPlaceholder(imageResult.getUrl(), imageResult.getResourceId(), rideIcon);
        CustomTextView amountTv = view.findViewById(R.id.tvHistoryEventPaymentAmount);

        amountTv.setText(getAmountText(entry));
        amountTv.setTextColor(ContextCompat.getColor(view.getContext(), R.color.history_text_dark));
        LinearLayout failedInfo = view.findViewById(R.id.history_ride_failed_container);
        // A waived ride keeps the dark colour and resets the text to the raw amount string. A
        // failed ride shows the failure container and a red amount. Any other ride is coloured by
        // the sign of its amount. In the waived branch the failure container is left as inflated.
        if (entry.isWaived()) {
            amountTv.setText(entry.getAmountStr());
        } else if (entry.isFailed()) {
            failedInfo.setVisibility(View.VISIBLE);
            amountTv.setTextColor(ContextCompat.getColor(view.getContext(), R.color.colorHistoryCardRed));
        } else {
            failedInfo.setVisibility(View.GONE);
            bindAmountColor(entry, amountTv);
        }
        applyVerticalPadding(view, entry);
        view.findViewById(R.id.tvViaExpressLabel).setVisibility(isViaExpress(entry)? View.VISIBLE : View.GONE);
        return view;
    }

    /**
     * Selects the row builder and its enum preset from the event type and the post-ride, waived
     * and failed flags. For a RIDE, post-ride plus waived gives refunded, post-ride and not failed
     * gives charged, and anything else, including a failed post-ride, gets the full ride view.
     * Both ticket-added types share the TICKETS_ADDED_SCANNED preset. Unlisted types return null.
     */
    protected View createCardView(RideHistoryPaymentEntity entry, HistoryViewHolder historyViewHolder) {
        switch (entry.getPaymentEventType()) {
            case REFUND:
                return createInfoView(entry, historyViewHolder, HistoryCardInfoDetailView.REFUND);
            case RIDE:
                if (entry.isPostRide() && entry.isWaived()) {
                    return createDefaultView(entry, historyViewHolder, HistoryDefaultDetailView.RIDE_REFUNDED);
                } else if (entry.isPostRide() && !entry.isFailed()) {
                    return createDefaultView(entry, historyViewHolder, HistoryDefaultDetailView.RIDE_CHARGED);
                } else {
                    return createRideView(entry, historyViewHolder);
                }
            case RIDE_CANCEL:
                if (entry.isPostRide()) {
                    if (entry.isWaived()) {
                        return createDefaultView(entry, historyViewHolder, HistoryDefaultDetailView.CANCELLATION_REFUNDED);
                    } else {
                        return createDefaultView(entry, historyViewHolder, HistoryDefaultDetailView.CANCELLATION_CHARGED);
                    }
                } else {
                    return createDefaultView(entry, historyViewHolder, HistoryDefaultDetailView.RIDE_CANCEL);
                }
            case RIDE_NO_SHOW:
                if (entry.isPostRide() && entry.isWaived()) {
                    return createDefaultView(entry, historyViewHolder, HistoryDefaultDetailView.NO_SHOW_REFUNDED);
                } else if (entry.isPostRide()) {
                    return createDefaultView(entry, historyViewHolder, HistoryDefaultDetailView.NO_SHOW_CHARGED);
                } else {
                    return createDefaultView(entry, historyViewHolder, HistoryDefaultDetailView.RIDE_NO_SHOW);
                }
            case RIDE_PASSENGER_COUNT_CHANGE:
                return createDefaultView(entry, historyViewHolder, HistoryDefaultDetailView.RIDE_PASSENGER_COUNT_CHANGE);
            case BONUS:
                return createDefaultView(entry, historyViewHolder, HistoryDefaultDetailView.BONUS);
            case COMPENSATION:
                return createDefaultView(entry, historyViewHolder, HistoryDefaultDetailView.COMPENSATION);
            case CREDIT_PURCHASE:
                return createAmountInfoView(entry, historyViewHolder, HistoryCardInfoDetailView.CREDIT_PURCHASE);
            case MANUAL_PAYMENT:
                return createInfoView(entry, historyViewHolder, HistoryCardInfoDetailView.MANUAL_PAYMENT);
            case REFERRAL:
                return createReferralView(entry, historyViewHolder);
            case REVOKE:
                return createDefaultView(entry, historyViewHolder, HistoryDefaultDetailView.REVOKE);
            case REFUND_CREDIT:
                return createAmountInfoView(entry, historyViewHolder, HistoryCardInfoDetailView.REFUND_CREDIT);
            case SUBSCRIPTION_PURCHASE:
                return createAmountInfoView(entry, historyViewHolder, HistoryCardInfoDetailView.VIAPASS_PURCHASE);
            case SUBSCRIPTION_REFUND:
                return createAmountInfoView(entry, historyViewHolder, HistoryCardInfoDetailView.REFUND_VIAPASS);
            case TICKETS_PURCHASED:
                return createInfoView(entry, historyViewHolder, HistoryCardInfoDetailView.TICKETS_PURCHASED);
            case TICKETS_ADDED_SCANNED:
            case TICKETS_ADDED_MANUALLY:
                return createInfoView(entry, historyViewHolder, HistoryCardInfoDetailView.TICKETS_ADDED_SCANNED);
            default:
                return null;
        }
    }

    /**
     * Pairs of an icon drawable and a title string used by createDefaultView. Each constant is
     * chosen by a case in createCardView.
     */
    protected enum HistoryDefaultDetailView {
        BONUS(R.drawable.ic_history_bonus, R.string.history_bonus),
        COMPENSATION(R.drawable.ic_history_compensation, R.string.history_compensation),
        REVOKE(R.drawable.ic_history_revoke, R.string.history_revoke),
        RIDE_REFUNDED(R.drawable.ic_history_waived_ride, R.string.history_ride_refunded),
        RIDE_CHARGED(R.drawable.ic_history_recharge, R.string.history_charged),
        RIDE_CANCEL(R.drawable.ic_history_ride_cancelled, R.string.history_ride_cancelled),
        CANCELLATION_REFUNDED(R.drawable.ic_history_recharge, R.string.history_cancellation_refunded),
        CANCELLATION_CHARGED(R.drawable.ic_history_recharge, R.string.history_cancellation_charged),
        RIDE_NO_SHOW(R.drawable.ic_history_no_show, R.string.history_ride_no_show),
        NO_SHOW_REFUNDED(R.drawable.ic_history_no_show, R.string.history_ride_no_show_refunded),
        NO_SHOW_CHARGED(R.drawable.ic_history_no_show, R.string.history_no_show_charged),
        RIDE_PASSENGER_COUNT_CHANGE(R.drawable.ic_history_plus_passengers, R.string.history_passengers_count_change);

        private int iconId;
        private int titleId;

        HistoryDefaultDetailView(int iconId, int titleId) {
            this.iconId = iconId;
            this.titleId = titleId;
        }

        public int getIconId() {
            return iconId;
        }

        public int getTitleId() {
            return titleId;
        }
    }

    /**
     * Icon, title and two info-text ids. The without-card text is formatted with the amount alone,
     * and the with-card text with the amount and card digits. Both ticket-added constants use the
     * no-charging string in both slots.
     */
    protected enum HistoryCardInfoDetailView {
        MANUAL_PAYMENT(R.drawable.ic_history_manual_payment, R.string.history_manual_payment, R.string.history_charged_info_text, R.string.history_charged_info_text_with_card),
        REFUND(R.drawable.ic_history_refund_credit, R.string.history_manual_payment_refunded, R.string.history_refund_info_text, R.string.history_refund_info_text_with_card),
        CREDIT_PURCHASE(R.drawable.ic_history_credit_purchase, R.string.history_credit_purchase, R.string.history_charged_info_text, R.string.history_charged_info_text_with_card),
        REFUND_CREDIT(R.drawable.ic_history_refund_credit, R.string.history_refund_credit, R.string.history_refund_info_text, R.string.history_refund_info_text_with_card),
        VIAPASS_PURCHASE(R.drawable.ic_history_via_pass, R.string.history_viapass_purchase, R.string.history_charged_info_text, R.string.history_charged_info_text_with_card),
        REFUND_VIAPASS(R.drawable.ic_history_refund_credit, R.string.history_refund_viapass, R.string.history_refund_info_text, R.string.history_refund_info_text_with_card),
        TICKETS_PURCHASED(R.drawable.ic_history_ticket, R.string.history_tickets_purchased, R.string.history_charged_info_text, R.string.history_charged_info_text_with_card),
        TICKETS_ADDED_SCANNED(R.drawable.ic_history_ticket, R.string.history_tickets_added, R.string.history_no_charging, R.string.history_no_charging),
        TICKETS_ADDED_MANUALLY(R.drawable.ic_history_ticket, R.string.history_tickets_added,  R.string.history_no_charging, R.string.history_no_charging);

        private int iconId;
        private int titleId;
        private int textWithoutCreditInfoId;
        private int textWithCreditInfoId;

        HistoryCardInfoDetailView(int iconId, int titleId, int textWithoutCreditInfoId, int textWithCreditInfoId) {
            this.iconId = iconId;
            this.titleId = titleId;
            this.textWithoutCreditInfoId = textWithoutCreditInfoId;
            this.textWithCreditInfoId = textWithCreditInfoId;
        }

        /**
         * Static accessors let the outer adapter read the private text ids.
         */
        static int getTextWithCreditInfoId(HistoryCardInfoDetailView historyCardInfoDetailView) {
            return historyCardInfoDetailView.textWithCreditInfoId();
        }

        static int getTextWithoutCreditInfoId(HistoryCardInfoDetailView historyCardInfoDetailView) {
            return historyCardInfoDetailView.textWithoutCreditInfoId();
        }

        private int textWithCreditInfoId() {
            return textWithCreditInfoId;
        }

        private int textWithoutCreditInfoId() {
            return textWithoutCreditInfoId;
        }

        public int getIconId() {
            return iconId;
        }

        public int getTitleId() {
            return titleId;
        }

    }

    /**
     * Holds the header, credit and body views of one day card. The body rows are rebuilt on every
     * bind.
     */
    public static class HistoryViewHolder extends RecyclerView.ViewHolder {

        public CustomTextView dateText;

        public CustomTextView creditAmountText;

        public CustomTextView creditText;

        private CardView cardView;

        private LinearLayout bodyContainer;

        public HistoryViewHolder(View itemView) {
            super(itemView);
            // RecyclerView will not reuse this holder for another position once its view is
            // detached.
            setIsRecyclable(false);

            this.dateText = itemView.findViewById(R.id.history_event_date);

            this.cardView = itemView.findViewById(R.id.card_view);

            this.creditAmountText = itemView.findViewById(R.id.history_event_remaining_credit_value);
            this.creditText = itemView.findViewById(R.id.history_event_remaining_credit);
            this.bodyContainer = itemView.findViewById(R.id.history_element_body_container);
        }

        /**
         * Static accessors let the adapter reach the private card and body container.
         */
        static CardView getCardView(HistoryViewHolder holder) {
            return holder.cardView;
        }

        static LinearLayout getBodyContainer(HistoryViewHolder holder) {
            return holder.bodyContainer;
        }
    }

    /**
     * Called from onBindViewHolder when the footer is bound. A further call happens only after
     * setLoadingMore(false).
     */
    public interface LoadMoreListener {
        void onLoadMore();
    }
}

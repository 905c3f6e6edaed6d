/*
 * Renders one transit stop entry of the line list: a transport badge, a departure time styled by
 * whether it is live, a header title and, when the app configuration allows line details, a
 * tappable row with an arrow. The adapter creates each holder once with its listeners and calls
 * bind again each time the holder is recycled for another position, so bind resets the click state
 * and arrow it controls. A click writes the bound position onto the stored item before passing the
 * item to the click listener.
 */
package via.rider.components.pubtrans.recycler;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import ridewithvia.mts.maricopamet.R;

import via.rider.activities.multileg.MultilegFormatsKt;
import via.rider.activities.multileg.MultilegRouteLineBadgeView;
import via.rider.components.CustomTextView;
import via.rider.components.pubtrans.utils.TransportBadgeHelper;
import via.rider.frontend.entity.ride.TransitStopInfo;
import via.rider.repository.repository.RepositoriesContainer;
import via.statemachine.utils.ObjectUtils;

/**
 * View holder for each item in {@link PublicTransportLineAdapter}.
 */

class PublicTransportItemViewHolder extends RecyclerView.ViewHolder {

    private final PublicTransportLineAdapter.ItemSelectionListener selectionListener;
    private final PublicTransportLineAdapter.ItemClickListener clickListener;
    private final ViewGroup mainContainer;
    private final TextView timeTextView;
    private final ImageView arrowImageView;
    private CustomTextView titleView;
    /**
     * Item from the latest bind; onLineClicked reads it, so a tap always acts on the entry the row
     * currently shows.
     */
    private TransitStopInfo line;

    PublicTransportItemViewHolder (@NonNull View itemView, PublicTransportLineAdapter.ItemSelectionListener listener, PublicTransportLineAdapter.ItemClickListener itemClickListener) {
        super(itemView);
        this.mainContainer = itemView.findViewById(R.id.llPublicTransportItemMain);
        this.timeTextView = itemView.findViewById(R.id.timeTextView);
        this.arrowImageView = itemView.findViewById(R.id.arrow_image_view);
        this.titleView = itemView.findViewById(R.id.title);
        this.selectionListener = listener;
        this.clickListener = itemClickListener;
    }

    /**
     * The line-details switch is read from the app configuration on every bind, so a changed
     * configuration shows up the next time a row is bound.
     */
    private static Boolean shouldShowLineDetails() {
        return RepositoriesContainer.getInstance().getRiderConfigurationRepository().getAppConfigurationMap().shouldShowPublicTransportLineDetails();
    }

    /**
     * The position is the one captured by the click lambda at bind time; it is written onto the
     * item because the listener receives only the item and otherwise could not tell which row was
     * tapped.
     */
    private void onLineClicked(int position, View view){
        line.setLinePosition(position);
        clickListener.onItemClick(line);
    }
    void bind(TransitStopInfo line, String timezone, int position){
        this.line = line;
        TransportBadgeHelper.bind(line.getFooter(), mainContainer.findViewById(R.id.transportationTypeIcon), mainContainer.findViewById(R.id.lineBadgeView), line);

        String timeString;
        // Live entries go through formatRelativeTime on the from timestamp, scheduled ones through
        // formatTransitStopTime on the whole item, both in the timetable's timezone.
        if (line.isRealTime()){
            MultilegFormatsKt.applyLiveStyle(timeTextView);
            timeString = MultilegFormatsKt.formatRelativeTime(line.getFromTimestamp(), timezone);
        } else {
            MultilegFormatsKt.applyGreyStyle(timeTextView);
            timeString = MultilegFormatsKt.formatTransitStopTime(line, timezone);
        }
        timeTextView.setText(timeString);

        String lineHeaderText = line.getHeader();
        // false is the fallback value handed to resolveOrElse alongside the configuration lookup.
        Boolean shouldShowLineDetails = ObjectUtils.resolveOrElse(PublicTransportItemViewHolder::shouldShowLineDetails, false);

        this.titleView.setVisibility(View.VISIBLE);
        this.titleView.setText(lineHeaderText);
        // When details are off, a click listener left from an earlier bind of this recycled holder
        // is cleared.
        if (shouldShowLineDetails) {
            this.mainContainer.setOnClickListener(view -> onLineClicked(position, view));
            this.arrowImageView.setVisibility(View.VISIBLE);
        } else {
            this.mainContainer.setOnClickListener(null);
            // A null listener alone does not turn off clickability, so clickable is also set to
            // false to stop the row reacting to taps.
            this.mainContainer.setClickable(false);
            this.arrowImageView.setVisibility(View.GONE);
        }
    }
}

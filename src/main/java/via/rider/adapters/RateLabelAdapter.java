/*
 * Shows feedback labels as toggle buttons and records which ones the user selects. Selection is
 * stored on each FeedbackOption in items, and selectedItems is a list derived from those flags by
 * refreshSelectedItems. In the normal mode a tap flips a label and its stored flag. With
 * showSelectedOnly set, only the selected labels are listed and taps are ignored. setItems clears
 * all flags, so selections start empty for each new set of options.
 */
package via.rider.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;
import java.util.ListIterator;
import java.util.Objects;

import ridewithvia.mts.maricopamet.R;

import via.rider.components.CustomButton;
import via.rider.frontend.entity.ride.RideSupplier;
import via.rider.frontend.entity.ride.FeedbackOption;
import via.rider.infra.logging.ViaLogger;

public class RateLabelAdapter extends RecyclerView.Adapter<RateLabelAdapter.RateLabelViewHolder> {

    private static final ViaLogger logger = ViaLogger.getLogger(RateLabelAdapter.class);

    /**
     * Holds the caller's FeedbackOption objects themselves, whose selected flags are changed in
     * place.
     */
    private List<FeedbackOption> items = new ArrayList<>();
    /**
     * Rebuilt in place by refreshSelectedItems and handed out by reference, so a list obtained
     * earlier changes on the next refresh.
     */
    private List<FeedbackOption> selectedItems = new ArrayList<>();
    /**
     * When true, counting and binding read selectedItems instead of items.
     */
    private boolean showSelectedOnly = false;

    private RideSupplier rideSupplier;

    public RateLabelAdapter(RideSupplier rideSupplier) {
        this.rideSupplier = rideSupplier;
    }

    /**
     * In selected-only mode taps are ignored, so the shown summary cannot be changed. Otherwise
     * the button's new selected state is copied to the model.
     */
    private void onLabelClicked(RateLabelViewHolder holder, FeedbackOption feedbackOption, View view) {
        if (!showSelectedOnly) {
            holder.getLabelView().setSelected(!holder.getLabelView().isSelected());
            updateItemSelection(feedbackOption, holder.getLabelView().isSelected());
            logger.debug("RATE LABEL: selected: " + holder.getLabelView().isSelected() + " " + feedbackOption);
        }
    }

    /**
     * Ids are compared with Objects.equals, so every option sharing the id is updated, and two
     * null ids count as equal.
     */
    private void updateItemSelection(FeedbackOption feedbackOption, boolean isSelected) {
        if (items != null && !items.isEmpty()) {
            ListIterator<FeedbackOption> feedbackOptionListIterator = items.listIterator();
            while (feedbackOptionListIterator.hasNext()) {
                FeedbackOption option = feedbackOptionListIterator.next();
                if (Objects.equals(option.getId(), feedbackOption.getId())) {
                    option.setSelected(isSelected);
                }
                feedbackOptionListIterator.set(option);
            }
        }
    }

    /**
     * Reads from whichever list the current mode counts, so getItemCount and getItem always agree.
     */
    private FeedbackOption getItem(int position) {
        if (showSelectedOnly) {
            return selectedItems == null ? null : selectedItems.get(position);
        }
        return items == null ? null : items.get(position);
    }

    /**
     * Keeps the original order of items; with no items the result is an empty list.
     */
    private List<FeedbackOption> refreshSelectedItems() {
        selectedItems.clear();
        if (items != null && !items.isEmpty()) {
            for (FeedbackOption feedbackOption : items) {
                if (feedbackOption.isSelected()) {
                    selectedItems.add(feedbackOption);
                }
            }
        }
        return selectedItems;
    }

    /**
     * Subclasses can override this to give labels a different background.
     */
    protected int getItemBackground() {
        return R.drawable.rate_item_bg;
    }

    /**
     * Recomputes from the flags on every call, so taps since the last refresh are included.
     */
    public List<FeedbackOption> getSelectedItems() {
        return refreshSelectedItems();
    }

    @Override
    public int getItemCount() {
        if (showSelectedOnly) {
            return selectedItems == null ? 0 : selectedItems.size();
        }
        return items == null ? 0 : items.size();
    }

    @Override
    public void onBindViewHolder(RateLabelViewHolder holder, int position) {
        logger.debug("RATE LABEL: onBindViewHolder() on position = " + position);
        FeedbackOption feedbackOption = getItem(position);

        if (feedbackOption == null) {
            return;
        }
        holder.getLabelView().setBackgroundResource(getItemBackground());
        holder.getLabelView().setText(feedbackOption.getText());
        holder.getLabelView().setSelected(feedbackOption.isSelected());
        // The lambda captures this holder and option, which onLabelClicked needs to update both
        // the button and the model.
        holder.getLabelView().setOnClickListener(v -> RateLabelAdapter.this.onLabelClicked(holder, feedbackOption, v));
    }

    @Override
    public RateLabelViewHolder onCreateViewHolder(ViewGroup viewGroup,
                                                  int i) {

        View view =
                LayoutInflater.from(viewGroup.getContext())
                        .inflate(R.layout.rate_label_item, viewGroup, false);

        return new RateLabelViewHolder(view);
    }

    /**
     * Null or empty input keeps the current items and their flags, yet still clears selectedItems
     * and rebinds. Non-empty input replaces items and resets each incoming option's flag to
     * unselected, changing the caller's objects.
     */
    public void setItems(List<FeedbackOption> feedbackOptions) {
        if (feedbackOptions != null && !feedbackOptions.isEmpty()) {
            items.clear();
            for (FeedbackOption feedbackOption : feedbackOptions) {
                feedbackOption.setSelected(false);
                items.add(feedbackOption);
            }
        }
        selectedItems.clear();
        notifyDataSetChanged();
    }

    public void setShowSelectedOnly(boolean showSelectedOnly) {
        this.showSelectedOnly = showSelectedOnly;
        // The list is refreshed before notifying, so in selected-only mode the count matches the
        // current flags.
        refreshSelectedItems();
        notifyDataSetChanged();
    }

    public static class RateLabelViewHolder extends RecyclerView.ViewHolder {

        private CustomButton labelView;

        public RateLabelViewHolder(View viewItem) {
            super(viewItem);
            labelView = viewItem.findViewById(R.id.tvRateLabelName);
        }

        private CustomButton getLabelView() {
            return labelView;
        }
    }
}

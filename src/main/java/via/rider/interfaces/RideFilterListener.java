/*
 * Delivers the criteria chosen for filtering rides, or reports that every filter was cleared.
 */
package via.rider.interfaces;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.List;

import via.rider.frontend.entity.ride.FeedbackOption;

public interface RideFilterListener {
    /**
     * Every criterion except sortBy is nullable, so implementers must handle absent values; range
     * bounds arrive both as day differences and as date strings.
     */
    void onFilterApplied(@Nullable Integer status,
                         @Nullable String pickupName,
                         @Nullable List<FeedbackOption> selectedFeedbackOptions,
                         @Nullable Integer fromDayDiff,
                         @Nullable Integer toDayDiff,
                         @Nullable String fromDate,
                         @Nullable String toDate,
                         @NonNull String sortBy,
                         @Nullable Boolean showOnlyRidesWithFeedback);

    void onFilterCleared();
}

/*
 * Carries the data a prescheduled timeslot selector needs: opening timestamps and slot length,
 * recurring series choices, several optional header and button texts, the timeslot method and
 * format, operating days and a day limit for recurring rides. Jackson builds it through the
 * annotated constructor, which stores each value as given except the recurring options, which pass
 * through filterSeriesTypes first. Most text properties are marked NON_NULL, so they are dropped
 * from serialized output when null. The series-types getter uses the same key as the constructor,
 * so rereading a written object filters an already filtered list and leaves it unchanged.
 */
package via.rider.frontend.response;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.List;

import via.rider.components.timepicker.timeslots.DayOfWeek;
import via.rider.frontend.entity.ride.recurring.RecurringOption;
import via.rider.frontend.entity.ride.recurring.RecurringType;
import via.rider.frontend.entity.ride.recurring.TimeslotFormatType;
import via.rider.infra.frontend.response.BaseResponse;
import via.rider.infra.utils.ListUtils;

public class PrescheduledTimeslotsResponse extends BaseResponse {
    /**
     * This field has no annotation; its JSON key, timeslot_opening_ts, comes from the constructor
     * parameter and the getter.
     */
    private List<Long> mTimeslotOpeningTs;
    /**
     * A boxed Long, so it is null when the key is absent, unlike the primitive flags below.
     */
    private Long mTimeslotDurationSec;

    /**
     * Holds the filtered list, never the raw one from JSON. It is null when the input was empty;
     * otherwise it is a new list, which may itself be empty.
     */
    private List<RecurringOption> mPreScheduledRecurringSeriesTypes;

    @Nullable
    @JsonInclude(JsonInclude.Include.NON_NULL)
    @JsonProperty("prescheduled_selector_header")
    private String mPrescheduledSelectorHeader;

    @Nullable
    @JsonInclude(JsonInclude.Include.NON_NULL)
    @JsonProperty("prescheduled_selector_call_to_action")
    private String mPrescheduledSelectorCallToAction;

    @Nullable
    @JsonInclude(JsonInclude.Include.NON_NULL)
    @JsonProperty("prescheduled_selector_sub_header")
    private String mPrescheduledSelectorSubHeader;

    @Nullable
    @JsonInclude(JsonInclude.Include.NON_NULL)
    @JsonProperty("prescheduled_selection_button_text")
    private String mPrescheduledSelectionButtonText;

    @Nullable
    @JsonInclude(JsonInclude.Include.NON_NULL)
    @JsonProperty("timeslot_format_type")
    private TimeslotFormatType mTimeslotFormatType;

    @Nullable
    @JsonInclude(JsonInclude.Include.NON_NULL)
    @JsonProperty("prescheduled_selector_title")
    private String mPrescheduledSelectorTitle;

    @Nullable
    @JsonInclude(JsonInclude.Include.NON_NULL)
    @JsonProperty("prescheduled_selector_action")
    private String mPrescheduledSelectorAction;

    @JsonProperty("timeslot_method")
    private final String mTimeSlotMethod;

    /**
     * Primitive flags cannot be null, and a missing key leaves them false under Jackson's default
     * settings.
     */
    @JsonProperty("predetermined_single_timeslot")
    private final boolean mPredeterminedSingleTimeslot;

    @JsonProperty("allow_empty_end_date_timestamp")
    private final boolean mAllowEmptyEndDateTimestamp;

    @JsonProperty("operating_days")
    private final List<DayOfWeek.DayType> mOperatingDays;

    /**
     * Boxed so that an absent value stays null instead of becoming zero, which keeps null and 0
     * distinct.
     */
    @Nullable
    @JsonProperty("days_ahead_to_prevent_recurring_rides")
    private final Integer mDaysAheadToPreventRecurringRides;


    /**
     * Jackson matches arguments by their JSON names, so the action and title parameters appearing
     * in a different order from the fields has no effect on parsing.
     */
    @JsonCreator
    public PrescheduledTimeslotsResponse(@JsonProperty("uuid") String uuid,
                                         @JsonProperty("timeslot_opening_ts") List<Long> timeslotOpeningTs,
                                         @JsonProperty("timeslot_duration_sec") Long timeslotDurationSec,
                                         @JsonProperty("prescheduled_recurring_series_types") @Nullable List<RecurringOption> recurringOptions,
                                         @JsonProperty("prescheduled_selector_header") @Nullable String prescheduledSelectorHeader,
                                         @JsonProperty("prescheduled_selector_call_to_action") @Nullable String prescheduledSelectorCallToAction,
                                         @JsonProperty("prescheduled_selector_sub_header") @Nullable String prescheduledSelectorSubHeader,
                                         @JsonProperty("prescheduled_selection_button_text") @Nullable String prescheduledSelectionButtonText,
                                         @JsonProperty("timeslot_format_type") @Nullable TimeslotFormatType timeslotFormatType,
                                         @JsonProperty("prescheduled_selector_action") String prescheduledSelectorAction,
                                         @JsonProperty("prescheduled_selector_title") String prescheduledSelectorTitle,
                                         @JsonProperty("timeslot_method") @Nullable String timeSlotMethod,
                                         @JsonProperty("predetermined_single_timeslot") boolean predeterminedSingleTimeslot,
                                         @JsonProperty("allow_empty_end_date_timestamp") boolean allowEmptyEndDateTimestamp,
                                         @JsonProperty("operating_days") @Nullable List<DayOfWeek.DayType> operatingDays,
                                         @JsonProperty("days_ahead_to_prevent_recurring_rides") @Nullable Integer daysAheadToPreventRecurringRides) {
        super(uuid);
        this.mTimeslotOpeningTs = timeslotOpeningTs;
        this.mTimeslotDurationSec = timeslotDurationSec;
        // The raw options go through filterSeriesTypes, so the stored list may be null, shorter
        // than the input, or a new list even when nothing is removed.
        mPreScheduledRecurringSeriesTypes = filterSeriesTypes(recurringOptions);
        mPrescheduledSelectorHeader = prescheduledSelectorHeader;
        mPrescheduledSelectorCallToAction = prescheduledSelectorCallToAction;
        mPrescheduledSelectorSubHeader = prescheduledSelectorSubHeader;
        mPrescheduledSelectionButtonText = prescheduledSelectionButtonText;
        mTimeslotFormatType = timeslotFormatType;
        mPrescheduledSelectorTitle = prescheduledSelectorTitle;
        mPrescheduledSelectorAction = prescheduledSelectorAction;
        mTimeSlotMethod = timeSlotMethod;
        mPredeterminedSingleTimeslot = predeterminedSingleTimeslot;
        mAllowEmptyEndDateTimestamp = allowEmptyEndDateTimestamp;
        mOperatingDays = operatingDays;
        mDaysAheadToPreventRecurringRides = daysAheadToPreventRecurringRides;
    }

    /**
     * Builds a new list holding only the usable recurring options and keeps their order. When
     * ListUtils.isEmpty reports the input as empty, it returns null, not an empty list. If the
     * input has entries but none pass the filter, it returns an empty list.
     */
    @Nullable
    private List<RecurringOption> filterSeriesTypes(@Nullable final List<RecurringOption> recurringOptions) {
        List<RecurringOption> seriesTypes = null;
        if (!ListUtils.isEmpty(recurringOptions)) {
            seriesTypes = new ArrayList<>();
            for (RecurringOption recurringOption : recurringOptions) {
                // An option is kept only if it is non-null, its title is neither null nor ""
                // according to TextUtils.isEmpty, and its type is not RecurringType.OT. Because
                // equals is called on the constant, an option with a null type is kept instead of
                // throwing. For example, the input [null, option titled "", OT-type option titled
                // "A", option titled "B" of another type] yields a list holding only B.
                if (recurringOption != null && !TextUtils.isEmpty(recurringOption.getTitle())
                        && !RecurringType.OT.equals(recurringOption.getType())) {
                    seriesTypes.add(recurringOption);
                }
            }
        }
        return seriesTypes;
    }

    @Nullable
    @JsonProperty("days_ahead_to_prevent_recurring_rides")
    public Integer getDaysAheadToPreventRecurringRides() {
        return mDaysAheadToPreventRecurringRides;
    }

    @Nullable
    @JsonProperty("operating_days")
    public List<DayOfWeek.DayType> getOperatingDays() {
        return mOperatingDays;
    }

    /**
     * Here and on the getters below, NON_NULL repeats the field-level setting, so the property is
     * also omitted when null during serialization through the getter.
     */
    @JsonInclude(JsonInclude.Include.NON_NULL)
    @JsonProperty("prescheduled_selection_button_text")
    public String getPrescheduledSelectionButtonText() {
        return mPrescheduledSelectionButtonText;
    }

    @JsonInclude(JsonInclude.Include.NON_NULL)
    @JsonProperty("prescheduled_selector_call_to_action")
    public String getPrescheduledSelectorCallToAction() {
        return mPrescheduledSelectorCallToAction;
    }

    @JsonInclude(JsonInclude.Include.NON_NULL)
    @JsonProperty("prescheduled_selector_header")
    public String getPrescheduledSelectorHeader() {
        return mPrescheduledSelectorHeader;
    }

    @JsonInclude(JsonInclude.Include.NON_NULL)
    @JsonProperty("prescheduled_selector_sub_header")
    public String getPrescheduledSelectorSubHeader() {
        return mPrescheduledSelectorSubHeader;
    }

    @JsonInclude(JsonInclude.Include.NON_NULL)
    @JsonProperty("prescheduled_selector_title")
    public String getPrescheduledSelectorTitle() {
        return mPrescheduledSelectorTitle;
    }

    /**
     * Returns the filtered list stored by the constructor, not the options as they were received.
     */
    @Nullable
    @JsonProperty("prescheduled_recurring_series_types")
    public List<RecurringOption> getSeriesTypes() {
        return mPreScheduledRecurringSeriesTypes;
    }

    @Nullable
    @JsonProperty("timeslot_method")
    public String getTimeSlotMethod() {
        return mTimeSlotMethod;
    }

    /**
     * Returns the boxed value, which is null when the key was missing; unboxing it into a long
     * without a check would throw.
     */
    @JsonProperty("timeslot_duration_sec")
    public Long getTimeslotDurationSec() {
        return mTimeslotDurationSec;
    }

    @JsonInclude(JsonInclude.Include.NON_NULL)
    @JsonProperty("timeslot_format_type")
    public TimeslotFormatType getTimeslotFormatType() {
        return mTimeslotFormatType;
    }

    @JsonProperty("timeslot_opening_ts")
    public List<Long> getTimeslotOpeningTs() {
        return mTimeslotOpeningTs;
    }

    /**
     * The getter name keeps the field's m prefix. The JSON key comes from the annotation, so
     * renaming the method would not change the wire format.
     */
    @JsonInclude(JsonInclude.Include.NON_NULL)
    @JsonProperty("prescheduled_selector_action")
    public String getmPrescheduledSelectorAction() {
        return mPrescheduledSelectorAction;
    }

    @JsonProperty("allow_empty_end_date_timestamp")
    public boolean isAllowEmptyEndDateTimestamp() {
        return mAllowEmptyEndDateTimestamp;
    }

    @JsonProperty("predetermined_single_timeslot")
    public boolean isPredeterminedSingleTimeslot() {
        return mPredeterminedSingleTimeslot;
    }
}

/*
 * Keeps one shared instance that holds timeslot responses keyed by timeslot method, the supported
 * methods, the offered booking types and an origin label. Callers fill it through the setters, and
 * the getters then answer booking-type questions and resolve the selected method.
 * getSelectedTimeslotMethod tries three sources in turn: a response marked as a predetermined
 * single timeslot, then the stored selection if its response is usable, then the first usable
 * response in map order. setSupportedTimeslotMethods overwrites the selection, so a different
 * choice must be set after it.
 */
package via.rider.repository;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;

import via.rider.features.common.extension.ListExtensions;
import via.rider.frontend.entity.ride.recurring.BookingTypeEnum;
import via.rider.frontend.response.PrescheduledTimeslotsResponse;
import via.rider.infra.utils.ListUtils;
import via.rider.infra.utils.ObjectUtils;

public class PreschedulingTimeslotsRepository {
    private static PreschedulingTimeslotsRepository mInstance;
    private String mSelectedTimeslotMethod;
    /**
     * Insertion order matters: it decides which predetermined response is found first and which
     * method becomes the fallback selection. getResponseMap and getResponses both return this same
     * map object, so changes made through either one change the stored state.
     */
    private LinkedHashMap<String, PrescheduledTimeslotsResponse> mResponseMap = new LinkedHashMap<>();
    private List<String> mSupportedTimeslotMethods = new ArrayList<>();
    @Nullable
    private List<BookingTypeEnum> mBookingTypes;
    /**
     * Used until setOrigin replaces it.
     */
    private String mOrigin = "book_ride";

    private PreschedulingTimeslotsRepository() {

    }

    public static PreschedulingTimeslotsRepository getInstance() {
        if (mInstance == null) {
            mInstance = new PreschedulingTimeslotsRepository();
        }
        return mInstance;
    }

    /**
     * A response is usable only when it exists and its opening timestamps are present and not
     * empty.
     */
    private boolean isPrescheduledTimeSlotValid(PrescheduledTimeslotsResponse preschedulingTimeslotsResponse) {
        return preschedulingTimeslotsResponse != null && preschedulingTimeslotsResponse.getTimeslotOpeningTs() != null && !preschedulingTimeslotsResponse.getTimeslotOpeningTs().isEmpty();
    }

    public boolean containsBothImmediateAndScheduleBookingTypes() {
        // A null or empty list gives false, and both types must be present.
        return !ListUtils.isEmpty(mBookingTypes) && mBookingTypes.contains(BookingTypeEnum.IMMEDIATE) && mBookingTypes.contains(BookingTypeEnum.SCHEDULED);
    }

    public boolean containsImmediateBookingType() {
        return ObjectUtils.resolveOrElse(() -> mBookingTypes.contains(BookingTypeEnum.IMMEDIATE), false);
    }

    public boolean containsScheduleBookingType() {
        return ObjectUtils.resolveOrElse(() -> mBookingTypes.contains(BookingTypeEnum.SCHEDULED), false);
    }

    /**
     * Matches either type, not both: a list holding only TODAY_NOW gives true.
     */
    public boolean containsTodayNowAndScheduleBookingType() {
        if (mBookingTypes == null) return false;
        return ListExtensions.INSTANCE.containsAny(
                mBookingTypes,
                Arrays.asList(BookingTypeEnum.SCHEDULED, BookingTypeEnum.TODAY_NOW)
        );
    }

    public boolean containsTodayNowBookingType() {
        return ObjectUtils.resolveOrElse(() -> mBookingTypes.contains(BookingTypeEnum.TODAY_NOW), false);
    }

    @Nullable
    public List<BookingTypeEnum> getBookingTypes() {
        return mBookingTypes;
    }

    public String getOrigin() {
        return mOrigin;
    }

    @Nullable
    public PrescheduledTimeslotsResponse getPredeterminedTimeSlotResponse() {
        if (mResponseMap == null || mResponseMap.isEmpty()) return null;
        // The first flagged response in insertion order wins, even if later ones are also flagged.
        for (String timeSlotMethod : mResponseMap.keySet()) {
            PrescheduledTimeslotsResponse prescheduledTimeslotsResponse = mResponseMap.get(timeSlotMethod);
            if (prescheduledTimeslotsResponse != null && prescheduledTimeslotsResponse.isPredeterminedSingleTimeslot())
                return prescheduledTimeslotsResponse;
        }
        return null;
    }

    public LinkedHashMap<String, PrescheduledTimeslotsResponse> getResponseMap() {
        return mResponseMap;
    }

    public LinkedHashMap<String, PrescheduledTimeslotsResponse> getResponses() {
        return mResponseMap;
    }

    public String getSelectedTimeslotMethod() {
        // resolveOrNull wraps the chain because getPredeterminedTimeSlotResponse returns null when
        // no response is flagged.
        String predeterminedTimeSlotMethod = ObjectUtils.resolveOrNull(() -> getPredeterminedTimeSlotResponse().getTimeSlotMethod());
        if (TextUtils.isEmpty(predeterminedTimeSlotMethod)) {
            // Example: the selection is "departure", whose response has empty opening timestamps,
            // and the map also holds "arrival" with timestamps. This check fails, so the loop
            // stores and returns "arrival".
            if (isPrescheduledTimeSlotValid(mResponseMap.get(mSelectedTimeslotMethod)))
                return mSelectedTimeslotMethod;
            else {
                for (String timeSlotMethod : mResponseMap.keySet()) {
                    if (isPrescheduledTimeSlotValid(mResponseMap.get(timeSlotMethod))) {
                        mSelectedTimeslotMethod = timeSlotMethod;
                        return mSelectedTimeslotMethod;
                    }
                }
            }
            // Reached when no response is usable. The stored selection is returned unchanged and
            // may be null.
            return mSelectedTimeslotMethod;
        } else {
            // The predetermined method is returned but not written to mSelectedTimeslotMethod, so
            // the stored selection still applies once no response is flagged.
            return predeterminedTimeSlotMethod;
        }
    }

    // Moves "departure" to the front, keeping the order of the other methods.
    @Nullable
    public List<String> getSupportedTimeSlotsFixedOrder() {
        // Returns null rather than an empty list when nothing is supported. Example: ["arrival",
        // "departure", "pickup"] becomes ["departure", "arrival", "pickup"].
        if (!ListUtils.isEmpty(mSupportedTimeslotMethods)) {
            List<String> orderedTimeslotMethods = new ArrayList<>();
            for (String timeSlotMethod : mSupportedTimeslotMethods) {
                if ("departure".equals(timeSlotMethod)) {
                    orderedTimeslotMethods.add(0, timeSlotMethod);
                } else {
                    orderedTimeslotMethods.add(timeSlotMethod);
                }
            }
            return orderedTimeslotMethods;
        }
        return null;
    }

    public List<String> getSupportedTimeslotMethods() {
        return mSupportedTimeslotMethods;
    }

    public PrescheduledTimeslotsResponse getTimeslotsFor(String timeSlotMethod) {
        return mResponseMap.get(timeSlotMethod);
    }

    public boolean isAllowEmptyEndDateTimestamp(String timeSlotMethod) {
        // false is the fallback passed to resolveOrElse for when the lookup cannot supply a value.
        return ObjectUtils.resolveOrElse(() -> mResponseMap.get(timeSlotMethod)
                .isAllowEmptyEndDateTimestamp(), false);
    }

    public boolean isOnlyImmediateBookingType() {
        // The list must hold exactly one entry and that entry must be IMMEDIATE, so [IMMEDIATE,
        // SCHEDULED] gives false.
        return !ListUtils.isEmpty(mBookingTypes) && mBookingTypes.size() == 1 && containsImmediateBookingType();
    }

    public boolean isOnlyScheduleBookingType() {
        return !ListUtils.isEmpty(mBookingTypes) && mBookingTypes.size() == 1 && containsScheduleBookingType();
    }

    public boolean isPredeterminedSingleTimeslot() {
        return getPredeterminedTimeSlotResponse() != null;
    }

    public void setBookingTypes(@Nullable List<BookingTypeEnum> bookingTypes) {
        mBookingTypes = bookingTypes;
    }

    public void setOrigin(@NonNull String origin) {
        this.mOrigin = origin;
    }

    public void setSelectedTimeslotMethod(String selectedTimeslotMethod) {
        mSelectedTimeslotMethod = selectedTimeslotMethod;
    }

    public void setSupportedTimeslotMethods(List<String> supportedTimeslotMethods) {
        // Keeps the caller's list object itself. An empty or null list leaves the previous
        // selection in place.
        mSupportedTimeslotMethods = supportedTimeslotMethods;
        if (!ListUtils.isEmpty(supportedTimeslotMethods)) {
            // Resets any earlier selection to the first supported method.
            mSelectedTimeslotMethod = supportedTimeslotMethods.get(0);
        }
    }

    /**
     * With SOURCE retention the annotation is dropped at compile time, so it has no effect at
     * runtime.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface TimeslotMethod {
    }
}

/*
 * Holds one selected ride time window as a serializable value: start and end times, the text shown
 * for it, the slot display format, an optional recurrence (series type, end date and weekdays) and
 * a slot offset. Values come in through the constructors or setters and are read back through
 * getters. getRecurringDaysNames filters the stored weekdays down to their non-empty names, and
 * isRecurring treats any series type other than OT as a repeating schedule.
 */
package via.rider.components.timepicker.timeslots;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import via.rider.frontend.entity.ride.recurring.RecurringType;
import via.rider.frontend.entity.ride.recurring.TimeslotFormatType;
import via.rider.infra.utils.ListUtils;

@Deprecated
public class RideSchedule implements Serializable {

    private Date mStartTime;
    private Date mEndTime;
    private Date mRecurringEndDate;
    private String mFormattedTime;
    private RecurringType mRecurringSeriesType;
    private TimeslotFormatType mTimeSlotFormatType;
    /**
     * Set only through setTimeSlotsOffset; every constructor leaves it null.
     */
    private Long mTimeSlotsOffset;

    /**
     * May be null or empty; getRecurringDaysNames handles both by returning an empty list.
     */
    private List<DayOfWeek> mRecurringDays;

    /**
     * Every field starts as null, so isRecurring is false and all getters return null until the
     * setters are called.
     */
    public RideSchedule() {
        this(null, null, null, null, null, null, null);
    }

    public RideSchedule(Date startTime, Date endTime) {
        this(startTime, endTime, null, null, null, null, null);
    }

    /**
     * Stores every argument as given, including a null format type, which stays null here although
     * setTimeSlotFormatType would turn it into RANGE. The Date objects and the day list are kept
     * by reference, not copied.
     */
    public RideSchedule(Date startTime, Date endTime, Date recurringEndDate, String formattedTime, RecurringType recurringSeriesType, TimeslotFormatType timeSlotFormatType, List<DayOfWeek> recurringDays) {
        mStartTime = startTime;
        mEndTime = endTime;
        mRecurringEndDate = recurringEndDate;
        mFormattedTime = formattedTime;
        mRecurringSeriesType = recurringSeriesType;
        mTimeSlotFormatType = timeSlotFormatType;
        mRecurringDays = recurringDays;
    }

    @Nullable
    public Date getEndTime() {
        return mEndTime;
    }

    public String getFormattedTime() {
        return mFormattedTime;
    }

    @Nullable
    public List<DayOfWeek> getRecurringDays() {
        return mRecurringDays;
    }

    /**
     * Builds a new list on each call and keeps the weekday order of mRecurringDays. Null entries
     * and entries whose getDayName is null or empty are skipped, so three days with one null and
     * one blank name yield a single name.
     */
    public List<String> getRecurringDaysNames() {
        List<String> recurringDaysNames = new ArrayList<>();
        if (!ListUtils.isEmpty(mRecurringDays)) {
            for (DayOfWeek dayOfWeek : mRecurringDays) {
                if (dayOfWeek != null && !TextUtils.isEmpty(dayOfWeek.getDayName())) {
                    recurringDaysNames.add(dayOfWeek.getDayName());
                }
            }
        }
        return recurringDaysNames;
    }

    public Date getRecurringEndDate() {
        return mRecurringEndDate;
    }

    @Nullable
    public RecurringType getRecurringSeriesType() {
        return mRecurringSeriesType;
    }

    @Nullable
    public Date getStartTime() {
        return mStartTime;
    }

    public TimeslotFormatType getTimeSlotFormatType() {
        return mTimeSlotFormatType;
    }

    public Long getTimeSlotsOffset() {
        return mTimeSlotsOffset;
    }

    /**
     * A null series type counts as not recurring, the same as OT; any other RecurringType value
     * counts as recurring.
     */
    public boolean isRecurring() {
        return mRecurringSeriesType != null &&
                mRecurringSeriesType != RecurringType.OT;
    }

    public void setEndTime(Date endTime) {
        mEndTime = endTime;
    }

    public void setFormattedTime(String formattedTime) {
        mFormattedTime = formattedTime;
    }

    public void setRecurringDays(List<DayOfWeek> recurringDays) {
        mRecurringDays = recurringDays;
    }

    public void setRecurringEndDate(Date recurringEndDate) {
        mRecurringEndDate = recurringEndDate;
    }

    public void setRecurringSeriesType(RecurringType recurringSeriesType) {
        mRecurringSeriesType = recurringSeriesType;
    }

    public void setStartTime(Date startTime) {
        mStartTime = startTime;
    }

    public void setTimeSlotFormatType(TimeslotFormatType timeslotFormatType) {
        // Null is replaced by RANGE, so a schedule changed through this setter never holds a null
        // format type.
        mTimeSlotFormatType = timeslotFormatType == null ? TimeslotFormatType.RANGE : timeslotFormatType;
    }

    public void setTimeSlotsOffset(Long mTimeSlotsOffset) {
        this.mTimeSlotsOffset = mTimeSlotsOffset;
    }

    @Override
    public String toString() {
        return "RideSchedule{" +
                "mStartTime=" + mStartTime +
                ", mEndTime=" + mEndTime +
                ", mRecurringEndDate=" + mRecurringEndDate +
                ", mFormattedTime='" + mFormattedTime + '\'' +
                ", mRecurringSeriesType=" + mRecurringSeriesType +
                ", mTimeSlotFormatType=" + mTimeSlotFormatType +
                ", mTimeSlotsOffset=" + mTimeSlotsOffset +
                ", mRecurringDays=" + mRecurringDays +
                '}';
    }

    @Override
    public RideSchedule clone() {
        // Builds the copy through the seven-argument constructor, so the copy shares the same Date
        // objects and day list with this instance rather than duplicates of them.
        return new RideSchedule(mStartTime, mEndTime, mRecurringEndDate, mFormattedTime, mRecurringSeriesType, mTimeSlotFormatType, mRecurringDays);
    }
}

/*
 * Describes a transit departure at a stop. Header, footer, icon type, a from/to window in seconds,
 * the real-time flag and line color, id, sequence and agency come from JSON. Day of week,
 * departure message, line position, time zone and button text are set afterwards through
 * @JsonIgnore setters. getImageResource picks a drawable from the icon type, and the InMillis
 * getters scale the stored seconds by 1000.
 */
package via.rider.frontend.entity.ride;

import androidx.annotation.Nullable;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;

import ridewithvia.mts.maricopamet.R;

public class TransitStopInfo {


    /**
     * Set only through setDayOfWeek; null until then.
     */
    private String mDayOfWeek;
    private String mDepartureMessage;
    /**
     * Stays 0 until setLinePosition is called.
     */
    private int mLinePosition;
    private String mTimeZone;
    @JsonProperty("header")
    String mHeader;
    @JsonProperty("footer")
    String mFooter;
    @JsonProperty("icon_type")
    String mIconType;
    /**
     * Window start in seconds; getFromTimestampInMillis turns 120 into 120000.
     */
    @JsonProperty("from_ts")
    long mFromTimestampLocal;
    @JsonProperty("to_ts")
    long mToTimestampLocal;
    @JsonProperty("is_real_time")
    boolean mIsRealTime;
    /**
     * Line fields are final and written only by the constructor.
     */
    @JsonProperty("line_color")
    private final String mLineColor;
    @JsonProperty("line_id")
    private final String mLineId;
    @JsonProperty("stop_sequence_in_line")
    private final int mStopSequenceInLine;
    @JsonProperty("agency")
    private final String mAgency;
    /**
     * Not read from JSON; assigned only through its setter.
     */
    private String mCallToActionButtonText;


    /**
     * Primitive arguments (the two timestamps, is_real_time, stop_sequence_in_line) fall back to 0
     * or false when their keys are missing.
     */
    @JsonCreator
    public TransitStopInfo(
            @JsonProperty("header")
            String header,
            @JsonProperty("footer")
            String footer,
            @JsonProperty("icon_type")
            String iconType,
            @JsonProperty("from_ts")
            long fromTimeStamp,
            @JsonProperty("to_ts")
            long toTimeStamp,
            @JsonProperty("should_show_select_button")
            boolean shouldShowSelectButton,
            @JsonProperty("select_button_text")
            String selectButtonText,
            @JsonProperty("select_button_hide_text")
            String selectButtonHideText,
            @JsonProperty("is_real_time")
            boolean isRealTime,
            @JsonProperty("line_color")
            String lineColor,
            @JsonProperty("line_id")
            String lineId,
            @JsonProperty("stop_sequence_in_line")
            int stopSequenceInLine,
            @JsonProperty("agency")
            String agency
    ) {
        mHeader = header;
        mFooter = footer;
        mIconType = iconType;
        mFromTimestampLocal = fromTimeStamp;
        mToTimestampLocal = toTimeStamp;
        mIsRealTime = isRealTime;
        mLineColor = lineColor;
        mLineId = lineId;
        mStopSequenceInLine = stopSequenceInLine;
        mAgency = agency;
    }

    /**
     * "bus" and "train" map to their drawables and any other value returns 0, which callers must
     * treat as no image. A null icon type makes the String switch throw NullPointerException.
     */
    public static int getImageResource(TransitStopInfo stopInfo) {
        switch (stopInfo.getIconType()) {
            case "bus":
                return R.drawable.ic_bus_station_popup_icon;
            case "train":
                return R.drawable.ic_metro_station_popup;
            default:
                return 0;
        }
    }

    public String getAgency() {
        return mAgency;
    }

    @JsonIgnore
    public String getCallToActionButtonText() {
        return mCallToActionButtonText;
    }

    @JsonIgnore
    public void setCallToActionButtonText(String callToActionButtonText) {
        mCallToActionButtonText = callToActionButtonText;
    }

    public String getDayOfWeek() {
        return mDayOfWeek;
    }

    @JsonIgnore
    public void setDayOfWeek(final String dayOfWeek) {
        mDayOfWeek = dayOfWeek;
    }

    @JsonIgnore
    public String getDepartureMessage() {
        return mDepartureMessage;
    }

    @JsonIgnore
    public void setDepartureMessage(final String departureMessage) {
        mDepartureMessage = departureMessage;
    }

    public String getFooter() {
        return mFooter;
    }

    /**
     * Returns the same raw seconds as getFromTimestampLocal.
     */
    public long getFromTimestamp() {
        return mFromTimestampLocal;
    }

    /**
     * The long multiply avoids int overflow: 1000 seconds gives 1000000 ms.
     */
    public long getFromTimestampInMillis() {
        return mFromTimestampLocal * 1000;
    }

    public long getFromTimestampLocal() {
        return mFromTimestampLocal;
    }

    @Nullable
    public String getHeader() {
        return mHeader;
    }

    public String getIconType() {
        return mIconType;
    }

    public String getLineColor() {
        return mLineColor;
    }

    @Nullable
    public String getLineId() {
        return mLineId;
    }

    @JsonIgnore
    public int getLinePosition() {
        return mLinePosition;
    }

    @JsonIgnore
    public void setLinePosition(final int linePosition) {
        mLinePosition = linePosition;
    }

    public int getStopSequenceInLine() {
        return mStopSequenceInLine;
    }

    @JsonIgnore
    public String getTimeZone() {
        return mTimeZone;
    }

    @JsonIgnore
    public void setTimeZone(final String timeZone) {
        mTimeZone = timeZone;
    }

    /**
     * Same seconds-to-milliseconds conversion, for the end of the window.
     */
    public long getToTimestampInMillis() {
        return mToTimestampLocal * 1000;
    }

    public long getToTimestampLocal() {
        return mToTimestampLocal;
    }

    public boolean isRealTime() {
        return mIsRealTime;
    }


}

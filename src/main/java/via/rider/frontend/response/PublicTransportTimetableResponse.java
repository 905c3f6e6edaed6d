/*
 * Holds a public transport timetable reply: instruction and departure texts, the timetable
 * entries, a timezone, pickup and dropoff action texts, a station description and a source name.
 * Jackson reads the values through the constructor and the field annotations, and the plain
 * getters return them as stored. isEmpty is the only derived value and reports whether any
 * timetable entries arrived.
 */
package via.rider.frontend.response;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;

import via.rider.frontend.entity.ride.TransitStopInfo;
import via.rider.infra.frontend.response.BaseResponse;

public class PublicTransportTimetableResponse extends BaseResponse {

    @JsonProperty("selection_instructions")
    private String mSelectionInstructions;

    @JsonProperty("departure_message")
    private String mDepartureMessage;

    /**
     * Declared as ArrayList rather than List, so the JSON array is bound to that concrete type,
     * and getItems returns this same list object.
     */
    @JsonProperty("timetable_entries")
    private ArrayList<TransitStopInfo> mItems;

    @JsonProperty("timezone")
    private String mTimezone;

    @JsonProperty("timetable_pickup_action_text")
    private final String mPickupActionText;

    @JsonProperty("timetable_dropoff_action_text")
    private final String mDropoffActionText;

    @JsonProperty("station_description")
    private String mStationDescription;

    @JsonProperty("source_api")
    private String mSourceApi;

    /**
     * Jackson pairs arguments with JSON keys by name, so the order of source_api and
     * station_description in this parameter list does not matter.
     */
    @JsonCreator
    public PublicTransportTimetableResponse(
            @JsonProperty("uuid") String uuid,
            @JsonProperty("selection_instructions")String selectionInstructions,
            @JsonProperty("departure_message")String departureMessage,
            @JsonProperty("timetable_entries") ArrayList<TransitStopInfo> items,
            @JsonProperty("timezone")String timezone,
            @JsonProperty("timetable_pickup_action_text") String pickupActionText,
            @JsonProperty("timetable_dropoff_action_text") String dropoffActionText,
            @JsonProperty("source_api") String sourceApi,
            @JsonProperty("station_description") String stationDescription) {
        super(uuid);
        mSelectionInstructions = selectionInstructions;
        mDepartureMessage = departureMessage;
        mItems = items;
        mTimezone = timezone;
        mPickupActionText = pickupActionText;
        mDropoffActionText = dropoffActionText;
        mStationDescription = stationDescription;
        mSourceApi = sourceApi;
    }

    public String getDepartureMessage() {
        return mDepartureMessage;
    }

    public String getDropoffActionText() {
        return mDropoffActionText;
    }

    public ArrayList<TransitStopInfo> getItems() {
        return mItems;
    }

    public String getPickupActionText() {
        return mPickupActionText;
    }

    public String getSelectionInstructions() {
        return mSelectionInstructions;
    }

    public String getSourceApi() {
        return mSourceApi;
    }

    public String getStationDescription() {
        return mStationDescription;
    }

    public String getTimezone() {
        return mTimezone;
    }

    /**
     * True when the entries key was missing or null, or when the list has no elements. For
     * example, a reply with "timetable_entries": [] and a reply with no such key both count as
     * empty, so a caller that checks this first avoids calling methods on a null getItems result.
     */
    public boolean isEmpty() {
        return mItems == null || mItems.isEmpty();
    }
}

/*
 * Holds the timeslot methods and booking types listed in a server reply. The constructor takes
 * only the uuid, and Jackson then fills both lists straight into the private fields through their
 * annotations, so either list stays null when its key is missing.
 */
package via.rider.frontend.response;

import androidx.annotation.Nullable;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

import via.rider.frontend.entity.ride.recurring.BookingTypeEnum;
import via.rider.infra.frontend.response.BaseResponse;

public class PrescheduledTimeslotsMethodsResponse extends BaseResponse{

        @JsonProperty("supported_timeslots_methods")
        private List<String> mSupportedTimeslotsMethods;

        @JsonProperty("booking_types")
        private List<BookingTypeEnum> mBookingTypes;

        @JsonCreator
        public PrescheduledTimeslotsMethodsResponse(@JsonProperty("uuid") String uuid) {
            super(uuid);
        }

        @JsonProperty("booking_types")
        public @Nullable List<BookingTypeEnum> getBookingTypes() {
            return mBookingTypes;
        }

        @JsonProperty("supported_timeslots_methods")
        public List<String> getSupportedTimeslotsMethods() {
            return mSupportedTimeslotsMethods;
        }
}

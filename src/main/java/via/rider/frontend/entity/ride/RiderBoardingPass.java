/*
 * Holds a rider's boarding pass: a code, instruction text, a popup flag and a time already
 * formatted as text. All fields are final and set only by the constructor, and each getter writes
 * its key back out.
 */
package via.rider.frontend.entity.ride;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

public class RiderBoardingPass implements Serializable {

    private final String boardingCode;
    private final String boardingPassInstructions;
    /**
     * Boxed, so it is null when pop_up_display is missing.
     */
    private final Boolean popUpDisplay;
    /**
     * Read from boarding_pass_time_str and kept as text; nothing here parses it.
     */
    private final String timeStr;

    @JsonCreator
    public RiderBoardingPass(@JsonProperty("boarding_code") String boardingCode,
                             @JsonProperty("boarding_pass_instructions") String boardingPassInstructions,
                             @JsonProperty("pop_up_display") Boolean popUpDisplay,
                             @JsonProperty("boarding_pass_time_str") String timeStr) {
        this.boardingCode = boardingCode;
        this.boardingPassInstructions = boardingPassInstructions;
        this.popUpDisplay = popUpDisplay;
        this.timeStr = timeStr;
    }

    @JsonProperty("boarding_code")
    public String getBoardingCode() {
        return this.boardingCode;
    }

    @JsonProperty("boarding_pass_instructions")
    public String getBoardingPassInstructions() {
        return this.boardingPassInstructions;
    }

    @JsonProperty("boarding_pass_time_str")
    public String getTimeStr() {
        return this.timeStr;
    }

    /**
     * Returns the boxed value unchanged; unboxing it into a boolean when it is null throws
     * NullPointerException.
     */
    @JsonProperty("pop_up_display")
    public Boolean popUpDisplay() {
        return this.popUpDisplay;
    }
}

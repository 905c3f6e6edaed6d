/*
 * Pairs the is_wav_required flag with a wav_title text read from JSON. The flag is a primitive, so
 * a missing key reads as false under Jackson's defaults.
 */
package via.rider.frontend.entity.rider;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

public class WavInfo implements Serializable {

    /**
     * Not final, but set only in the constructor; isWav returns it.
     */
    private boolean mIsWav;
    private String mWavTitle;

    @JsonCreator
    public WavInfo(@JsonProperty("is_wav_required") boolean isWav,
                   @JsonProperty("wav_title") String wavTitle) {
        mIsWav = isWav;
        mWavTitle = wavTitle;
    }

    @JsonProperty("wav_title")
    public String getWavTitle() {
        return mWavTitle;
    }

    @JsonProperty("is_wav_required")
    public boolean isWav() {
        return mIsWav;
    }
}

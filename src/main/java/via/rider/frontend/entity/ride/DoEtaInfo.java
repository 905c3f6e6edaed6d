/*
 * Read-only pair, built by Jackson from JSON, of a drop-off ETA text list and a Boolean flag named
 * for whether the ETA was predicted by an algorithm.
 */
package via.rider.frontend.entity.ride;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.List;

public class DoEtaInfo implements Serializable {
    private final List<DoEtaText> doEtaTexts;
    /**
     * The field name differs from the JSON key "is_do_eta_predicted_by_algo"; the annotations, not
     * the names, decide the mapping. The value is boxed, so it is null when the key is absent.
     */
    private final Boolean isDoEtaPredicatedByAlgo;

    @JsonCreator
    public DoEtaInfo(
            @JsonProperty("dropoff_eta_texts")
                    List<DoEtaText> doEtaTexts,
            @JsonProperty("is_do_eta_predicted_by_algo")
                    Boolean isDoEtaPredicatedByAlgo) {
        this.doEtaTexts = doEtaTexts;
        this.isDoEtaPredicatedByAlgo = isDoEtaPredicatedByAlgo;
    }

    @JsonProperty("dropoff_eta_texts")
    public List<DoEtaText> getDoEtaTexts() {
        return doEtaTexts;
    }

    /**
     * The getter uses an "is" prefix on a boxed Boolean, so the explicit annotation is what keeps
     * the key stable on output.
     */
    @JsonProperty("is_do_eta_predicted_by_algo")
    public Boolean isDoEtaPredicatedByAlgo() {
        return isDoEtaPredicatedByAlgo;
    }
}

/*
 * Pairs the kind of action view to show with the contact details it needs, both mapped by Jackson
 * under the same keys for reading and writing.
 */
package via.rider.frontend.entity.support;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

import via.rider.frontend.entity.support.enums.ActionDetailsType;

public class ExecuteAction implements Serializable {
    private ActionDetailsType mActionDetailsType;

    private ExecuteActionParameters mExecuteActionParameters;

    /**
     * Either argument may be null when its key is absent. No method changes the fields after
     * construction, so consumers should null-check both getters.
     */
    @JsonCreator
    public ExecuteAction(@JsonProperty("action_view_type") ActionDetailsType actionDetailsType,
                         @JsonProperty("action_parameters") ExecuteActionParameters executeActionParameters) {
        mActionDetailsType = actionDetailsType;
        mExecuteActionParameters = executeActionParameters;

    }

    @JsonProperty("action_view_type")
    public ActionDetailsType getActionDetailsType() {
        return mActionDetailsType;
    }

    @JsonProperty("action_parameters")
    public ExecuteActionParameters getExecuteActionParameters() {
        return mExecuteActionParameters;
    }
}

/*
 * Says how a support action behaves through a list type, a title and optional ActionParameters,
 * all supplied once through the Jackson creator. SupportAction holds one of these under "action".
 */
package via.rider.frontend.entity.support;

import androidx.annotation.Nullable;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

import via.rider.frontend.entity.support.enums.ActionListType;

public class SupportActionInfo implements Serializable {
    private ActionListType mActionListType;

    /**
     * Marked NON_NULL on both the field and the getter, so when no parameters were received the
     * "action_parameters" key is left out on serialisation.
     */
    @JsonProperty("action_parameters")
    @JsonInclude(JsonInclude.Include.NON_NULL)
    private ActionParameters mActionParameters;

    /**
     * Distinct from the action_view_title inside ActionParameters. The two keys sit at different
     * nesting levels and may hold different values.
     */
    private String mActionViewTitle;

    @JsonCreator
    public SupportActionInfo(@JsonProperty("action_list_type") ActionListType actionListType,
                             @JsonProperty("action_view_title") String actionViewTitle,
                             @JsonProperty("action_parameters") ActionParameters actionParameters) {

        this.mActionListType = actionListType;
        this.mActionViewTitle = actionViewTitle;
        this.mActionParameters = actionParameters;
    }

    @JsonProperty("action_list_type")
    public ActionListType getActionListType() {
        return mActionListType;
    }

    @JsonInclude(JsonInclude.Include.NON_NULL)
    @JsonProperty("action_parameters")
    @Nullable
    public ActionParameters getActionParameters() {
        return mActionParameters;
    }

    @JsonProperty("action_view_title")
    public String getActionViewTitle() {
        return mActionViewTitle;
    }
}

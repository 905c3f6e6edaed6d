/*
 * Describes one announcement button: its label, the action it triggers and the data that action
 * uses. All three are bound to JSON keys through the creator and the getters.
 */
package via.rider.infra.entity.announcement;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

public class AnnouncementButton implements Serializable {

    private final String label;
    /**
     * Null when the incoming action string matches no AnnouncementButtonAction, because the enum's
     * lookup returns null instead of failing.
     */
    private final AnnouncementButtonAction action;
    private final AnnouncementActionData actionData;

    @JsonCreator
    public AnnouncementButton(@JsonProperty("label")String label,
                              @JsonProperty("action")AnnouncementButtonAction action,
                              @JsonProperty("action_data")AnnouncementActionData actionData) {
        this.label = label;
        this.action = action;
        this.actionData = actionData;
    }

    @JsonProperty("action")
    public AnnouncementButtonAction getAction() {
        return action;
    }

    @JsonProperty("action_data")
    public AnnouncementActionData getActionData() {
        return actionData;
    }

    @JsonProperty("label")
    public String getLabel() {
        return label;
    }
}

/*
 * Holds the "ask_to_upgrade_client" flag read by Jackson. Because it is a Boolean, it is null when
 * the server omits the field.
 */
package via.rider.frontend.misc;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

public class AppRelatedCommands implements Serializable {
    private Boolean askToUpgradeClient;

    @JsonCreator
    public AppRelatedCommands(@JsonProperty("ask_to_upgrade_client") Boolean askToUpgradeClient) {
        this.askToUpgradeClient = askToUpgradeClient;
    }

    @JsonProperty("ask_to_upgrade_client")
    public Boolean getAskToUpgradeClient() {
        return askToUpgradeClient;
    }
}

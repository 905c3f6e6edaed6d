/*
 * Serves as the JSON base for request bodies. It stores optional client details and adds two
 * values computed at serialization time: the rider service flag, read from the cached account
 * profile, and the sub-service list, resolved through the sub-service entry point. Those two
 * getters query shared singletons each time they run, so two serializations of one instance can
 * differ if account or sub-service state changes in between.
 */
package via.rider.frontend.request.body;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.util.List;

import via.rider.account.data_manager.AccountDataSource;
import via.rider.features.subservices.module.SubServiceEntryPoint;
import via.rider.frontend.entity.clientinfo.ClientInfo;
import via.rider.frontend.response.GetAccountResponse;
import via.rider.infra.frontend.IBaseReq;
import via.rider.infra.logging.ViaLogger;

/**
 * Base class for request bodies that are serialized to JSON.
 *
 * @see ClientInfo ClientInfo
 */
public abstract class ClientBaseRequest implements IBaseReq {

    protected static final ViaLogger LOGGER = ViaLogger.getLogger(ClientBaseRequest.class);

    @JsonInclude(JsonInclude.Include.NON_NULL)
    @JsonProperty("client_details")
    private ClientInfo mClientDetails;

    @JsonCreator
    public ClientBaseRequest(@JsonProperty("client_details") ClientInfo clientDetails) {
        mClientDetails = clientDetails;
    }

    @JsonInclude(JsonInclude.Include.NON_NULL)
    @JsonProperty("client_details")
    public ClientInfo getClientDetails() {
        return mClientDetails;
    }

    @JsonProperty("rider_service_flag")
    public int getServiceType() {
        // Falls back to 0 when no account profile is cached yet, so the flag is still written
        // before the profile loads.
        GetAccountResponse profile = AccountDataSource.get().getData().getValue();
        if (profile != null) {
            return profile.getServerProvider();
        } else {
            return 0;
        }
    }

    @JsonProperty("sub_services")
    public List<String> getSubServices() {
        return SubServiceEntryPoint.get().getSubServiceUseCase().resolveSubServices();
    }

    @Override
    public String toString() {

        // Builds a fresh ObjectMapper per call, so this output follows default Jackson settings.
        // On a serialization error it logs a warning and returns an empty string instead of
        // throwing.
        try {
            ObjectMapper mapper = new ObjectMapper();
            return mapper.writeValueAsString(this);
        } catch (JsonProcessingException e) {
            LOGGER.warning("toString() error: " + e);
        }

        return "";
    }
}

package via.statemachine;

import com.fasterxml.jackson.annotation.JsonIgnore;

/**
 * getStatePayload is excluded from Jackson so the payload is serialized only once, through
 * mPayload.
 */
public interface StateInterface<Payload> {

    /**
     * @return the state's payload of type Payload, same as getPayload()
     */
    @JsonIgnore
    Payload getStatePayload();
}

/*
 * Sends an event whose name comes from the caller and whose type defaults to mParticle Other,
 * unless the supplied parameters carry an "eventType" entry that overrides it.
 */
package via.rider.analytics.logs.billing;

import com.mparticle.MParticle;

import java.util.Map;

import via.rider.analytics.ConsentAwareAnalyticsLog;

public class CustomNameEvent extends ConsentAwareAnalyticsLog {

    String eventName;
    String eventType;
    
    public CustomNameEvent(String eventName, Map<String, String> parameters) {
        this.eventType = MParticle.EventType.Other.toString();
        this.eventName = eventName;
        // The "eventType" key is removed from the caller's own map, so that map must allow removal
        // and is changed for the caller; the key is therefore not sent as a parameter.
        if(parameters!=null && parameters.containsKey("eventType")) {
            eventType = parameters.get("eventType");
            parameters.remove("eventType");
        }
        // A null map leaves the event with no parameters and the Other type.
        if(parameters != null) {
            getParameters().putAll(parameters);
        }
    }

    @Override
    public String getName() {
        return eventName;
    }

    @Override
    public String getType() { return eventType;
    }

}

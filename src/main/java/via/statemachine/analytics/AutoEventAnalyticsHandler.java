/*
 * Supplies the fixed mapping from event classes to the analytics logs fired for them, built on
 * first request and then cached. Each event class maps to a one-element list holding a single log
 * instance, so that same instance is handed out on every call and reused for every occurrence of
 * the event.
 */
package via.statemachine.analytics;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import via.rider.statemachine.analytics.events.WavToggleAnalyticsLog;
import via.rider.statemachine.analytics.events.idle.ClickIdleCurrentLocationAnalyticsLog;
import via.rider.statemachine.analytics.events.prescheduling.ClickBookReturnAnalyticsLog;
import via.rider.statemachine.events.idle.ClickIdleCurrentLocationButtonEvent;
import via.rider.statemachine.events.proposal.preschedule.ClickBookReturnEvent;
import via.rider.statemachine.events.toolbar.WavToggleUpdateResponseEvent;
import via.statemachine.Event;
import via.statemachine.interfaces.IEventAnalyticsHandler;

public class AutoEventAnalyticsHandler implements IEventAnalyticsHandler {

    private HashMap<Class<? extends Event>, List<EventAnalyticsLog>> mEventAnalyticsMap;

    private HashMap<Class<? extends Event>, List<EventAnalyticsLog>> createAnalyticsMap() {

        HashMap<Class<? extends Event>, List<EventAnalyticsLog>> resMap = new HashMap<>();

        // Arrays.asList returns fixed-size lists, so adding another log to an entry later throws
        // UnsupportedOperationException.
        resMap.put(ClickIdleCurrentLocationButtonEvent.class, Arrays.asList(new ClickIdleCurrentLocationAnalyticsLog()));
        resMap.put(WavToggleUpdateResponseEvent.class, Arrays.asList(new WavToggleAnalyticsLog()));
        resMap.put(ClickBookReturnEvent.class, Arrays.asList(new ClickBookReturnAnalyticsLog()));

        return resMap;
    }

    @Override
    public HashMap<Class<? extends Event>, List<EventAnalyticsLog>> getAnalyticsLogsMap() {
        // An empty map is treated like a missing one, so a map emptied through the returned
        // reference is rebuilt with fresh log instances.
        if (mEventAnalyticsMap == null || mEventAnalyticsMap.isEmpty()) {
            mEventAnalyticsMap = createAnalyticsMap();
        }
        return mEventAnalyticsMap;
    }
}

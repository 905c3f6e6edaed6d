/*
 * Builds the analytics event for an autocomplete search-box result. The constructor stores the
 * source, keystroke count, API type and place id as string parameters, and the event reports
 * itself as an mParticle Transaction.
 */
package via.rider.analytics.logs.autocomplete;

import com.mparticle.MParticle;

import java.util.HashMap;

import via.rider.analytics.ConsentAwareAnalyticsLog;

public class SearchBoxAutoCompleteCountEvent extends ConsentAwareAnalyticsLog {

    public SearchBoxAutoCompleteCountEvent(String source, int keystrokesAmount, String google_api_type, String place_id) {
        HashMap<String, String> parameters = getParameters();
        parameters.put("source", source);
        // The int count is stored as text, so 7 keystrokes becomes "7".
        parameters.put("keystrokes_amount", String.valueOf(keystrokesAmount));
        parameters.put("google_api_type", google_api_type);
        parameters.put("place_id", place_id);
    }

    @Override
    public String getName() {
        return "search_box_auto_complete_count";
    }

    @Override
    public String getType() {
        return MParticle.EventType.Transaction.toString();
    }

}

/*
 * Prebuilt analytics property map for a trip support action, holding its action type name, its
 * title and its 1-based position in the response list.
 */
package via.rider.viewmodel;

import java.util.HashMap;

import via.rider.frontend.entity.support.trip.TripSupportAction;
import via.rider.frontend.response.TripSupportActionsResponse;

class LegacyMapViewModelClosure15 extends HashMap<String, String> {
    final LegacyMapViewModel viewModel;
    final TripSupportAction supportAction;
    final TripSupportActionsResponse response;

    LegacyMapViewModelClosure15(LegacyMapViewModel viewModel, TripSupportAction action, TripSupportActionsResponse tripSupportActionsResponse) {
        this.viewModel = viewModel;
        this.supportAction = action;
        this.response = tripSupportActionsResponse;
        put("action_type", this.supportAction.getActionId().name());
        put("action_title", this.supportAction.getItemTitle());
        // indexOf plus one gives the position, e.g. the third action yields "3"; an action not in
        // the list yields -1 + 1 = "0".
        put("index_in_list", String.valueOf(this.response.getSupportActionsList().indexOf(this.supportAction) + 1));
    }
}

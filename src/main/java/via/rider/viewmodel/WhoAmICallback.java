/*
 * Action callback that forwards a WhoAmI result to LegacyMapViewModel.onResultEventWhoAmI for the
 * stored view model, with null as the second argument.
 */
package via.rider.viewmodel;

import via.rider.eventbus.event.ResultEvent;
import via.rider.frontend.entity.auth.WhoAmI;
import via.statemachine.utils.ActionCallback;

public final class WhoAmICallback
implements ActionCallback {
    public final LegacyMapViewModel viewModel;

    public WhoAmICallback(LegacyMapViewModel legacyMapViewModel, ResultEvent resultEvent) {
        this.viewModel = legacyMapViewModel;
    }

    @Override
    public final void call(Object object) {
        // The cast means any argument that is not a WhoAmI throws ClassCastException.
        LegacyMapViewModel.onResultEventWhoAmI(this.viewModel, null, (WhoAmI)object);
    }
}

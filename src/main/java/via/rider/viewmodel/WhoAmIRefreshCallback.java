/*
 * Action callback that forwards a WhoAmI result to LegacyMapViewModel.onTimerEventWhoAmI for the
 * stored view model, with null as the second argument.
 */
package via.rider.viewmodel;

import via.rider.eventbus.event.TimerEvent;
import via.rider.frontend.entity.auth.WhoAmI;
import via.statemachine.utils.ActionCallback;

public final class WhoAmIRefreshCallback
implements ActionCallback {
    public final LegacyMapViewModel viewModel;

    public WhoAmIRefreshCallback(LegacyMapViewModel legacyMapViewModel, TimerEvent timerEvent) {
        this.viewModel = legacyMapViewModel;
    }

    @Override
    public final void call(Object object) {
        // The cast means any argument that is not a WhoAmI throws ClassCastException.
        LegacyMapViewModel.onTimerEventWhoAmI(this.viewModel, null, (WhoAmI)object);
    }
}

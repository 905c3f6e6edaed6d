/*
 * Builds the ProposalDialogNavigator by passing the drawer router, the dialog manager, the trip
 * state machine and the Android Resources to ProposalModule.provideProposalDialogNavigator.
 */
package via.rider.features.proposal.di;

import android.content.res.Resources;

import via.rider.features.common.drawer.DrawerRouter;
import via.rider.features.dialog.DialogManager;
import via.rider.features.dialog.ProposalDialogNavigator;
import via.rider.statemachine.TripStateMachine;

public abstract class ProposalDialogNavigatorFactory implements dagger.internal.Factory<ProposalDialogNavigator> {
  public static ProposalDialogNavigator provideProposalDialogNavigator(ProposalModule instance,
      DrawerRouter drawerRouter, DialogManager dialogManager, TripStateMachine stateMachine,
      Resources resources) {
    // The four dependencies are forwarded unchanged and in declaration order, and a null navigator
    // raises Dagger's NullPointerException instead of being injected.
    return dagger.internal.Preconditions.checkNotNullFromProvides(instance.provideProposalDialogNavigator(drawerRouter, dialogManager, stateMachine, resources));
  }
}

package via.rider.features.proposal.di

import android.content.Context
import dagger.hilt.EntryPoint
import dagger.hilt.EntryPoints
import dagger.hilt.InstallIn
import dagger.hilt.android.components.ActivityComponent
import via.rider.features.dialog.ProposalDialogNavigator

/**
 * Entry point for providing [ProposalDialogNavigator] to classes that are not part of the Hilt
 * dependency graph.
 */
@EntryPoint
@InstallIn(ActivityComponent::class)
interface ProposalNavigatorEntryPoint {

    /**
     * Without a scope in ProposalModule, each read of this property may return a new navigator.
     */
    val proposalDialogNavigator: ProposalDialogNavigator

    companion object {
        @JvmStatic
        fun getEntryPoint(context: Context): ProposalNavigatorEntryPoint {
            // The context must be a Hilt-enabled activity. Passing an application context, or a
            // wrapper Hilt cannot resolve to one, makes this call throw.
            return EntryPoints.get(context, ProposalNavigatorEntryPoint::class.java)
        }
    }
}

/*
 * Supplies proposal objects to Hilt's activity component, so each activity's graph builds them
 * from bindings it already holds, including Resources. None of the providers carries a scope
 * annotation, so every injection point receives a newly built object rather than a shared one.
 */
package via.rider.features.proposal.di

import android.content.res.Resources
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.components.ActivityComponent
import via.rider.features.accept_proposals.usecase.ProposalErrorHandler
import via.rider.features.city.CityManager
import via.rider.features.common.drawer.DrawerRouter
import via.rider.features.dialog.DialogManager
import via.rider.features.dialog.ProposalDialogNavigator
import via.rider.features.proposal_terms_and_conditions.repository.ProposalTermsAndConditionsRepository
import via.rider.repository.CredentialsRepository
import via.rider.statemachine.TripStateMachine
import via.rider.util.DeviceInfo

@Module
@InstallIn(ActivityComponent::class)
class ProposalModule {

    @Provides
    fun provideProposalTermsAndConditionsRepository(
        credentialsRepository: CredentialsRepository,
        cityManager: CityManager,
        clientUtil: DeviceInfo,
    ): ProposalTermsAndConditionsRepository {
        // Arguments are positional, so their order must match the repository constructor's
        // parameter order.
        return ProposalTermsAndConditionsRepository(credentialsRepository, cityManager, clientUtil)
    }

    /**
     * Takes no dependencies; a new ProposalErrorHandler is created on each request.
     */
    @Provides
    fun provideAcceptProposalsUseCase(): ProposalErrorHandler = ProposalErrorHandler()

    @Provides
    fun provideProposalDialogNavigator(
        drawerRouter: DrawerRouter,
        dialogManager: DialogManager,
        tripStateMachine: TripStateMachine,
        resources: Resources,
    ): ProposalDialogNavigator {
        // Named arguments keep this call correct even though their order differs from the
        // parameter list.
        return ProposalDialogNavigator(
            drawerRouter = drawerRouter,
            dialogManager = dialogManager,
            resources = resources,
            tripStateMachine = tripStateMachine,
        )
    }
}

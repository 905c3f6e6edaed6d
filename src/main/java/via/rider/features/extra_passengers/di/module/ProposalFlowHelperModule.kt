/*
 * Exposes the ProposalFlowHelperRepository held by the Hilt singleton component to code Hilt does
 * not inject, such as static Java callers using the JvmStatic factory.
 */
package via.rider.features.extra_passengers.di.module

import android.content.Context
import dagger.hilt.EntryPoint
import dagger.hilt.EntryPoints
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import via.rider.ViaRiderApplication
import via.rider.features.extra_passengers.di.repository.ProposalFlowHelperRepository

@EntryPoint
@InstallIn(SingletonComponent::class)
interface ProposalFlowHelperModule {

    fun getRepository(): ProposalFlowHelperRepository

    companion object {
        @JvmStatic
        fun createRepository(context: Context = ViaRiderApplication.getInstance()): ProposalFlowHelperRepository {
            // The entry point is read from the component behind the given context, by default the
            // application.
            return EntryPoints.get(context, ProposalFlowHelperModule::class.java).getRepository()
        }
    }
}

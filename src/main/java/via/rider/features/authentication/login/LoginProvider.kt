/*
 * Exposes a Hilt singleton-component entry point so code outside constructor injection can fetch a
 * LoginVerifier.
 */
package via.rider.features.authentication.login

import android.content.Context
import dagger.hilt.EntryPoint
import dagger.hilt.EntryPoints
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import kotlin.jvm.JvmStatic

@EntryPoint
@InstallIn(SingletonComponent::class)
interface LoginProvider {
    companion object {
        @JvmStatic
        fun obtain(activityContext: Context): LoginVerifier {
            // The context must belong to a Hilt-managed component, otherwise EntryPoints.get
            // cannot resolve the verifier.
            return EntryPoints.get(activityContext, LoginProvider::class.java).loginVerifier
        }
    }

    val loginVerifier: LoginVerifier
}

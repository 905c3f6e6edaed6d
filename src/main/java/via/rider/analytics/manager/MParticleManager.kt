/*
 * Exposes whether mParticle initialization finished, with the flag set only from the use case's
 * callback.
 */
package via.rider.analytics.manager

import via.rider.analytics.usecase.InitMParticleUseCase

class MParticleManager(
    private val initMParticleUseCase: InitMParticleUseCase
) {

    var isInitialized = false
        private set

    fun init() {
        initMParticleUseCase.initialize {
            isInitialized = true
        }
    }
}

/*
 * Logs failed mParticle identity requests as one warning with the HTTP code, errors and mpId. A
 * null response logs nothing.
 */
package via.rider.analytics.mparticle.listeners

import com.mparticle.identity.IdentityHttpResponse
import com.mparticle.identity.TaskFailureListener

import via.rider.infra.logging.ViaLogger

class MParticleTaskFailureListener : TaskFailureListener {

    private val logger = ViaLogger.getLogger(MParticleTaskFailureListener::class.java)

    override fun onFailure(identityHttpResponse: IdentityHttpResponse?) {
        if (identityHttpResponse != null) {
            val httpCode = identityHttpResponse.getHttpCode()
            val errors = identityHttpResponse.getErrors()
            val mpId = identityHttpResponse.getMpId()
            logger.warning("MPTaskFailureListener.onFailure httpCode: $httpCode errors:$errors MpId: $mpId")
        }
    }
}

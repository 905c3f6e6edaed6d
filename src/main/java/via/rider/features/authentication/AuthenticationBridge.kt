/*
 * Contract exposing initialization state, suspending initialization, and string-named actions
 * returning string-keyed results.
 */
package via.rider.features.authentication

interface AuthenticationBridge {
    val isInitialized: Boolean
    suspend fun initialize()
    suspend fun performAction(action: String): Map<String, String>
}

/*
 * The result of `verify`: `Success` carries the event's types when any one is allowed, `Failure`
 * means none is, and `Unknown` means no types were found.
 */
package via.sdk.consentmanager

sealed class VerifyResult {

    data class Success(val consentValues: Set<ConsentType>) : VerifyResult() {
        override fun toString(): String {
            return "Success(consentValues=${consentValues.joinToString()})"
        }
    }

    object Failure : VerifyResult() {
        override fun toString(): String {
            return "Failure"
        }
    }

    object Unknown : VerifyResult() {
        override fun toString(): String {
            return "Unknown"
        }
    }

}

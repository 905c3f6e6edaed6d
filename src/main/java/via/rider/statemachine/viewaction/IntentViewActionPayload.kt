/*
 * Wraps an Intent with a request code. Equality and hashing count two payloads as equal when their
 * intents' components and their request codes match, and ignore the rest of each intent.
 */
package via.rider.statemachine.viewaction

import android.content.Intent

class IntentViewActionPayload(val intent: Intent, val requestCode: Int) {

    fun getPayloadIntent(): Intent {
        return intent
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // This is an exact class match, so an instance of a subclass never equals an instance of
        // this class.
        if (other?.javaClass != javaClass) return false

        other as IntentViewActionPayload

        // Intents with the same component but different actions or extras still compare equal. Two
        // null components also match.
        if (intent.component != other.intent.component) return false
        if (requestCode != other.requestCode) return false

        return true
    }

    override fun hashCode(): Int {
        // Must agree with equals, which compares the intent's component only
        var result = intent.component?.hashCode() ?: 0
        result = 31 * result + requestCode
        return result
    }

    override fun toString(): String {
        return "IntentViewActionPayload(" +
            "intent=$intent, " +
            "requestCode=$requestCode" +
            ")"
    }


}

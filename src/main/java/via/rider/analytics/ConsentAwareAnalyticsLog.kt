/*
 * Base for analytics events that carry an optional set of consent types, which the
 * consent-filtering tracker checks before logging. Subclasses supply the name, the type is always
 * mParticle's Other event type, and helpers format values as the strings events send.
 */
package via.rider.analytics

import android.text.TextUtils
import com.mparticle.MParticle
import via.rider.features.analytics.AnalyticsProvider
import via.sdk.consentmanager.ConsentType
import via.statemachine.analytics.AbstractAnalyticsLog

abstract class ConsentAwareAnalyticsLog @JvmOverloads constructor(
    private val consentTypes: Set<ConsentType>? = null
) : AbstractAnalyticsLog() {
    override fun getType() =
        MParticle.EventType.Other.toString()

    fun getConsentTypes() = consentTypes

    abstract override fun getName(): String


    /**
     * Both null and empty input become the literal text "null", so an empty value is never sent as
     * a blank.
     */
    fun stringOrNull(value: String?): String =
        if (value == null || TextUtils.isEmpty(value)) "null" else value

    fun Boolean.toOnOff() =
        if (this) "on" else "off"

    fun Boolean.toTrueFalse() =
        if (this) "True" else "False"

    fun Boolean.toYesNo() =
        if (this) "Yes" else "No"

    fun Boolean.toBinaryString() =
        (if (this) 1 else 0).toString()

    /**
     * Hash and equality use the same three parts (name, consent types and parameters), so two logs
     * of the same class with equal values match in sets and maps.
     */
    override fun hashCode(): Int {
        var result = name.hashCode()
        result = 31 * result + (consentTypes?.hashCode() ?: 0)
        result = 31 * result + parameters.hashCode()
        return result
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other == null || javaClass != other.javaClass) return false
        if (other !is ConsentAwareAnalyticsLog) return false

        return (name == other.name)
                && (consentTypes == other.consentTypes)
                && (parameters == other.parameters)
    }

    open fun track() {
        AnalyticsProvider.getAnalytics().trackAnalyticsLog(this)
    }
}

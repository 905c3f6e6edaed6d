/*
 * Callback object that takes a nullable leg type and a list of alternative lines, ignoring both.
 */
package via.rider.features.alternative_lines.ui

import via.rider.frontend.entity.directions.AlternativeLine

// No-op default callback
internal object MoreDeparturesMoreDeparturesClosure2 : (String?, List<AlternativeLine>) -> Unit {
    override fun invoke(legType: String?, lines: List<AlternativeLine>) {}
}

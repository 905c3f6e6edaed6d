/*
 * Callback object that takes a nullable leg type and does nothing.
 */
package via.rider.features.alternative_lines.ui

// No-op default callback
internal object MoreDeparturesMoreDeparturesClosure : (String?) -> Unit {
    override fun invoke(legType: String?) {}
}

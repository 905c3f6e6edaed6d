/*
 * Fixed traversal indexes; lower values are read first by accessibility services.
 */
package via.rider.features.trip_details.ui

object TraversalIndexes {
    val firstIndex = -4f
    val secondIndex = -3f
    val thirdIndex = -2f
    val lastIndex = -1f
}

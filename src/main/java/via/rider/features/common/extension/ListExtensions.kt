/*
 * Reports whether two lists share at least one element, compared by equality.
 */
package via.rider.features.common.extension

object ListExtensions {
    fun <T> containsAny(list1: List<T>, list2: List<T>): Boolean =
        list1.any {
            it in list2
        }
}

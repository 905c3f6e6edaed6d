/*
 * Returns true when the list holds two or more entries, whatever their contents.
 */
package via.rider.frontend.entity.rider.services

fun List<AccountSubServiceEntity>.hasMultipleActiveSubServices(): Boolean {
    return this.size > 1
}

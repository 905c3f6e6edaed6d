/*
 * Declares a singleton object that has no members or state.
 */
package via.rider.features.common.extension

object ExtensionHolder

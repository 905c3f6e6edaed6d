/*
 * Sealed root of the update states; its subclasses must share its package and module.
 */
package via.rider.features.force_update.model

sealed class ForceUpdateState

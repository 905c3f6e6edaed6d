/*
 * The version the rider must update to; the mapper makes this dialog non-cancellable.
 */
package via.rider.features.force_update.model

import via.rider.util.app_version.AppVersion

data class RequiredForceUpdate(val requiredVersion: AppVersion) : ForceUpdateState()

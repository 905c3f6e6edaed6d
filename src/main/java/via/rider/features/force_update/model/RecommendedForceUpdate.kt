/*
 * Suggests a newer version; the rider may dismiss the prompt.
 */
package via.rider.features.force_update.model

import via.rider.util.app_version.AppVersion

data class RecommendedForceUpdate(val recommendedVersion: AppVersion) : ForceUpdateState()

/*
 * Saves the recommended app version under a single key as a dotted string and reads it back, using
 * the setString and getString calls inherited from BaseRepository to back RecommendedVersionStore.
 */
package via.rider.features.force_update.repository

import android.content.Context
import via.rider.infra.repository.BaseRepository
import via.rider.util.app_version.AppVersion

class ForceUpdateRepository(
    context: Context
) : BaseRepository(context, "via.rider.repository.FORCE_UPDATE_REPOSITORY"),
    RecommendedVersionStore {

    companion object {
        private const val KEY_RECOMMENDED_VERSION = "stored_recommended_version"
    }

    override fun storeRecommendedVersion(version: AppVersion) {
        // Stored as "major.middle.minor", the same form that loadRecommendedVersion hands to
        // AppVersion.parse.
        setString(KEY_RECOMMENDED_VERSION, "${version.major}.${version.middle}.${version.minor}")
    }

    override fun loadRecommendedVersion(): AppVersion? {
        // A missing key returns null at once, so callers get no recommendation until
        // storeRecommendedVersion has run at least once.
        val raw = getString(KEY_RECOMMENDED_VERSION, null) ?: return null
        return AppVersion.parse(raw)
    }
}

package via.rider.features.force_update.repository

import android.app.Application
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import via.rider.util.app_version.AppVersion

/**
 * The recommended app version the server announced is kept across launches, so the update prompt
 * can compare against it later; before any is stored there is none.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ForceUpdateRepositoryTest {

    @Test
    fun storedRecommendedVersionIsReadBackByANewRepository() {
        val context = RuntimeEnvironment.getApplication()
        assertNull(ForceUpdateRepository(context).loadRecommendedVersion())

        ForceUpdateRepository(context).storeRecommendedVersion(AppVersion(5, 10, 2))

        assertEquals(AppVersion(5, 10, 2), ForceUpdateRepository(context).loadRecommendedVersion())
    }
}

package via.rider.features.notifications

import dagger.hilt.EntryPoint
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent

/**
 * Hilt entry point so code that Hilt does not inject can reach the singleton NotificationsManager.
 */
@EntryPoint
@InstallIn(SingletonComponent::class)
interface NotificationsEntryPoint {
    fun getNotificationsManager(): NotificationsManager
}

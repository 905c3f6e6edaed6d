/*
 * Repeats an action on a fixed period inside a coroutine until that coroutine is cancelled.
 */
@file:JvmName("MultiLegPollingTimerKt")

package via.rider.activities.multileg

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.async
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive

fun CoroutineScope.launchPeriodicAsync(
    repeatMillis: Long,
    action: () -> Unit,
): Deferred<Unit> = async {
    while (isActive) {
        // The delay comes first, so with 10000 ms the first action runs 10 s after launch, not at
        // once.
        delay(repeatMillis)
        action()
    }
}

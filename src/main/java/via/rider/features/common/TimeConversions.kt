/*
 * Converts seconds to milliseconds, truncating fractions first: 1.9 gives 1000.
 */
package via.rider.features.common

import java.util.concurrent.TimeUnit

fun Double.secondsToMillis(): Long =
    TimeUnit.SECONDS.toMillis(this.toLong())

/*
 * Shares one logger, tagged with SharedPrefsCache, across the cache package.
 */
package via.rider.features.splash.usecase.cache

import via.rider.infra.logging.ViaLogger

private val LOGGER = ViaLogger.getLogger(SharedPrefsCache::class.java)

fun getCacheLogger(): ViaLogger = LOGGER

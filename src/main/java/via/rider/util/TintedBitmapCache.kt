package via.rider.util

import android.content.Context
import android.graphics.Bitmap
import android.util.LruCache
import androidx.annotation.DrawableRes

class TintedBitmapCache(private val appContext: Context) {
    companion object {
        private const val shardCount = 8

        // Only 1/8th of the available memory for this memory cache.
        private val maxMemory = (Runtime.getRuntime().maxMemory() / 1024).toInt()
        /**
         * Cache size in kilobytes, counted by entries unless sizeOf is overridden.
         */
        private val cacheSize = maxMemory / shardCount
    }

    private fun cacheKey(drawable: Int, color: Int?): Int {
        // Combine drawable resource id and tint color
        var result = 17
        result = result * 31 + drawable
        // A null color hashes like color 0, so an untinted and a 0-tinted drawable share a key.
        result = result * 31 + (color ?: 0)
        return result
    }

    private val bitmapCache = LruCache<Int, Bitmap>(cacheSize)

    fun getTintedBitmap(@DrawableRes drawable: Int, tintColor: Int? = null, colorToKeep: Int? = null): Bitmap? {
        // The key combines the drawable, the tint color and colorToKeep.
        val cacheKey = cacheKey(cacheKey(drawable, tintColor ?: 0), colorToKeep)
        if (bitmapCache[cacheKey] == null) {
            DrawableUtils.getTintedBitmap(appContext, drawable, tintColor, colorToKeep)
                ?.let { bitmapCache.put(cacheKey, it) }
        }

        // Null when the bitmap could not be built; nothing is cached in that case.
        return bitmapCache[cacheKey]
    }
}

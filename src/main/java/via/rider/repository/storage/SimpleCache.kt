/*
 * Holds values in memory, each stamped with the time it was stored, and treats any entry older
 * than maxAge (default 3,600,000 ms, one hour) as absent. Expiry is lazy: both get overloads go
 * through getItem, which deletes a stale entry when it is read. Only the compute-if-absent get is
 * synchronized.
 */
package via.rider.repository.storage

import java.util.LinkedHashMap
import java.util.WeakHashMap

/**
 * Generic cache whose entries expire after [maxAge] milliseconds.
 **/
@Suppress("MemberVisibilityCanBePrivate", "unused")
internal class SimpleCache<K, V>(private val maxAge: Long = 1000 * 60 * 60, store: Map<K, V> = WeakHashMap()) {
    private class Item<V> (var payload: V) {
        var birth: Long = System.currentTimeMillis()
    }

    private val store: MutableMap<K, Item<V>>

    init {
        this.store = LinkedHashMap(store.size)
        for ((key, value) in store) {
            this.store[key] = Item(value)
        }
    }

    private fun getItem(key: K): Item<V>? {
        var result = store[key]
        // The comparison is strictly greater, so an entry exactly maxAge old is still returned.
        if (result != null && System.currentTimeMillis() - result.birth > maxAge) {
            result = null
            store.remove(key) // clean up
        }
        return result
    }

    fun get(key: K): V? {
        return getItem(key)?.payload
    }

    fun put(key: K, value: V) {
        store[key] = Item(value)
    }

    fun remove(key: K) {
        store.remove(key)
    }

    @Synchronized
    fun get(key: K, block: () -> V): V {
        var item = getItem(key)
        if (item == null) {
            item = Item(block())
            store[key] = item
        }

        return item.payload
    }
}

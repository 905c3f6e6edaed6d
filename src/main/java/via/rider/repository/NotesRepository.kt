/*
 * Holds in-memory pickup and dropoff notes behind one reentrant lock; setNotes and drop change
 * both notes while holding the lock once.
 */
package via.rider.repository

import java.util.concurrent.locks.ReentrantLock
import kotlin.concurrent.withLock

class NotesRepository {

    private val lock = ReentrantLock()

    private var _pickupNotes: String? = null
        set(value) = lock.withLock { field = value }
    private var _dropoffNotes: String? = null
        set(value) = lock.withLock { field = value }

    val pickupNotes: String?
        get() {
            lock.withLock {
                return _pickupNotes
            }
        }

    val dropoffNotes: String?
        get() {
            lock.withLock {
                return _dropoffNotes
            }
        }

    /**
     * Omitted arguments default to the current values, so setNotes(dropOff = "Gate") leaves pickup
     * as it was; the property setters take the same lock again, which ReentrantLock allows.
     */
    fun setNotes(
        pickup: String? = _pickupNotes,
        dropOff: String? = _dropoffNotes,
    ) {
        lock.withLock {
            _pickupNotes = pickup
            _dropoffNotes = dropOff
        }
    }

    fun drop() {
        lock.withLock {
            _pickupNotes = null
            _dropoffNotes = null
        }
    }
}

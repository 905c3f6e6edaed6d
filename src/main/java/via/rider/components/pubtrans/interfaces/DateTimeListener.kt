package via.rider.components.pubtrans.interfaces

/**
 * Contract for an object whose timestamp can be read and replaced.
 */
interface DateTimeListener {
    /**
     * Update the new timestamp of this object
     * @param newTimestamp The new date timestamp
     */
    fun setTimestamp(newTimestamp: Long)
    /**
     * Get the current timestamp of this object
     */
    fun getTimestamp(): Long
}

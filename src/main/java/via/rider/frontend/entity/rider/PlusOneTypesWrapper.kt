package via.rider.frontend.entity.rider

/**
 * A wrapper class for holding a list of plusOneTypes for passenger and another list for Item.
 * All values can be merged through the 'allPlusOneTypes' getter
 */
class PlusOneTypesWrapper(
    val plusOneTypesPassengers: List<PlusOneType>?,
    val plusOneTypesItems: List<PlusOneType>?
) {
    /**
     * Gets all plus one types (passenger and item)
     *
     * @return The list of all plus one types
     */
    val allPlusOneTypes: List<PlusOneType> = mergeTypes()

    /**
     * Passengers come first, then items; null lists count as empty, and a new list is built so the
     * inputs are never changed.
     */
    private fun mergeTypes(): List<PlusOneType> {
        val types =
            if (plusOneTypesPassengers.isNullOrEmpty())
                ArrayList<PlusOneType>()
            else
                ArrayList(plusOneTypesPassengers)
        if (!plusOneTypesItems.isNullOrEmpty()) {
            types.addAll(plusOneTypesItems)
        }
        return types
    }

    constructor() : this(null, null)

    /**
     * Only the passenger list is checked, so a wrapper holding only items still reports empty.
     */
    fun isEmpty() = plusOneTypesPassengers.isNullOrEmpty()

    /**
     * Compares the two source lists only; the merged list follows from them.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as PlusOneTypesWrapper

        if (plusOneTypesPassengers != other.plusOneTypesPassengers) return false
        if (plusOneTypesItems != other.plusOneTypesItems) return false

        return true
    }

    override fun hashCode(): Int {
        var result = plusOneTypesPassengers?.hashCode() ?: 0
        result = 31 * result + (plusOneTypesItems?.hashCode() ?: 0)
        return result
    }
}

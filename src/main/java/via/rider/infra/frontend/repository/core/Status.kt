package via.rider.infra.frontend.repository.core

/**
 * Status of a [Resource] that may be loading, succeeded, or had an error.
 */
enum class Status {
    /**
     * Order matters only if code relies on ordinal values; appending is the safe way to extend.
     */
    SUCCESS,
    ERROR,
    LOADING
}

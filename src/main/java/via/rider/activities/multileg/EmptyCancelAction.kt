package via.rider.activities.multileg

/**
 * Cancel action of the TripDetailsViewModel that does nothing.
 */
object EmptyCancelAction : () -> Unit {

    /**
     * Invoking it has no effect, so it fits any () -> Unit slot.
     */
    override fun invoke() {
        /* Do nothing */
    }
}

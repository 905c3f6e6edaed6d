package via.rider.features.booking_flow.ui

// Default value for LocalOnBack: no back handler.
internal object BookingFlowDrawerLocalOnBackClosure : () -> (() -> Unit)? {
    /**
     * Null means no back handler is provided by default.
     */
    override fun invoke(): (() -> Unit)? {
        return null
    }
}

package via.rider.features.preschedule_confirmation.ui

// Callback that does nothing.
internal object PrescheduleConfirmationComposeDialogContentClosure : () -> Unit {
    /**
     * Kept empty so a caller that requires a click or dismiss handler can be given one with no
     * effect.
     */
    override fun invoke() {}
}

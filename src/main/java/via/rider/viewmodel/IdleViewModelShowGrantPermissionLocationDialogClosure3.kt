package via.rider.viewmodel

/**
 * No-op lambda.
 */
internal object IdleViewModelShowGrantPermissionLocationDialogClosure3 : () -> Unit {
    /**
     * Passed where a callback is required but no action is wanted.
     */
    override fun invoke() {
        // Do nothing
    }
}

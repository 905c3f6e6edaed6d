package via.rider.features.options.ui

// Closes the sheet first, then runs the chosen option's callback.
internal class OptionsOptionsClosure3x1x1x1x1x1x1(
    private val onClosed: () -> Unit,
    private val option: Option
) : () -> Unit {
    override fun invoke() {
        // The sheet is dismissed first. Only then does the chosen option's callback run.
        onClosed()
        option.callback()
    }

}

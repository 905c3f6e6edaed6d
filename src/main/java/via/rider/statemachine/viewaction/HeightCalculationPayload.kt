package via.rider.statemachine.viewaction

/**
 * Tells the map screen which height the bottom offset takes: the given height, the address bottom
 * view's peek height or the generic bottom sheet's height; with none of them the offset is hidden.
 */
class HeightCalculationPayload(
    val height: Int,
    private val useAddressBottomViewHeight: Boolean,
    private val useGivenHeight: Boolean,
    private val useGenericBottomSheetHeight: Boolean
) {
    fun useGivenHeight(): Boolean = useGivenHeight

    fun useAddressBottomViewHeight(): Boolean = useAddressBottomViewHeight

    fun useGenericBottomSheetHeight(): Boolean = useGenericBottomSheetHeight
}

package via.rider.statemachine.viewaction

/* Peek height options for the bottom view; fixedHeight is the height used together with useFixedHeight. */
class PeekHeightConfig(
    val fixedHeight: Int = 0,
    val useAddressBottomViewPeekHeight: Boolean = false,
    val useSupportActionsListViewNew: Boolean = false,
    val useInRideTippingViewPeekHeight: Boolean = false,
    val useFixedHeight: Boolean = false
)

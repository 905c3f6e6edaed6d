package via.rider.features.msp.views

// Content type of an indexed item; there is none, so it is always null.
class MspListPickerDrawerMspOptionsListInvokeInlinedItemsIndexedDefaultClosure1x2x2(private val items: List<*>) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        // An out-of-range index still throws here, even though the item is unused.
        items[index]
        return null
    }
}

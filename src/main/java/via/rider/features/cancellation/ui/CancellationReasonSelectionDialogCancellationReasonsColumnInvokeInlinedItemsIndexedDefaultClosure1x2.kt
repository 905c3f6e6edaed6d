package via.rider.features.cancellation.ui

/**
 * Content type of a cancellation reason item in the lazy list.
 * Every item gets the default `null` content type.
 */
class CancellationReasonSelectionDialogCancellationReasonsColumnInvokeInlinedItemsIndexedDefaultClosure1x2(private val items: List<*>) :
    (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        // The element is read only to fail fast on an out-of-range index; its value does not
        // affect the result.
        items[index]
        return null
    }
}

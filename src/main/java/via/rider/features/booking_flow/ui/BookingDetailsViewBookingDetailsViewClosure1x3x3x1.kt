package via.rider.features.booking_flow.ui

// Appends the "item selected" talkback text to the selected item.
internal class BookingDetailsViewBookingDetailsViewClosure1x3x3x1(
    private val itemSelectedTalkbackText: String,
) : (String) -> String {
    /**
     * A single space separates the item from the talkback text.
     */
    override fun invoke(selectedItem: String): String = "$selectedItem $itemSelectedTalkbackText"
}

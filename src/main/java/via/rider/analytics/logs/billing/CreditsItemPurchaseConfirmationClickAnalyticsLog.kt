package via.rider.analytics.logs.billing

import via.rider.analytics.ConsentAwareAnalyticsLog

/**
 * Represents an event for the case when a 'buy' or 'cancel' button is clicked within the 'purchase confirmation' popup
 * of the credits purchase dialog.
 */
class CreditsItemPurchaseConfirmationClickAnalyticsLog(
    source: String,
    itemIndex: Int,
    purchaseId: Int,
    purchaseConfirmationResult: PurchaseConfirmationResult
) : ConsentAwareAnalyticsLog() {

    override fun getName() ="credits_item_purchase_confirmation_click"

    init {
        addParameter("source", source)
        // Ints are converted to text because parameters are strings.
        addParameter("item_row_index", itemIndex.toString())
        // The purchase option id is reported under "credit_purchase_option_id", not "purchase_id".
        addParameter("credit_purchase_option_id", purchaseId.toString())
        addParameter("result", purchaseConfirmationResult.analyticsName)
    }
}

/*
 * Picks the subscription menu label from the account response, or the localized default name when
 * the label is empty.
 */
package via.rider.util

import android.text.TextUtils
import ridewithvia.mts.maricopamet.R
import via.rider.ViaRiderApplication
import via.rider.frontend.response.GetAccountResponse

object SubscriptionMenuName {
    @JvmStatic
    fun getMenuName(accountResponse: GetAccountResponse): String {
        val resources = ViaRiderApplication.getInstance().lokaliseResources
        var menuName: String
        try {
            menuName = accountResponse.buySubscriptionInfo.menuName
            if (TextUtils.isEmpty(menuName)) {
                menuName = resources.getString(R.string.default_viapass_name)
            }
        } catch (e: Exception) {
            menuName = resources.getString(R.string.default_viapass_name)
        }

        return menuName
    }
}

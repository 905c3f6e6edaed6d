/*
 * Builds the concessions_list_impression analytics event by copying four string arguments into the
 * inherited parameters map under fixed keys.
 */
package via.rider.analytics.logs.concessions

import via.rider.analytics.ConsentAwareAnalyticsLog

class ConcessionListImpressionAnalyticsLog(
    source: String?,
    status: String?,
    concessionListOn: String?,
    concessionListOff: String?
) : ConsentAwareAnalyticsLog() {

    override fun getName() ="concessions_list_impression"

    init {
        // Each key is put into the temporary map even when its argument is null, unlike the field
        // lists in the toggle logs.
        parameters.putAll(
            object : HashMap<String?, String?>() {
                init {
                    put("source", source)
                    put("status", status)
                    put("concessions_list_on", concessionListOn)
                    put("concessions_list_off", concessionListOff)
                }
            },
        )
    }
}

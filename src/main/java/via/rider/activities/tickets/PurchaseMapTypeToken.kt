package via.rider.activities.tickets

import com.google.gson.reflect.TypeToken

// Gson type token for the purchase data map.
class PurchaseMapTypeToken internal constructor() : TypeToken<Map<String, Int>>()

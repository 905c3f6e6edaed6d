package via.rider.components.passengers

import android.content.Context

/**
 * Passenger type row of the change-passengers sheet.
 */
class PassengerItemView(context: Context) : PassengerElementView(context)

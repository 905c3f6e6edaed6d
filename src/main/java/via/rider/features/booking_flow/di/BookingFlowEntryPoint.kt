/*
 * Lets code that Hilt does not inject, given a Context, fetch the BookingFlowNavigator binding
 * from the app-wide singleton component through one static get call.
 */
package via.rider.features.booking_flow.di

import android.content.Context
import dagger.hilt.EntryPoint
import dagger.hilt.EntryPoints
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import via.rider.features.booking_flow.BookingFlowNavigator

@EntryPoint
@InstallIn(SingletonComponent::class)
interface BookingFlowEntryPoint {
    val bookingFlowNavigator: BookingFlowNavigator

    companion object {
        @JvmStatic
        operator fun get(context: Context): BookingFlowEntryPoint {
            return EntryPoints.get(
                context,
                BookingFlowEntryPoint::class.java
            )
        }
    }
}

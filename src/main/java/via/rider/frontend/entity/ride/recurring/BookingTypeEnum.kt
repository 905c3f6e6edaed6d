/*
 * Defines three constants, IMMEDIATE, SCHEDULED and TODAY_NOW, as the booking types.
 */
package via.rider.frontend.entity.ride.recurring

import java.io.Serializable

enum class BookingTypeEnum : Serializable { IMMEDIATE, SCHEDULED, TODAY_NOW }

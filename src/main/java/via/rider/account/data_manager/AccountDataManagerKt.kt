/*
 * Shortcut extensions that read the rider profile and email from the data source's current value,
 * giving null when any link is missing.
 */
package via.rider.account.data_manager

import via.rider.frontend.entity.rider.RiderProfile

val AccountDataSource.email: String?
    get() = profile?.contact?.email

val AccountDataSource.profile: RiderProfile?
    get() = data.value?.riderAccount?.riderProfile

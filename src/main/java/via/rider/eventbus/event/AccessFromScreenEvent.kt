/*
 * Holds a single AccessFromScreenEnum value, which is set at construction and is read-only.
 */
package via.rider.eventbus.event

import via.rider.analytics.enums.AccessFromScreenEnum

class AccessFromScreenEvent (val screen: AccessFromScreenEnum)

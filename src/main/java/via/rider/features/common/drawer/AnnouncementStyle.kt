/*
 * The two styles an announcement can be shown in.
 */
package via.rider.features.common.drawer

enum class AnnouncementStyle {
    DEFAULT,
    IMPORTANT,
}

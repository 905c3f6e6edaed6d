/*
 * The three kinds of contact support an item or option can have.
 */
package via.rider.frontend.entity.support.account

enum class ContactSupportType {
    CALL,
    EMAIL,
    CLIENT_SUPPORT
}

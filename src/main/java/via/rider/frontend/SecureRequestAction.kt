/*
 * Lists the secure request actions, each paired with a fixed lowercase string value.
 */
package via.rider.frontend

enum class SecureRequestAction(val value: String) {
    ACTION_SIGNUP("signup"),
    ACTION_LOGIN("login"),
    ACTION_PASSWORD_RESET("password_reset"),
    ACTION_CREATE_PAYMENT_SESSION("create_payment_session")
}
